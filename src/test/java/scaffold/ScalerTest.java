/*
 * Runs FixedScaler, FontScaler and DensityScaler over NODES and checks that the ink stays inside
 * the target area yet fills much of it. The last test checks that DrawingPanel scales again after
 * replaceDrawer.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The scalers fit a drawing to the area they are given.
 */
public class ScalerTest {

  /** four labelled nodes joined by edges, with a title above */
  static final Drawable NODES = new PageDrawerTest.Picture() {
    public void draw(Drawer drawer) {
      // The title at y -30 widens the box above the nodes, so the scalers must fit text as well as
      // nodes.
      drawer.text(0, -30, "four nodes");
      drawer.edge(0, 0, 500, 300, "edge");
      // Stepping by the full width and height visits only the four corners, 0 or 500 by 0 or 300.
      for (int x = 0; x <= 500; x += 500) {
        for (int y = 0; y <= 300; y += 300) {
          drawer.node(x, y, x + "," + y);
        }
      }
    }
  };

  @Test
  public void fixedScalerFitsTheBoundingBox() {
    BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    ScaleInfo scaleInfo = new ScaleInfo(200, 100);
    new FixedScaler().doScaling(g2, NODES, scaleInfo);
    g2.dispose();
    // The scaled bounding box must fit the 200 by 100 area given to ScaleInfo.
    assertTrue(scaleInfo.checkIfScaledBboxFits());
  }

  @Test
  public void eachScalerPutsTheDrawingInsideTheArea() {
    Scaler[] scalers = { new FixedScaler(), new FontScaler(), new DensityScaler(0.1) };
    for (Scaler scaler : scalers) {
      BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
      ScaleInfo scaleInfo = PageDrawerTest.draw(image, scaler, NODES);
      Rectangle drawn = PageDrawerTest.ink(image, c -> !c.equals(Color.WHITE));
      String name = scaler.getClass().getSimpleName();
      // This inner rectangle leaves a one-pixel margin on every edge of the 400 by 300 image.
      assertTrue(name + " drew outside", new Rectangle(1, 1, 398, 298).contains(drawn));
      // More than half the width (200) or half the height (150) must be inked.
      assertTrue(name + " drew too small", drawn.width > 200 || drawn.height > 150);
      if (scaler instanceof FontScaler) { // fonts and nodes at their size in pixels
        // For FontScaler, the standard transform's x scale divided by scaleInfo.scale must be 1
        // within 0.1.
        assertEquals(1, scaleInfo.standardTransform.getScaleX() / scaleInfo.scale, 0.1);
      }
    }
  }

  @Test
  public void replacedDrawerIsScaledAgain() {
    DrawingPanel panel = new DrawingPanel(NODES, new FixedScaler());
    panel.setSize(400, 300);
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = image.createGraphics();
    panel.paintComponent(g2);
    panel.replaceDrawer(new PageDrawerTest.Picture() {
      public void draw(Drawer drawer) {
        drawer.rectangle(0, 0, 5000, 3000);
      }
    });
    panel.paintComponent(g2);
    g2.dispose();
    Rectangle drawn = PageDrawerTest.ink(image, c -> !c.equals(Color.WHITE));
    // A 5000 by 3000 rectangle has a 3/5 ratio, so the inked height must be within 3 pixels of 3/5
    // of the inked width; for example, a width of 350 expects a height near 210.
    assertEquals("rectangle not seen whole", drawn.width * 3 / 5.0, drawn.height, 3);
  }
}
