package scaffold;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * The Scaler class iterates over a problem's draw() method and modifies the scaling
 * accordingly.  DensityScaler determines the best scaling so that the number of pixels in the
 * bounding box equal the density described by the parameter density.  A density value of 0.10 would
 * say that 10% of the pixel area should be ink (not white space).
 */
public class DensityScaler extends Scaler {

  double density; // desired percentage of image of ink.

  /**
   * Constructor.
   * @param density  desired percentage of image of ink.
   */
  public DensityScaler(double density) {
    this.density = density;
  }

  /**
   * This method overrides the base class doScaling method.  It assumes lines and text do not scale,
   * but circles and rectangles do.  See the description of this method in the base class.
   * @param g2 the java Graphics object used to calculate draw sizes
   * @param drawer the Drawable object
   * @param scaleInfo the scaling information to update according to different scaling styles
   */
  @Override
  public void doScaling(Graphics2D g2, Drawable drawer, ScaleInfo scaleInfo) {
    // Kept on the scaler so the draw calls made through this Drawer record into the same
    // ScaleInfo.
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

      // make the calls to the drawable that calculate line areas, bounding boxes, collect num. nodes/chars
      drawer.draw(this);

      // solve for actual scale value
      float a = scaleInfo.bbox.getWidth() * scaleInfo.bbox.getHeight() * (float)this.density;
      float b = -scaleInfo.lineArea;  // line area has been assumed to not scale
      float c = -(scaleInfo.charCnt * 8 * 12 + scaleInfo.nodeCnt*452);
      scaleInfo.scale = (-b + Math.sqrt(b*b - 4.0*a*c))/ (2.0 * a);

      // attempt to reduce rate of change as one gets closer.
      double delta = scaleInfo.scale - old_scale;
      // After the first pass the step is pushed further by 35% of the change, to speed
      // convergence.
      if (i > 0) {
        scaleInfo.scale += delta * (0.5 - 0.15);
      }

      // Stops once the scale changes by less than 1%; otherwise at most 8 passes are made.
      if (( Math.abs(delta / scaleInfo.scale)) < 0.01) {
        break;
      }
      scaleInfo.calcScalingTransform(initialTransform);
    }

    // restore the original transform
    g2.setTransform(initialTransform);
  }
}
