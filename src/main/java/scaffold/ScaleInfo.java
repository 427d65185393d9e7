package scaffold;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Scaling state shared by a drawing pass. It holds the collected bounding box and counts, the
 * fitted transform, and sizes for fonts and nodes derived from scale.
 */
public class ScaleInfo {
    protected Graphics2D g2;
    protected AffineTransform standardTransform;
    protected FloatBoundingBox rawWindowBounds;

    protected FontRenderContext fontRenderContext;
    protected double width;                      // of the drawing area
    protected double height;
    protected FloatBoundingBox bbox = null;                      // bounding box
    protected int nodeCnt = 0;  // used for scaling node width
    protected int charCnt = 0;   // used for scaling font size
    protected float lineArea = 0.0f; // used for scaling line width
    protected double scale = 1.0;       // also a scaling factor, but this one goes both ways (even below 1.0)

    protected float lineWidth;
    protected float fontSize;
    protected String fontName;
    protected Font fontRaw12;

    protected Font fontScaled;
    protected float nodeRadius;
    protected float nodeDiameter;
    protected float scaledFontHeight;
    protected float scaledFontWidth;

    protected float scaledFontAscent;

    /**
     * Create once, then call resize, so the scaling fields collected earlier survive.
     */
    ScaleInfo(double width, double height) { // only call once to do new() and then use resize() after that
        this.width = width;
        this.height = height;
    }

    protected void resize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    protected void initParameters(Graphics2D g2) {
        this.g2 = g2;
        lineWidth = 1.0f;
        fontSize = 12.0F;
        fontName = "SansSerif";
        fontRaw12 = new Font(fontName, Font.PLAIN, 12);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    }

    /**
     * Resets the collected bounds and counts before the problem is measured again.
     */
    protected void initCollectables() {
        bbox = new FloatBoundingBox();
        nodeCnt = 0; // used for scaling node width
        charCnt = 0;   // used for scaling font size
        lineArea = 0.0f; // used for scaling line width
    }


    /**
     * Compute the scaling transform given the 're-initialized' problem.
     * This method will leave rawWindowBounds and standardTransform set up
     * for use by all successive methods
     */
    public void calcScalingTransform(AffineTransform initialTransform) {
        // A zero-sized box is only reported. Scaling continues, and with a zero border this would
        // divide by zero.
        if (bbox.getWidth() == 0 || bbox.getHeight() == 0)
            System.err.println("Error: trying to scale object with width or height 0");

        g2.setTransform(initialTransform);

        // Create the rawWindowBounds based on the initialTransform
        Point2D.Float p1 = new Point2D.Float(0.0f, 0.0f);
        Point2D.Float p2 = new Point2D.Float((float) width, (float) height);
        Point2D.Float tp1 = new Point2D.Float();
        Point2D.Float tp2 = new Point2D.Float();

        initialTransform.transform(p1, tp1);
        initialTransform.transform(p2, tp2);
        rawWindowBounds = new FloatBoundingBox(tp1.x, tp1.y, tp2.x, tp2.y);

        double border = 10;
        // Fits the scaled box plus a 10 unit margin on each side into the area, using the tighter
        // axis. For example, width 620 and box width 300 at scale 1 give 620/320, about 1.94.
        double extraScaleX = width / (scale * bbox.getWidth() + 2 * border);
        double extraScaleY = height / (scale * bbox.getHeight() + 2 * border);
        double totalScale = scale * Math.min(extraScaleX, extraScaleY);

        g2.scale(totalScale, totalScale);
        // The border is divided by scale because totalScale already includes scale.
        g2.translate(border / scale, border / scale);
        g2.translate(-bbox.minx, -bbox.miny);

        standardTransform = g2.getTransform(); // This is the standard one to use later
    }

    /**
     * After this apply standardTransform to g2
     */
    public void applyScalingTransform() {
        g2.setTransform(standardTransform);
    }

    /**
     * True when the transformed bbox corners lie within the window bounds captured in
     * calcScalingTransform. That method must run first.
     */
    public boolean checkIfScaledBboxFits() {
        // Create the newBbox based on the standardTransform
        Point2D.Float p1 = new Point2D.Float(bbox.minx, bbox.miny);
        Point2D.Float p2 = new Point2D.Float(bbox.maxx, bbox.maxy);
        Point2D.Float tp1 = new Point2D.Float();
        Point2D.Float tp2 = new Point2D.Float();
        standardTransform.transform(p1, tp1);
        standardTransform.transform(p2, tp2);
        FloatBoundingBox rawBbox = new FloatBoundingBox(tp1.x, tp1.y, tp2.x, tp2.y);

        if (rawWindowBounds.contains(rawBbox)) {
            return true;
        } else {
            return false;
        }
    }

    protected void calcScaledSizes() {
        // Nodes and fonts are divided by scale so they keep a constant size on screen once the
        // transform multiplies by scale.
        nodeRadius = 12 / (float) scale;
        nodeDiameter = 2 * nodeRadius;
        fontScaled = fontRaw12.deriveFont(fontSize / (float) scale);
        g2.setFont(fontScaled);  // This makes next line work on 1st pass
        fontRenderContext = g2.getFontRenderContext();

        // measure the scaled font using the bounds of a sample character
        String nodeLabel = "N";
        TextLayout layout = new TextLayout(nodeLabel, fontScaled, fontRenderContext);
        Rectangle2D tbounds = layout.getBounds();
        // Sizes come from the ink bounds of "N": height is 1.75 times the cap height and ascent is
        // 1.4 times it.
        float y = (float) -tbounds.getY();
        scaledFontHeight = y * 1.75f;
        scaledFontWidth = (float) tbounds.getWidth();
        scaledFontAscent = y * 1.4f;
    }

    public void setFont(String fontName) {
        // Compares references, not contents; an equal but distinct string still triggers
        // recalculation.
        if (this.fontName != fontName) {
            this.fontName = fontName;
            fontRaw12 = new Font(fontName, Font.PLAIN, 12);

            calcScaledSizes();
        }
    }

    public void setFontSize(float fontSize) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;

            calcScaledSizes();
        }
    }
}
