/*
 * Checks the curve-fitting tools on synthetic timing data that points builds by evaluating an
 * Order at each size and scaling it by a small fixed wobble. BestFitOrder must name the order that
 * generated the data, LinearRegressionNormalEqn must recover exact coefficients from a clean
 * quadratic, and GradientDescent must land near the generating line. The main methods of
 * BestFitOrder and GradientDescent must print a result line of the expected shape.
 */
package scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The fitting tools: BestFitOrder, LinearRegressionNormalEqn and GradientDescent.
 */
public class FittingTest {

  /** points of the order at the sizes, each time off by up to 3% */
  static ArrayList<Point2D> points(Order order, double... sizes) {
    ArrayList<Point2D> points = new ArrayList<Point2D>();
    for (int i = 0; i < sizes.length; i++) {
      // The factor 1 + 0.03 * sin(7i) stays within 3% and is the same on every run: i = 0 leaves
      // the value exact, and i = 1 scales it by about 1.0197.
      points.add(new Point2D.Double(sizes[i], order.eval(sizes[i]) * (1 + 0.03 * Math.sin(7 * i))));
    }
    return points;
  }

  @Test
  public void bestFitNamesTheGeneratingOrder() {
    double[] sizes = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000 };
    assertEquals("O(N)", BestFitOrder.bestFitToData(points(new OrderLinear(2000, 30), sizes)).toString());
    assertEquals("O(NlogN)", BestFitOrder.bestFitToData(points(new OrderNlogN(2000, 30), sizes)).toString());
    assertEquals("O(N^2)", BestFitOrder.bestFitToData(points(new OrderPolynomial(2000, 30, 2), sizes)).toString());
    assertEquals("O(2^N)", BestFitOrder.bestFitToData(
        points(new OrderExponential(2000, 30, 2), 10, 12, 14, 16, 18, 20, 22, 24, 26, 28)).toString());
  }

  @Test
  public void normalEquationIsExactOnALine() {
    Order order = new OrderPolynomial(2);
    ArrayList<Point2D> line = new ArrayList<Point2D>();
    for (int x = 1; x <= 5; x++) {
      // Points lie exactly on y = 200 + 70x², so the fit should give c0 = 200, c1 = 70 and a
      // residual of zero.
      line.add(new Point2D.Double(x, 200 + 70 * x * x));
    }
    double r = LinearRegressionNormalEqn.solve(line, order);
    assertEquals(200, order.c0, 1e-6);
    assertEquals(70, order.c1, 1e-6);
    assertEquals(0, r, 1e-12);
  }

  @Test
  public void gradientDescentLandsNearTheGeneratingLine() {
    OrderLinear order = new OrderLinear();
    GradientDescent.solve(points(new OrderLinear(500, 20), 10, 50, 100, 500, 1000, 5000, 10000), order);
    assertEquals(500, order.c0, 50);
    assertEquals(20, order.c1, 1);
    // objFuncVal is the objective value left after the descent; the test wants it under 0.01.
    assertTrue(order.objFuncVal < 0.01);
  }

  @Test
  public void sampleRunsPrintTheirResult() {
    String bestFit = Printed.by(() -> BestFitOrder.main(new String[0]));
    // (?s) lets . match newlines, so earlier output is skipped and only the final line and its
    // trailing newline must match.
    assertTrue(bestFit, bestFit.matches("(?s).*gave O\\(N\\^1\\.5\\) c0=[-0-9.,]+ c1=[-0-9.,]+ objFuncVal = [-0-9.,]+\n"));
    String descent = Printed.by(() -> GradientDescent.main(new String[0]));
    assertTrue(descent, descent.matches("(?s).*gave c0=[-0-9.,]+ c1=[-0-9.,]+ objFuncVal = [-0-9.,]+\n"));
  }
}
