/*
 * Exercises small library helpers directly: StringParser's token reading, comments and parse
 * errors, StringNumericCmp's ordering, ColorGradient's interpolation and FloatBoundingBox's growth
 * and containment, plus the sample output of two main methods. parseError runs a parse that must
 * fail with System.err silenced.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * StringParser, StringNumericCmp, ColorGradient and FloatBoundingBox.
 */
public class LibraryToolsTest {

  @Test
  public void parserReadsEachKindOfValue() throws IOException {
    StringParser sp = new StringParser("size (12,-3) 2.5 name # a comment", 1);
    assertTrue(sp.has("size"));
    // has consumes the token when it matches, so the second call sees "(" and returns false.
    assertFalse(sp.has("size"));
    sp.expect("(");
    assertEquals(12, sp.nextInt());
    sp.expect(",");
    assertEquals(-3, sp.nextInt());
    sp.expect(")");
    assertEquals(2.5, sp.nextDouble(), 0);
    assertEquals("name", sp.nextString());
    assertFalse(sp.hasMore());
    assertEquals("a comment", new StringParser("# a comment ", 1).getComment());
    // The two parses differ only in leading space: a comment is found only when '#' starts the
    // line, and the trailing space is dropped.
    assertNull(new StringParser(" # a comment", 1).getComment());
  }

  /** asserts that the parse throws IOException */
  static void parseError(Callable<Object> parse) throws Exception {
    PrintStream err = System.err;
    // Silences System.err for the parse and restores it in finally; fail throws an AssertionError,
    // which the IOException catch does not swallow.
    System.setErr(new PrintStream(OutputStream.nullOutputStream()));
    try {
      parse.call();
      fail("no IOException");
    }
    catch(IOException e) {
    }
    finally {
      System.setErr(err);
    }
  }

  @Test
  public void parserErrorsThrowIOException() throws Exception {
    parseError(() -> { new StringParser("a", 1).expect("b"); return null; });
    parseError(() -> new StringParser("x", 1).nextInt());
    parseError(() -> new StringParser("x", 1).nextDouble());
    parseError(() -> new StringParser("x", 1).nextFloat());
    parseError(() -> new StringParser("  # only a comment", 1).nextString());
  }

  @Test
  public void numbersCompareByValueAndPrefixesFirst() {
    StringNumericCmp cmp = new StringNumericCmp();
    // Digit runs compare by value, so 50 sorts before 200 even though '5' is greater than '2'.
    assertTrue(cmp.compare("t50.txt", "t200.txt") < 0);
    assertTrue(cmp.compare("t200.txt", "t50.txt") > 0);
    // A name that is a prefix of another sorts first.
    assertTrue(cmp.compare("bat", "batch") < 0);
    assertTrue(cmp.compare("cat", "bat") > 0);
    assertEquals(0, cmp.compare("t5.txt", "t5.txt"));
    // 3000000000 is beyond the int range, so digit runs of that length must still compare by
    // value.
    assertTrue(cmp.compare("t3000000000.txt", "t5.txt") > 0);
  }

  @Test
  public void sampleRunsPrint() {
    assertEquals("point 123,345\npoint 33,44\n", Printed.by(() -> StringParser.main(new String[0])));
    assertTrue(Printed.by(() -> StringNumericCmp.main(new String[0])).contains("num2 vs num11 = -9\n"));
  }

  @Test
  public void gradientInterpolatesBetweenItsColours() {
    // Five colours over three stops put the stops at indexes 0, 2 and 4 and halfway mixes at 1 and
    // 3, e.g. (0 + 255) / 2 truncated to 127.
    ColorGradient gradient = new ColorGradient(new Color[] { Color.BLACK, Color.WHITE, Color.RED }, 5);
    assertEquals(5, gradient.size());
    assertEquals(Color.BLACK, gradient.color(0));
    assertEquals(new Color(127, 127, 127), gradient.color(1));
    assertEquals(Color.WHITE, gradient.color(2));
    assertEquals(new Color(255, 127, 127), gradient.color(3));
    assertEquals(Color.RED, gradient.color(4));
  }

  @Test
  public void boundingBoxGrowsFromItsFirstPoint() {
    FloatBoundingBox box = new FloatBoundingBox();
    box.add(5, 7);
    // The empty box takes its first point as both corners, so after (5,7) and (3,9) it spans x 3
    // to 5 and y 7 to 9.
    box.add(3, 9);
    assertEquals(2, box.getWidth(), 0);
    assertEquals(2, box.getHeight(), 0);
    assertTrue(new FloatBoundingBox(0, 0, 10, 10).contains(box));
    // This box starts at x = 4, so it misses the point at x = 3.
    assertFalse(new FloatBoundingBox(4, 0, 10, 10).contains(box));
    FloatBoundingBox built = new FloatBoundingBox(0, 0, 10, 10);
    built.add(5, 5);
    // Adding a point inside a box built from corners leaves it unchanged.
    assertEquals(10, built.getWidth(), 0);
  }
}
