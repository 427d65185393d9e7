package scaffold;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a piece of code prints on standard output.
 */
class Printed {

  static String by(Runnable code) {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush pushes everything into buf before the old stream is restored.
    System.setOut(new PrintStream(buf, true));
    try {
      code.run();
    }
    finally {
      System.setOut(out);
    }
    // Line separators become "\n", so expected strings hold on every platform.
    return buf.toString().replace(System.lineSeparator(), "\n");
  }
}
