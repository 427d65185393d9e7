package scaffold;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * The Scaler class iterates over a problem's draw() method and modifies the scaling
 * accordingly.  FixedScaler attempts to fit the entire picture into the image area. If the picture
 * is already smaller than the image area, it should rescale to where one side touches the image
 * area edge and the second side fits inside.
 */
public class FixedScaler extends Scaler {

  /**
   * This method overrides the base class doScaling method.  It assumes lines and text do not scale,
   * but circles and rectangles do.  See the description of this method in the base class.
   * @param g2 the java Graphics object used to calculate draw sizes
   * @param drawer the Drawable object
   * @param scaleInfo the scaling information to update according to different scaling styles
   */
  @Override
  public void doScaling(Graphics2D g2, Drawable drawer, ScaleInfo scaleInfo) {
    // Kept on the scaler so draw calls through this Drawer update this ScaleInfo.
    this.scaleInfo = scaleInfo;
    AffineTransform initialTransform = g2.getTransform();

    // make an initial pass to gather scaling info required by the draw method
    scaleInfo.initParameters(g2);
    scaleInfo.initCollectables();
    scaleInfo.calcScaledSizes();
    drawer.draw(this);

    // based on the scaling info calculate the scaling transform
    scaleInfo.calcScalingTransform(initialTransform);

    int i;
    // Up to 8 shrink passes; each redraws under the current transform and stops as soon as the
    // scaled box fits.
    for (i = 0; i < 8; i++) {
      // see if the picture is small enough to fit within the image area
      scaleInfo.initParameters(g2);
      scaleInfo.calcScaledSizes();
      drawer.draw(this);
      if (scaleInfo.checkIfScaledBboxFits()) {
        break;
      }
      // not yet small enough, so reduce scaling and continue
      scaleInfo.calcScalingTransform(initialTransform);
    }
    // Reaching 8 means the picture never fitted; the last transform is kept anyway.
    if (i == 8)
      System.err.println("GAVE UP IN FIXED SCALER ");

    // restore the original transform
    g2.setTransform(initialTransform);
  }
}
