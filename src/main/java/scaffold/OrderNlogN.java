/*
 * Models cost as c0 + c1*N*log2(N), reported as O(NlogN).
 */
package scaffold;

class OrderNlogN extends Order {

    public OrderNlogN() { }


    public OrderNlogN(double c0, double c1) {
        this.c0 = c0;
        this.c1 = c1;
    }


    @Override
    public double eval(double x) {
        return c0 + c1*x*Math.log(x)/LOG2;
    }


    @Override
    public double linearizeX(double x) {
        // Base-2 term the coefficients are linear in; e.g. x=8 gives 8*3 = 24, and x=1 gives 0.
        return x*Math.log(x)/LOG2;
    }


    @Override
    public String toString() {
        return "O(NlogN)";
    }
}
