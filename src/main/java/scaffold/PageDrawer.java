package scaffold;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class PageDrawer extends ScalerPageDrawerBase implements Drawer {

    Graphics2D g2;

    Paint lineColor, fillColor, textColor;

    boolean dottedLine;

    PageDrawer(Graphics2D g2, Drawable drawer, ScaleInfo scaleInfo, boolean zoom)
    {
        this.g2 = g2;
        this.scaleInfo = scaleInfo;

        lineColor = Color.black;
        fillColor = Color.white;
        textColor = Color.black;
        // Setting the stored width to 0 first forces the following setLineWidth(1f) to differ and
        // actually install a stroke.
        super.setLineWidth(0f);
        dottedLine = false;
        setLineWidth(1f);

        // Must run before the transforms are computed, since scaling depends on the Graphics2D
        // state.
        scaleInfo.initParameters(g2);

        // record the initial transform, so it can be reapplied at the end of drawing
        AffineTransform initialTransform = g2.getTransform();

        // Order matters: calcScaledSizes depends on the scale chosen here.
        scaleInfo.calcScalingTransform(initialTransform);  // determine the necessary scaling transform to fit the user drawing to the page size (the actual transform is not applied)
        scaleInfo.calcScaledSizes();                        // calculate the scaled sizes for nodes, fonts, and line widths

        if (zoom)
            drawer.zoomedDraw(this);
        else
            drawer.draw(this);

        // reapply initial transform
        g2.setTransform(initialTransform);
    }

    /**
     * Draw a straight line segment with the current line width in an integral location and current color.
     */
    @Override
    public void edge(int x1, int y1, int x2, int y2) {
        edge((float)x1, (float)y1, (float)x2, (float)y2);
    }


    /**
     * Draw a straight line segment with the current line width in an floating-point location and current color.
     */
    @Override
    public void edge(float x1, float y1, float x2, float y2) {
        g2.setPaint (lineColor);
        g2.draw (new Line2D.Float(x1, y1, x2, y2));
    }


    /**
     * Draw a straight line segment with a label (edge weight or transition character) at the midpoint with the current line width, color, and font at an integral location
     */
    @Override
    public void edge(int x1, int y1, int x2, int y2, String label) {
        edge((float)x1, (float)y1, (float)x2, (float)y2, label);
    }


    /**
     * Draw a edge label at the midpoint of a straight line segment with the current line width, color, and font at a floating point location
     */
    @Override
    public void edge(float x1, float y1, float x2, float y2, String label) {
        edge (x1, y1, x2, y2);
        TextLayout layout = new TextLayout (label, scaleInfo.fontScaled, scaleInfo.fontRenderContext);
        
        Rectangle2D bounds = layout.getBounds();
        float hCenterOffset = (float)bounds.getWidth() / 2;

        float xCtr = (x1+x2)/2;
        float yCtr = (y1+y2)/2;
        float dx = x2-x1, dy = y2-y1;

        // always draw labels so that text reads left-to-right (on the right side of a vertical line)
        if ( dx<0 || (dx==0 && dy>0) ) {
            float t;
            t = x1; x1 = x2; x2 = t;
            t = y1; y1 = y2; y2 = t;
            dx = -dx; dy = -dy;
        }

        double theta = Math.atan2 (dy, dx);
        // Rotation is about the midpoint, so the label stays centered on the edge.
        g2.rotate (theta, xCtr, yCtr);

        g2.setPaint(textColor);
        // The baseline is lifted by a third of the font height so the text sits above the line.
        g2.drawString (label, xCtr-hCenterOffset, yCtr - scaleInfo.scaledFontHeight/3);

        // Undoes the rotation by reinstalling the plain scaling transform; later drawing relies on
        // this.
        scaleInfo.applyScalingTransform ();
    }


    /**
     * Draw a circular node at an integral location with the current fill and line colors and line width
     */
    @Override
    public void node(int x, int y) {
        node((float)x, (float)y);
    }


    /**
     * Draw a circular node at a floating point location with the current fill and line colors and line width
     */
    @Override
    public void node (float x, float y) {
        // x and y are the center; the ellipse box starts one radius up and left.
        Ellipse2D e = new Ellipse2D.Float(x-scaleInfo.nodeRadius, y-scaleInfo.nodeRadius, scaleInfo.nodeDiameter, scaleInfo.nodeDiameter);
        g2.setPaint (fillColor);
        g2.fill (e);
        
        g2.setPaint (lineColor);
        g2.draw (e);
    }


    /**
     * Draw a circular node with a text label at an integral location with the current fill and label colors and line width.
     * The font size is automatically reduced if the text does not fit in the node.
     */
    @Override
    public void node(int x, int y, String label) {
        node((float)x, (float)y, label);
    }


    /**
     * Draw a circular node with a text label at a floating point location with the current fill and label colors and line width.
     * The font size is automatically reduced if the text does not fit in the node.
     */
    @Override
    public void node(float x, float y, String label) {
        Ellipse2D e = new Ellipse2D.Float (x-scaleInfo.nodeRadius, y-scaleInfo.nodeRadius, scaleInfo.nodeDiameter, scaleInfo.nodeDiameter);
        g2.setPaint (fillColor);
        g2.fill (e);
        
        g2.setPaint(textColor);

        // Measured with the unscaled 12-point font, and the reductions below scale that raw font.
        TextLayout layout = new TextLayout (label, scaleInfo.fontRaw12, scaleInfo.fontRenderContext);
        Rectangle2D bounds = layout.getBounds();

        // first reduction, based on the text's bounding box
        double dx = bounds.getWidth();
        double dy = bounds.getHeight();
        double originalDiagonal = Math.sqrt (dx*dx + dy*dy);
        double originalHeight = dy;

        double goalDiagonal = 0.85 * scaleInfo.nodeDiameter;    // this should really be 2*(nodeRadius - lineWidth) to include the space required to draw the line itself
        double goalHeight = 0.5 * scaleInfo.nodeDiameter;        // again, should subtract some width for the line

        // Fits both the diagonal in 85% and the height in 50% of the diameter; the smaller ratio
        // wins. For example diameter 20 and a text diagonal 34 gives 17/34 = 0.5.
        double reduction1Diagonal = goalDiagonal / originalDiagonal;
        double reduction1Height = goalHeight / originalHeight;

        double reduction1 = Math.min (reduction1Diagonal, reduction1Height);

        // eliminate need to save transform and restore at the end by using a font created from the raw font (have to set to scaledFont before returning)
        AffineTransform transform = new AffineTransform();
        transform.scale (reduction1, reduction1);
        Font smallerFont = scaleInfo.fontRaw12.deriveFont (transform);

        g2.setFont (smallerFont);
        layout = new TextLayout (label, smallerFont, scaleInfo.fontRenderContext);
        bounds = layout.getBounds();

        // second reduction based on the text with the first reduction applied
        dx = bounds.getWidth();
        dy = bounds.getHeight();
        double scaledDiagonal = Math.sqrt (dx*dx + dy*dy);

        double reduction2Diagonal = goalDiagonal / scaledDiagonal;
        double reduction2Height = goalHeight / dy;

        double reduction2 = Math.min (reduction2Diagonal, reduction2Height);

        // if second reduction is significant (> 15%, which is a lot), reapply the first reduction and reduce again by 15%
        if (reduction2<0.85) {
            transform = new AffineTransform();
            // Always restarts from the raw font so reductions do not compound on an already scaled
            // font.
            transform.scale (reduction1*0.85, reduction1*0.85);
            smallerFont = scaleInfo.fontRaw12.deriveFont (transform);
            g2.setFont (smallerFont);
            layout = new TextLayout (label, smallerFont, scaleInfo.fontRenderContext);
            bounds = layout.getBounds();
        }

        float ctrx = (float) bounds.getCenterX();
        float ctry = (float) bounds.getCenterY();

        // Subtracting the bounds center places the visual center of the text on the node center.
        g2.drawString (label, x-ctrx, y-ctry);

        // Restores the shared scaled font that other drawing calls expect.
        g2.setFont(scaleInfo.fontScaled);

        g2.setPaint(lineColor);
        // The outline is drawn last so the text never covers it.
        g2.draw (e);
    }


    /**
     * Draw a rectangle (or square) at a floating point location with the current fill and line colors and line width
     */
    @Override
    public void rectangle(float x1, float y1, float x2, float y2) {
        Rectangle2D r = new Rectangle2D.Float (x1, y1, x2-x1, y2-y1);

        // A null color skips that part, so callers can draw outline-only or fill-only shapes.
        if (fillColor!=null) {
            g2.setPaint (fillColor);
            g2.fill (r);
        }

        if (lineColor!=null) {
            g2.setPaint (lineColor);
            g2.draw (r);
        }
    }


    /**
     * Draw a rectangle (or square) at a floating point location with the current fill and line colors and line width.
     * A label in textColor is placed in the center of the rectangle.
     */
    @Override
    public void rectangle(float x1, float y1, float x2, float y2, String label) {
        Rectangle2D r = new Rectangle2D.Float(x1, y1, x2-x1, y2-y1);

        if (fillColor!=null) {
            g2.setPaint (fillColor);
            g2.fill (r);
        }

        double dx = x2 - x1;
        double dy = y2 - y1;
        // A 5% margin of the shorter side, for example a 100 by 40 box gives a margin of 2.
        double margin = 0.05 * Math.min (dx, dy);

        double goalWidth = dx - 2*margin;
        double goalHeight = dy - 2*margin;

        TextLayout layout = new TextLayout (label, scaleInfo.fontRaw12, scaleInfo.fontRenderContext);
        Rectangle2D bounds = layout.getBounds();
        dx = bounds.getWidth();
        dy = bounds.getHeight();

        // reduce the raw font so that the text fits the goal, and to no more than the scaled font
        double reduction = Math.min (goalWidth / dx, goalHeight / dy);
        reduction = Math.min (reduction, scaleInfo.fontScaled.getSize2D() / scaleInfo.fontRaw12.getSize2D());
        AffineTransform transform = new AffineTransform();
        transform.scale (reduction, reduction);
        Font smallerFont = scaleInfo.fontRaw12.deriveFont (transform);
        g2.setFont (smallerFont);
        layout = new TextLayout (label, smallerFont, scaleInfo.fontRenderContext);
        bounds = layout.getBounds();

        float ctrx = (float) bounds.getCenterX();
        float ctry = (float) bounds.getCenterY();

        g2.setPaint (textColor);
        // The text is measured in the font it is drawn in, so the rectangle center minus the bounds
        // center centers it.
        g2.drawString (label, (x2+x1)/2 - ctrx, (y1+y2)/2 - ctry);

        g2.setFont(scaleInfo.fontScaled);

        if (lineColor!=null) {
            g2.setPaint (lineColor);
            g2.draw (r);
        }
    }


    @Override
    public void polygon(GeneralPath path) {
        if (fillColor!=null) {
            g2.setPaint (fillColor);
            g2.fill (path);
        }

        if (lineColor!=null) {
            g2.setPaint (lineColor);
            g2.draw (path);
        }
    }


    /**
     * Draw an arrow with base at (x1, y1) and tip at (x2, y2), with a default thickness of 4.0
     */
    @Override
    public void arrow (float x1, float y1, float x2, float y2) {
        arrow (x1, y1, x2, y2, 4.0f);
    }


    /**
     * Draw an arrow with base at (x1, y1), tip at (x2, y2), and the given thickness
     */
    @Override
    public void arrow (float x1, float y1, float x2, float y2, float width) {
        // LW is half-width of the line part, AW is half-width of the head part, AD is length
        final float LW = (width/2f)/(float)scaleInfo.scale;
        final float AW = LW * 3.5f;
        final float AD = LW * 8.0f;

        float dx = x2-x1, dy = y2-y1;
        // Equal endpoints give hypot 0 and NaN coordinates.
        float hypot = (float)Math.sqrt (dx*dx + dy*dy);
        dx /= hypot;
        dy /= hypot;
 
        // The point where the shaft ends and the head begins, AD back from the tip.
        float xa = x2 - dx*AD, ya = y2 - dy*AD;
 
        GeneralPath path = new GeneralPath();
        path.moveTo (x1, y1);
        // (dy, -dx) is the unit normal, so these points offset the outline sideways by LW or AW.
        path.lineTo (x1+dy*LW, y1-dx*LW);
        path.lineTo (xa+dy*LW, ya-dx*LW);
        path.lineTo (xa+dy*AW, ya-dx*AW);
        path.lineTo (x2, y2);
        path.lineTo (xa-dy*AW, ya+dx*AW);
        path.lineTo (xa-dy*LW, ya+dx*LW);
        path.lineTo (x1-dy*LW, y1+dx*LW);
        path.closePath();

        // Only filled, so the outline color and stroke do not affect arrows.
        g2.setPaint (fillColor);
        g2.fill (path);
    }


    /** Draw a string of text starting at (x, y), left-justified, using current scaled font size and color */
    @Override
    public void text(float x, float y, String text) {
        g2.setPaint (textColor);
        g2.drawString (text, x, y);
    }


    /**
     * Draw a string of text at (x, y), with the specified justification, using current scaled font size and color
     * @param align AlignCentered to center the text on x, AlignRight to right-justify it at x
     */
    @Override
    public void text(float x, float y, String text, int align) {
        g2.setPaint (textColor);

        // Measured with the scaled font, so it assumes g2 currently uses fontScaled.
        Rectangle2D bounds = scaleInfo.fontScaled.getStringBounds (text, scaleInfo.fontRenderContext);
        float dx = (float) bounds.getWidth();
        
        if (align==AlignCentered)
            g2.drawString (text, x-dx/2f, y);
        else if (align==AlignRight)
            g2.drawString (text, x-dx, y);
        else
            System.err.println ("unknown text alignment");
    }


    @Override
    public void setFillColor(Paint fillColor) {
        this.fillColor = fillColor;
    }


    @Override
    public void setLineColor(Paint lineColor) {
        this.lineColor = lineColor;
    }


    @Override
    public void setTextColor(Paint textColor) {
        this.textColor = textColor;
    }


    /**
     * Sets the line width to lw, then reset BasicStroke (also set dash style to solid)
     */
    @Override
    public void setLineWidth(float lineWidth) {
        // Skipping an unchanged width avoids rebuilding the stroke, but a dotted stroke must
        // always be replaced with a solid one.
        if (scaleInfo.lineWidth != lineWidth || dottedLine) {
            scaleInfo.lineWidth = lineWidth;
            dottedLine = false;
            // Dividing by scale keeps the drawn width constant after the scaling transform.
            g2.setStroke(new BasicStroke((float)(lineWidth/scaleInfo.scale)));
        }
    }


    /**
     * Sets the line width to lw, then reset BasicStroke for dotted line (dot length = lw, gap = 3*lw)
     */
    // Use a dashphase of 0.0 to start the dashes (first dash is present, cycle starts with a dash), and a CAP_BUTT style cap for 1-pixel dashes (these are at least visible, use geometric dash length to tune size).  Alternative settings are 0.5 and CAP_ROUND.
    @Override
    public void setDottedLineWidth(float lineWidth) {
        if (scaleInfo.lineWidth != lineWidth || !dottedLine) {
            scaleInfo.lineWidth = lineWidth;
            dottedLine = true;
            float dotSize = (float)(lineWidth/scaleInfo.scale);
            // Dash then gap three times as long, for example width 2 at scale 1 gives 2 on, 6 off.
            float[] dotPattern = {dotSize, 3*dotSize};
            g2.setStroke(new BasicStroke(dotSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dotPattern, 0f));
        }
    }


}
