package scaffold;

import javax.swing.JScrollPane;

/**
 * Information used by the viewer for storing and drawing.  Has
 * separate datastructes for each problem tab
 *
 * This should only be read/written by viewer or call backs in viewer
 *
 */
class ViewStuff {
  String problemText = null;

  Scaffold problem = null;

  Scaler scaler = null;

  DrawingPanel drawingPanel = null;

  JScrollPane textPane = null;

  // the frameNumber of the last viewed problem
  int frameNumber = 0;
}
