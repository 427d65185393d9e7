package scaffold;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Driver is the main entry class for the views.  It contains all the logic for the command line
 * options, loading classes, and figuring out which test files to process when no test files are
 * specified.
 *
 */
public class Driver {

  static boolean textmodeFlag = false; // used when outputting results in text mode, such as via
                                       // Web-Cat
  static boolean outputFlag = false; // used when the solution run should be output to a file
  static boolean solutionFlag = false; // used to automatically run the solution code - for
                                       // debugging purposes only!
  static int generateSize = 0; // when set to non-zero, generate instance of size and send to
                               // stdout.

  // shared data
  static MasterTable mt;

  static int testCaseNum;

  static Viewer viewer = null;

  // set to true once the timing reruns start
  static boolean rerunning = false;

  /**
   * The main work in starting up involves processing the command line options.  After that is done,
   * the test cases are run and displayed in the viewer or in text mode.
   * @param problemTitle the problem title string
   * @param problemClass the instructor's Scaffold subclass for this problem
   * @param studentClassTitle the name of the student class, loaded from the "student." package
   * @param args the list of test file names, if any
   */
  public static void start(String problemTitle, Class problemClass, String studentClassTitle, String[] args) {

    // process commandline options
    for (int a = 0; a < args.length; a++) {
      if (args[a].equals("-help")) {
        printHelpMsg();
        System.exit(1);
      }
      if (args[a].equals("-textmode")) {
        textmodeFlag = true;
        // Recognized flags are nulled so the second pass keeps only file names as test cases.
        args[a] = null;
      }
      else if (args[a].equals("-output")) { // (default is output of file omitted)
        outputFlag = true;
        args[a] = null;
      }
      else if (args[a].equals("-solution")) {
        solutionFlag = true;
        args[a] = null;
      }
      else if (args[a].equals("-generate")) {
        // The size is the following argument; both are nulled, and a non-numeric size throws
        // NumberFormatException.
        args[a] = null;
        a++;
        if (a == args.length) {
          error("-generate expected a size");
        }
        generateSize = Integer.parseInt(args[a]);
        if (generateSize <= 0) {
          error("-generate invald size");
        }
        args[a] = null;
      }
      else if (args[a].charAt(0) == '-') { // an invalid flag
        System.err.println("invalid command line argument: " + args[a]);
        System.err.println();
        printHelpMsg();
        System.exit(1);
      }
    }
    // build testCases ArrayList
    ArrayList<String> testCases = new ArrayList<String>();
    for (int a = 0; a < args.length; a++) {
      if (args[a] != null) {
        testCases.add(args[a]);
      }
    }
    // Only when no files are named are tests gathered from the tests directory or the jars, then
    // sorted.
    if (testCases.size() == 0) {
      // gather up the directory contained tests....
      gatherTestsFromDir(testCases);
      Collections.sort(testCases, new StringNumericCmp()); // numeric (if applicable) / lexicographic
                                                           // sorting
    }

    mt = new MasterTable(testCases); // setup the master table - the test case filenames are
                                     // used to populate the arraylist.
    mt.problemTitle = problemTitle;
    mt.problemClass = problemClass;
    // now load the student class
    Class c = Driver.class;
    ClassLoader cl = c.getClassLoader();
    try {

      // A missing student class is reported but does not stop the run.
      cl.loadClass("student." + studentClassTitle);
    }
    catch(ClassNotFoundException e) {
      System.err.println("Couldn't load class: student." + studentClassTitle);
      e.printStackTrace();
    }
    // Generate mode prints one instance and returns before any test case runs.
    if (generateSize > 0) {
      Scaffold input = mt.newProblemClass();
      String comment = input.generateInput(generateSize);
      System.out.println(comment);
      System.out.println(input.toString());
      return;
    }

    if (testCases.size() == 0) {
      System.err.println("Error: no test cases found or specified");
      System.err.println("  specify input file(s) as command line arguments");
      System.exit(1);
    }
    if (textmodeFlag) {
      textModeDisplay(mt);
    }
    else {
      guiModeDisplay(mt);
    }
  }

  static void guiModeDisplay(MasterTable mt) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException
        | IllegalAccessException e) {
    }
    viewer = new Viewer(mt);

    // Stepper snapshots are taken only for problem classes declaring a show method.
    boolean animateable = isAnimateable();
    for (testCaseNum = 0; testCaseNum < mt.size(); testCaseNum++) {
      // The case is marked running; runTestCase sets DONE on success and CRASHED on a
      // RuntimeException.
      mt.setStatus(testCaseNum, MasterTableEntry.RUNNING);
      if (animateable) {
        Stepper.init(mt, viewer, testCaseNum); // make initial snapshot for strings and stuff
      }
      viewer.updated(testCaseNum);
      viewer.updated(-1);
      runTestCase();
      if (animateable) {
        Stepper.finish();
      }
      viewer.updated(testCaseNum);
      viewer.updated(-1);
      viewer.updated(-2);
    }

    // with just one test there is nothing to rerun
    if (mt.size() <= 1) {
      return;
    }

    // get a count of how many tests are "fast" (i.e. < 1 second)
    int fastCount = 0;
    for (testCaseNum = 0; testCaseNum < mt.size(); testCaseNum++) {
      long oldTime = mt.getExecutionTime(testCaseNum);
      // One second in nanoseconds; only faster cases are rerun, since their single timing is
      // noisiest.
      if (oldTime < 1000000000L) {
        fastCount++;
      }
    }

    // If all tests take more than a second, keep the single timing
    if (fastCount == 0) {
      return;
    }

    // rerun the fast tests a few times, keeping the fastest time of each
    rerunning = true;
    long rerunTime = 0;
    // At most 5 rounds, and rounds stop once the summed recorded times reach one second.
    for (int cnt = 0; cnt < 5 && rerunTime < 1000000000; cnt++) {
      for (testCaseNum = 0; testCaseNum < mt.size(); testCaseNum++) {
        long oldTime = mt.getExecutionTime(testCaseNum);
        if (oldTime < 1000000000L) // if it takes too long don't bother rerunning, else use the
                                // fastest
        {
          rerunTestCase();
        }
        long newTime = mt.getExecutionTime(testCaseNum);
        rerunTime = rerunTime + newTime;
      }
    }

    viewer.updated(-1);
    viewer.updated(-2);
  }

  static void textModeDisplay(MasterTable mt) {
    // in textmode, it is assumed we are not trying to run visualization tests
    // and the instructor does not care which steps of the algorithm was performed
    Stepper.setMode(Stepper.STEPPER_TEXTMODE);
    for (testCaseNum = 0; testCaseNum < mt.size(); testCaseNum++) {
      mt.setStatus(testCaseNum, MasterTableEntry.RUNNING);
      runTestCase();
      System.out.println(mt.getFileName(testCaseNum) + " - " + mt.getEvaluation(testCaseNum));
    }
  }

  static void printHelpMsg() {
    System.out
        .print("Command line option flags:\n" + "  -help         Display option flags.\n"
            + "  -textmode     Output in text only. Do not use the graphical viewer.\n"
            + "  -output       Output solution to a 'soln.' file.\n"
            + "  -generate n   Generate an input of size n, printed to stdout.  (Not available for all problems.)\n"
            + "  -solution     Use the solution code.  (Not intended for student use.)\n");
  }

  static void error(String msg) {
    System.err.println("ERROR: " + msg);
    System.exit(1);
  }

  // the key routine for processing happens here....
  static void runTestCase() {
    // The RESULT view holds the student's problem and REFSOLN the reference solution.
    Scaffold result = mt.readProblem(testCaseNum, MasterTableEntry.RESULT);

    String comment = result.getTestCaseComment();
    mt.setComment(testCaseNum, comment);

    // execute the student run, or the solution run if requested
    long startTime, endTime;

    try {
      startTime = System.nanoTime();
      if (solutionFlag) {
        result.runSolution();
      }
      else {
        result.runStudent();
      }
      endTime = System.nanoTime();
    }
    catch( RuntimeException e ) {
      System.err.println("Your code has thrown an exception: " + e.getMessage());
      e.printStackTrace();
      mt.lock();
      try {
        mt.setStatus(testCaseNum, MasterTableEntry.CRASHED);
      }
      finally {
        mt.unlock();
      }
      return;
    }

    Scaffold refSoln = mt.readProblem(testCaseNum, MasterTableEntry.REFSOLN);

    // if available, compare solution with student solution
    String evaluation = result.solutionEval(refSoln);

    // All results are written under the table lock, so the viewer sees a case's fields updated
    // together.
    mt.lock();
    try {
      mt.setProblem(testCaseNum, MasterTableEntry.RESULT, result);
      mt.setProblem(testCaseNum, MasterTableEntry.REFSOLN, refSoln);
      mt.setEvaluation(testCaseNum, evaluation);
      mt.setStatus(testCaseNum, MasterTableEntry.DONE);
      mt.setExecutionTime(testCaseNum, endTime - startTime);
    }
    finally {
      mt.unlock();
    }
    if (outputFlag) {
      try {
        String fileName = mt.getFileName(testCaseNum);
        // Output goes to "soln." plus the test file name, in the working directory.
        FileWriter outFile = new FileWriter("soln." + fileName);
        PrintWriter out = new PrintWriter(outFile);
        out.println("# reference solution for: " + fileName);
        out.append(result.toString());
        out.close();
      }
      catch(IOException e) {
        e.printStackTrace();
      }
    }
  }

  // in rerun you don't re-verify the solution or re-set the comment
  // string, or overwrite the output files.
  // all you do is re-run and get a faster time.
  static void rerunTestCase() {
    Scaffold result = mt.readProblem(testCaseNum, MasterTableEntry.RESULT);
    long startTime, endTime;
    try {
      startTime = System.nanoTime();
      if (solutionFlag) {
        result.runSolution();
      }
      else {
        result.runStudent();
      }
      endTime = System.nanoTime();
    }
    catch( RuntimeException e ) {
      // A failed rerun keeps the earlier time.
      return; // give up if error occurs
    }
    mt.lock();
    try {
      long oldTime = mt.getExecutionTime(testCaseNum);
      long newTime = (endTime - startTime);
      // Only a faster time replaces the stored one, so the table keeps the best run.
      if (newTime < oldTime) {
        mt.setExecutionTime(testCaseNum, newTime);
      }
    }
    finally {
      mt.unlock();
    }
  }

  // a problem class is animateable if it declares a show method
  static boolean isAnimateable() {
    Class c = mt.problemClass;
    // Only methods declared by the class itself count, not inherited ones.
    Method[] methods = c.getDeclaredMethods();

    for (Method m : methods) {
      String methodName = m.getName();
      if (methodName.compareTo("show") == 0) {
        return true;
      }
    }
    return false;
  }

  // accessor for the viewers so they can get testcase number for finding file name, etc.
  static int getCurTestCaseNum() {
    return testCaseNum;
  }

  static void gatherTestsFromDir(ArrayList<String> testCases) {
    File dir = new File("tests");
    // A tests directory on disk takes precedence over tests packed in jars.
    if (dir.exists()) {
      String[] fileNames = dir.list();
      for (int i = 0; i < fileNames.length; i++) {
        // build up ArrayList of files to process
        String fname = fileNames[i];
        testCases.add(fname);
      }
      return;
    }
    // otherwise the tests are in the jar file, so
    // iterate through all jar files checking for tests/ in them and if found add them to testCases
    String classpath = System.getProperty("java.class.path");
    // Splits on both ':' and ';' so the path works on either platform.
    String[] cpaths = classpath.split("[:;]");
    for (int i = 0; i < cpaths.length; i++) {
      String jarfilename = cpaths[i];
      if (jarfilename.endsWith(".jar")) {
        try {
          JarFile jarFile = new JarFile(jarfilename);
          Enumeration<JarEntry> entries = jarFile.entries();
          while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String fname = entry.getName();
            if (fname.startsWith("tests/")) {
              fname = fname.substring(6); // strip the "tests/" prefix
              // Skips the "tests/" directory entry itself, which is empty after stripping the
              // prefix.
              if (fname.length() > 0) {
                testCases.add(fname);
              }
            }
          }
          jarFile.close();
        }
        catch(Exception e) {
          error(e.toString());
        }


      }
    }
  }
}
