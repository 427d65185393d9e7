package scaffold;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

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
    mt = new MasterTable(new ArrayList<String>(Arrays.asList("t10.txt")));
    mt.problemClass = SortProblem.class;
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
    assertEquals(1, frame());
  }
}
