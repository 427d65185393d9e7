/*
 * Models cost as the straight line c0 + c1*N, reported as O(N).
 */
package scaffold;

class OrderLinear extends Order {

    public OrderLinear() { }


    public OrderLinear(double c0, double c1) {
        this.c0 = c0;
        this.c1 = c1;
    }


    @Override
    public double eval(double x) {
        return c0 + c1*x;
    }


    @Override
    public double linearizeX(double x) {
        // Identity transform, since the data is already linear in x.
        return x;
    }


    @Override
    public String toString() {
        return "O(N)";
    }
}
