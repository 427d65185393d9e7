/*
 * Reads the About page that sits beside Viewer and checks that each option line of Driver's help
 * message names a flag appearing in the page as an element's whole text.
 */
package scaffold;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * The About dialog's page.
 */
public class ResourcesTest {

  @Test
  public void aboutPageListsEveryFlag() throws Exception {
    String page = MasterTable.readFileToString(new BufferedReader(
        new InputStreamReader(Viewer.class.getResource("AboutScaffold.html").openStream())));
    String help = Printed.by(Driver::printHelpMsg);
    for (String line : help.split("\n")) {
      if (line.startsWith("  -")) {
        // Option lines start with two spaces and a dash; the flag is the text before the first
        // double space.
        String flag = line.trim().split("  ")[0];
        assertTrue(flag, page.contains(">" + flag + "<"));
      }
    }
  }
}
