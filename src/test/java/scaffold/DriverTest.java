package scaffold;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import sorting.SortProblem;

/**
 * The program's jobs as Driver.start runs them from a problem's main.
 */
public class DriverTest {

  static final String[] EXAMPLE = { "t10.txt", "t50.txt", "t200.txt", "t1000.txt" };

  /** runs Driver.start and returns what it printed on standard output */
  static String start(Class problemClass, String... args) {
    return Printed.by(() -> Driver.start("Sorting", problemClass, "Sorter", args));
  }

  static String[] withFlags(String[] files, String... flags) {
    String[] args = new String[flags.length + files.length];
    System.arraycopy(flags, 0, args, 0, flags.length);
    System.arraycopy(files, 0, args, flags.length, files.length);
    return args;
  }

  @After
  public void resetFlags() {
    Driver.textmodeFlag = false;
    Driver.outputFlag = false;
    Driver.solutionFlag = false;
    Driver.generateSize = 0;
  }

  @Test
  public void textModePrintsOneLinePerCase() {
    String out = start(SortProblem.class, withFlags(EXAMPLE, "-textmode"));
    assertEquals("t10.txt - correct\nt50.txt - correct\nt200.txt - correct\n"
        + "t1000.txt - no reference solution\n", out);
  }
}
