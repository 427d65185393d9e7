package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Drawing through PageDrawer on an image, scaled as DrawingPanel scales it.
 */
public class PageDrawerTest {

  /** scales the drawable to the image with the scaler, then draws it; returns the ScaleInfo */
  static ScaleInfo draw(BufferedImage image, Scaler scaler, Drawable drawable) {
    Graphics2D g2 = image.createGraphics();
    g2.setColor(Color.WHITE);
    g2.fillRect(0, 0, image.getWidth(), image.getHeight());
    ScaleInfo scaleInfo = new ScaleInfo(image.getWidth(), image.getHeight());
    scaler.doScaling(g2, drawable, scaleInfo);
    new PageDrawer(g2, drawable, scaleInfo, false);
    g2.dispose();
    return scaleInfo;
  }

  @Test
  public void rectangleLabelIsFittedAndCentred() {
    Drawable drawable = new Drawable() {
      public void draw(Drawer drawer) {
        drawer.setLineColor(null);
        drawer.setFillColor(Color.YELLOW);
        drawer.setTextColor(Color.BLUE);
        drawer.rectangle(0, 0, 20, 100, "12345678901234567890");
      }
      public void zoomedDraw(Drawer drawer) {
        draw(drawer);
      }
    };
    BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    ScaleInfo scaleInfo = draw(image, new FontScaler(), drawable);
    assertTrue(Math.abs(scaleInfo.scale - 1) > 0.5);

    Point2D low = scaleInfo.standardTransform.transform(new Point2D.Float(0, 0), null);
    Point2D high = scaleInfo.standardTransform.transform(new Point2D.Float(20, 100), null);
    int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1;
    for (int x = 0; x < 400; x++) {
      for (int y = 0; y < 400; y++) {
        Color c = new Color(image.getRGB(x, y));
        if (c.getBlue() - c.getRed() > 64) { // the label's ink
          minX = Math.min(minX, x);
          maxX = Math.max(maxX, x);
          minY = Math.min(minY, y);
          maxY = Math.max(maxY, y);
        }
      }
    }
    assertTrue("no label drawn", maxX >= 0);
    assertTrue("label outside the rectangle", minX >= low.getX() - 1 && maxX <= high.getX() + 1
        && minY >= low.getY() - 1 && maxY <= high.getY() + 1);
    assertEquals((low.getX() + high.getX()) / 2, (minX + maxX) / 2.0, 2);
    assertEquals((low.getY() + high.getY()) / 2, (minY + maxY) / 2.0, 2);
  }
}
