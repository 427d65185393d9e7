/*
 * Draws pictures through PageDrawer onto off-screen images, after a Scaler has filled in the
 * ScaleInfo, and then finds what was drawn by its pixel colour. draw paints a white background,
 * scales and draws, ink bounds the pixels that pass a colour test, and count counts pixels near a
 * colour within a column range. Picture turns a draw method into a Drawable drawn on a 620 by 120
 * image with FixedScaler. The tests check that a rectangle label is fitted and centred, that each
 * shape keeps its colour and place, that dotted lines leave gaps and that aligned text lands where
 * it should.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * Drawing through PageDrawer on an image, scaled as DrawingPanel scales it.
 */
public class PageDrawerTest {

  /** scales the drawable to the image with the scaler, then draws it; returns the ScaleInfo */
  static ScaleInfo draw(BufferedImage image, Scaler scaler, Drawable drawable) {
    Graphics2D g2 = image.createGraphics();
    g2.setColor(Color.WHITE);
    // The image starts black, so it is filled white first; the ink and count checks treat anything
    // else as drawn.
    g2.fillRect(0, 0, image.getWidth(), image.getHeight());
    ScaleInfo scaleInfo = new ScaleInfo(image.getWidth(), image.getHeight());
    scaler.doScaling(g2, drawable, scaleInfo);
    // The constructor draws; the object is not kept.
    new PageDrawer(g2, drawable, scaleInfo, false);
    g2.dispose();
    return scaleInfo;
  }

  /** the bounds of the pixels that are ink; empty when there are none */
  static Rectangle ink(BufferedImage image, Predicate<Color> isInk) {
    Rectangle bounds = new Rectangle();
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (isInk.test(new Color(image.getRGB(x, y)))) {
          // The first hit starts a new rectangle because a union with the empty Rectangle at (0,0)
          // would stretch the bounds back to the origin.
          bounds = bounds.isEmpty() ? new Rectangle(x, y, 1, 1) : bounds.union(new Rectangle(x, y, 1, 1));
        }
      }
    }
    return bounds;
  }

  @Test
  public void rectangleLabelIsFittedAndCentred() {
    Drawable drawable = new Picture() {
      public void draw(Drawer drawer) {
        drawer.setLineColor(null);
        drawer.setFillColor(Color.YELLOW);
        drawer.setTextColor(Color.BLUE);
        // A 20-character label in a 20 by 100 box, which the test expects FontScaler to scale by
        // more than 0.5 away from 1.
        drawer.rectangle(0, 0, 20, 100, "12345678901234567890");
      }
    };
    BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    ScaleInfo scaleInfo = draw(image, new FontScaler(), drawable);
    assertTrue(Math.abs(scaleInfo.scale - 1) > 0.5);

    // The rectangle's corners mapped to pixels; the label must lie within one pixel of them and be
    // centred within two.
    Point2D low = scaleInfo.standardTransform.transform(new Point2D.Float(0, 0), null);
    Point2D high = scaleInfo.standardTransform.transform(new Point2D.Float(20, 100), null);
    // Label pixels are those much bluer than red: the yellow fill has no blue, and the white
    // background has equal blue and red.
    Rectangle label = ink(image, c -> c.getBlue() - c.getRed() > 64);
    assertTrue("no label drawn", !label.isEmpty());
    assertTrue("label outside the rectangle", label.x >= low.getX() - 1 && label.getMaxX() <= high.getX() + 1
        && label.y >= low.getY() - 1 && label.getMaxY() <= high.getY() + 1);
    assertEquals((low.getX() + high.getX()) / 2, label.getCenterX(), 2);
    assertEquals((low.getY() + high.getY()) / 2, label.getCenterY(), 2);
  }

  /** a drawing of the calls in draw; image() draws one over a box from (0,0) to (600,100) */
  abstract static class Picture implements Drawable {
    public void zoomedDraw(Drawer drawer) {
      draw(drawer);
    }

    /** draws the picture with FixedScaler on a 620 by 120 image */
    BufferedImage image() {
      BufferedImage image = new BufferedImage(620, 120, BufferedImage.TYPE_INT_RGB);
      PageDrawerTest.draw(image, new FixedScaler(), this);
      return image;
    }
  }

  /** the number of pixels near the colour between x1 and x2 */
  static int count(BufferedImage image, Color color, int x1, int x2) {
    int n = 0;
    for (int x = x1; x < x2; x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        Color c = new Color(image.getRGB(x, y));
        // Near means the three channel differences sum to under 60, close enough to tell red from
        // orange and blue from cyan.
        if (Math.abs(c.getRed() - color.getRed()) + Math.abs(c.getGreen() - color.getGreen())
            + Math.abs(c.getBlue() - color.getBlue()) < 60) {
          n++;
        }
      }
    }
    return n;
  }

  @Test
  public void eachShapeDrawsInItsColour() {
    BufferedImage image = new Picture() {
      public void draw(Drawer drawer) {
        // Each shape sits in its own 100-unit slot in the order of the colours list, and the
        // checks read pixel columns 10 + 100i to 110 + 100i for slot i.
        drawer.rectangle(0, 0, 600, 100);
        drawer.setLineColor(Color.RED);
        drawer.setLineWidth(3);
        drawer.edge(10, 50, 90, 50, "e");
        drawer.setLineWidth(1);
        drawer.setLineColor(Color.BLACK);
        drawer.setFillColor(Color.GREEN);
        drawer.node(150, 50, "n");
        drawer.setFillColor(Color.BLUE);
        drawer.rectangle(200, 20, 290, 80, "r");
        drawer.setFillColor(Color.MAGENTA);
        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(310, 80);
        triangle.lineTo(350, 20);
        triangle.lineTo(390, 80);
        triangle.closePath();
        drawer.polygon(triangle);
        drawer.setFillColor(Color.ORANGE);
        drawer.arrow(410, 50, 490, 50, 10);
        drawer.setTextColor(Color.CYAN);
        drawer.setFont("Serif");
        drawer.setFontSize(30);
        drawer.text(510, 70, "Text");
      }
    }.image();
    Color[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.ORANGE, Color.CYAN };
    for (int i = 0; i < colors.length; i++) {
      assertTrue(colors[i].toString(), count(image, colors[i], 10 + 100 * i, 110 + 100 * i) > 50);
      // No pixel of a colour may appear left of its own slot.
      assertEquals(colors[i].toString(), 0, count(image, colors[i], 0, 10 + 100 * i));
    }
    int textRows = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      // Counts the image rows with cyan in columns 510 to 610; more than 18 rows shows the
      // 30-point size took effect.
      textRows += (count(image.getSubimage(0, y, 620, 1), Color.CYAN, 510, 610) > 0) ? 1 : 0;
    }
    assertTrue("font size not used", textRows > 18);
  }

  @Test
  public void dottedLineLeavesGaps() {
    BufferedImage image = new Picture() {
      public void draw(Drawer drawer) {
        // A white outline sets the drawing's extent without leaving ink.
        drawer.setLineColor(Color.WHITE);
        drawer.rectangle(0, 0, 600, 100);
        drawer.setLineColor(Color.BLACK);
        drawer.setDottedLineWidth(2);
        drawer.edge(0, 50, 600, 50);
      }
    }.image();
    int gaps = 0;
    for (int x = 20; x < 600; x++) {
      boolean ink = count(image, Color.BLACK, x, x + 1) > 0;
      boolean inkBefore = count(image, Color.BLACK, x - 1, x) > 0;
      // A gap is a column with black ink followed by one without; more than 50 from x = 20 to 599
      // shows the line is dotted.
      gaps += (inkBefore && !ink) ? 1 : 0;
    }
    assertTrue(gaps > 50);
  }

  @Test
  public void alignedTextEndsOrCentresOnX() {
    BufferedImage image = new Picture() {
      public void draw(Drawer drawer) {
        drawer.setLineColor(Color.WHITE);
        drawer.rectangle(0, 0, 600, 100);
        drawer.setTextColor(Color.RED);
        drawer.text(150, 50, "centred text", Drawer.AlignCentered);
        drawer.setTextColor(Color.BLUE);
        drawer.text(450, 50, "right text", Drawer.AlignRight);
      }
    }.image();
    int left = 0, right = 0;
    for (int x = 0; x < 620; x++) {
      // Columns of red are counted on each side of pixel 160, which the checks take as where x =
      // 150 lands; centred text gives about equal counts.
      left += count(image, Color.RED, x, x + 1) > 0 && x < 160 ? 1 : 0;
      right += count(image, Color.RED, x, x + 1) > 0 && x >= 160 ? 1 : 0;
    }
    assertEquals(left, right, 4);
    // Right-aligned text should end near where x = 450 lands, so it has blue in 450 to 461 and
    // none from 462 on.
    assertEquals(0, count(image, Color.BLUE, 462, 620));
    assertTrue(count(image, Color.BLUE, 450, 462) > 0);
  }
}
