/*
 * Builds ProblemTab for cases of the example's text-mode table and inspects the component in the
 * centre of its layout for each view, as Picture or as Text. Viewer.viewNum and
 * Viewer.pictureOrTextSelection are static, so body sets them before building and updating a tab,
 * and resetView puts back view 1 as Picture afterwards. Pictures are checked by painting into an
 * image and looking for non-white pixels, texts against files re-read through MasterTable, missing
 * data by message labels, and printing by the page results print returns.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A test case's tab: its views as Picture and as Text, its messages and its printed page.
 */
public class ProblemTabTest {

  static MasterTable mt;

  @BeforeClass
  public static void runExample() {
    mt = DriverTest.runExample();
  }

  @After
  public void resetView() {
    Viewer.viewNum = 1;
    Viewer.pictureOrTextSelection = 1;
  }

  static boolean inked(BufferedImage image) {
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // The mask drops the alpha byte that getRGB returns, so only the colour is compared with
        // white.
        if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
          return true;
        }
      }
    }
    return false;
  }

  /** the body of test case i's tab in the view, as Picture (1) or Text (0) */
  static Component body(int i, int viewNum, int pictureOrText) {
    Viewer.viewNum = viewNum;
    Viewer.pictureOrTextSelection = pictureOrText;
    ProblemTab tab = new ProblemTab(mt, i);
    tab.update();
    return ((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.CENTER);
  }

  static String message(Component body) {
    // A message body is a container whose second component is the JLabel with the text.
    return ((JLabel) ((Container) body).getComponent(1)).getText();
  }

  static String text(Component body) {
    return ((JTextArea) ((JScrollPane) body).getViewport().getView()).getText();
  }

  @Test
  public void picturesAreDrawnForEachView() {
    for (int view = MasterTableEntry.INPUT; view <= MasterTableEntry.REFSOLN; view++) {
      DrawingPanel panel = (DrawingPanel) body(0, view, 1);
      // The panel must draw the very problem object the table holds for that view.
      assertTrue(panel.drawer == mt.getProblem(0, view));
      panel.setSize(600, 400);
      BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      panel.paintComponent(g);
      g.dispose();
      assertTrue(inked(image));
    }
  }

  @Test
  public void textsShowTheFilesAndTheResult() {
    // View 0 shows the raw input file, view 1 the result's toString and view 2 the reference
    // solution file.
    assertEquals(MasterTable.readFileToString(mt.openFile("tests", "t10.txt", true)), text(body(0, 0, 0)));
    assertEquals(mt.getProblem(0, MasterTableEntry.RESULT).toString(), text(body(0, 1, 0)));
    assertEquals(MasterTable.readFileToString(mt.openFile("solns", "soln.t10.txt", true)), text(body(0, 2, 0)));
  }

  @Test
  public void missingReferenceAndAnimationShowMessages() {
    String noRefSoln = "No reference solution is available for this test case.";
    // Case 3 is t1000.txt, which has no reference solution, so both Picture and Text show the
    // message.
    assertEquals(noRefSoln, message(body(3, MasterTableEntry.REFSOLN, 1)));
    assertEquals(noRefSoln, message(body(3, MasterTableEntry.REFSOLN, 0)));
    // A text-mode run has already finished, so the animation view shows a message instead of
    // frames.
    assertEquals("Execution has already finished.", message(body(1, MasterTableEntry.ANIMATION, 1)));
    assertEquals("Execution has already finished.", message(body(1, MasterTableEntry.ANIMATION, 0)));
  }

  @Test
  public void pictureIsPrintedButTextIsNot() throws Exception {
    Viewer.viewNum = MasterTableEntry.RESULT;
    ProblemTab tab = new ProblemTab(mt, 1);
    tab.update();
    BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 612, 792);
    assertEquals(Printable.PAGE_EXISTS, tab.print(g, new PageFormat(), 0));
    assertTrue(inked(image));
    assertEquals(Printable.NO_SUCH_PAGE, tab.print(g, new PageFormat(), 1));
    Viewer.pictureOrTextSelection = 0;
    // The Text view prints no page.
    assertEquals(Printable.NO_SUCH_PAGE, tab.print(g, new PageFormat(), 0));
    Viewer.pictureOrTextSelection = 1;
    Viewer.viewNum = MasterTableEntry.REFSOLN;
    ProblemTab noRefSoln = new ProblemTab(mt, 3);
    noRefSoln.update();
    // Even without a reference solution the Picture view prints a page.
    assertEquals(Printable.PAGE_EXISTS, noRefSoln.print(g, new PageFormat(), 0));
    g.dispose();
  }
}
