package scaffold;

/**
 * Base Class for Scaler and PageDrawer; contains routines used and shared by
 * both classes
 * 
 */

public class ScalerPageDrawerBase {
  /**
   * Shared state that every getter and setter reads; calling them before it is set throws.
   */
  ScaleInfo scaleInfo;

  public float getScaledFontHeight() {
    return scaleInfo.scaledFontHeight;
  }

  public float getScaledFontWidth() {
    return scaleInfo.scaledFontWidth;
  }

  public float getScaledFontAscent() {
    return scaleInfo.scaledFontAscent;
  }

  public double getPanelWidth() {
    return scaleInfo.width;
  }

  public double getPanelHeight() {
    return scaleInfo.height;
  }

  // set the font by name
  public void setFont(String newFont) {
    scaleInfo.setFont(newFont);
  }

  // set the font size
  public void setFontSize(float newFontSize) {
    scaleInfo.setFontSize(newFontSize);
  }

  // set line width

  public void setLineWidth(float newLineWidth) {
    scaleInfo.lineWidth = newLineWidth;
  }

  /**
   * Writes the same lineWidth field as setLineWidth, so dotted and solid lines share one width.
   */
  public void setDottedLineWidth(float newLineWidth) {
    scaleInfo.lineWidth = newLineWidth;
  }

}
