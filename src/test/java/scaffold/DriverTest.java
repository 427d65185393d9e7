/*
 * Runs Driver.start in this JVM on the sorting example and checks both what it prints and the
 * static state it leaves in Driver.mt and its flags. Output is captured through Printed, argument
 * arrays are built by withFlags, and printed cases are read back through SortProblem.readFile.
 * Driver keeps its settings in static fields, so resetFlags clears them after each test.
 * Subclasses that throw on the size-10 case check that a failure stays confined to its case, and
 * exit starts a separate JVM for command lines that end the process.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Test;

import sorting.SortProblem;

/**
 * The program's jobs as Driver.start runs them from a problem's main.
 */
public class DriverTest {

  /**
   * The expectations below show the first three cases having a reference solution and t1000.txt
   * having none.
   */
  static final String[] EXAMPLE = { "t10.txt", "t50.txt", "t200.txt", "t1000.txt" };

  /** runs Driver.start and returns what it printed on standard output */
  static String start(Class problemClass, String... args) {
    return Printed.by(() -> Driver.start("Sorting", problemClass, "Sorter", args));
  }

  static String[] withFlags(String[] files, String... flags) {
    // Flags come first, then files: flags {"-textmode"} with EXAMPLE give five arguments starting
    // with "-textmode".
    String[] args = new String[flags.length + files.length];
    System.arraycopy(flags, 0, args, 0, flags.length);
    System.arraycopy(files, 0, args, flags.length, files.length);
    return args;
  }

  /** the example's four cases run in text mode; returns the table Driver leaves */
  static MasterTable runExample() {
    start(SortProblem.class, withFlags(EXAMPLE, "-textmode"));
    // Cleared here as well because other test classes call runExample from @BeforeClass, where
    // this class's resetFlags never runs.
    Driver.textmodeFlag = false;
    return Driver.mt;
  }

  static SortProblem read(BufferedReader in) {
    SortProblem problem = new SortProblem();
    problem.readFile(in);
    return problem;
  }

  @After
  public void resetFlags() {
    Driver.textmodeFlag = false;
    Driver.outputFlag = false;
    Driver.solutionFlag = false;
    Driver.generateSize = 0;
    Driver.rerunning = false;
  }

  @Test
  public void textModePrintsOneLinePerCase() {
    String out = start(SortProblem.class, withFlags(EXAMPLE, "-textmode"));
    // Each case prints its file name and the verdict string that solutionEval returns.
    assertEquals("t10.txt - correct\nt50.txt - correct\nt200.txt - correct\n"
        + "t1000.txt - no reference solution\n", out);
  }

  @Test
  public void generatedInputReadsBack() {
    String out = start(SortProblem.class, "-generate", "15");
    SortProblem problem = read(new BufferedReader(new StringReader(out)));
    assertEquals(15, problem.problemSize());
    // substring(2, ...) drops the "# " that generateInput puts before its comment, leaving the
    // text readFile should store.
    assertEquals(out.substring(2, out.indexOf('\n')), problem.getTestCaseComment());
  }

  @Test
  public void outputWithSolutionWritesSortedInput() throws Exception {
    // The file is deleted in finally so a failed assertion does not leave it in the working
    // directory.
    File soln = new File("soln.t50.txt");
    try {
      start(SortProblem.class, "-textmode", "-solution", "-output", "t50.txt");
      // The expected text comes from sorting the case's input with Arrays.sort and formatting it
      // with toString.
      SortProblem sorted = (SortProblem) Driver.mt.readProblem(0, MasterTableEntry.INPUT);
      sorted.runSolution();
      assertEquals(sorted.toString(), read(new BufferedReader(new FileReader(soln))).toString());
    }
    finally {
      soln.delete();
    }
  }

  /** a problem whose student run throws on the smallest example case */
  public static class CrashOnTen extends SortProblem {
    @Override
    public void runStudent() {
      // Only t10.txt has size 10, so among the example files only the first case throws.
      if (problemSize() == 10) {
        throw new NullPointerException("test crash");
      }
      super.runStudent();
    }
  }

  @Test
  public void nullPointerExceptionCrashesOnlyItsCase() {
    String out = start(CrashOnTen.class, "-textmode", "t10.txt", "t50.txt");
    assertEquals(MasterTableEntry.CRASHED, Driver.mt.getStatus(0));
    assertEquals(MasterTableEntry.DONE, Driver.mt.getStatus(1));
    assertTrue(out, out.endsWith("t50.txt - correct\n"));
  }

  /** a problem whose student run throws an exception other than a null pointer one */
  public static class FailOnTen extends SortProblem {
    @Override
    public void runStudent() {
      if (problemSize() == 10) {
        throw new IllegalStateException("test failure");
      }
      super.runStudent();
    }
  }

  @Test
  public void otherRuntimeExceptionsCrashOnlyTheirCase() {
    String out = start(FailOnTen.class, "-textmode", "t10.txt", "t50.txt");
    assertEquals(MasterTableEntry.CRASHED, Driver.mt.getStatus(0));
    assertTrue(out, out.endsWith("t50.txt - correct\n"));
    // The test has no assertion after this, so it passes as long as rerunning the crashed case
    // lets no exception escape.
    Driver.testCaseNum = 0;
    Driver.rerunTestCase();
  }

  @Test
  public void onlyAProblemDeclaringShowIsAnimateable() {
    runExample();
    assertTrue(Driver.isAnimateable());
    // CrashOnTen inherits show without declaring it, which the test expects to make the problem
    // not animateable.
    Driver.mt.problemClass = CrashOnTen.class;
    assertFalse(Driver.isAnimateable());
  }

  @Test
  public void rerunKeepsTheFasterTime() {
    runExample();
    Driver.rerunning = true;
    Driver.testCaseNum = 1;
    // Long.MAX_VALUE is beaten by any real run, so the measured time must replace it; a preset of
    // 1 is beaten by none, so it must stay.
    Driver.mt.setExecutionTime(1, Long.MAX_VALUE);
    Driver.rerunTestCase();
    assertTrue(Driver.mt.getExecutionTime(1) < Long.MAX_VALUE);
    Driver.mt.setExecutionTime(1, 1);
    Driver.rerunTestCase();
    assertEquals(1, Driver.mt.getExecutionTime(1));
  }

  @Test
  public void testsInAJarAreGatheredAndSortedByNumber() throws Exception {
    // The entries are empty and listed t200 before t50, so the expected output order can only come
    // from sorting the names by number.
    File jar = File.createTempFile("tests", ".jar");
    String classPath = System.getProperty("java.class.path");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      for (String name : new String[] { "tests/", "tests/t200.txt", "tests/t50.txt" }) {
        out.putNextEntry(new ZipEntry(name));
        out.closeEntry();
      }
    }
    try {
      System.setProperty("java.class.path", jar.getPath());
      String out = start(SortProblem.class, "-textmode");
      assertEquals("t50.txt - correct\nt200.txt - correct\n", out);
    }
    finally {
      // Restored in finally so a failure here does not leave other tests with the temporary jar as
      // class path.
      System.setProperty("java.class.path", classPath);
      jar.delete();
    }
  }

  /** runs the example in a new JVM; returns its exit status and what it printed */
  static String exit(String... args) throws Exception {
    ArrayList<String> command = new ArrayList<String>();
    command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add("sorting.SortProblem");
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Reading all output before waitFor keeps a full pipe from blocking the child, and prefixing
    // the exit status lets a single startsWith check both.
    String out = new String(process.getInputStream().readAllBytes());
    return process.waitFor() + " " + out;
  }

  @Test
  public void badCommandLinesExitWithStatusOne() throws Exception {
    assertTrue(exit("-help").startsWith("1 Command line option flags:"));
    assertTrue(exit("-bogus").startsWith("1 invalid command line argument: -bogus"));
    assertTrue(exit("-textmode", "-generate").startsWith("1 ERROR: -generate expected a size"));
    assertTrue(exit("-textmode", "nosuch.txt").startsWith("1 ERROR: file not found: nosuch.txt"));
  }
}
