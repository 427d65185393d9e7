package scaffold;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class BestFitOrder {

  static boolean initialized = false;
  static ArrayList<Order> ordersList = new ArrayList<Order> ();

  /**
   * Given a set of data (number runtime pairs), we find the best asymptotic fit curve for that data
   * and return that as the "best" order that would fit the data.  See LinearRegressionNormalEqn.java
   * and GradientDescent.java for how the curve is fit to the data.
   * @param dataPoints the data points to fit the order to
   * @return the best fitting order to the given data
   */
  public static Order bestFitToData(ArrayList<Point2D> dataPoints) {

    // The candidate list is built once and shared by every later call, so each Order object keeps
    // the coefficients from the last fit it was used for.
    if (!initialized) {
      ordersList.add(new OrderLogN());
      ordersList.add(new OrderSqrtN());
      ordersList.add(new OrderLinear());
      ordersList.add(new OrderNlogN());
      ordersList.add(new OrderPolynomial(1.5));
      ordersList.add(new OrderPolynomial(2.0));
      ordersList.add(new OrderPolynomial(2.5));
      ordersList.add(new OrderPolynomial(3.0));
      ordersList.add(new OrderPolynomial(3.5));
      ordersList.add(new OrderPolynomial(4.0));
      ordersList.add(new OrderExponential(2.0));
      initialized = true;
    }

    Order bestOrder = null;
    // Starts above any real objective value, so the first order tried always becomes the best; an
    // empty list would return null.
    double bestR = Double.MAX_VALUE;
    for (int i = 0; i < ordersList.size(); i++) {
      Order order = ordersList.get(i);
      // The normal-equation result only seeds gradient descent; clamping negative coefficients to
      // zero first keeps the start point inside the allowed region.
      LinearRegressionNormalEqn.solve(dataPoints, order);
      // coefficients may not be negative
      if (order.c0 < 0)
        order.c0 = 0;

      if (order.c1 < 0) {
        order.c1 = 0;
      }

      GradientDescent.solve(dataPoints, order);
      double r = order.objFuncVal;

      // Strict less-than means a tie keeps the earlier, slower-growing order in the list.
      if (r < bestR) {
        bestOrder = order;
        bestR = r;
      }

    }
    return bestOrder;
  }

  static private class TestCase {
    String name;
    double[] data;

    public TestCase(String name, double[] data) {
      this.name = name;
      this.data = data;
    }
  }

  public static void main(String[] args) {
    BestFitOrder.TestCase[] testCases = {
        new BestFitOrder.TestCase("test 10 - TSP 1st solution O(?)",
            new double[] { 13, 107767, 34, 151388, 37, 388876, 76, 204131, 112, 452453, 120, 385170, 158, 494363,
                175, 33355210, 240, 943679, 279, 1166342, }) ,};

    for (BestFitOrder.TestCase test : testCases) {
      double[] d = test.data;
      // An odd count is reported but not skipped; the pairing loop below would then read past the
      // array end.
      if (d.length % 2 != 0) {
        System.out.printf("" + test.name + " Bad data, odd # values");
      }

      ArrayList<Point2D> points = new ArrayList<Point2D> ();
      // Values alternate as size, runtime, so {13, 107767, 34, 151388} becomes points (13,107767)
      // and (34,151388).
      for (int j = 0; j < d.length; j += 2) {
        Point2D point = new Point2D.Double(d[j], d[j+1]);
        points.add(point);
      }

      System.out.println("\n" + test.name);
      Order order = bestFitToData(points);
      System.out.printf("best fit gave %s c0=%f c1=%f objFuncVal = %f\n", order, order.c0, order.c1, order.objFuncVal);
    }
  }
}
