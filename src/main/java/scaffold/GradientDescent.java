package scaffold;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;

public class GradientDescent implements Function
{  // To turn on the visual, set scoping to true 
   static boolean debugging = false;  // enable printlined debug output
   static boolean scoping = false; // make visual scope for gradient descent
   static boolean featureScaling = true; // enable feature scaling to find the minimum
   
   static FunctionScope scope = null;
   static int stepCnt;
   
   /**
    * Fit a straight line to the data.
    * A good start order object must be supplied.  It defines 
    * the model of the function as well as the start point 
    * of the search.  The result of the algorithm will be saved back in the order object
    * @param rawData
    * @param order
    */
   public static void solve(ArrayList<Point2D> rawData,  OrderLinear order)
   {
      final OrderLinear origOrder = order;  // keep a reference to the original
      stepCnt = 0;
      
      double xMean = 0.0;
      double xStdDev = 0.0;
      
      ArrayList<Point2D> data;
      
      if (featureScaling)
      {
         // do feature scaling on the x data.  This will change the data
        // but so long as we remember the scaling factor applied we can 
        // fix the values in order when we are done, so the price of scaling 
        // is minimal, constant amount of O(n) work
         double xSum = 0.0;
         double  xSqrdSum = 0.0;
         int m = rawData.size();
         for (Point2D p : rawData) 
         {
            double x = p.getX();
            xSum += x;
            xSqrdSum += x * x;
         }
         xMean = xSum / m;  // average
         // Sample standard deviation with an m-1 divisor. With one point the divisor is zero, and
         // with identical x values the result is zero. Either way x is then left unscaled.
         xStdDev = Math.sqrt( (xSqrdSum - xSum*xSum/m)/(m-1)); // std deviation of x
         if (!(xStdDev > 0)) xStdDev = 1.0;
         // make a new dataset and scale the x values by the std deviation
         ArrayList<Point2D> scaledData = new ArrayList<>();
         for (Point2D p : rawData) 
         { 
            double x = p.getX();
            double y = p.getY();
            scaledData.add(new Point2D.Double(x/xStdDev, y));
         }
         
         if (debugging)
         {
            System.out.println("scaled & normalized data:");
            for (Point2D p : scaledData) 
            { 
               double x = p.getX();
               double y = p.getY();
               System.out.printf("x=%f, y=%f\n", x, y);
            }
         }
         
         // the model we are going to fit is y = c0 + x*c1
         // we are doing feature scaling on the x values only, so the
         // y-intercept c0 stays as it is.
         // The only thing we need to fix is the slope. We scaled down 
         // the x values so the slope must be increased by the same factor
         double origC0 = order.c0;
         double origC1 = order.c1;
         // Since x' = x/s, the term c1*x equals (s*c1)*x'. The slope in scaled space is therefore
         // s times larger. For example, with s=10 and c1=2 the scaled slope is 20.
         double scaledC1 = xStdDev*origC1;  // inc the slope
         double scaledC0 = origC0;
         
         // reset order to used scaled starting values
         order.c0 = scaledC0;
         order.c1 = scaledC1;
         // my algorithm will use the scaled start values, so I need to keep track
         // of both, so I can fix things up later if needed
         data = scaledData;
      }
      else
      {
         data = rawData;
      }
               
      if (scoping) // set up the scope showing the objective function surface
      {
         GradientDescent gd = new GradientDescent();
         // The scope's function() overwrites theOrder.c0 and c1 on every sample. A separate copy
         // keeps those writes off the search point.
         gd.theOrder = new OrderLinear(order.c0,order.c1); // fresh order to isolate from changes
         gd.theData = data;
         scope = new FunctionScope(0.0, 1000.0, 0.0, 1000.0, gd);
      }
      
      OrderLinear p1 = order;
      OrderLinear p2 = null;
      // This computes objFuncVal and both gradient fields on p1. The first step reads
      // p1.gradientC0 and gradientC1 before any other evaluation.
      PLSobjectiveFunc(p1, data);  // make initial point
      if (debugging) System.out.printf("start             c0=%f c1=%f objFunc = %.14g\n",p1.c0, p1.c1, p1.objFuncVal);
      
      // use the concept of linear search along gradients until there is no improvement
      // then step and do search along steepest ascent vectors, once again until there is
      // no improvement.
      // when there is no improve along either axis, we are done
      // we do this contrasting two-step process vs a more typical N-vectors kind
      // where one would derive them from the gradient
      
      stepCnt =1;
      boolean done = false;
      double alpha = 1.0;
      final int STEP_LIMIT = 10_000;
      while(true)
      {
         // begin Gradient descent phase

         Vector vectorL = null, vectorR = null;   // left and right search vectors
         
         if (debugging) System.out.println("GRADIENT DESCENT");
         if(scoping) {scope.bigmarker(p1.c0, p1.c1, Color.GREEN); scope.moveTo(p1.c0, p1.c1);}
         
         // code for determining when to stop gradient descent
         // objective function values typically have a shape like this
         //
         //       -           - -             -
         //         --       -                 -
         //            -    -                    -
         //             - -                       -    these are constructed
         //               -                        -   from the tested points
         //                                         -  on the curve.  Our job
         //                                            is to decide when
         //                                            we should stop gathering
         //                                               points.
         
         // The prevPoints deque keeps track of
         // the most recent of these which we test as we add each
         // new point in the search.
         final int AVG_LAST_N    = 6; // number of recent points averaged
         // The deque is pre-filled with AVG_LAST_N copies of the start point. The running sum
         // therefore starts at six times its value, so the average equals the start value until
         // real points replace the copies.
         double sumObjFuncVals = AVG_LAST_N * p1.objFuncVal;
         double targetObjFuncVal = p1.objFuncVal;
         ArrayDeque<OrderLinear> prevPoints = new ArrayDeque<>(); // remembers last AVG_LAST_N points
         for (int i=0; i < AVG_LAST_N; i++) prevPoints.addLast(p1);
         // add some points so the code below will run without clever conditionals
         ArrayList<OrderLinear> zzPoints = new ArrayList<>();
         double prevAngle = 0;
         double lastZZAngle = 91;
         // angles between successive gradients in degrees,
         // range is -180 < phi <= 180.
         

         double gc0 = p1.gradientC0;
         double gc1 = p1.gradientC1;
         double gradLength = Math.sqrt(gc0*gc0 + gc1*gc1); // sqrt(x^2 + y^2) 
         // The first step length equals the gradient length, so the first delta is exactly the
         // gradient vector.
         alpha = gradLength;  // initial step length is the gradient length
         
         // climb along the gradient vector as long as there is improvement
         while(stepCnt < STEP_LIMIT )
         {
            // headed in dir of steepest descent/ascent so step alpha * gradient
            // alpha can be thought of as a fraction of the length of unit gradient vector
            // i.e. how far to go in that direction
            gc0 = p1.gradientC0;
            gc1 = p1.gradientC1;
            gradLength = Math.sqrt(gc0*gc0 + gc1*gc1); // sqrt(x^2 + y^2) 
            // If the gradient is exactly zero, this divides by zero and the deltas become NaN.
            double scale  = alpha/gradLength;  // normalize to length of alpha
            double deltaC0 = scale*gc0;  // how far to jump along c0-axis
            double deltaC1 = scale*gc1;  // how far to jump along c1-axis

            
            p2 = new OrderLinear(p1.c0 + deltaC0, p1.c1 + deltaC1);  // compute next point
            // checkGradientStep may pull p2 back toward p1 and copies the result into p2. The
            // returned alpha grows by 1.1 after an improving step and is halved once for each
            // bisection.
            alpha = checkGradientStep( p1, p2, data, targetObjFuncVal, alpha);
            if(scoping) {scope.marker(p2.c0, p2.c1, Color.WHITE); scope.lineTo(p2.c0, p2.c1);}
            
            if (debugging) System.out.printf("step %d: a=%g c0=%f c1=%f g0=%f g1=%f objF= %.14g\n",
                     stepCnt, alpha, p2.c0, p2.c1, p2.gradientC0, p2.gradientC1, p2.objFuncVal);
            // The target can sit above the last point's value, because it is the larger of the
            // last value and the running average. An exactly equal value still counts as no
            // improvement.
            if (p2.objFuncVal >= targetObjFuncVal)
            {
               // no improvement
               done = true;  // gradient descent (and vector search) completely out of gas
               if (debugging) System.out.printf("Halting gradient decent because no improvement (steps= %d)\n", stepCnt);
               break;
            }
            
            double angle12 = calcAngle(p1.gradientC0, p1.gradientC1, p2.gradientC0, p2.gradientC1);
            // A sum beyond ±180 means two successive gradient turns add up to more than a half
            // turn. The step is cut to a seventh, and zigzag points gathered so far are discarded.
            if (prevAngle + angle12 > 180 || prevAngle + angle12 < -180) 
            {
               // turning too sharply, something fishy is happening so close reigns a little
               alpha /= 7;
               zzPoints.clear();  // disqualify our recent extrema
            }
            prevAngle = angle12;
            
            // A point is recorded only when the turn flips between below -90 and above +90
            // degrees. lastZZAngle starts at 91, so the first recorded point must follow a turn
            // below -90.
            if (lastZZAngle < -90 && angle12 > 90 ||
                lastZZAngle >  90 && angle12 < -90)
            {
               zzPoints.add(p2);
               lastZZAngle = angle12;
            }

            
            int zzSize = zzPoints.size();
            // This requires at least 14 zigzag points and the last recorded turn to be negative.
            // vectorL and vectorR span five zigzags each and start one zigzag apart, so they point
            // along the two sides of the zigzag.
            if (lastZZAngle < -90 && zzSize >= 9 + 5) // enough zigzag points collected
            {
               // build the left and right vectors from recent zigzag points,
               // each spanning five zigzags, and shrink both to half
               // the shorter length
               vectorL = new Vector(zzPoints.get(zzSize - 6), zzPoints.get(zzSize - 1));
               vectorR = new Vector(zzPoints.get(zzSize - 7), zzPoints.get(zzSize - 2));
               double len = Math.min(vectorL.vlen, vectorR.vlen) / 2;
               vectorL.normalize(len);
               vectorR.normalize(len);
               break;
            }
            // This keeps sumObjFuncVals equal to the sum of the last AVG_LAST_N values by dropping
            // the oldest and adding p2.
            sumObjFuncVals += (p2.objFuncVal - prevPoints.pollFirst().objFuncVal);
            // Since in a neighborhood of zz points the obj does not change much,
            // as long as we are in that "well" we accept improvement of the points in that vicinity
            targetObjFuncVal = Math.max(p2.objFuncVal, sumObjFuncVals/AVG_LAST_N);
            // bump the averate as we are making progress, but we don't want to rule out
            // nearby points with slightly worse values, since there are probably ripples on the
            // surface of the objFunc value.  If we rule out these we would end
            // going downhill waaay too soon.
            prevPoints.addLast(p2);
            p1 = p2;  // loop back with the new p1
         }
         if (done) break;
         double VGROW = 0.2;
         // end of gradient descent phase
         
         // begin vector search phase
         
         if (debugging) System.out.println("VECTOR DESCENT");
         // p2 here is the last point of the gradient phase. The side field is overwritten to Left
         // so that phase 1 starts on the left.
         p1 = p2;  // get residuals of the gradient descent phase 
         if(scoping) {scope.bigmarker(p1.c0, p1.c1, Color.RED); }
         p1.side = Order.Side.Left;
         OrderLinear lowestPoint = p1; // remeber the lowest point in vector search mode
         // The phases go 1→2 when a step crosses to the Right side, 2→3 unconditionally, 3→4 when
         // a step crosses back to Left, and 4→1, which also lowers the limit to the latest value.
         int phase = 1;  // phases 1 and 2 step along vectorR, phases 3 and 4 along vectorL
         int rcount = 0;
         int lcount = 0;
         double objFuncLimit = targetObjFuncVal;
         
         mainloop: while(stepCnt < STEP_LIMIT )
         {
            boolean scaled = false;  //  true if the vectors get scaled
            
            double scaling;  // scaling factor determined by improvement or not
        
            if (phase !=1 && phase != 2) // phases 3 and 4 step along the left vector
            {
               p2 = new OrderLinear(p1.c0 + vectorL.vx, p1.c1 + vectorL.vy);  // compute next point
               // The returned scaling is 1.0 when the full step improves. Otherwise it is halved
               // for each bisection, down to a minimum of 0.125.
               scaling = checkVectorStep( p1, p2, data, objFuncLimit, 1.0);
               
               Vector newV = new Vector(p1, p2);
               
               // After a shrink, the other vector is resized to the same length so both step sizes
               // stay equal.
               if (scaling < 1)
               {
                  // shrink left vector
                  vectorL = newV;
                  vectorR.normalize(vectorL.vlen);
                  scaled = true;
               }                       
               ++lcount;
            }
            else  // phases 1 and 2 step along the right vector
            {
               p2 = new OrderLinear(p1.c0 + vectorR.vx, p1.c1 + vectorR.vy);  // compute next point
               scaling = checkVectorStep( p1, p2, data, objFuncLimit, 1.0);
               Vector newV = new Vector(p1, p2);
               if (scaling < 1)
               {
                  // shrink right vector
                  vectorR = newV;
                  vectorL.normalize(vectorR.vlen);
                  scaled = true;
               }
               ++rcount;
            }
            // now we have the best of p2 either the p2 or a midpoint that was better
            if (p2.objFuncVal < lowestPoint.objFuncVal) 
               lowestPoint = p2;  // remember lowest pt;
                                  
            if(scoping) {scope.marker(p2.c0, p2.c1, Color.ORANGE); scope.lineTo(p2.c0, p2.c1);}
            // Scaling below 0.25 means at least two halvings were needed, so the vectors are
            // judged too short to keep going.
            if (scaling < 0.25) // scaling is about 1 over binary search depth
            {
               if (debugging) System.out.println("Ending Vector Search: shrinking vectors too much");
               break;// ending vector search sicne vector is shrinking too much
            }
            
            switch(phase)
            {
            case 1:
               if(p2.side == Order.Side.Right)
               {
                  phase = 2;
                  // we have stepped across the gradient
               }
               else if (p2.objFuncVal > p1.objFuncVal)
               {
                  if (debugging) System.out.println("Ending Vector Search: ObjectiveFunction inceased");
                  break mainloop;  // earlier value was lower
               }
               break;
            case 2:
               phase = 3;
               break;
            case 3: 
               if (p2.side == Order.Side.Left)
               {
                  phase = 4;
               }
               else if (p2.objFuncVal > p1.objFuncVal)
               {
                  if (debugging) System.out.println("Ending Vector Search: ObjectiveFunction inceased");
                  break mainloop;  // earlier value was lower
               }
               break;
            case 4:
               phase = 1;
               // Later steps must beat the value reached at the end of this round, which makes
               // each round of the vector search stricter.
               objFuncLimit = p2.objFuncVal;
               Vector tvL  = vectorL;            
               Vector tvR =  vectorR;
               if (!scaled)
               {
                  // no vector was shrunk: reshape the vectors for the next round
                  if (rcount < lcount) 
                     vectorL = new Vector(1.1, tvL, -0.1, tvR);
                  else if (lcount < rcount) 
                     vectorR = new Vector(1.1, tvR, -0.1, tvL);
                  else
                  {
                     vectorL = new Vector(1, tvL, +VGROW, tvR);
                     vectorR = new Vector(1, tvR, +VGROW, tvL);
                  }
               }
               
               lcount = rcount = 0;
               break;
            default:
               System.err.println("Phase error");
            }
            if (debugging) System.out.printf("vector %d phase %d: c0=%f c1=%f objF= %.14g\n",
                  stepCnt, phase, p2.c0, p2.c1, p2.objFuncVal);
            p1 = p2;
         }
         // end of vector search phase;
         p1 = lowestPoint;
         if (done || stepCnt >= STEP_LIMIT) break;
      } // whole solve loop

      if(scoping) { scope.lineTo(p1.c0, p1.c1); scope.bigmarker(p1.c0, p1.c1, Color.WHITE); scope.autoscale();}
      order = p1;
      if (featureScaling)
      {
         // only x was scaled, so the intercept is unchanged and
         // only the slope needs to be scaled back
         // Reverses the slope scaling from the start of solve. With s=10, a scaled slope of 20
         // becomes 2.
         order.c1 /= xStdDev;
         // recompute the final objective function value with the 
         // original data
         order.objFuncVal = PLSobjectiveFunc(order, rawData);
      }
      if (debugging) System.out.printf("final values c0=%f c1=%f objFunc = %.14g\n",
            order.c0, order.c1, order.objFuncVal);
      // copy results back to original order object
      origOrder.c0 = order.c0;
      origOrder.c1 = order.c1;
      origOrder.objFuncVal = order.objFuncVal;
   }
  
   
   private static class Vector
   {
      double vx;  // component in direction of c0-axis
      double vy;  // component in direction of c1-axis
      OrderLinear p1;
      OrderLinear p2;
      double vlen;
      
      public Vector(OrderLinear p1, OrderLinear p2)
      {
         this.p1 = p1;
         this.p2 = p2;
         doCalculations();
      }
      
      /**
       * Builds the linear combination s1*v1 + s2*v2. The endpoint fields p1 and p2 are left null.
       */
      public Vector(double s1, Vector v1, double s2, Vector v2)
      {  this.vx = s1*v1.vx + s2*v2.vx; 
         this.vy = s1*v1.vy + s2*v2.vy;
         this.vlen = Math.hypot(vx, vy);
      }
      
      public void replaceP2(OrderLinear p2)
      {
         this.p2 = p2;
         doCalculations();
      }
      public void doCalculations()
      {
         vx = p2.c0 - p1.c0;
         vy = p2.c1 - p1.c1;
         vlen = Math.hypot(vx, vy);
         // The sign of the 2D cross product of the step and the gradient at p2 tells which side of
         // the gradient the step ended on. Zero counts as Right.
         double p2cross = vx * p2.gradientC1 - vy * p2.gradientC0;
         p2.side = (p2cross >= 0)? Order.Side.Right : Order.Side.Left;
      }
      
      public void  normalize(double length)
      {
         // A zero-length vector makes this divide by zero.
         double scale = length/vlen;
         vx *= scale;
         vy *= scale;
         vlen = length;
      }
   }
   
   public static double calcAngle(double v1x, double v1y, double v2x, double v2y)
   {
      double angle1 = Math.atan2(v1y, v1x);
      double angle2 = Math.atan2(v2y, v2x);
      // The difference is wrapped into (-180, 180]. For example, 170 minus -170 gives 340, which
      // becomes -20.
      double angle = Math.toDegrees(angle2 - angle1);
      if (angle > 180)
         angle -= 360;
      if (angle <= -180)
         angle += 360;
      return angle;  // range is from -180 to 180 degreee
   }
   /**
    * finds the gradient along the c0 axis
    */
   public static double ULSgradientC0(OrderLinear order,  ArrayList<Point2D> data)
   {
      double sum = 0.0;
      for (Point2D p : data) 
         {
            double x = p.getX();
            double y = p.getY();
            double err = order.eval(x) - y;
            sum += err;
         }
      int m = data.size();
      return sum/m;
   }
   public static double ULSgradientC1(OrderLinear order,  ArrayList<Point2D> data)
   {
      double sum = 0.0;
      for (Point2D p : data) 
         {
            double x = p.getX();
            double y = p.getY();
            double err = order.eval(x) - y;
            sum += err * x;
         }
      int m = data.size();
      return sum/m;
   }
   
   public static double PLSobjectiveFunc(OrderLinear order,  ArrayList<Point2D> data)
   {
      double objFuncSum = 0.0;  // partial sum of the objective function
      double gradC0sum = 0.0;  // accumulates sum of the gradient terms
      double gradC1sum = 0.0;
      
      for (final Point2D p : data) 
      {
         final double dataX = p.getX();
         final double dataY = p.getY();
         final double predY = order.eval(dataX);
         double diffY = (predY - dataY);
         // The error is scaled by the mean of the predicted and actual y, since avgYx2 is twice
         // that mean. If predY equals -dataY, this divides by zero.
         double avgYx2 = predY + dataY;
         double scaledErr = diffY/avgYx2 ;
         objFuncSum += scaledErr*scaledErr;
         // This is the derivative of ((p-y)/(p+y))^2 with respect to p, without its constant
         // factor: (2y(p-y)/(p+y)^3)·2, restored together with the factor 4 by the 16 below.
         double gradientTerm = dataY*diffY/(avgYx2*avgYx2*avgYx2);
         gradC0sum += gradientTerm;
         gradC1sum += dataX*gradientTerm;
      }
      int m = data.size();
      double objFuncValue = 4*objFuncSum/m;
      double gradC0Value = 16*gradC0sum/m;
      double gradC1Value = 16*gradC1sum/m;
      
      // A quadratic penalty applies when c0 or c1 goes negative. It pushes the search back toward
      // non-negative coefficients, and its gradient term is added to match.
      if (order.c0 < 0)
      {
         objFuncValue += order.c0*order.c0;
         gradC0Value += 2*order.c0;
      }
      if (order.c1 < 0)
      {
         objFuncValue += order.c1*order.c1;
         gradC1Value += 2*order.c1;
      }
      order.objFuncVal = objFuncValue;
      // The gradient is stored negated, so stepping along it moves downhill.
      order.gradientC0 = -gradC0Value;
      order.gradientC1 = -gradC1Value;
      return order.objFuncVal;
   }
   
   public static double ULSobjectiveFunc(OrderLinear order,  ArrayList<Point2D> data)
   {
      double sum = 0.0;
      for (Point2D p : data) 
      {
         double x = p.getX();
         double y = p.getY();
         double err = order.eval(x) - y;
         sum += Math.pow(err, 2);
      }
      int m = data.size();
      return sum/(2*m);
   }
   public static double checkGradientStep(final OrderLinear p1, OrderLinear p2, ArrayList<Point2D> data, 
         double targetObjFuncVal, double scaleFactor)
   {   
      // make new point p2
      PLSobjectiveFunc(p2,data);
      ++stepCnt;
      if (p2.objFuncVal < targetObjFuncVal)
      {
         // our step was too short
         return scaleFactor*1.1;
      }
      // we went too far.  try a shorter value
      
      OrderLinear origp2 = p2;
      if(scoping) scope.marker(p2.c0, p2.c1, Color.RED);
      // Each pass bisects between p1 and the last rejected endpoint. The loop stops at the first
      // midpoint below the target or once scaleFactor falls below 1e-6, so the last midpoint tried
      // is kept even if it did not improve.
      OrderLinear p3 = p2;
      while (scaleFactor >= 0.000001)
      {
         p2 = new OrderLinear((p1.c0 + p3.c0)/2, (p1.c1 + p3.c1)/2);
         PLSobjectiveFunc(p2,data);
         ++stepCnt;
         scaleFactor /= 2;
         if (p2.objFuncVal < targetObjFuncVal)
         {
            break;
            // yes this point is better than the original end point
         }
         if(scoping) scope.marker(p2.c0, p2.c1, Color.RED);
         p3 = p2;  // new endpoint
      }
      if (debugging && scaleFactor < 0.000001)
      {
         System.out.printf("checkStep() gave up halving search for a better point. Target was %.14g\n", 
               targetObjFuncVal);
      }
      // copy the chosen point back into the caller's p2
      origp2.copyFields(p2);
      return scaleFactor;
   }
   
public static double checkVectorStep(final OrderLinear p1, OrderLinear p2, ArrayList<Point2D> data, 
         double targetObjFuncVal, double scaleFactor)
{   
   // make new point p2
   PLSobjectiveFunc(p2,data);
   ++stepCnt;
   if (p2.objFuncVal < targetObjFuncVal)
   {
      // the step improved, keep it
      return scaleFactor;
   }
   // we went too far.  try a shorter value
   
   OrderLinear origp2 = p2;
   if(scoping) scope.marker(p2.c0, p2.c1, Color.RED);
   OrderLinear p3 = p2;
   // With a starting scale of 1.0, this allows at most three halvings, reaching 0.125.
   while (scaleFactor >= 0.25)
   {
      p2 = new OrderLinear((p1.c0 + p3.c0)/2, (p1.c1 + p3.c1)/2);
      PLSobjectiveFunc(p2,data);
      ++stepCnt;
      scaleFactor /= 2;
      if (p2.objFuncVal < targetObjFuncVal)
      {
         break;
         // yes this point is better than the original end point
      }
      if(scoping) scope.marker(p2.c0, p2.c1, Color.RED);
      p3 = p2;  // new endpoint
   }
   if (debugging && scaleFactor < 0.000001)
   {
      System.out.printf("checkStep() gave up halving search for a better point. Target was %e\n", 
            targetObjFuncVal);
   }
   // copy the chosen point back into the caller's p2
   origp2.copyFields(p2);
   return scaleFactor;
}
   

   
   public static void solve(ArrayList<Point2D> data, Order order)
   {
      ArrayList<Point2D> linearizedData = new ArrayList<>();
      
      for (Point2D p : data) 
      {
         double x = p.getX();
         double y = p.getY();
         // Only x goes through the model's linearizeX. y is kept as is, so a model in linearized x
         // is fitted as a straight line.
         linearizedData.add(new Point2D.Double(order.linearizeX(x), y));
      }
      
      OrderLinear orderLinear = new OrderLinear(order.c0, order.c1);
      solve(linearizedData, orderLinear);
      
      order.c0 = orderLinear.c0;
      order.c1 = orderLinear.c1;
      order.objFuncVal = orderLinear.objFuncVal;
   }
   
   
   
   private OrderLinear theOrder = null;
   private ArrayList<Point2D> theData = null;
   
   @Override
   public double function(double x, double y)
   {
      theOrder.c0 = x;
      theOrder.c1 = y;
      return PLSobjectiveFunc(theOrder, theData);
   }
   
   private static class TestCase {
      String name;
      double[] data;
      public TestCase(String name, double[] data) { 
         this.name=name; this.data=data; 
      }
  }
   
   public static void main(String[] args)
   {
      TestCase[] testCases 
      = {
         new TestCase("test 6 - real data skyline student start code expect O(n)", new double[]
              {4, 3136, 4, 3136, 4, 2851, 4, 3136, 16, 3136, 8, 3136, 20, 3421, 200, 7413, 2000, 44191, 20000, 453595,
                    20, 3422, 200, 7127, 2000, 41340}),
      };
      
      for(TestCase test : testCases)
      {
         double[] d = test.data;
         // The pairs below read d[j+1], so an odd count would index past the end.
         if (d.length %2 !=0)
            System.out.printf(test.name + " Bad data, odd # values");
         
         ArrayList<Point2D> points = new ArrayList<>();
         for (int j = 0; j < d.length; j += 2) 
         {  Point2D point = new Point2D.Double(d[j], d[j+1]);
            points.add(point);
         }
         System.out.println("\n" + test.name);
         
         Order order = new OrderLinear();
         solve(points, order);
         System.out.printf("gradient descent fit gave c0=%f c1=%f objFuncVal = %f\n", order.c0, order.c1, order.objFuncVal);
      }
   }
   
   
   
}
