package scaffold;

/**
 * Keeps track of the top right and bottom left coordinates of the rectangle that encases a
 * drawing.  This is used by ScaleInfo in order to proportionately size and position drawings.
 *
 */
public class FloatBoundingBox implements Cloneable {
  public float minx;
  public float maxx;
  public float miny;
  public float maxy;

  /**
   * False for an empty box until the first add, so the first point sets all four bounds rather than
   * being compared with zeros.
   */
  boolean started = false;

  // construct an empty bounding box
  public FloatBoundingBox() {}

  /**
   * The bounding box automatically orders the coordinates - you never have to sort them first.
   *
   * @param x1 one x-coordinate
   * @param y1 one y-coordinate
   * @param x2 the second x-coordinate
   * @param y2 the second y-coordinate
   */
  public FloatBoundingBox(float x1, float y1, float x2, float y2) {
    minx = Math.min(x1, x2);
    miny = Math.min(y1, y2);
    maxx = Math.max(x1, x2);
    maxy = Math.max(y1, y2);
    started = true;
  }

  /**
   * A new x,y pixel has been added to the rectangle.  The bounding box changes if the x,y value is
   * outside of the original bounding box.
   *
   * @param x the x-coordinate of the pixel to add (not) to the box
   * @param y the y-coordinate of the pixel to add (not) to the box
   */
  public void add(float x, float y) {
    // The first point only initializes the box; an empty box has width and height zero.
    if (!started) {
      started = true;
      minx = maxx = x;
      miny = maxy = y;
      return;
    }
    if (x < minx) {
      minx = x;
    }
    if (y < miny) {
      miny = y;
    }
    if (x > maxx) {
      maxx = x;
    }
    if (y > maxy) {
      maxy = y;
    }
  }

  /**
   * Get the width of the bounding box.
   * @return width of the bounding box.
   */
  public float getWidth() {
    return (maxx - minx);
  }

  /**
   * Get the height of the bounding box.
   * @return height of the bounding box.
   */
  public float getHeight() {
    return (maxy - miny);
  }

  /**
   * Make a copy of the bounding box.
   * @return a copy of the bounding box
   */
  @Override
  public FloatBoundingBox clone() {
    try {
      return (FloatBoundingBox)super.clone();
    }
    catch(java.lang.CloneNotSupportedException e) {
      System.err.println("did not expect clone error");
      return null;
    }
  }

  /**
   * Return true if our BB contains given BB
   * @param argbox the contained bounding box
   * @return true if contained
   */
  public boolean contains(FloatBoundingBox argbox) {

    if (argbox.minx < minx)
      return false;
    if (argbox.miny < miny)
      return false;
    if (argbox.maxx > maxx)
      return false;
    if (argbox.maxy > maxy)
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "bbox (" + minx + "," + miny + ")-(" + maxx + "," + maxy + ") ";
  }
}
