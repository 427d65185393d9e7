package scaffold;

import java.awt.Paint;
import java.awt.geom.GeneralPath;

/**
 * The Drawer interface contains the method calls used to draw the pictures.  It is implemented by
 * drawing classes and by calculation classes, such as the scalers that measure the drawing.
 */
public interface Drawer {

  /**
   * Allows text to be horizontally centered.
   */
  public static final int AlignCentered = 1;

  /**
   * Allows text to be horizontally right-justified.
   */
  public static final int AlignRight = 2;

  /**
   * Sets the line color to the specified color.
   * @param lineColor what color to set the line color.
   */
  public abstract void setLineColor(Paint lineColor);

  /**
   * Sets the fill color to the specified color.
   * @param fillColor what color to set as the fill color.
   */
  public abstract void setFillColor(Paint fillColor);

  /**
   * Sets the text color.  Used when drawing strings.
   * @param textColor what color to set the text
   */
  public abstract void setTextColor(Paint textColor);

  /**
   * Sets the thickness of the line.
   * @param lineWidth in pixels for how thick to draw a line
   */
  public abstract void setLineWidth(float lineWidth);

  /**
   * Sets the thickness of the dotted line.
   * @param lineWidth in pixels for how thick to draw a line
   */
  public abstract void setDottedLineWidth(float lineWidth);

  /**
   * Sets the font.
   * @param fontfamily the name of the font family to use: "Serif", "Monospaced" or "SansSerif"
   */
  public abstract void setFont(String fontfamily);

  /**
   * Sets the font size.  Normally this is used to set the font size of displayed text. It may be
   * noted that the size of the font controls the values that can be queried via
   * getScaledFontWidth() and getScaledFontHeight().
   * @param pointSize indicates how big to size all fonts, including text displayed on boxes.
   */
  public abstract void setFontSize(float pointSize);

  /**
   * Draws a straight line between a starting point (x1,y1) and the ending point (x2,y2).
   * @param x1 the starting pixel's x-coordinate.
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x- coordinate
   * @param y2 the ending pixel's y-coordinate
   */
  public abstract void edge(int x1, int y1, int x2, int y2);

  /**
   * Draws a straight line between a starting point (x1,y1) and the ending point (x2,y2).
   *
   * @param x1 the starting pixel's x-coordinate
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x- coordinate
   * @param y2 the ending pixel's y-coordinate
   */
  public abstract void edge(float x1, float y1, float x2, float y2);

  /**
   * Draws a straight line between a starting point (x1,y1) and the ending point (x2,y2). If label
   * is not null, the label is drawn on the line.
   *
   * @param x1 the starting pixel's x-coordinate
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x- coordinate
   * @param y2 the ending pixel's y-coordinate
   * @param label put a label on the edge, such as a values in a graph editor
   */
  public abstract void edge(int x1, int y1, int x2, int y2, String label);

  /**
   * Draws a straight line between a starting point (x1,y1) and the ending point (x2,y2).  If label
   * is not null, the label is drawn on the line.
   *
   * @param x1 the starting pixel's x-coordinate
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x- coordinate
   * @param y2 the ending pixel's y-coordinate
   * @param label put a label on the edge, such as a values in a graph editor
   */
  public abstract void edge(float x1, float y1, float x2, float y2, String label);

  /**
   * Draws an empty circle (node) centered at (x1,y1).
   * @param x1 node's center x-coordinate
   * @param y1 node's center y-coordinate
   */
  public abstract void node(int x1, int y1);
  /**
   * Draws an empty circle (node) centered at (x1,y1).
   *
   * @param x1 node's center x-coordinate
   * @param y1 node's center y-coordinate
   */
  public abstract void node(float x1, float y1);

  /**
   * Draws an empty circle (node) centered at (x1,y1).  Draws text on that node if the label is not
   * null.
   *
   * @param x1 node's center x-coordinate
   * @param y1 node's center y-coordinate
   * @param label the text to be put on the node
   */
  public abstract void node(int x1, int y1, String label);

  /**
   * Draws an empty circle (node) centered at (x1,y1).  Draws a label upon that node if the label is
   * not null.
   *
   * @param x1 node's center x-coordinate
   * @param y1 node's center y-coordinate
   * @param label the text to be put on the node
   */
  public abstract void node(float x1, float y1, String label);

  /**
   * Draws a rectangle whose lower left corner is at (x1,y1) and whose upper right corner is at
   * (x2,y2).
   *
   * @param x1 rectangle's lower left x-coordinate
   * @param y1 rectangle's lower left y-coordinate
   * @param x2 rectangle's upper right x-coordinate
   * @param y2 rectangle's upper right y-coordinate
   */
  public abstract void rectangle(float x1, float y1, float x2, float y2);

  /**
   * Draws a rectangle whose lower left corner is at (x1,y1) and whose upper right corner is at
   * (x2,y2). Then draws a label upon the rectangle, if label is not null.
   *
   * @param x1 rectangle's lower left x-coordinate
   * @param y1 rectangle's lower left y-coordinate
   * @param x2 rectangle's upper right x-coordinate
   * @param y2 rectangle's upper right y-coordinate
   * @param label the label to draw upon the rectangle
   */
  public abstract void rectangle(float x1, float y1, float x2, float y2, String label);

  /**
   * Draws an irregularly shaped closed shape, defined by the GeneralPath.  It may be the shape is
   * convex or concave or even self-crossing.
   * @param path what shape to draw and display
   */
  public abstract void polygon(GeneralPath path);

  /**
   * Draws an arrow starting at (x1, y1) and ending at (x2, y2).
   *
   * @param x1 the starting pixel's x-coordinate
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x-coordinates
   * @param y2 the ending pixel's y-coordinates
   */
  public abstract void arrow(float x1, float y1, float x2, float y2);

  /**
   * Draws an arrow starting at (x1, y1) and ending at (x2, y2).
   *
   * @param x1 the starting pixel's x-coordinate
   * @param y1 the starting pixel's y-coordinate
   * @param x2 the ending pixel's x-coordinate
   * @param y2 the ending pixel's y-coordinate
   * @param headSize how long the arrow head is drawn
   */
  public abstract void arrow(float x1, float y1, float x2, float y2, float headSize);

  /**
   * Draws the string at position (x1,y1).  (x1, y1) identifies the lower left corner of the string.
   * @param x1 the bottom left corner x-coordinate of the string
   * @param y1 the bottom left corner y-coordinate of the string
   * @param label the text to be drawn.
   */
  public abstract void text(float x1, float y1, String label);

  /**
   * Draws the string at position (x1,y1).  (x1, y1) identifies the lower left corner of the string.
   * See the AlignCentered and AlignRight constants in this Drawer interface for how to set the
   * alignment constant.
   *
   * @param x1 the bottom left corner x-coordinate of the string
   * @param y1 the bottom left corner y-coordinate of the string
   * @param label the text to be drawn
   * @param alignment the alignment used to draw this string (Drawer.AlignCentered or
   * Drawer.AlignRight)
   */
  public abstract void text(float x1, float y1, String label, int alignment);

  /**
   * @return the character size of text in pixels
   */
  public abstract float getScaledFontHeight();

  /**
   * Gets the maximum width of any character based on information from the font.  (It is not
   * actually the width of a specific string.)
   *
   * @return the width of the widest character.
   */
  public abstract float getScaledFontWidth();

  /**
   * Gets the height of the uppercase letter above the baseline.  (This is used if there is a need
   * to center text inside nodes.)
   *
   * @return the height from the baseline to the top of uppercase letters.
   */
  public abstract float getScaledFontAscent();

  /**
   * The internal size of the drawing panel in pixels - use as needed to scale your graphics for
   * different sized output windows
   *
   * @return the panel's width in pixels.
   */
  public abstract double getPanelWidth();

  /**
   * The internal size of the drawing panel in pixels - use as needed to scale your graphics for
   * different sized output windows.
   *
   * @return the panel's height in pixels.
   */
  public abstract double getPanelHeight();

}
