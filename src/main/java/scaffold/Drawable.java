package scaffold;

/**
 * Drawer calls are put inside a Drawable class.  The draw() method may be called several times:
 * by the scalers, which only collect size information, and then with the real Drawer object to
 * actually draw the picture.
 */
public interface Drawable {
  /**
   * The zoomed draw method is called when a portion of the image has been selected to be
   * magnified.
   * @param drawer the drawer object.
   */
  public void zoomedDraw(Drawer drawer);

  /**
   * The draw method calls the Drawer methods to draw the picture.
   * @param drawer the drawer object.
   */
  public void draw(Drawer drawer);
}
