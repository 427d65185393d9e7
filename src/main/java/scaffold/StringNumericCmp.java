package scaffold;

import java.util.Comparator;

/**
 * Compare strings, assume that numbers are numeric 
 *   example "b5", "b17", "b99" compare, not string compare of "b17", "b5", "b99"
 * 
 *    only digits are considered numeric; the "-" character is compared as
 *    part of the string, not as the sign of a number
 * 
 */
public class StringNumericCmp implements Comparator<String> {

  public int compare(String s1, String s2) {
    int len1 = s1.length();
    int len2 = s2.length();
    int pos1 = 0;
    int pos2 = 0;
    char c1, c2;

    // Runs until both strings are used up; equal strings return 0.
    while ((pos1 != len1) || (pos2 != len2)) {

      // A string that is a prefix of the other sorts first, so "bat" comes before "batch".
      if (pos1 == len1)
        return -1; // length of string difference, shorter string first
      if (pos2 == len2)
        return +1; // length of string difference, shorter string first

      c1 = s1.charAt(pos1);
      c2 = s2.charAt(pos2);

      if ((Character.isDigit(c1)) && (Character.isDigit(c2))) {
        // numbers

        long num1 = 0;
        // Reads the whole digit run; "b17" gives 17 and is compared with the 5 in "b5".
        for (; pos1 < len1; pos1++) {
          c1 = s1.charAt(pos1);
          if (!Character.isDigit(c1))
            break;
          // Read as a long, so runs of up to 18 digits, such as timestamps, keep their order.
          num1 = 10 * num1 + Character.getNumericValue(c1);
        }

        long num2 = 0;
        for (; pos2 < len2; pos2++) {
          c2 = s2.charAt(pos2);
          if (!Character.isDigit(c2))
            break;
          num2 = 10 * num2 + Character.getNumericValue(c2);
        }

        // Runs of equal value fall through, so "b05" and "b5" compare as equal here.
        // A difference beyond the int range is clamped to it, keeping its sign.
        if (num1 != num2)
          return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, num1 - num2));
      } else {
        // characters
        if (c1 != c2)
          return c1 - c2;

        pos1++;
        pos2++;

      }

    }
    return 0;
  }

  public static void main(String[] args) {
    test("apple", "bat");
    test("bat", "batch");
    test("box", "box");
    test("cat", "bat");
    test("tFF1.txt", "tFe1.txt");

    test("num2", "num11");
    test("num2bo", "num2bold");
    test("num29635", "num3451");

  }

  public static void test(String s1, String s2) {

    Comparator<String> comp = new StringNumericCmp();
    System.out.println(s1 + " vs " + s2 + " = " + comp.compare(s1, s2));
  }

}
