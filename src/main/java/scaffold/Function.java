package scaffold;

/**
 * The function class used by the GradientDescent class in its solve methods.
 */
public interface Function {
  /**
   * The function method that uses the parameters to return a value.
   * @param x the first argument
   * @param y the second argument
   * @return the value of the function at (x,y)
   */
  public double function(double x, double y);
}
