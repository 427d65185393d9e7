/*
 * Paints GraphTab into off-screen images, for the table that a text-mode run of the example leaves
 * and for a one-case table whose result has size zero. Plotted data is detected as pixels of
 * exactly Color.BLUE, and an empty graph as an image with no non-white pixel. Printing must give
 * exactly one page.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.BeforeClass;
import org.junit.Test;

import sorting.SortProblem;

/**
 * The Graph tab, painted headless for the table a text-mode run of the example leaves.
 */
public class GraphTabTest {

  @BeforeClass
  public static void runExample() {
    // Runs once for the class; every test here reads the Driver.mt it leaves.
    DriverTest.runExample();
  }

  /**
   * The timeout fails the test if painting takes longer than ten seconds.
   */
  @Test(timeout = 10000)
  public void graphOfFourCasesIsPainted() {
    GraphTab tab = new GraphTab(Driver.mt);
    tab.setSize(900, 600);
    BufferedImage image = new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    tab.paintComponent(g);
    g.dispose();
    int bluePixels = 0;
    for (int x = 0; x < 900; x++) {
      for (int y = 0; y < 600; y++) {
        bluePixels += (image.getRGB(x, y) == Color.BLUE.getRGB()) ? 1 : 0;
      }
    }
    assertTrue("no data points drawn", bluePixels > 0);
  }

  @Test
  public void casesOfSizeZeroLeaveTheGraphEmpty() {
    MasterTable mt = MasterTableTest.table("t10.txt");
    // A new SortProblem holds an empty array, so the only result has size zero.
    mt.setProblem(0, MasterTableEntry.RESULT, new SortProblem());
    mt.setStatus(0, MasterTableEntry.DONE);
    GraphTab tab = new GraphTab(mt);
    tab.setSize(900, 600);
    BufferedImage image = new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    tab.paintComponent(g);
    g.dispose();
    // The image starts black, so this passes only if painting fills the area white and then draws
    // nothing else.
    assertFalse(ProblemTabTest.inked(image));
  }

  @Test(timeout = 10000)
  public void graphPrintsOnePage() throws Exception {
    GraphTab tab = new GraphTab(Driver.mt);
    BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // Page 0 exists and page 1 does not, so the graph prints on one page.
    assertEquals(Printable.PAGE_EXISTS, tab.print(g, new PageFormat(), 0));
    assertEquals(Printable.NO_SUCH_PAGE, tab.print(g, new PageFormat(), 1));
    g.dispose();
  }
}
