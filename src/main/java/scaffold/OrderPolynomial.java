package scaffold;

class OrderPolynomial extends Order {

    double power;

    /**
     * Constructor with only the power specified, coefficients will be c0=0 and c1=1.
     * @param power the exponential factor in the order class
     */
    public OrderPolynomial(double power) {
        this.power = power;
    }


    /**
     * Constructor with both the exponential term "power" and constant coefficients specified
     * @param c0 starting constant coefficient
     * @param c1 starting multiplier on the variable term N^power
     * @param power the exponent on N in the order class
     */
    public OrderPolynomial(double c0, double c1, double power) {
        this.c0 = c0;
        this.c1 = c1;
        this.power = power;
    }


    @Override
    public double eval(double x) {
        // Fractional powers of negative x give NaN from Math.pow.
        return c0 + c1*Math.pow(x,power);
    }


    @Override
    public double linearizeX(double x) {
        return Math.pow(x,power);
    }


    /**
     * Displays any amount of precision, and does not display c0 and c1 coefficients.
     * @return the big-O complexity class of the fit
     */
    @Override
    public String toString() {
        // Whole powers print as integers, for example 2.0 gives "O(N^2)" while 2.5 gives
        // "O(N^2.5)".
        if (power % 1.0==0) {
            return "O(N^" + (int) power + ")";
        }
        else
            return "O(N^" + power + ")";
    }
}
