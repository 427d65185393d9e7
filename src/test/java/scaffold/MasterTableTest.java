/*
 * Checks where MasterTable finds a test case's file: as a resource for t10.txt, in a tests
 * directory in the working directory, or at the path as given. It also checks that a case without
 * a reference solution reads as null. table builds a MasterTable of the named files bound to
 * SortProblem.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import sorting.SortProblem;

/**
 * Where MasterTable finds a test case's input and its reference solution.
 */
public class MasterTableTest {

  static MasterTable table(String... fileNames) {
    MasterTable mt = new MasterTable(new ArrayList<String>(Arrays.asList(fileNames)));
    mt.problemClass = SortProblem.class;
    return mt;
  }

  static File write(File file, String text) throws Exception {
    try (FileWriter out = new FileWriter(file)) {
      out.write(text);
    }
    return file;
  }

  @Test
  public void inputIsFoundAsResourceUnderTestsAndAsGiven() throws Exception {
    File dir = new File("tests");
    // The directory is created in the working directory and removed in finally, after the file
    // inside it, since a directory that still holds a file does not delete.
    dir.mkdir();
    File onDisk = write(new File(dir, "disk3.txt"), "# on disk\n3 2 1\n");
    File asGiven = write(File.createTempFile("given", ".txt"), "# as given\n5 4 3 2 1\n");
    try {
      MasterTable mt = table("t10.txt", "disk3.txt", asGiven.getPath());
      assertEquals(10, mt.readProblem(0, MasterTableEntry.INPUT).problemSize());
      assertEquals(3, mt.readProblem(1, MasterTableEntry.INPUT).problemSize());
      assertEquals("as given", mt.readProblem(2, MasterTableEntry.INPUT).getTestCaseComment());
      // readProblemText stores the file's raw text, comment line and newlines included, in the
      // entry's problemText.
      mt.readProblemText(1, MasterTableEntry.INPUT);
      assertEquals("# on disk\n3 2 1\n", mt.get(1).get(MasterTableEntry.INPUT).problemText);
    }
    finally {
      onDisk.delete();
      dir.delete();
      asGiven.delete();
    }
  }

  @Test
  public void missingReferenceSolutionIsNull() {
    MasterTable mt = table("t1000.txt");
    // t1000.txt has no reference solution, so readProblem gives null and readProblemText reports
    // false.
    assertNull(mt.readProblem(0, MasterTableEntry.REFSOLN));
    assertFalse(mt.readProblemText(0, MasterTableEntry.REFSOLN));
  }
}
