package scaffold;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Scope to show a 2D function on a plot.
 */
public class FunctionScope {
    double xmin, xmax;

    double ymin, ymax;

    /**
     * zoom only counts the zoom steps for printing; the viewport bounds alone decide what is
     * drawn.
     */
    double zoom;

    Function func;

    private BufferedImage canvas;

    Graphics2D canvasG;

    final int SIZEX = 600;

    final int SIZEY = 600;

    ScopePanel panel;
    /**
     * drawOps holds a queue of objects that hold information about drawing operations. When the
     * drawOps are executed, they use the double x and y values to do drawing operations on the
     * canvasG.
     */
    ArrayList<DrawOp> drawOps = new ArrayList<DrawOp>();

    /**
     * Guards drawOps, which the drawing methods fill while the panel repaints.
     */
    Object lock = new Object();

    /**
     * Create the scope and show it in a new frame.
     */
    public FunctionScope(double xmin, double xmax, double ymin, double ymax, Function func) {
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
        this.func = func;

        zoom = 1.0;

        JFrame frame = new JFrame("Function Scope");
        this.panel = new ScopePanel();
        frame.add(panel);
        frame.pack();
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);

    }

    /**
     * Convert pixel coordinate to x-coordinate of function.
     * 
     * @param px
     */
    public double funcX(int px) {
        return xmin + (xmax - xmin) * px / SIZEX;
    }

    /**
     * Convert pixel coordinate to y-coordinate of function.
     * 
     * @param py
     */
    public double funcY(int py) {
        // Pixel rows grow downward while y grows upward, so row 0 maps to ymax and row SIZEY maps
        // to ymin.
        return ymax - (ymax - ymin) * py / SIZEY;
    }

    /**
     * Convert function x value to pixel coordinate.
     * 
     * @param x
     */
    public int pixelX(double x) {
        // Casting truncates toward zero, so points just left of xmin still map to pixel 0 rather
        // than -1. An equal xmin and xmax divides by zero.
        return (int) ((x - xmin) * SIZEX / (xmax - xmin));
    }

    /**
     * Convert function y value to pixel coordinate.
     * 
     * @param y
     */
    public int pixelY(double y) {
        return (int) ((ymax - y) * SIZEY / (ymax - ymin));
    }

    /**
     * Add a moveTo draw op to the queue.
     * 
     * @param x
     * @param y
     */
    public void moveTo(double x, double y) {
        synchronized (lock) {
            drawOps.add(new DrawOp(Op.MOVETO, x, y));
        }
    }

    /**
     * Add a lineTo draw op to the queue.
     * 
     * @param x
     * @param y
     */
    public void lineTo(double x, double y) {
        synchronized (lock) {
            drawOps.add(new DrawOp(Op.LINETO, x, y));
        }
    }

    /**
     * Add a marker draw op to the queue.
     * 
     * @param x
     * @param y
     */
    public void marker(double x, double y, Color color) {
        synchronized (lock) {
            drawOps.add(new DrawOp(Op.MARKER, x, y, color));
        }
    }

    /**
     * Add a big marker draw op to the queue.
     * 
     * @param x
     * @param y
     */
    public void bigmarker(double x, double y, Color color) {
        synchronized (lock) {
            drawOps.add(new DrawOp(Op.BIGMARKER, x, y, color));
        }
    }

    /**
     * When the picture is ready to refresh, go through drawOps and perform the draw ops to display
     * the lines and markers on the canvas.
     */
    public void drawDrawOps() {
        synchronized (lock) {
            // A LINETO before any MOVETO draws from function point (0, 0).
            double posX = 0, posY = 0;
            for (DrawOp op : drawOps) {
                switch (op.op) {
                case LINETO:
                    canvasG.setColor(Color.WHITE);
                    // Ops are stored in function coordinates and converted on every replay, so
                    // lines follow later pans and zooms.
                    canvasG.drawLine(pixelX(posX), pixelY(posY), pixelX(op.x), pixelY(op.y));
                    posX = op.x;
                    posY = op.y;
                    break;

                case MOVETO:
                    posX = op.x;
                    posY = op.y;
                    break;

                case MARKER:
                    canvasG.setColor(op.color);
                    canvasG.drawRect(pixelX(op.x) - 2, pixelY(op.y) - 2, 4, 4);
                    break;

                case BIGMARKER:
                    canvasG.setColor(op.color);
                    canvasG.fillRect(pixelX(op.x) - 4, pixelY(op.y) - 4, 8, 8);
                    break;
                }
            }
        }
    }

    /**
     * Set the viewport of the function to contain all points in the drawOps queue.
     */
    public void autoscale() {
        // This reads drawOps without holding lock, while the queue methods add under lock.
        if (drawOps.size() < 2) {
            /*
             * Not enough points defined yet. Do nothing. (Can't figure out what autoscale values
             * would be.)
             */
        } else {
            // Starting from the extreme opposite values makes the first op set all four bounds.
            ymin = Double.MAX_VALUE;
            xmin = Double.MAX_VALUE;
            ymax = -Double.MAX_VALUE;
            xmax = -Double.MAX_VALUE;
            /* Run through all drawOps, setting viewport range to get all defined points. */
            for (DrawOp op : drawOps) {
                if (op.x < xmin)
                    xmin = op.x;
                if (op.x > xmax)
                    xmax = op.x;
                if (op.y < ymin)
                    ymin = op.y;
                if (op.y > ymax)
                    ymax = op.y;
            }
            /*
             * Center the viewport and scale it by 10% to leave a bit of a border around the max
             * and min values.
             */
            double xctr = (xmax + xmin) / 2.0;
            double yctr = (ymax + ymin) / 2.0;
            double xspan = xmax - xmin;
            double yspan = ymax - ymin;
            // Using the larger span for both axes keeps the view square, so a unit in x covers as
            // many pixels as a unit in y. With a span of 10 the view becomes 11 wide in both
            // directions.
            double span = Math.max(xspan, yspan);
            span = span * 1.1;
            /*
             * At this point span contains width of whichever dimension (x or y) has the larger
             * range.
             */
            xmin = xctr - span / 2.0;
            xmax = xctr + span / 2.0;
            ymin = yctr - span / 2.0;
            ymax = yctr + span / 2.0;
        }
        panel.repaint();
    }

    /* DrawOp stores commands for display. It is pretty much a struct */
    class DrawOp {
        Op op; /* Type of draw operation */

        double x, y; /* Position */

        Color color;

        public DrawOp(Op op, double x, double y) {
            this.op = op;
            this.x = x;
            this.y = y;
        }

        public DrawOp(Op op, double x, double y, Color color) {
            this.op = op;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    /**
     * Handle key press.
     */
    private class KeyHandler implements KeyListener {
        @Override
        public void keyPressed(KeyEvent event) {
            int keyCode = event.getKeyCode();
            int pan;
            if (event.isShiftDown()) {
                pan = 100;
            }
            else {
                pan = 10;
            }
            double spanx = xmax - xmin;
            double spany = ymax - ymin;
            // Pan step is a fixed number of pixels converted to function units, so 10 pixels on a
            // 600-pixel view of span 6 moves the view by 0.1.
            double dx = pan * spanx / SIZEX;
            double dy = pan * spany / SIZEY;

            if (keyCode == KeyEvent.VK_UP) {
                // Up raises both y bounds, so the content shifts down on screen because pixelY
                // measures from ymax.
                ymin += dy;
                ymax += dy;
            }
            if (keyCode == KeyEvent.VK_DOWN) {
                ymin -= dy;
                ymax -= dy;
            }
            if (keyCode == KeyEvent.VK_RIGHT) {
                xmin += dx;
                xmax += dx;
            }
            if (keyCode == KeyEvent.VK_LEFT) {
                xmin -= dx;
                xmax -= dx;
            }
            if (keyCode == KeyEvent.VK_Z) {
                if (event.isShiftDown()) {
                    zoom /= 2.0;
                    // Zooming out doubles each span about its center: a span of 4 grows by 2 on
                    // each side to become 8.
                    xmin -= spanx / 2;
                    xmax += spanx / 2;
                    ymin -= spany / 2;
                    ymax += spany / 2;
                }
                else {
                    zoom *= 2.0;
                    // Zooming in halves each span about its center: a span of 4 shrinks by 1 on
                    // each side to become 2.
                    xmin += spanx / 4;
                    xmax -= spanx / 4;
                    ymin += spany / 4;
                    ymax -= spany / 4;
                }
                System.out.println(zoom);
            }
            panel.repaint();
        }

        @Override
        public void keyReleased(KeyEvent event) {

        }

        @Override
        public void keyTyped(KeyEvent event) {

        }

    }

    /**
     * Handle all mouse events.
     */
    private class MouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent event) {
            Point2D p = event.getPoint();

            double spanx = xmax - xmin;
            double spany = ymax - ymin;
            // Converts the click pixel to function coordinates, the same mapping as funcX and
            // funcY but kept in double precision.
            double xctr = xmin + spanx * p.getX() / SIZEX;
            double yctr = ymax - spany * p.getY() / SIZEY;

            zoom *= 2.0;
            spanx /= 2.0;
            spany /= 2.0;

            // Recomputes the viewport at half the span so the clicked point stays under the same
            // pixel; clicking pixel 300 on a span of -2..2 gives center 0 and new bounds -1..1.
            xmin = xctr - spanx * p.getX() / SIZEX;
            ymax = yctr + spany * p.getY() / SIZEY;
            xmax = xmin + spanx;
            ymin = ymax - spany;

            // The function is evaluated at the clicked point, not at the new viewport center.
            double value = func.function(xctr, yctr);
            System.out.printf("zoom= %f func(x=%f, y=%f) = %.14g\n", zoom, xctr, yctr, value);
            panel.repaint();
        }

    }

    /**
     * Handle mouse motion events (move without click).
     */
    private class MouseMotionHandler implements MouseMotionListener {
        @Override
        public void mouseMoved(MouseEvent event) {
            // Do nothing on mouse move
        }

        /**
         * Mouse movement while mouse button is down.
         */
        @Override
        public void mouseDragged(MouseEvent event) {
            // Nothing for now
        }
    }

    /* Commands that can be drawn onto a scope panel */
    enum Op {
        LINETO, MOVETO, MARKER, BIGMARKER
    };

    /**
     * Scope panel
     */
    class ScopePanel extends JPanel {

        public ScopePanel() {
            setPreferredSize(new Dimension(SIZEX, SIZEY));
            // The panel constructor creates the canvas, so canvasG stays null until the panel is
            // built in the FunctionScope constructor.
            canvas = new BufferedImage(SIZEX, SIZEY, BufferedImage.TYPE_INT_ARGB);
            canvasG = canvas.createGraphics();
            addKeyListener(new KeyHandler());
            // Without focus the panel gets no key events, so panning and zooming by keys depends
            // on this.
            setFocusable(true); /* needed to receive key events */
            addMouseListener(new MouseHandler());
            addMouseMotionListener(new MouseMotionHandler());
        }

        /**
         * Paint the panel.
         */
        @Override
        public void paintComponent(Graphics g) {
            Color[] RAINBOW = { ColorGradient.VIOLET, Color.BLUE, Color.GREEN, Color.YELLOW, ColorGradient.ORANGE,
                Color.RED };

            ColorGradient cg1 = new ColorGradient(RAINBOW, 100);
            int[] colors = new int[101];
            for (int i = 0; i < 100; i++) {
                Color c1 = cg1.color(i);
                colors[i] = c1.getRGB();
            }
            // Index 100 repeats the last gradient color so a contour landing exactly on the top of
            // the band stays in range.
            colors[100] = colors[99];
            double zmin, zmax;
            double x, y;
            zmin = Double.MAX_VALUE;
            zmax = -Double.MAX_VALUE;
            double value;
            int zminX = 0;
            int zminY = 0;
            // The first pass only finds the value range and the pixel of the minimum; the second
            // pass colors pixels using that range. The function is evaluated twice per pixel.
            for (int px = 0; px < SIZEX; px++) {
                x = funcX(px);
                for (int py = 0; py < SIZEY; py++) {
                    y = funcY(py);
                    value = func.function(x, y);
                    if (value < zmin) {
                        zmin = value;
                        zminX = px;
                        zminY = py;
                    }
                    if (value > zmax) {
                        zmax = value;
                    }
                }
            }
            int rgb;
            int redRGB = Color.RED.getRGB();
            int darkRedRGB = Color.RED.darker().darker().getRGB();
            /* Cap zmax at 4.0; values at or above 4.0 are striped in red below. */
            if (zmax > 4.0) {
                zmax = 4.0;
            }
            double zrange = zmax - zmin;
            /* Find next power of 2 and make that the band for this contour, then adjust zmin. */
            zrange = Math.pow(2.0, Math.ceil(Math.log(zrange) / Math.log(2.0)));
            // Snapping zmin down to a multiple of zrange can lower it, so zmax may no longer fit
            // inside zmin + zrange, which the next check corrects by doubling once.
            zmin = Math.floor(zmin / zrange) * zrange;
            /* If width of band is not wide enough to cover range, increase by factor of 2. */
            if (zmax > zmin + zrange) {
                zrange *= 2.0;
            }
            /*
             * firstCall limits output of error about contour being out of range so it happens only
             * once per call
             */
            boolean firstCall = true;
            for (int px = 0; px < SIZEX; px++) {
                x = funcX(px);
                for (int py = 0; py < SIZEY; py++) {
                    y = funcY(py);
                    value = func.function(x, y);
                    if (value >= 4.0) { // stripe in red starting at 4.0
                        // Stripes alternate each time the integer part doubles: 4 to 7 gives 29
                        // leading zeros and dark red, 8 to 15 gives 28 and red, 16 to 31 gives 27
                        // and dark red.
                        if (Integer.numberOfLeadingZeros((int) value) % 2 == 0) {
                            rgb = redRGB;
                        }
                        else {
                            rgb = darkRedRGB;
                        }
                        canvas.setRGB(px, py, rgb);
                    }
                    else {
                        /* Normal contour coloring code here. */
                        int contour = (int) (100.0 * (value - zmin) / zrange);
                        // Contours below zero come from values under zmin, which are painted
                        // opaque black; the message prints at most once per repaint.
                        if (contour < 0) {
                            canvas.setRGB(px, py, 0xFF000000);
                            if (firstCall) {
                                System.err.println("contour out of range");
                                firstCall = false;
                            }
                        }
                        else {
                            canvas.setRGB(px, py, colors[contour]);
                        }
                    }
                }
            }

            /* Mark the location of the minimum value. */
            canvasG.setColor(Color.BLACK);
            // The cross is replaced by a single 20-pixel tick pointing inward when the minimum
            // lies on an edge of the 600-pixel canvas.
            if (zminX == 0) {
                canvasG.drawLine(zminX, zminY, 20, zminY);
            }
            else if (zminX == SIZEX - 1) {
                canvasG.drawLine(zminX, zminY, zminX - 20, zminY);
            }
            else if (zminY == 0) {
                canvasG.drawLine(zminX, zminY, zminX, zminY + 20);
            }
            else if (zminY == SIZEY - 1) {
                canvasG.drawLine(zminX, zminY, zminX, zminY - 20);
            }
            else {
                canvasG.drawLine(zminX, zminY - 20, zminX, zminY + 20);
                canvasG.drawLine(zminX - 20, zminY, zminX + 20, zminY);
            }

            /* Draw the queued lines and markers. */
            drawDrawOps();

            // The canvas is painted after the default background so the image is not cleared by
            // it.
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.drawImage(canvas, null, null);
        }
    }
}
