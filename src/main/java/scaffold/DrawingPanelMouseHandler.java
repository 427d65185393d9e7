/*
 * Opens a magnifier when the mouse is pressed on a drawing panel; the enter, exit and move
 * callbacks do nothing. The press handler turns the panel's bounds into screen coordinates and
 * passes them, with the click's screen position, to a new MagnifierFrame.
 */
package scaffold;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class DrawingPanelMouseHandler extends MouseAdapter {

  @Override
  public void mouseEntered(MouseEvent event){
  }

  @Override
  public void mouseExited(MouseEvent event){
  }

  @Override
  public void mousePressed(MouseEvent event){
    // open a magnifier over the panel's screen region at the clicked point
    JPanel drawingPanel = (JPanel)event.getSource();
    int w = drawingPanel.getWidth();
    int h = drawingPanel.getHeight();

    // Screen coordinates are needed because the click position also comes in screen coordinates.
    Point corner = drawingPanel.getLocationOnScreen();
    Rectangle dpScreenRegion = new Rectangle (corner.x, corner.y, w, h);

    int clickScreenX  = event.getXOnScreen();
    int clickScreenY  = event.getYOnScreen();

    // Each press replaces whatever frame Magnifier.magFrame held before.
    Magnifier.magFrame = new MagnifierFrame(dpScreenRegion,clickScreenX,clickScreenY);
  }

  @Override
  public void mouseMoved(MouseEvent event){
  }
  }
