package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The scalers fit a drawing to the area they are given.
 */
public class ScalerTest {

  /** four labelled nodes joined by edges, with a title above */
  static final Drawable NODES = new Drawable() {
    public void draw(Drawer drawer) {
      drawer.text(0, -30, "four nodes");
      drawer.edge(0, 0, 500, 300, "edge");
      for (int x = 0; x <= 500; x += 500) {
        for (int y = 0; y <= 300; y += 300) {
          drawer.node(x, y, x + "," + y);
        }
      }
    }
    public void zoomedDraw(Drawer drawer) {
      draw(drawer);
    }
  };

  @Test
  public void fixedScalerFitsTheBoundingBox() {
    BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    ScaleInfo scaleInfo = new ScaleInfo(200, 100);
    new FixedScaler().doScaling(g2, NODES, scaleInfo);
    g2.dispose();
    assertTrue(scaleInfo.checkIfScaledBboxFits());
  }

  @Test
  public void eachScalerPutsTheDrawingInsideTheArea() {
    Scaler[] scalers = { new FixedScaler(), new FontScaler(), new DensityScaler(0.1) };
    for (Scaler scaler : scalers) {
      BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
      ScaleInfo scaleInfo = PageDrawerTest.draw(image, scaler, NODES);
      int minX = 400, maxX = -1, minY = 300, maxY = -1;
      for (int x = 0; x < 400; x++) {
        for (int y = 0; y < 300; y++) {
          if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
          }
        }
      }
      String name = scaler.getClass().getSimpleName();
      assertTrue(name + " drew outside", minX > 0 && minY > 0 && maxX < 399 && maxY < 299);
      assertTrue(name + " drew too small", maxX - minX > 200 || maxY - minY > 150);
      if (scaler instanceof FontScaler) { // fonts and nodes at their size in pixels
        assertEquals(1, scaleInfo.standardTransform.getScaleX() / scaleInfo.scale, 0.1);
      }
    }
  }
}
