package scaffold;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Viewer extends JFrame implements WindowListener {
	private MasterTable mt;

	private JPanel wholePanel; // contains everything inside the frame

	/**
	 * The JTabbedPane is a Swing panel which can display its contents
	 * under labeled tabs, to be switched among.  Each tab corresponds
	 * to an input file, or will contain the GraphTab and/or ReportTab.
	 */
	private JTabbedPane tabbedPane;

	/**
	 * The ReportTab comes first, followed by the GraphTab when there is
	 * more than one input file.  A ProblemTab is an individual tab for
	 * one particular input file, showing the input and its various solutions.
	 */
	private ReportTab reportTab;
	private GraphTab graphTab;
	private ProblemTab problemTabs[];
	private JButton aboutButton;

	public static int viewNum = MasterTableEntry.RESULT; 
	/**
	 * viewNum is one of the MasterTableEntry view indices
	 * 	INPUT = 0,		// view input to the problem
	 * RESULT = 1,		// view final result; current earned credit
	 * REFSOLN = 2,	// view correct output from reference
	 * ANIMATION = 3;		// step through solution
	 */

	/**
	 * Are we showing ASCII or graphical pictures in the input/solution/test cases?
	 * This is controlled by selectors on the main button bar.
	 */
	public static int pictureOrTextSelection = 1;
	public final static int REPORT_TAB = -1;
	public final static int GRAPH_TAB = -2;
	public static int curViewingTab = REPORT_TAB; // which problem tab is showing
	public static int numTabs = 0; // how many tabs are there in total

	/**
	 * For each position in the list of tabs (where in the left-to-right parade
	 * of tabs this one falls) the tabMap[] function maps from position to tab
	 * index.  Tabs may be arranged in various orders, and though current tab
	 * numbers may corresponds to problem numbers, they may not, depending on
	 * how the tabs are arranged.
	 */
	public static int[] tabMap;

	/**
	 * A single static label shared by every Viewer. It is added to the bar only when animation is
	 * available.
	 */
	public static JLabel frameNumber = new JLabel("0");

	private Rectangle initialBounds = null;
	private Rectangle finalBounds = null;
	final static int INSETX = 50;
	final static int INSETY = 50;

	public Viewer(MasterTable mt) {
		this.mt = mt;
		Magnifier.init(mt);
		JFrame frame = this;
		frame.setTitle(mt.getProblemTitle());
		// Restore the settings of the previous run before placing the frame
		readConfigFile();
		setInitialPosAndSize(frame);

		wholePanel = new JPanel(); // contains lots of other things inside
		wholePanel.setLayout(new BorderLayout());

		JPanel buttonBar = createButtonBar();
		tabbedPane = new JTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		wholePanel.add(buttonBar, BorderLayout.NORTH);
		wholePanel.add(tabbedPane, BorderLayout.CENTER);

		// Allocate the map for tabs to input problems
		tabMap = new int[2 + mt.size()];

		// Allocate a new ReportTab and add it to the tabbedPane.
		reportTab = new ReportTab(mt);
		tabbedPane.add("Report", reportTab);
		tabMap[numTabs++] = REPORT_TAB;

		// If there's more than one input file, allocate a GraphTab too.
		if (mt.size() > 1) {
			graphTab = new GraphTab(mt);
			tabbedPane.add("Graph", graphTab);
			tabMap[numTabs++] = GRAPH_TAB;
		}

		// Allocate a problemTab for every input file
		problemTabs = new ProblemTab[mt.size()];
		for (int i = 0; i < mt.size(); i++) {
			ProblemTab tab = new ProblemTab(mt, i);
			problemTabs[i] = tab;
			tabbedPane.add(mt.getFileName(i), tab);
			tabMap[numTabs++] = i;
		}

		// If there is only one problem, change view to it
		if (mt.size() == 1) {
			// With a single input there is no graph tab, so position 1 is problem 0's tab. The
			// listener is installed further down, so curViewingTab and the first update have to be
			// set by hand here.
			tabbedPane.setSelectedIndex(1);
			curViewingTab = 0;
			problemTabs[0].update();
		}

		// Install a listener for when the user switches tabs
		// to a different one.
		tabbedPane.addChangeListener(new TheTabChanged());

		frame.add(wholePanel);
		frame.addWindowListener(this);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * buttonBar is a horizontal row of GUI stuff across the top of the frame.
	 */
	private JPanel createButtonBar() {
		JPanel buttonBox = new JPanel();
		buttonBox.setLayout(new BoxLayout(buttonBox, BoxLayout.X_AXIS));

		JButton printButton = new JButton("Print"); 
		buttonBox.add(printButton);
		printButton.addActionListener(new PrintAction());

		buttonBox.add(Box.createHorizontalStrut(5));
		JSeparator sep1 = new javax.swing.JSeparator(SwingConstants.VERTICAL);
		sep1.setMaximumSize(new Dimension(20,20));
		buttonBox.add(sep1);
		buttonBox.add(Box.createHorizontalStrut(5));

		ButtonGroup group1 = new ButtonGroup();
		JRadioButton inputButton =
			new JRadioButton("Input",viewNum == MasterTableEntry.INPUT);
		JRadioButton resultButton =
			new JRadioButton("Result",viewNum == MasterTableEntry.RESULT);
		JRadioButton refSolnButton =
			new JRadioButton("Reference Solution",viewNum == MasterTableEntry.REFSOLN);
		inputButton.setActionCommand("Input");
		resultButton.setActionCommand("Result");
		refSolnButton.setActionCommand("RefSoln");
		ActionListener action1 = new InputOrResultAction();
		inputButton.addActionListener(action1);
		resultButton.addActionListener(action1);
		refSolnButton.addActionListener(action1);
		group1.add(inputButton);
		group1.add(resultButton);
		group1.add(refSolnButton);
		buttonBox.add(inputButton);
		buttonBox.add(resultButton);
		buttonBox.add(refSolnButton);

		// The animation button, the speed chooser and the frame counter exist only when animation
		// is possible. In that case viewNum ANIMATION has no button of its own.
		if (Driver.isAnimateable()) {
			JRadioButton animationButton =
				new JRadioButton("Animation",viewNum == MasterTableEntry.ANIMATION);
			animationButton.setActionCommand("Animation");
			animationButton.addActionListener(action1);
			group1.add(animationButton);
			buttonBox.add(animationButton);

			JComboBox stepperMode = new JComboBox();
			stepperMode.setEditable(false);
			stepperMode.addItem("Off");
			stepperMode.addItem("Slow: 1 frame/sec");
			stepperMode.addItem("Medium: Show all");
			stepperMode.addItem("Fast: Update every 5 sec");
			// The combo box index is the Stepper mode, so the item order here must match Stepper's
			// mode numbering.
			stepperMode.setSelectedIndex(Stepper.getMode());
			stepperMode.setMaximumSize(stepperMode.getPreferredSize());
			stepperMode.addActionListener(new AnimationModeAction());
			buttonBox.add(stepperMode);
			JLabel framePrefix = new JLabel(" (frame=");
			JLabel frameSuffix = new JLabel(")");
			buttonBox.add(framePrefix);
			buttonBox.add(frameNumber);
			buttonBox.add(frameSuffix);
		}

		buttonBox.add(Box.createHorizontalStrut(5));
		JSeparator sep2 = new javax.swing.JSeparator(SwingConstants.VERTICAL);
		sep2.setMaximumSize(new Dimension(20,20));
		buttonBox.add(sep2);
		buttonBox.add(Box.createHorizontalStrut(5));

		ButtonGroup group2 = new ButtonGroup();
		// Picture starts selected to match the initial pictureOrTextSelection of 1.
		JRadioButton pictButton = new JRadioButton("Picture",true);
		JRadioButton textButton = new JRadioButton("Text",false);
		pictButton.setActionCommand("Picture");
		textButton.setActionCommand("Text");
		ActionListener action2 = new PictureOrTextAction();
		pictButton.addActionListener(action2);
		textButton.addActionListener(action2);
		group2.add(pictButton);
		group2.add(textButton);
		buttonBox.add(pictButton);
		buttonBox.add(textButton);

		buttonBox.add(Box.createGlue());
		buttonBox.setBorder(BorderFactory.createEmptyBorder(5,5,5,5 ));
		aboutButton = new JButton("About");
		buttonBox.add(aboutButton);
		aboutButton.addActionListener(new AboutAction());
		buttonBox.add(Box.createHorizontalStrut(5));
		return buttonBox;
	}

	private class AboutAction implements ActionListener {
		private AboutDialog dialog;
		public void actionPerformed(ActionEvent event) {
			// The dialog is built once, on the first click. It is placed relative to the About
			// button's screen position at that moment, and later clicks only reshow it.
			if (dialog == null) {
				Point p = aboutButton.getLocationOnScreen();
				dialog = new AboutDialog(Viewer.this,p.x,p.y);
			}
			dialog.setVisible(true);
		}
	}

	private class AboutDialog extends JDialog {
		public AboutDialog(JFrame owner,int x,int y) {
			super(owner,"About Scaffold",false);
			final int width = 600;
			final int height = 800;
			Rectangle aboutBounds =
					new Rectangle(x - width / 2,y + 20,width,height);
			setBounds(aboutBounds);
			JEditorPane editorPane =  new JEditorPane();
			editorPane.setEditable(false);
			String path = "AboutScaffold.html";
		 	URL aboutURL
		 		= Viewer.class.getResource(path);
		 	// If the page resource cannot be found or read, the dialog still opens with an empty
		 	// pane.
		 	if (aboutURL != null) {
		 		try {
		 			editorPane.setPage(aboutURL);
		 		} catch (IOException e) {
		 			System.err.println("Attempted to read a bad URL: " +
		 					aboutURL);
		 		}
	    } else {
	        System.err.println("Couldn't find file: AboutScaffold.html");
	    }
			JScrollPane editorScrollPane = new JScrollPane(editorPane);
			editorScrollPane.setVerticalScrollBarPolicy(
			  JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			editorScrollPane.setPreferredSize(new Dimension(width,height));
			editorScrollPane.setMinimumSize(new Dimension(10,10));
			add(editorScrollPane);
		}
	}

	/**
	 * updated tells the GUI that this tab has been updated.
	 */
	public void updated(int updatedTab) {
		// Only the tab currently on screen is refreshed. Updates for hidden tabs are dropped, and
		// each tab is refreshed again when the user switches to it.
		if (updatedTab != curViewingTab) {
			return;
		}
		if (updatedTab == REPORT_TAB) {
			reportTab.update();
		} else if (updatedTab == GRAPH_TAB) {
			graphTab.update();
		} else {
			problemTabs[updatedTab].update();
		}
	}

	private class PrintAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Printable painter;
			// Prints whichever tab is showing, so every tab type has to be usable as a Printable.
			if (curViewingTab == REPORT_TAB) {
				painter = reportTab;
			} else if (curViewingTab == GRAPH_TAB) {
				painter = graphTab;
			} else {
				painter = problemTabs[curViewingTab];
			}
			PrintRequestAttributeSet attributes
			= new HashPrintRequestAttributeSet() ;
			try {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintable(painter);
				// The job prints only if the user confirms the print dialog.
				if (job.printDialog(attributes)) {
					job.print(attributes);
				}
			} catch (PrinterException e) {
				System.err.println("print exception" + e);
			}
		}
	}

	private class InputOrResultAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String cmd = event.getActionCommand();
			if (cmd.equals("Input")) {
				viewNum = MasterTableEntry.INPUT;
			} else if (cmd.equals("Result")) {
				viewNum = MasterTableEntry.RESULT;
			} else if (cmd.equals("RefSoln")) {
				viewNum = MasterTableEntry.REFSOLN;
			} else if (cmd.equals("Animation")) {
				viewNum = MasterTableEntry.ANIMATION;
			}
			// Negative values are the report and graph tabs. Only non-negative values index
			// problemTabs, and the view buttons affect only problem tabs.
			if (curViewingTab < 0) {
				return;// Graph or Report tab
			}
			problemTabs[curViewingTab].update();
		}
	}

	private class AnimationModeAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			JComboBox box = (JComboBox) event.getSource();
			int mode = box.getSelectedIndex();
			Stepper.setMode(mode);
		}
	}

	static int getCurView() {
		return viewNum;
	}

	static int getCurViewingTab() {
		return curViewingTab;
	}

	private class PictureOrTextAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String cmd = event.getActionCommand();
			if (cmd.equals("Picture")) {
				pictureOrTextSelection = 1;
			} else if (cmd.equals("Text")) {
				pictureOrTextSelection = 0;
			}
			// Same rule as the view buttons: the picture or text choice only redraws a problem
			// tab.
			if (curViewingTab < 0) {
				return;// Graph or Report tab
			}
			problemTabs[curViewingTab].update();
		}
	}

	/**
	 * TheTabChanged - updates curViewingTab when user changes it.
	 * Must be modified when tab layouts are modified.
	 */
	private class TheTabChanged implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			int rawTabNum = tabbedPane.getSelectedIndex();
			// The selected index is used directly as an index into tabMap. This only works while
			// tabs are added to tabbedPane in exactly the order their tabMap entries are written
			// in the constructor. Reordering, inserting or removing tabs requires rebuilding
			// tabMap to match.
			curViewingTab = tabMap[rawTabNum];
			if (curViewingTab == REPORT_TAB) {
				reportTab.update();
			} else if (curViewingTab == GRAPH_TAB) {
				graphTab.update();
			} else {
				problemTabs[curViewingTab].update();
			}
		}
	}

	/**
	 * Finds the tab position whose tabMap entry equals testCase. If there is no match, position 0
	 * is returned, which is the report tab.
	 */
	private int testCaseToTabNum(int testCase) {
		for (int i = 0; i < tabMap.length; i++) {
			if (tabMap[i] == testCase) {
				return i;
			}
		}
		System.err.println("testCaseToTabNum did not find match");
		return 0;
	}

	/**
	 * switchToTestCase changes what tab is viewed.
	 */
	public void switchToTestCase(int testCase) {
		// Set before the selection changes. If the index actually changes, the change listener
		// then recomputes curViewingTab from tabMap and updates that tab.
		curViewingTab = testCase;
		tabbedPane.setSelectedIndex(testCaseToTabNum(testCase));
	}

	private void setInitialPosAndSize(JFrame frame) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		boolean fits = false;
		if (initialBounds != null) {
			GraphicsEnvironment ge =
					GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gd = ge.getScreenDevices();
			for (int i = 0; i < gd.length; i++) {
				if (gd[i].getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
					continue;
				}
				GraphicsConfiguration dgc
				= gd[i].getDefaultConfiguration();
				Rectangle b = dgc.getBounds();
				// Saved bounds are reused only if they lie entirely inside a single raster screen.
				// A window straddling two screens or sitting off every screen falls back to the
				// default size.
				if (b.contains(initialBounds)) {
					fits = true;
				}
			}
		}
		// Default: the screen size capped at 1280x900, minus 100 in each direction, placed at
		// (INSETX, INSETY). For example, a 1920x1080 screen gives 1180x800 at (50,50), and a
		// 1024x768 screen gives 924x668.
		if (initialBounds == null || !fits) {
			Dimension screenSize = toolkit.getScreenSize();
			int width = screenSize.width;
			int height = screenSize.height;
			if (width > 1280) {
				width = 1280;
			}
			if (height > 900) {
				height = 900;
			}
			width -= 100;
			height -= 100;
			initialBounds = new Rectangle(INSETX,INSETY,width,height);
		}
		frame.setBounds(initialBounds);
		// Recorded here so that finalBounds has a value before the window is ever closed.
		// windowClosing overwrites it with the bounds at that time.
		finalBounds = getBounds();
		if (!initialBounds.equals(finalBounds)) {
			System.out.println("anomaly bounds are not as set");
		}
	}

	/**
	 * A relative name, so the file is read and written in the process's working directory.
	 */
	final String CONFIG_FILE = ".scaffold_config";

	/**
	 * extract setBounds info from previous run of scaffold.
	 */
	private void readConfigFile() {
		File f = new File(CONFIG_FILE);
		if (!f.exists()) {
			return;
		}
		try {
			BufferedReader input
			= new BufferedReader(new FileReader(f));
			try {
				String s;
				while ((s = input.readLine()) != null) {
					// Lines are split on single spaces. Only "setBounds x y w h", "preferredView
					// n" and "animationMode n" are recognised, and any other line is ignored. When
					// a key repeats, the later line wins.
					String[] tokens = s.split(" ");
					if (tokens.length == 5
							&& tokens[0].equals("setBounds")) {
						initialBounds = new Rectangle(
								Integer.parseInt(tokens[1]),
								Integer.parseInt(tokens[2]),
								Integer.parseInt(tokens[3]),
								Integer.parseInt(tokens[4]));
					}
					if (tokens[0].equals("preferredView")
							&& tokens.length == 2) {
						// The stored number is taken as is. Intended values are 0 to 3, as listed
						// for viewNum.
						viewNum = Integer.parseInt(tokens[1]);
					}
					if (tokens[0].equals("animationMode")
							&& tokens.length == 2) {
						Stepper.setMode(Integer.parseInt(tokens[1]));
					}
				}
			} finally {
				input.close();
			}
		} catch (IOException e) {
			// This is OK; but will cause some windows/views not to be remembered.
		}
	}

	private void writeConfigFile() {
		File f = new File(CONFIG_FILE);
		String newline = System.getProperty("line.separator");
		try {
			BufferedWriter output
			= new BufferedWriter(new FileWriter(f));
			try {
				// Writes the same three lines that readConfigFile parses, so both methods must
				// keep the same key names and token counts.
				output.write("setBounds "
						+ finalBounds.x + " " + finalBounds.y
						+ " " + finalBounds.width + " " + finalBounds.height
						+ newline);
				output.write("preferredView " + viewNum + newline);
				output.write("animationMode " + Stepper.getMode() + newline);
			} finally {
				output.close();
			}
		} catch (IOException e) {
			System.err.println("config file writting error");
		}
	}

	public void windowClosing(WindowEvent e) {
		// Captures the bounds at close time, after any moves or resizes by the user, so the next
		// run reopens the window where it was.
		finalBounds = getBounds();
		writeConfigFile();
	}

	// These unused window callbacks are implemented as empty methods.
	public void windowClosed(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowGainedFocus(WindowEvent e) {
	}

	public void windowLostFocus(WindowEvent e) {
	}

	public void windowStateChanged(WindowEvent e) {
	}
}
