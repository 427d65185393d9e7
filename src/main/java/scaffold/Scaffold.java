/*
 * Abstract base for a problem under test. Subclasses read a test case from a reader, run the
 * student or reference code, supply a scaler and draw themselves. The defaults here return
 * placeholder text for toString, input generation and evaluation, and zoomedDraw simply calls
 * draw.
 */
package scaffold;

import java.io.BufferedReader;

public abstract class Scaffold implements Drawable {

    // abstract methods

    public abstract void runStudent();

    public abstract void runSolution();

    public abstract void readFile(BufferedReader s);

    // provide methods - simple default, but can override

    public String getTestCaseComment() {
        return testCaseComment;
    }

    public int problemSize() { // override this method
        System.err.println("The tester code need to override the default problemSize() method");
        return 0;
    }

    @Override
    public String toString() {
        return "TODO: No toString method yet!";
    }

    public String generateInput(int size) {
        return "No input generation is available for this problem.";
    }

    public String solutionEval(Scaffold refSolution) {
        return "TODO: No solutionEval method yet!";
    }

    public abstract Scaler getScaler();

    @Override
    public void zoomedDraw(Drawer drawer) {
        draw(drawer);
    }

    @Override
    public abstract void draw(Drawer drawer);

    // instance data

    protected String testCaseComment;

    public Scaffold() {
        // Starts with an empty comment, so getTestCaseComment returns a non-null value until a
        // subclass changes it.
        testCaseComment = "";
    }

}
