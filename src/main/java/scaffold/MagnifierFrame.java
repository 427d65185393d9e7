package scaffold;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Borderless square window that shows the drawing panel enlarged around a screen point.
 */
class MagnifierFrame extends JFrame {

	Rectangle dpScreenRegion;
	int centerScreenX, centerScreenY;   // global screen coordinate center of the magnifier window
	
	/**
	 * The inner handler classes reach the frame through this field.
	 */
	MagnifierFrame frame = this;
	
	public MagnifierFrame(Rectangle dpScreenRegion, int screenX, int screenY) {
		this.dpScreenRegion = dpScreenRegion;   // for mouse handling updating when need to stop dragging
		setUndecorated(true);
		setSize(Magnifier.size,Magnifier.size);
		moveFrameCenterTo(screenX, screenY);
		JPanel panel = new MagnifierPanel();
		setContentPane(panel);
		// the magnifier panel uses its own mouse handler, which works with positions
		// relative to the global screen top left corner
		MagnifierPanelMouseHandler magnifierPanelMouseHandler = new MagnifierPanelMouseHandler();
		panel.addMouseListener(magnifierPanelMouseHandler);
		panel.addMouseMotionListener(magnifierPanelMouseHandler);
		setVisible(true);
		repaint();
	}

	// call me to move the upper left corner for this frame so its center is on the given
	// screen location

	public void moveFrameCenterTo(int screenX, int screenY) {
		centerScreenX = screenX;
		centerScreenY = screenY;
		// Example: centre (500, 300) puts the top-left corner at (300, 100).
		setLocation(screenX - Magnifier.size/2,screenY - Magnifier.size/2);
	}
	
	class MagnifierPanel extends JPanel	
	{											
		MagnifierPanel() {
			setOpaque(true);
			setBackground(new Color(237, 246, 250)); 
			setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			// hide the cursor on the frame
			setCursor(getToolkit().
		             createCustomCursor(new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB),
		             new Point(), null));
		}
		
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// first we need to figure out where the center of the magnifying glass is relative to the drawing panel
			int panelX = centerScreenX - dpScreenRegion.x;
			int panelY = centerScreenY - dpScreenRegion.y;
			// draw the drawing panel drawing enlarged around that point to fill the frame
			Graphics2D g2 = (Graphics2D) g;
			AffineTransform initialTransform = g2.getTransform();
			// The transforms act on the drawing in reverse order. The panel point moves to the
			// origin, is scaled 4 times, then moves to the frame centre. The 400 pixel frame
			// therefore shows 100 panel pixels around the cursor.
			g2.translate(Magnifier.size/2, Magnifier.size/2);
			double factor = 4;   // draw enlarged in real pixels
			g2.scale(factor, factor);
			g2.translate(-panelX,-panelY);
			magnifiedDraw(g2);
			// Restores the transform so the border is painted unscaled.
			g2.setTransform(initialTransform);
		}
		
		// draw the currently viewed page magnified
		
		public void magnifiedDraw(Graphics2D g2) {
			int testCaseNum = Viewer.curViewingTab;
			if (testCaseNum < 0) {
				System.err.println("internal error it should not be here to magnify the report or graph");
				System.err.println("it should never get here");
				return;
			}
			
			if (Viewer.pictureOrTextSelection == 0) {
	            System.err.println("SORRY - magnifying the text view has not yet been implemented");
	            System.err.println("it should never get here");
	            return;
			}

			MasterTableEntry mte = Magnifier.mt.get(testCaseNum);
			ViewStuff view = mte.get(Viewer.viewNum);
			new PageDrawer(g2, view.problem, view.drawingPanel.scaleInfo, true );
		} 	
	}

	class MagnifierPanelMouseHandler extends MouseAdapter {

		@Override
		public void mouseEntered(MouseEvent e) {
			return;
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// the mouse left the magnifier - dispose the magnifier frame
			frame.dispose();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// the user clicked in the magnifier - dispose the magnifier frame
			frame.dispose();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			int screenX = e.getXOnScreen();
			int screenY = e.getYOnScreen();
			
			// reposition the magnifier frame centered under the cursor
			if (!dpScreenRegion.contains(screenX, screenY))  {
				// the user moved right off the drawing panel - stop showing the magnifier
				frame.dispose();
			} else {
				// the user still wants the magnifier shown
				frame.moveFrameCenterTo(screenX, screenY);
				frame.repaint();
			}
		}  
	}
}
