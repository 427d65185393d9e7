package scaffold;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Ordinary least-squares line fitting, applied directly or after an order transforms x.
 */
public class LinearRegressionNormalEqn  {
	
	////////////////////////////////////////////////////////////////////
	//
	// given experimental (x,y) data points, do a linear least sqaure fit
	// to find the equation for the line that best fits the data, 
	// aka the normal equation for the data. The calculated c0, c1 
	// value is stored in the OrderLinear parameter
	//
	// returns the mean squared relative residual
	//
	///////////////////////////////////////////////////////////////////////
	public static double solve(ArrayList<Point2D> data, OrderLinear order) {
		
		// first sum up the needed products
		
		int n = data.size();
		
	    double sumX = 0.0;
	    double sumY = 0.0;
	    double sumXsqrd = 0.0;
	    double sumYsqrd = 0.0;
	    double sumXY = 0.0;
	    
		for (Point2D p : data) {
			
            double x = p.getX();
            double y = p.getY();
            
			sumX += x;
	        sumY += y;
	        
	        sumXsqrd += x*x;
	        sumYsqrd += y*y;
	        
	        sumXY += x*y;
		}
		
		// compute closed form solution for the slope and the intercept using ordinary linear equations        
		double c1 = (n*sumXY - sumX*sumY) / (n * sumXsqrd - sumX*sumX);
		double c0 = (sumY - c1*sumX)/n;
		
		// now squirrel away the c0 and c1 values in the given solution object
		
		order.c0 = c0;
		order.c1 = c1;
		
		// now compute the residual as the mean of the squared relative errors Ei^2 
		
		double r = 0.0;
		
	    for (Point2D p : data) {
	            double x = p.getX();
	            double y = p.getY();
	            
	            double h = c0 + (c1 * x);
	            
	            // The error is relative to the measured y, so large times do not outweigh small
	            // ones. A y of 0 yields an infinite or NaN residual.
	            double e = (y - h)/y;
	            
	            r += (e*e);
	    }
		
	    // An empty list gives 0/0, which is NaN.
	    r /= n;
	    
	    return r;
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	// given experimental data points and an Order that will post process
	// each X value (i.e. by call logN(x) on the X z value), 
	// do look for the c0,c1 of the linear function that best fits the
	// pre-processed data - i.e. do not fit the X, Y data but 
	// the pre-processed logN(X), Y data to a linear function. 
	// 
	// solve for the c0, c1 of that linear fit to that  pre-
	// processed X data. Put the c0, c1 values in the orders slots for that
    //
	///////////////////////////////////////////////////////////////////////
	
	public static double solve(ArrayList<Point2D> data, Order order) {
		
		// first pre-process each X value and make a new data list using Y from original data list
		
        ArrayList<Point2D> linearizedData = new ArrayList<Point2D>();
        
	    for (Point2D p : data) {
            double x = p.getX();
            double y = p.getY();
            // Only x is transformed; y is fitted unchanged.
            linearizedData.add(new Point2D.Double(order.linearizeX(x), y));
        }
		
        OrderLinear orderLinear = new OrderLinear();
        
	    double r = solve(linearizedData, orderLinear);
	    
		// The line found on transformed x supplies the order's own c0 and c1.
		order.c0 = orderLinear.c0;
		order.c1 = orderLinear.c1;
		
		return r;
	}
    
    public static void main(String[] args) {
    	test1();
    	test2();
    	test3();
    }
    
    public static void test1() {
    	
        // Four runs share size 272 with different times, so the line cannot pass through every
        // point.
        Point2D t1 = new Point2D.Double(22, 27428);
        Point2D t2 = new Point2D.Double(93, 54126);
        Point2D t3 = new Point2D.Double(272, 145553);
        Point2D t4 = new Point2D.Double(272, 127267);
        Point2D t5 = new Point2D.Double(272, 85942);
        Point2D t6 = new Point2D.Double(272, 92159);
        
        ArrayList<Point2D> test = new ArrayList<Point2D>();
        test.add(t1);
        test.add(t2);
        test.add(t3);
        test.add(t4);
        test.add(t5);
        test.add(t6);
        
        System.out.println("test 1 real linear data fit to linear");
        Order o = new OrderLinear();
        double r = LinearRegressionNormalEqn.solve(test, o);
        System.out.printf("least sqauare fit gave c0=%f c1=%f r = %f\n", o.c0, o.c1, r);
    }
    
    public static void test2() {
    	
        // These points lie exactly on y = 200 + 70x, so c0 is 200, c1 is 70 and the residual is 0.
        Point2D t1 = new Point2D.Double(3, 410);
        Point2D t2 = new Point2D.Double(10, 900);
        Point2D t3 = new Point2D.Double(20, 1600);
        Point2D t4 = new Point2D.Double(30, 2300);
        
        ArrayList<Point2D> test = new ArrayList<Point2D>();
        test.add(t1);
        test.add(t2);
        test.add(t3);
        test.add(t4);
        
        System.out.println("test 2 artificial linear data fit to linear");
        Order o = new OrderLinear();
        double r = LinearRegressionNormalEqn.solve(test, o);
        System.out.printf("least sqauare fit gave c0=%f c1=%f r = %f\n", o.c0, o.c1, r);
    }
    
    public static void test3() {

        // These points follow y = 2000 + 300·x².
        Point2D t1 = new Point2D.Double(10, 32000);
        Point2D t2 = new Point2D.Double(20, 122000);
        Point2D t3 = new Point2D.Double(50, 752000);
        Point2D t4 = new Point2D.Double(100, 3002000);
        Point2D t5 = new Point2D.Double(200, 12002000);
        
        ArrayList<Point2D> test = new ArrayList<Point2D>();
        test.add(t1);
        test.add(t2);
        test.add(t3);
        test.add(t4);
        test.add(t5);
        
        System.out.println("test 3 artificial quadratic data fit to quadratic");
        Order o = new OrderPolynomial(2.0);
        double r = LinearRegressionNormalEqn.solve(test, o);
        System.out.printf("least sqauare fit gave c0=%f c1=%f r = %f\n", o.c0, o.c1, r);
    }
}
