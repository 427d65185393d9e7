/*
 * Starts Stepper on a one-entry table before each test and finishes it after. Each test calls
 * SortProblem.show and counts frames through the entry's ANIMATION frameNumber. The mode and
 * Driver.rerunning are static, so each test must leave them as it found them.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sorting.SortProblem;

/**
 * Animation frames as a problem's show method records them through Stepper.
 */
public class StepperTest {

  MasterTable mt;

  @Before
  public void initStepper() {
    mt = MasterTableTest.table("t10.txt");
    Stepper.init(mt, null, 0);
  }

  @After
  public void finishStepper() {
    Stepper.finish();
  }

  int frame() {
    return mt.get(0).get(MasterTableEntry.ANIMATION).frameNumber;
  }

  @Test
  public void fastModeDrawsTheFirstUpdateAtOnce() {
    Stepper.setMode(Stepper.STEPPER_FAST);
    SortProblem.show(new int[] { 1, 2, 3 });
    // In fast mode the first show already yields frame 1.
    assertEquals(1, frame());
  }

  @Test
  public void modesDecideWhichUpdatesBecomeFrames() {
    Stepper.setMode(Stepper.STEPPER_MEDIUM);
    SortProblem.show(new int[] { 1 });
    SortProblem.show(new int[] { 2 });
    // In medium mode each of the two shows becomes a frame; after STEPPER_OFF a third show leaves
    // the count at 2.
    assertEquals(2, frame());
    Stepper.setMode(Stepper.STEPPER_OFF);
    SortProblem.show(new int[] { 3 });
    assertEquals(2, frame());
    Stepper.setMode(Stepper.STEPPER_TEXTMODE);
    // Text mode yields no animation scaffold.
    assertNull(Stepper.getAnimationScaffold());
  }

  @Test
  public void rerunsRecordNoFrames() {
    Stepper.setMode(Stepper.STEPPER_MEDIUM);
    // While rerunning, no scaffold is returned; the finally block resets the static flag so later
    // tests are unaffected.
    Driver.rerunning = true;
    try {
      assertNull(Stepper.getAnimationScaffold());
    }
    finally {
      Driver.rerunning = false;
    }
  }
}
