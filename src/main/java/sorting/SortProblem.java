/*
 * Adapts sorting an int array to the Scaffold framework, with values as the one piece of state
 * every method reads or replaces. readFile or generateInput fills values, then runStudent sorts it
 * in place with the student's Sorter or runSolution with Arrays.sort, and solutionEval compares
 * the array with a reference instance's array. toString writes the values in the
 * whitespace-separated form readFile parses, and draw renders them as bars. The static show lets
 * the student's code record an animation frame after each step while it sorts.
 */
package sorting;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import scaffold.Drawer;
import scaffold.Driver;
import scaffold.FixedScaler;
import scaffold.Scaffold;
import scaffold.Scaler;
import scaffold.Stepper;
import scaffold.StringParser;
import student.Sorter;

/**
 * Example problem: sort an array of integers. The student's class is student.Sorter.
 */
public class SortProblem extends Scaffold {

  /**
   * Starts empty so problemSize, toString and draw work before any input: size 0, an empty string
   * and no bars.
   */
  int[] values = new int[0];

  @Override
  public void runStudent() {
    Sorter.sort(values);
  }

  @Override
  public void runSolution() {
    Arrays.sort(values);
  }

  /**
   * A test file is a "# comment" line followed by whitespace-separated integers.
   */
  @Override
  public void readFile(BufferedReader in) {
    // Growable buffer: it starts at 16 slots and doubles when full, so 40 integers pass through
    // 16, 32 and 64 slots before the final trim to 40.
    int[] read = new int[16];
    int n = 0;
    try {
      String line;
      for (int lineNum = 1; (line = in.readLine()) != null; lineNum++) {
        StringParser sp = new StringParser(line, lineNum);
        String comment = sp.getComment();
        // When several lines carry a comment, the last one read wins.
        if (comment != null) {
          testCaseComment = comment;
        }
        while (sp.hasMore()) {
          if (n == read.length) {
            read = Arrays.copyOf(read, 2 * n);
          }
          read[n++] = sp.nextInt();
        }
      }
      in.close();
    }
    catch(IOException e) {
      System.err.println("error reading the test file, exiting program");
      // The exit happens before the copy below, so a failed read ends the program and never
      // replaces values.
      System.exit(1);
    }
    values = Arrays.copyOf(read, n);
  }

  @Override
  public int problemSize() {
    return values.length;
  }

  // ten values a line, in the form readFile reads back
  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      // A newline ends every tenth value and the last one, a space ends the rest; 12 values give a
      // line of ten and a line of two, and an empty array gives "".
      s.append(values[i]).append((i % 10 == 9 || i == values.length - 1) ? "\n" : " ");
    }
    return s.toString();
  }

  @Override
  public String generateInput(int size) {
    Random random = new Random();
    values = new int[size];
    for (int i = 0; i < size; i++) {
      // nextInt(1000) yields 0 to 999, and the unseeded Random makes each generated case
      // different.
      values[i] = random.nextInt(1000);
    }
    return "# " + size + " random values from 0 to 999";
  }

  @Override
  public String solutionEval(Scaffold refSolution) {
    if (refSolution == null) {
      return "no reference solution";
    }
    // The cast expects the reference to be a SortProblem; Arrays.equals also reports arrays of
    // different length as unequal.
    if (Arrays.equals(values, ((SortProblem) refSolution).values)) {
      return "correct";
    }
    return "wrong: differs from the reference solution";
  }

  @Override
  public Scaler getScaler() {
    return new FixedScaler();
  }

  // one bar a value, 1000 units wide and at most 600 high, the smallest value 10 high
  @Override
  public void draw(Drawer drawer) {
    int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
    for (int value : values) {
      min = Math.min(min, value);
      max = Math.max(max, value);
    }
    // The 1000 units are split among the bars, and Math.max keeps the division defined for an
    // empty array.
    float width = 1000f / Math.max(1, values.length);
    drawer.setFillColor(new Color(190, 220, 250));
    for (int i = 0; i < values.length; i++) {
      // The smallest value maps to 10 and the largest to just under 600, and the +1 keeps the
      // divisor nonzero when all values are equal; with min 0 and max 999, the value 999 gets 10 +
      // 590 * 999 / 1000 = 599.41.
      float height = 10 + 590f * (values[i] - min) / (max - min + 1);
      drawer.rectangle(i * width, 600 - height, (i + 1) * width, 600, Integer.toString(values[i]));
    }
    drawer.text(0, -20, "Sorting " + values.length + " values");
  }

  /**
   * Called by the student's code after each step: records one animation frame.
   */
  public static void show(int[] values) {
    // When this returns null, show does nothing and the student's sort runs unrecorded.
    SortProblem animation = (SortProblem) Stepper.getAnimationScaffold();
    if (animation != null) {
      // Cloning snapshots the array, so later moves by the student's sort do not alter a frame
      // already recorded.
      animation.values = values.clone();
      Stepper.animationUpdated();
    }
  }

  public static void main(String[] args) {
    Driver.start("Sorting", SortProblem.class, "Sorter", args);
  }
}
