package scaffold;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The fitting tools: BestFitOrder, LinearRegressionNormalEqn and GradientDescent.
 */
public class FittingTest {

  @Test
  public void sampleRunsPrintTheirResult() {
    String bestFit = Printed.by(() -> BestFitOrder.main(new String[0]));
    assertTrue(bestFit, bestFit.matches("(?s).*gave O\\(N\\^1\\.5\\) c0=[-0-9.,]+ c1=[-0-9.,]+ objFuncVal = [-0-9.,]+\n"));
    String descent = Printed.by(() -> GradientDescent.main(new String[0]));
    assertTrue(descent, descent.matches("(?s).*gave c0=[-0-9.,]+ c1=[-0-9.,]+ objFuncVal = [-0-9.,]+\n"));
  }
}
