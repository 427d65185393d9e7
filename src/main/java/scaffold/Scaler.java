package scaffold;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/*
 * Once the scaler runs through all of the drawing commands, 
 * calls to align the shape and to draw will have the correct values for the scaling.
 */
public abstract class Scaler extends ScalerPageDrawerBase implements Drawer {

  /**
   * Subclasses turn the totals gathered by the drawing calls (bbox, lineArea, charCnt, nodeCnt)
   * into a scale; the drawing commands must run through this scaler first.
   */
  public abstract void doScaling(Graphics2D g2, Drawable drawer, ScaleInfo scaleInfo);

  // for drawing a line, accumulate distance for scaling
  public void edge(int x1, int y1, int x2, int y2) {
    edge((float) x1, (float) y1, (float) x2, (float) y2);
  }

  /**
   * Adds both endpoints to the bounding box and length times the current line width to lineArea; a
   * 3-4-5 segment at width 2 adds 10.
   */
  public void edge(float x1, float y1, float x2, float y2) {
    scaleInfo.bbox.add(x1, y1);
    scaleInfo.bbox.add(x2, y2);
    float x = x2 - x1;
    float y = y2 - y1;
    scaleInfo.lineArea += Math.sqrt(x * x + y * y) * scaleInfo.lineWidth;
  }

  public void edge(int x1, int y1, int x2, int y2, String cost) {
    edge((float) x1, (float) y1, (float) x2, (float) y2, cost);
  }

  /**
   * The cost string adds to charCnt only, so an empty cost counts as no characters; a null cost
   * throws.
   */
  public void edge(float x1, float y1, float x2, float y2, String cost) {
    edge(x1, y1, x2, y2);
    scaleInfo.charCnt += cost.length();
  }

  public void node(int x, int y) {
    node((float) x, (float) y);
  }

  /**
   * Grows the box by nodeRadius on every side so the whole node fits, not just its centre.
   */
  public void node(float x, float y) {
    // make sure the whole node fits
    scaleInfo.bbox.add(x - scaleInfo.nodeRadius, y - scaleInfo.nodeRadius);
    scaleInfo.bbox.add(x + scaleInfo.nodeRadius, y + scaleInfo.nodeRadius);
    scaleInfo.nodeCnt++;
  }

  public void node(int x, int y, String label) {
    node((float) x, (float) y, label);
  }

  /**
   * The label is not measured; only the node itself counts towards the box.
   */
  public void node(float x, float y, String label) {
    node(x, y);
  }

  // draw a rectangle
  public void rectangle(float x1, float y1, float x2, float y2) {
    scaleInfo.bbox.add(x1, y1);
    scaleInfo.bbox.add(x2, y2);
    // Adds the rectangle's area, not its outline, so a 10 by 4 rectangle adds 40 whatever the line
    // width; abs lets the corners come in either order.
    scaleInfo.lineArea += Math.abs(x2 - x1) * Math.abs(y2 - y1);
  }

  // draw a rectangle with a label
  public void rectangle(float x1, float y1, float x2, float y2, String label) {
    // The label adds nothing to the box or to charCnt.
    rectangle(x1, y1, x2, y2);
  }

  // draw a polygon
  public void polygon(GeneralPath poly) {
    // Only the path's bounding rectangle is used, so a thin diagonal polygon counts as much area
    // as its full box.
    Rectangle2D bbox = poly.getBounds2D();
    float x1 = (float)bbox.getX();
    float y1 = (float)bbox.getY();
    scaleInfo.bbox.add(x1, y1);
    // These hold width and height, not a second corner, so the far corner is x1 + x2, y1 + y2.
    float x2 = (float)bbox.getWidth();
    float y2 = (float)bbox.getHeight();
    scaleInfo.bbox.add(x1 + x2, y1 + y2);
    scaleInfo.lineArea += x2 * y2;
  }

  // for drawing an arrow (line with an arrowhead)
  public void arrow(float x1, float y1, float x2, float y2) {
    // Ignores the current line width and uses a fixed factor of 3, so a 10 unit arrow adds 30.
    scaleInfo.bbox.add(x1, y1);
    scaleInfo.bbox.add(x2, y2);
    float x = x2 - x1;
    float y = y2 - y1;
    // just a little extra for the arrow
    scaleInfo.lineArea += 3 * Math.sqrt(x * x + y * y);
  }

  /**
   * Same as edge, with the width given here in place of the current line width.
   */
  public void arrow(float x1, float y1, float x2, float y2, float lineWidth) {
    scaleInfo.bbox.add(x1, y1);
    scaleInfo.bbox.add(x2, y2);
    float x = x2 - x1;
    float y = y2 - y1;
    scaleInfo.lineArea += Math.sqrt(x * x + y * y) * lineWidth;
  }

  // print a text string.  y is the baseline height
  public void text(float x, float y, String text) {
    // The top is y minus the ascent, because y is the baseline; the box height is the scaled font
    // height, not the measured string height.
    Rectangle2D bbox = scaleInfo.fontScaled.getStringBounds(text, scaleInfo.fontRenderContext);
    scaleInfo.bbox.add(x, y - scaleInfo.scaledFontAscent);
    scaleInfo.bbox.add(x + (float) bbox.getWidth(), y - scaleInfo.scaledFontAscent + scaleInfo.scaledFontHeight);
    scaleInfo.charCnt += text.length();
  }

  // print a text string.  y is the baseline height
  // AlignCentered centers the text on x, AlignRight ends the text at x
  public void text(float x, float y, String text, int alignment) {
    // Width is measured with the scaled font, so setFont or setFontSize must come before this call
    // to get the right box.
    Rectangle2D r2d = scaleInfo.fontScaled.getStringBounds(text, scaleInfo.fontRenderContext);
    float width = (float) r2d.getWidth();
    float y1 = y - scaleInfo.scaledFontAscent;
    float y2 = y - scaleInfo.scaledFontAscent + scaleInfo.scaledFontHeight;
    if (alignment == AlignCentered) {
      scaleInfo.bbox.add(x - width / 2, y1);
      scaleInfo.bbox.add(x + width / 2, y2);
    } else if (alignment == AlignRight) {
      scaleInfo.bbox.add(x - width, y1);
      scaleInfo.bbox.add(x, y2);
    } else {
      System.err.println("unknown text alignment");
    }
    scaleInfo.charCnt += text.length();
  }

  /**
   * Colour does not change scaling, so the colour setters do nothing here.
   */
  public void setLineColor(Paint paintPattern) {
  }

  public void setFillColor(Paint paintPattern) {
  }

  public void setTextColor(Paint paintPattern) {
  }
}
