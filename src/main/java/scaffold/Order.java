package scaffold;

/**
 * This abstract class holds the fields describing different orders of naïve load scaling
 */
public abstract class Order {

    /**
     * Records which end of the log-log plot received weight 1.0 during order estimation.
     */
    enum Side {Left, Right, Unknown};

    /**
     * Defaults make eval return exactly the base term, for example OrderLinear().eval(5) gives 5.
     */
    public double c0=0, c1=1;
    double objFuncVal;                 // the value of objFunc (sum of the squares of the vertical errors)
    double gradientC0, gradientC1;    // gradients for the optimization
    Side side = Side.Unknown;        // the side field refers to the different sides where small numbers get assigned in the log-log plot during order estimation, side=LEFT means that some of the constant terms (which are very small) are assigned weight 1.0, side=RIGHT means the variable terms are assigned weight 1.0
    static final double LOG2 = Math.log(2);

    /**
     * Displays any amount of precision, and does not display c0 and c1 coefficients.
     * @return the big-O complexity class of the fit
     */
    @Override abstract public String toString();

    public abstract double eval(double x);

    /**
     * Returns the term multiplied by c1, so a fit of y against linearizeX(x) is a straight line
     * with intercept c0 and slope c1.
     */
    public abstract double linearizeX(double x);

    /**
     * Copies only the fields declared here; subclass fields such as base or power are left
     * unchanged.
     */
    public void copyFields(Order other) {
        c0 = other.c0;
        c1 = other.c1;
        objFuncVal = other.objFuncVal;
        gradientC0 = other.gradientC0;
        gradientC1 = other.gradientC1;
        side = other.side;
    }
}
