package scaffold;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * DrawingPanel displays a picture in the viewer.  The picture is scaled by the given Scaler and
 * drawn by a PageDrawer.
 */
public class DrawingPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  Drawable drawer = null; // if drawer is null, nothing is drawn
  Scaler scaler = null;
  ScaleInfo scaleInfo = null;
  /**
   * Set when the drawer changes.
   */
  boolean rescale = false;

  /**
   * Constructor.
   * @param drawer the thing being displayed
   * @param scaler the class selecting the scaling of the drawer
   */
  DrawingPanel(Drawable drawer, Scaler scaler) {
    super();
    this.drawer = drawer;
    this.scaler = scaler;
    setBackground(Color.WHITE);
    Magnifier.attachMouseHandler(this);
  }

  /**
   * A new drawer has been provided for the drawing panel.
   * @param drawer the new drawer.
   */
  void replaceDrawer(Drawable drawer) {
    this.drawer = drawer;
    rescale = true;
  }

  /**
   * The paintComponent is the normal method used to draw the data to the screen in a JPanel derived
   * class.
   * @param g the graphics object used to draw on the panel
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (drawer == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g;

    double width = this.getWidth();
    double height = this.getHeight();

    // scale on first paint, whenever the panel size changes and after the drawer is replaced
    if (this.scaleInfo == null) {
      this.scaleInfo = new ScaleInfo(width, height);
      scaler.doScaling(g2, drawer, scaleInfo);
    }
    else if (rescale || scaleInfo.width != width || scaleInfo.height != height) {
      scaleInfo.resize(width, height);
      scaler.doScaling(g2, drawer, scaleInfo);
    }
    rescale = false;
    // Every paint draws again with the current scaleInfo.
    new PageDrawer(g2, drawer, scaleInfo, false);
  }

}
