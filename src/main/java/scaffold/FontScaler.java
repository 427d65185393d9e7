package scaffold;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * The Scaler class iterates over a problem's draw() method and modifies the scaling
 * accordingly.  FontScaler attempts to scale the picture, ignoring fonts being of some pixel
 * size. The non-font items are then scaled such that the entire drawing is fixed on the bounding
 * box.
 */
public class FontScaler extends Scaler {

  /**
   * This method overrides the base class doScaling method.  It assumes lines and text do not scale,
   * but circles and rectangles do.  See the description of this method in the base class.
   * @param g2 the java Graphics object used to calculate draw sizes
   * @param drawer the Drawable object
   * @param scaleInfo the scaling information to update according to different scaling styles
   */
  @Override
  public void doScaling(Graphics2D g2, Drawable drawer, ScaleInfo scaleInfo) {
    // Draw calls through this scaler update this ScaleInfo.
    this.scaleInfo = scaleInfo;
    AffineTransform initialTransform = g2.getTransform();


    // set initial scaling to be based on bounding-box
    if (scaleInfo.bbox != null) {
      scaleInfo.initParameters(g2);
      scaleInfo.calcScalingTransform(initialTransform);
    }

    // iterate scaling calculation a few times, since lines/text do not scale as a function of n.
    for (int i = 0; i < 8; i++) {
      double old_scale = scaleInfo.scale;
      scaleInfo.initParameters(g2);
      scaleInfo.initCollectables();
      // gather node and line information
      scaleInfo.calcScaledSizes();

      // make the calls to the drawable that calculate line areas, bounding boxes, collect num.
      // nodes/chars
      drawer.draw(this);

      // The smaller of the two ratios makes the box fit both dimensions; a zero-width or
      // zero-height box gives an infinite ratio.
      double xscale = scaleInfo.width / scaleInfo.bbox.getWidth();
      double yscale = scaleInfo.height / scaleInfo.bbox.getHeight();
      scaleInfo.scale = Math.min(xscale, yscale);
      // stop once the scale has settled
      double delta = scaleInfo.scale - old_scale;
      // Stops once the scale changes by less than 1%; otherwise at most 8 passes are made.
      if (Math.abs(delta / scaleInfo.scale) < 0.01) {
        break;
      }
      scaleInfo.calcScalingTransform(initialTransform);
    }

    // restore the original transform
    g2.setTransform(initialTransform);
  }
}
