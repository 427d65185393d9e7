package scaffold;

class OrderExponential extends Order {

    double base;

    /**
     * Constructor with only the base specified, coefficients will be c0=0 and c1=1.
     * @param base the base of the exponential term
     */
    public OrderExponential(double base) {
        this.base = base;
    }


    /**
     * Constructor with both the base and constant coefficients specified
     * @param c0 starting constant coefficient
     * @param c1 starting multiplier on the variable base^x
     * @param base the base of the exponential term
     */
    public OrderExponential(double c0, double c1, double base) {
        this.c0 = c0;
        this.c1 = c1;
        this.base = base;
    }

    @Override
    public double eval(double x) {
        // Grows fast: base 2 at x=1100 already overflows double to Infinity.
        return c0 + c1*Math.pow(base,x);
    }

    @Override
    public double linearizeX(double x) {
        return Math.pow(base,x);
    }


    @Override
    public String toString() {
        // Whole bases print without a decimal point, for example 2.0 prints as "O(2^N)" and 1.5 as
        // "O(1.5^N)".
        if (base % 1.0==0) {
            return "O(" + (int) base + "^N)";
        }
        else
            return "O(" + base + "^N)";
    }
}
