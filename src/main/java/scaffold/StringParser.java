package scaffold;

import java.io.IOException;

/**
 * a minimal string parser that keeps track of a position in the string;
 * has routines to step through elements of the string
 */
public class StringParser {
  private String s;
  private int lineNum;
  private int pos;

  // create the parser
  public StringParser(String str, int lineNumber) {
    s = str;
    pos = 0;
    lineNum = lineNumber;
  }

  /** check for a keyword and move beyond it.  spaces before are ignored */
  public boolean has(String prefix) {
    // Skipping white space also skips a trailing comment, so a keyword after "#" is never found.
    skipWhiteSpace();
    if (s.startsWith(prefix, pos)) {
      pos += prefix.length();
      return true;
    }
    return false;
  }

  /** Check whether anything other than white space or a comment is left */
  public boolean hasMore() {
    skipWhiteSpace();
    if (pos < s.length()) {
      return true;
    }
    return false;
  }

  public void skip(String skipChars) {
    // Moves past any run of the given characters; stops at the end of the string.
    while ((pos < s.length()) && (skipChars.indexOf(s.charAt(pos)) != -1)) {
      pos++;
    }
  }

  public void complementSkip(String skipChars) {
    while ((pos < s.length()) && (skipChars.indexOf(s.charAt(pos)) == -1)) {
      pos++;
    }
  }

  public void skipWhiteSpace() {
    skip(" \t\n\r");
    // A "#" outside any token starts a comment that runs to the end of the line.
    if (pos == s.length()) return;
    if (s.charAt(pos) == '#') {
      pos = s.length();
    } // a skip to the end of the string
  }

  public void expect(String str) throws IOException {
    skipWhiteSpace();
    if (has(str)) return;
    error("expected to read \"" + str + "\"");
  }

  public int nextInt() throws IOException {
    skipWhiteSpace();
    int start = pos;
    // Takes any run of digits and "-", so "1-2" is read and then fails in parseInt with
    // NumberFormatException, not IOException.
    skip("-0123456789");
    if (start == pos) error("expected an integer");
    String str = s.substring(start, pos);
    return Integer.parseInt(str);
  }

  public double nextDouble() throws IOException {
    skipWhiteSpace();
    int start = pos;
    skip("-.0123456789");
    if (start == pos) error("expected a double");
    String str = s.substring(start, pos);
    return Double.parseDouble(str);
  }

  public float nextFloat() throws IOException {
    skipWhiteSpace();
    int start = pos;
    skip("-.0123456789");
    if (start == pos) error("expected a float");
    String str = s.substring(start, pos);
    return Float.parseFloat(str);
  }

  public String nextString() throws IOException {
    skipWhiteSpace();
    int start = pos;
    // A string ends at white space only, so "(" or "," stay part of it.
    complementSkip(" \t\n\r");
    if (start == pos) error("expected a string");
    String str = s.substring(start, pos);
    return str;
  }

  public String getComment() throws IOException {
    // Only finds a comment at the current position; skipWhiteSpace would have moved past it.
    if (pos < s.length() && s.charAt(pos) == '#') {
      pos++;
      String str = s.substring(pos).trim();
      pos = s.length();
      return str;
    }
    return null;
  }

  /** report an error and throw an exception */
  public void error(String msg) throws IOException {
    System.err.println("Error on line " + lineNum + " column" + pos);
    System.err.println(s);
    // The caret is only drawn for short lines.
    if (s.length() < 80) {
      for (int i = 0; i < pos; i++)
        System.err.print(" ");
      System.err.println("^");
    }
    System.err.println(msg);
    // The message goes to stderr; the exception thrown carries no text.
    throw new IOException();
  }

  /** test code */
  public static void main(String[] args) {
    String s = "profile (123,345),(33,44) # example ";
    try {
      StringParser sp = new StringParser(s, 1);
      if (sp.has("profile")) {
        do {
          sp.expect("(");
          int x = sp.nextInt();
          sp.expect(",");
          int y = sp.nextInt();
          sp.expect(")");
          sp.skip(",");
          System.out.println("point " + x + "," + y);
        } while (sp.hasMore());
      }
    } catch (IOException e) {
      System.err.println("parse error");
    }
  }

}
