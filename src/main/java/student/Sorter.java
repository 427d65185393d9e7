package student;

import sorting.SortProblem;

/**
 * The student's part of the example: an insertion sort.
 */
public class Sorter {

  public static void sort(int[] values) {
    for (int i = 1; i < values.length; i++) {
      int value = values[i];
      int j = i - 1;
      while (j >= 0 && values[j] > value) {
        values[j + 1] = values[j];
        j--;
      }
      values[j + 1] = value;
      // One frame per outer pass, after the value is placed. An array shorter than 2 records no
      // frames.
      SortProblem.show(values);
    }
  }
}
