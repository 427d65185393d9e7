/*
 * Models cost as c0 + c1*log2(N), reported as O(logN).
 */
package scaffold;

class OrderLogN extends Order {

    public OrderLogN() { }


    public OrderLogN(double c0, double c1) {
        this.c0 = c0;
        this.c1 = c1;
    }


    @Override
    public double eval(double x) {
        return c0 + c1*(Math.log(x)/LOG2);
    }


    @Override
    public double linearizeX(double x) {
        // Dividing by LOG2 turns the natural log into base 2, e.g. x=8 gives 3.
        return Math.log(x)/LOG2;
    }


    @Override
    public String toString() {
        return "O(logN)";
    }
}
