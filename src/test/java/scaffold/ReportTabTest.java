/*
 * Checks the Report tab built over a MasterTable from MasterTableTest.table: the status or
 * evaluation text in column 1, the execution time formatting in column 2, and that printing
 * produces exactly one page with ink on it. Each test makes its own ReportTab and reads its table
 * model. The time test changes the default locale and puts it back when it ends.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Locale;

import org.junit.Test;

/**
 * The Report tab's table and its printed page.
 */
public class ReportTabTest {

  @Test
  public void evaluationColumnShowsEachStatus() {
    MasterTable mt = MasterTableTest.table("a", "b", "c", "d");
    mt.setStatus(1, MasterTableEntry.RUNNING);
    mt.setStatus(2, MasterTableEntry.DONE);
    mt.setEvaluation(2, "correct");
    mt.setStatus(3, MasterTableEntry.CRASHED);
    ReportTab.ReportTableModel table = new ReportTab(mt).table;
    // Entry 0 keeps the status it was created with, shown as queued; a DONE entry shows its
    // evaluation text instead of a status message.
    assertEquals("In execution queue ...", table.getValueAt(0, 1));
    assertEquals("Currently running ...", table.getValueAt(1, 1));
    assertEquals("correct", table.getValueAt(2, 1));
    assertEquals("CRASHED with an exception", table.getValueAt(3, 1));
    assertEquals("d", table.getValueAt(3, 0));
  }

  @Test
  public void timeColumnKeepsAboutThreeDigits() {
    Locale locale = Locale.getDefault();
    // Locale.ROOT fixes the decimal point, so the expected strings do not depend on the machine;
    // the finally block restores the old locale even when an assertion fails.
    Locale.setDefault(Locale.ROOT);
    try {
      long[] times = { -1, 999, 5000, 50000, 500000, 5000000, 50000000, 500000000, 5000000000L,
          50000000000L, 500000000000L };
      // By these expected strings, each time is divided by a billion and keeps three significant
      // digits: 5000 becomes 0.00000500 and 500000000000 becomes 500. A time of -1 leaves the cell
      // empty.
      String[] shown = { "", "0.000000999 seconds", "0.00000500 seconds", "0.0000500 seconds",
          "0.000500 seconds", "0.00500 seconds", "0.0500 seconds", "0.500 seconds", "5.00 seconds",
          "50.0 seconds", "500 seconds" };
      MasterTable mt = MasterTableTest.table("a");
      ReportTab.ReportTableModel table = new ReportTab(mt).table;
      for (int i = 0; i < times.length; i++) {
        // The same model is reused, so each setExecutionTime must show in getValueAt without
        // rebuilding the tab.
        mt.setExecutionTime(0, times[i]);
        assertEquals(shown[i], table.getValueAt(0, 2));
      }
    }
    finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void reportPrintsOnePage() throws Exception {
    ReportTab tab = new ReportTab(DriverTest.runExample());
    // 612 by 792 is the default PageFormat's letter-size paper in points.
    BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 612, 792);
    g.setColor(Color.BLACK);
    assertEquals(Printable.PAGE_EXISTS, tab.print(g, new PageFormat(), 0));
    // Page index 1 must not exist, so the whole report fits on page 0.
    assertEquals(Printable.NO_SUCH_PAGE, tab.print(g, new PageFormat(), 1));
    g.dispose();
    assertTrue("nothing printed", ProblemTabTest.inked(image));
  }
}
