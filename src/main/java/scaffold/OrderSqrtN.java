/*
 * Models cost as c0 + c1*sqrt(N), reported as O(sqrt(N)).
 */
package scaffold;

class OrderSqrtN extends Order {

    public OrderSqrtN() { }


    public OrderSqrtN(double c0, double c1) {
        this.c0 = c0;
        this.c1 = c1;
    }


    @Override
    public double eval(double x) {
        return c0 + c1*Math.sqrt(x);
    }


    @Override
    public double linearizeX(double x) {
        // Term the coefficients are linear in; e.g. x=16 gives 4, and negative x gives NaN.
        return Math.sqrt(x);
    }


    @Override
    public String toString() {
        return "O(sqrt(N))";
    }
}
