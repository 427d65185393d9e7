package scaffold;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Static magnifier setup. init must run before attachMouseHandler, because it creates the shared
 * cursor and mouse handler.
 */
public class Magnifier {
	
	/**
	 * Used for both frame dimensions; half of it offsets the frame so it centres on a point.
	 */
	final static int size = 400;  // pixels of magnifier frame width,  height
	
	static MasterTable mt = null;

	// this is the frame we put up for the magnified view
	static JFrame magFrame = null;
	
	static Cursor magCursor = null;
	
	static DrawingPanelMouseHandler drawingPanelMouseHandler = null;
	
	// setup the magnifier for use on this entity (the Master Table of test cases)
	
	public static void init(MasterTable mt) {
		Magnifier.mt = mt;
		// mt must be set first, because the cursor image is looked up through mt's class.
		magCursor = makeMagnifierCursor();
		drawingPanelMouseHandler = new DrawingPanelMouseHandler();
	}
	
	// attach the needed mouse handling for a drawing panel to use magnifier
	
	public static void attachMouseHandler(DrawingPanel dp) {
		dp.setCursor(magCursor);
		dp.addMouseListener(drawingPanelMouseHandler);
		dp.addMouseMotionListener(drawingPanelMouseHandler);
	}
	
	// get a magnifier glass cursor - it has the hotspot center of the glass, so when it pops up on screen it is centered
	
	public static Cursor makeMagnifierCursor() {
		String path = "images/magnifyingGlass32.png";	
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		try	{
			// A relative path resolves against the package of mt's class.
			URL imgURL = mt.getClass().getResource(path);       // resolved relative to the master table's class
			Image image = ImageIO.read(imgURL);
			// get and cache off the custom cursor to use, the center of it should be its hot spot, so centered in click events
			Point hotSpot = new Point(11, 11);
			magCursor = toolkit.createCustomCursor(image, hotSpot, "magnifier");
		} catch (IOException e) {
			System.err.println("Error loading: " + path);
			// A failed load leaves the cursor null; setCursor then shows the parent's cursor.
			return null;		
		}
		return magCursor;
	}
}
