package scaffold;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.JPanel;

/**
 * Panel that draws a log-log plot of execution time against problem size for the solved problems.
 * The same routine draws to the screen and to the printer.
 */
public class GraphTab extends JPanel implements Printable {
	MasterTable mt;
	Graphics2D g2;
    Font font;                        // general font for drawing
    Font headerFont;
    FontRenderContext fontRenderContext;
    double fontHeight;                // height of general font
    double fontWidth;                 // width of the letter 'N'
    double fontAscent;                // height above baseline of CAPITAL letters
    double fontDescent;               // height below baseline of lower case descender letters
    
    float pageTopBaseline;
    float topLabelsBaseline;
    
    // x and y axis ranges
    int xAxisMin, xAxisMax;
    long yAxisMin, yAxisMax;
    
    // graph borders
    double xbot, xtop, ytop, ybot;
    
    GraphTab(MasterTable mt) {
    	this.mt = mt;
    }
    
	// invalidate the size of this component and then
	// update it, it must be called after every change to the model
	// which would require a change to the drawing panel
	public void update() {
		revalidate();
		repaint();
	}

	////////////////////////////////////////////////////////////////
	//
	//     normal JPanel method call to paint this JPanel
	//
	//////////////////////////////////////////////////////////////// 
	
	@Override  
	public void paintComponent(Graphics g) {
		super.setBackground(Color.WHITE);
		super.paintComponent(g);  
		double page_width = this.getWidth();  
		double page_height = this.getHeight();
		paint_graph(g, page_width, page_height);
	}
	
	////////////////////////////////////////////////////////////////
	//
	//     printable interface method
	//
	//////////////////////////////////////////////////////////////// 
	
	@Override
	public int print(Graphics g, PageFormat pf, int page)
			                  throws PrinterException {

		// Only page 0 exists. Returning NO_SUCH_PAGE for any higher index ends the print job after
		// one page.
		if (page >= 1)                    // We only print one page
			return Printable.NO_SUCH_PAGE;     // any other page num invalid
			               // tell the system our output area size
		
		this.g2 = (Graphics2D) g;
		// Moves the origin to the printable area so that drawing from (0,0) stays inside the page
		// margins.
		g2.translate(pf.getImageableX(), pf.getImageableY());        
		double width = pf.getImageableWidth();      // Get size of our page 
		double height = pf.getImageableHeight();
		paint_graph(g, width, height); 
		
		return Printable.PAGE_EXISTS;      
	}
	 
	
	/////////////////////////////////////////////////////////////////////////////
	// 
	// paint the plot of the data and some order of complexity curves
	// 
	////////////////////////////////////////////////////////////////////////////// 
	private void paint_graph(Graphics g, double page_width, double page_height) {
        g2  = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        // first count how many problems are already solved and can then be graphed
        int numDone;
        // Counts only the leading run of entries with status DONE. Counting stops at the first
        // entry without that status, so solved entries after it are not graphed.
        for (numDone = 0; numDone < mt.table.length && mt.table[numDone].status == MasterTableEntry.DONE; numDone++)
        	;
        
        // With nothing solved, nothing is drawn, not even the header.
        if (numDone == 0)
        	return;
        
        // these structures hold the title and X,Y data for drawing the plot
        ArrayList<Point2D> dataPoints = new ArrayList<Point2D>();
        ArrayList<Integer> problemIndexMap = new ArrayList<Integer>();
        TreeSet<Integer> uniqueSizes = new TreeSet<Integer>();
        
        // now form a list of all the (X,Y) pairs for the graph
        for (int i =0; i < numDone; i++) {
	  		int x = mt.getProblem(i,MasterTableEntry.RESULT).problemSize(); 
	  		long y = mt.table[i].execTime;  
	  		// Sizes of zero or less are left out because the log scale cannot place them.
	  		if (x > 0) {
	  			dataPoints.add(new Point2D.Double(x,y));
		  		problemIndexMap.add(i);		
		  		uniqueSizes.add(x);
	  		}
        }
        // With no size above zero there is nothing to plot, so nothing is drawn.
        if (dataPoints.isEmpty())
        	return;
        
        // find the min and max ranges of the x and y data to plot, 
        // for the y data (i.e. algorithm execution times) the range will be all over the map 
        Point2D p = dataPoints.get(0);
        double domainMin = p.getX();
        double domainMax = p.getX();
        double rangeMin = p.getY();
        double rangeMax = p.getY();
        
        for (int i = 1; i < dataPoints.size(); i++) {
        	p = dataPoints.get(i);
            domainMin = Math.min(domainMin, p.getX());
        	domainMax = Math.max(domainMax, p.getX());
        	rangeMin = Math.min(rangeMin, p.getY());
        	rangeMax = Math.max(rangeMax, p.getY());
        }
        
        // now find the x-axis and y-axis ranges by power of 10
        // we want at least one power of 10 larger than the data points range
        xAxisMin = 1;
        // xAxisMin becomes the largest power of 10 not above the smallest size, and never less
        // than 1. Example: sizes 350 to 25000 give axis 100 to 100000 with xLabelCnt 4 (100, 1000,
        // 10000, 100000).
        while ((xAxisMin*10) <= domainMin)
        	xAxisMin *= 10;
        xAxisMax = xAxisMin * 10;
        
        int xLabelCnt = 2;
        while (xAxisMax < domainMax) {
        	xAxisMax *= 10;
        	xLabelCnt++;
        }
        
        // Same rule for the time axis, using longs because times can exceed the int range.
        yAxisMin = 1;
        while ((yAxisMin*10) <= rangeMin)
        	yAxisMin *= 10;
        yAxisMax = yAxisMin * 10;
        
        int yLabelCnt = 2;
        while (yAxisMax < rangeMax) {
        	yAxisMax *= 10;
        	yLabelCnt++;
        }
        
        // build the axis label strings
        String xLabels[] = new String[xLabelCnt];
        int t = xAxisMin;
        for (int i = 0; i < xLabelCnt; i++) {
            xLabels[i] = Integer.toString(t);
            t *= 10;
        }
        
        // Entry i stands for 10^i, with 1 read as 1ns. The 18 entries cover axis values up to
        // 10^17.
        String labels[] = { 
              "1ns",    "10ns",  "100ns",   "1us",   "10us",  "100us", "1ms", "10ms", 
            "100ms", "1s", "10s", "100s", "1000s", "10Ks", "100Ks", "1Ms", "10Ms", "100Ms"
        };
        
        String yLabels[] = new String[yLabelCnt];     
        int k = 0;
        long yAx = 1;
        // k becomes log10(yAxisMin), the index of the first label. Example: yAxisMin 1000 gives k
        // 3, which is "1us".
        while (yAx != yAxisMin) {
        	yAx *= 10;
        	k++;
        }
        
        for (int i = 0; i < yLabelCnt; i++) {
            yLabels[i] = labels[k++];
        }
       
        // compute some parameters for the size of objects used on the screen and other stuff

        float leftMargin = 4.0F;                                      
        
        pageTopBaseline = 14;        
        topLabelsBaseline = pageTopBaseline + 10.0F;           
                                
        String fontName = "SansSerif";
        
        String headerline = System.getProperty("user.name") + " - " + mt.getProblemTitle() +
        		" Execution time versus Problem size";
        
        headerFont = new Font(fontName, Font.BOLD, 14);
        g2.setFont(headerFont);
        g2.drawString(headerline, leftMargin, pageTopBaseline);
        
        font = new Font(fontName, Font.PLAIN, 10);
        g2.setFont(font);
        fontRenderContext = g2.getFontRenderContext();

        // The metrics of "N" serve for the whole font. getY of string bounds is the negative
        // offset above the baseline, hence the sign flip for the ascent.
        Rectangle2D bounds = font.getStringBounds("N", fontRenderContext);
        
        fontHeight = bounds.getHeight();
        fontWidth = bounds.getWidth();
        fontAscent = -bounds.getY();
        fontDescent = fontHeight - fontAscent;
        
        // The x labels sit on the bottom edge, raised only by the descent so descenders stay
        // visible.
        double xLabelBaseline = page_height - fontDescent;
        
        // how far from the left edge do we have to reserve space for the labels on the 
        // y axis? figure out of all the labels how much space we need
        double maxYlabelLen = 0;
        for (int i = 0; i < yLabelCnt; i ++) {
        	bounds = font.getStringBounds (yLabels[i], fontRenderContext);
            maxYlabelLen = Math.max(maxYlabelLen, bounds.getWidth());
        }
        
        // figure out where the x axis on the graph (label for y-axis too) starts on the screen on the
        // left side of the display
        xbot = leftMargin  + maxYlabelLen + 3.0;  // 3.0 to add a bit of space between the label and graph
        
        // figure out where the x axis on the graph ends one the right side of the screen, 
        // figure out how much space we need for labels on the right side also
        double bottomLabelOverhang = 0;
        double edgeLabelWidth = 0;
        bounds = font.getStringBounds(xLabels[xLabelCnt-1], fontRenderContext);
        bottomLabelOverhang = bounds.getWidth() / 2.0;

        bounds = font.getStringBounds("O(NlogN)", fontRenderContext);
        edgeLabelWidth = 3.0 + bounds.getWidth();
        
        // The right border reserves the larger of two widths. One is half the last x label, which
        // is centred on the last grid line. The other is the longest curve name plus a gap,
        // because curve names are drawn to the right of the plot.
        xtop = page_width - leftMargin - Math.max(bottomLabelOverhang, edgeLabelWidth);
        
        
        // figure out where the y axis on the plot space starts on the top
        ytop = topLabelsBaseline + 4.0F;

        // figure out where the y axis on the plot space ends on the bottom
        ybot = xLabelBaseline - fontHeight;
        
        // first draw the x axis grid lines and labels
          
        int xVal = xAxisMin;
        
        for (int i = 0; i < xLabelCnt; i++) {   // for each label on the x axis
        	
        	// logScaleX depends on the axis limits and the borders, so those must be computed
        	// before any drawing.
        	double xCoord = logScaleX(xVal);
            
            // draw the vertical line
            
            g2.setColor(Color.BLACK);
            
            g2.setStroke(new BasicStroke(2));
        	g2.draw(new Line2D.Double(xCoord, ybot, xCoord, ytop));
        	
        	// draw the label
        	
        	bounds = font.getStringBounds (xLabels[i], fontRenderContext);
            
            g2.drawString(xLabels[i], (float) (xCoord - (bounds.getWidth()/2.0)),
            		(float) xLabelBaseline);

            // draw 8 interim smaller grid lines for the log scale (except for the last one)
            
            if (i < xLabelCnt - 1) {
            	
            	g2.setColor(Color.GRAY);
            
            	g2.setStroke(new BasicStroke(1));  // use plain thinnest line
            
	            // Minor lines mark 2 to 9 times each decade. After the last decade they would fall
	            // past the axis maximum, so they are skipped there.
	            for (int ii = 2; ii <= 9; ii ++ ) {
	            	xCoord = logScaleX(xVal*ii);
	            	g2.draw(new Line2D.Double(xCoord, ybot, xCoord, ytop));
	            }
            }

            xVal *= 10;
        }
        
        // now draw the y axis as horizontal lines and labels
        
        long yVal = yAxisMin;     
        
        for (int i = 0; i < yLabelCnt; i++) {  // for each label on the y axis
        
        	// ytop is above ybot on the screen, so larger times map to smaller screen y.
        	double yCoord = logScaleY(yVal);
            
            // draw the horizontal line
        	
        	g2.setColor(Color.BLACK);
        	
            g2.setStroke(new BasicStroke(2));
        	g2.draw(new Line2D.Double(xbot, yCoord, xtop, yCoord));
        	
        	// draw the label
        	
        	bounds = font.getStringBounds(yLabels[i], fontRenderContext);
        	
            // Right-aligns the label 3 pixels left of the plot. 0.40 of the ascent roughly centres
            // it on the line.
            g2.drawString(yLabels[i], (float) (xbot - 3.0 - bounds.getWidth()), 
            		(float) (yCoord + (fontAscent * 0.40)));
            
            // draw 8 interim smaller grid lines for the log scale (except for the last one)
            
            if (i < yLabelCnt-1) {
            	
	            g2.setColor(Color.GRAY);
            
	            g2.setStroke(new BasicStroke(1));  // use plain thinnest line
            	
	            for (int ii = 2; ii <= 9; ii ++ ) {
					    yCoord = logScaleY(yVal*ii);
					    g2.draw(new Line2D.Double(xbot, yCoord, xtop, yCoord));
	            }
            }
            
            yVal *= 10;
        }
       
        g2.setStroke(new BasicStroke(1));  // use plain thinnest line (set back after messed up above)
        
        // fit the order functions to the data and draw that too

        if (uniqueSizes.size() > 2) {
        	
        	Order bestOrder = BestFitOrder.bestFitToData(dataPoints);
        	   
        	if (bestOrder != null) {
                // Every curve uses c0 = 0 and the best fit's c1, so all curves share one scale
                // factor and differ only in growth.
                double c0 = 0;
                double c1 = bestOrder.c1;
                
                // plot all the orders using the c1 of the best fit,
                // color coded by growth class

                g2.setColor(new Color(0,156,31));
                plotOrder(new OrderLogN(c0, c1));
                plotOrder(new OrderLinear(c0, c1));	
                plotOrder(new OrderNlogN(c0, c1));	
                
			 	g2.setColor(new Color(250,136,5));
                plotOrder(new OrderPolynomial(c0, c1, 2));
                plotOrder(new OrderPolynomial(c0, c1, 3));
                
			 	g2.setColor(Color.RED);
                plotOrder(new OrderExponential(c0, c1, 2));
               
        	 }
        }
        
        // now we can plot all the data points on the graph
        // a solid dot at the right Y value on the x = n location,
        // labelled with its file name to the right of it  
        
        g2.setColor(Color.BLUE); 
        for (int i = 0; i < dataPoints.size(); i ++) {
            
            // draw a solid circle for the run time 
            
            p = dataPoints.get(i);
        	
            double xCoord = logScaleX(p.getX());
            double yCoord = logScaleY(p.getY());
            
            double dotSize = 9.0;  // in pixels
            
            g2.fill(new Ellipse2D.Double(xCoord - dotSize/2.0, yCoord - dotSize/2.0, dotSize, dotSize));

            // label each dot with the file name label - in blue but with white outline letters
            
            float tx = (float) (xCoord + dotSize/2.0 + 2.0);
            // The label's cap top sits at the dot centre, so the text hangs just right of and
            // below the dot.
            float ty = (float) (yCoord + fontAscent);
                        
            g2.setColor(Color.WHITE);
            
            String fileName = mt.getFileName(problemIndexMap.get(i));
            
            // Two white copies offset diagonally form an outline that keeps the blue text readable
            // over grid lines and curves.
            g2.drawString(fileName, tx - 1, ty - 1);
            g2.drawString(fileName, tx + 1, ty + 1);
            
            g2.setColor(Color.BLUE);
            
            g2.drawString(fileName, tx, ty);
        }        
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	// log scale the x,y coordinates of a data point so it can plot
	// onto a graph with x and y axis going logarithmically
	// 
	///////////////////////////////////////////////////////////////////
	
	private double logScaleX(double xVal) {

	    // Linear interpolation in log space. Example: axis 10 to 1000 puts 100 exactly halfway
	    // between xbot and xtop.
	    double lgMin = Math.log(xAxisMin);
	    double lgMax = Math.log(xAxisMax);
	    double lgVal = Math.log(xVal);
		
		return xbot + ((lgVal - lgMin)/(lgMax - lgMin)) * (xtop - xbot); 
	}

	private double logScaleY(double yVal) {

	    double lgMin = Math.log(yAxisMin);
	    double lgMax = Math.log(yAxisMax);
	    double lgVal = Math.log(yVal);
		
		return ybot + ((lgVal - lgMin)/(lgMax - lgMin)) * (ytop - ybot); 
	}

	//////////////////////////////////////////////////////////////////////
	//
	// plot the order functions for the regression curves of 
	// best fit onto the data  - we should only plot ones that fit in the graph
	// 
	///////////////////////////////////////////////////////////////////
	private void plotOrder(Order order) {
		
		 // skip the curve if it lies entirely outside of the plot area
		 
		 double minVisX = xAxisMin;
		 // An increasing curve is lowest at the left edge. If it is already above the top there,
		 // no part of it is visible.
		 double minVisY = order.eval(minVisX);  // its bottom left corner
		 
		 if (minVisY  > yAxisMax)
			 return;
		 double  maxVisX = xAxisMax;  // its top right corner
		 double maxVisY = order.eval(maxVisX);
		 
		 // If the curve is still below the bottom at the right edge, no part of it is visible.
		 if (maxVisY < yAxisMin)
			 return;
	
		 // The curve enters the plot through the bottom edge, so the start moves right to where it
		 // reaches yAxisMin.
		 if (minVisY < yAxisMin) {
			 
			// too low at the left edge, fix it up.  y does not change, x does
			 minVisX = binsearch_leftconst(order, xAxisMin, xAxisMax, yAxisMin);
			 minVisY = yAxisMin;
		 } 
		 
		 if (maxVisY > yAxisMax) {
			 // higher than for largest x coordinate on graph, fix it up
			 
			 maxVisX = binsearch_leftconst(order, minVisX, xAxisMax, yAxisMax);
			 maxVisY = yAxisMax;
		 } 
		
		// now plot the order using the trimmed end points
		
		g2.setStroke(new BasicStroke(2));
		
		GeneralPath polyline = new GeneralPath();
		double x1 = minVisX;  
		double y1 = order.eval(x1);
		double x1Coord = logScaleX(x1);       // we plot in logscaled X,Y coordinates
		double y1Coord = logScaleY(y1);
		
		polyline.moveTo(x1Coord, y1Coord);
		
		// Arbitrary starting slope, so the first sample is unlikely to be skipped.
		double slope = -10.0;  // something unlikely to be correct slope to first point
		
		int segments = 200;
		
		double logMinX = Math.log(minVisX);
		double logMaxX = Math.log(maxVisX);
		// Samples are evenly spaced in log x, so the 200 steps are equal widths on the log axis.
		double t = (logMaxX - logMinX)/segments;
		
		for (int i = 1; i <= segments; i++) {
			
			double x2 = Math.exp(logMinX + (i * t));
			
			double y2 = order.eval(x2);
			
			double x2Coord = logScaleX(x2);
		    double y2Coord = logScaleY(y2);
		    
		    // the following check is to not plot so many points that the drawing is too slow
		    // but still with enough resolution that the drawn curve looks smooth to the user.
		
		    double straightY2 = y1Coord + slope * (x2Coord - x1Coord);
		    
            // A sample is skipped when it lies within one pixel of the line extended from the last
            // drawn point. The final sample is always drawn, so the curve reaches its end point.
            if ((i != segments) && (Math.abs(straightY2 - y2Coord) < 1.0))
            	// Approximation is sufficiently precise, skip this point
            	continue;
            
		    polyline.lineTo(x2Coord, y2Coord);
				
			// The slope changes only when a point is actually drawn.
			slope = (y2Coord - y1Coord)/(x2Coord - x1Coord);
				
			x1 = x2;
			y1 = y2;
			x1Coord = x2Coord;  // v2 becomes 1 of next iteration
			y1Coord = y2Coord;
		}
		
		g2.draw(polyline);
		
		g2.setStroke(new BasicStroke(1));   // back to plain thinnest line for other labels and stuff		

		// figure out where to label the plotted order with its name
		// if the curve reaches the right side of the graph, print its name
		// to the right of the graph next to where the line ends;
		// otherwise it is cut off at the top, so print its name along the top
		// of the graph where it exits the plot area.
		
		String label = order.toString();
		
		// maxVisX equals xAxisMax exactly only when the right end was not trimmed.
		if (maxVisX == xAxisMax) {     // the curve reaches the right side of the graph
			
			g2.drawString(label, (float) (xtop + 3.0), (float) (logScaleY(maxVisY) + (fontAscent * 0.40)));
			
		} else {  // other cases print along top of graph where it exits the area:
			
			Rectangle2D bounds = font.getStringBounds (label, fontRenderContext);
			
			// The name is centred on the x where the curve leaves through the top.
			float labelx = (float) (logScaleX(maxVisX) - (bounds.getWidth()/2.0));
			
			g2.drawString(label, labelx, topLabelsBaseline);
		}
	}
	
	// solve for X coordinate of  Y given the order class  
	// use binary search, as we may not have the mathematical  
	// inverse function defined (for example for NlogN)
    // We just need an approximation to the answer for plotting
	
	private double binsearch_leftconst(Order order, double xmin, double xmax, double desiredY) {
		
		// Assumes eval increases on [xmin, xmax]. The search stops once the value is within 1.0 of
		// desiredY in data units.
		double xlow = xmin;   
		double xhigh = xmax;
		double xmid;
		double ymid;
		  
    	do {
    		xmid = (xlow + xhigh)/2;
    		ymid = order.eval(xmid);

    		if (ymid < desiredY)
        	   xlow = xmid;
            else if (ymid > desiredY)
        	   xhigh = xmid;
            else
        	   return xmid;
         
    	} while  (Math.abs(ymid - desiredY) > 1.0);
    	
    	// this is an approximation, we may not find the exact integer X value for the intersection
    	return xmid;
	}
}
