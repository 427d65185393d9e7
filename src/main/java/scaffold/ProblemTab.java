/*
 * Shows one test case as a Swing panel, for whichever view Viewer.viewNum selects (input, student
 * result, reference solution or animation), either as a scaled picture or as read-only text. It
 * also prints the picture view as a one-page report. update() rebuilds the panel: a coloured
 * two-line header, then the picture or text body, built while holding Stepper.drawLock. The body
 * code reads problems and text lazily through the MasterTable and caches the scaler, drawing panel
 * and text pane in the per-view ViewStuff, so later updates reuse them. When no problem is
 * available, a centred message chosen by the test case status appears instead. print() uses the
 * same header builders, so the printed and on-screen headers match.
 */
package scaffold;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * Holds only the master table and the test case index; the view and the picture/text choice come
 * from static Viewer fields, so the same tab renders differently after those change and update()
 * is called again.
 */
class ProblemTab extends JPanel implements Printable {
    
    static final long serialVersionUID = 0L;
    
    /**
     * Prints only page index 0: the header at baselines 12 and 24, then the problem fitted below
     * it. It returns NO_SUCH_PAGE for later pages, when the index is -1, and while the text view
     * is selected, so nothing is printed in those cases.
     */
    @Override
    public
    int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        if (page >= 1) // one page report
            return Printable.NO_SUCH_PAGE;
        
        if (testCaseNum == -1) {
            System.err.println("internal error it should not be here to print the report");
            return Printable.NO_SUCH_PAGE; // internal error
        }
        
        if (Viewer.pictureOrTextSelection == 0) {
            System.err.println("SORRY - printing the text view has not yet been implemented");
            return Printable.NO_SUCH_PAGE;
        }
        
        // A view that shows a message instead of a picture has no problem; only the header is
        // printed for it.
        MasterTableEntry mte = mt.get(testCaseNum);
        ViewStuff view = mte.get(Viewer.viewNum);
        
        String line1 = getHeaderLine1();
        String line2 = getHeaderLine2();
        
        Graphics2D g2 = (Graphics2D) g;
        
        // Moves the origin to the top-left of the printable area, so the header and picture
        // coordinates are relative to the page margin.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        
        g2.drawString(line1, 0, 12);
        g2.drawString(line2, 0, 24);
        if (view.problem == null)
            return Printable.PAGE_EXISTS;
        
        double width = pf.getImageableWidth();
        double height = pf.getImageableHeight();
        
        // The picture starts 30 units down, just past the second header line, and its height
        // shrinks by the same 30; for example, a 500-unit-tall imageable area leaves 470 for the
        // picture.
        g2.translate(0, 30);
        
        // A fresh ScaleInfo and a scaler taken from the problem fit the printout to the page size
        // rather than to the on-screen window; the PageDrawer is constructed for its effect on g2
        // and is not kept.
        ScaleInfo scaleInfo = new ScaleInfo(width, height - 30);
        Scaler scaler = view.problem.getScaler();
        scaler.doScaling(g2, view.problem, scaleInfo);
        new PageDrawer(g2, view.problem, scaleInfo, false);
        
        return Printable.PAGE_EXISTS;
        
    }
    
    MasterTable mt;
    /**
     * Index of the displayed test case in the master table; -1 marks a tab with no test case,
     * which print() refuses to print.
     */
    int testCaseNum;
    
    public ProblemTab(MasterTable mt, int testCaseNum) {
        super();
        this.mt = mt;
        this.testCaseNum = testCaseNum;
        setBackground(Color.WHITE);
    }
    
    public void update() {
        // Clearing all children first keeps repeated calls from stacking old headers and bodies;
        // every body path must therefore add its component again.
        removeAll();
        
        setLayout(new BorderLayout());
        
        Box headerBox = Box.createVerticalBox();
        headerBox.setOpaque(true); // needed for color to get set
        
        Color c = Color.RED; // catch problems quickly
        // The header background identifies the view; the red default remains only when viewNum
        // matches none of the four known views.
        switch (Viewer.viewNum) {
            case MasterTableEntry.INPUT:
                c = new Color(209, 246, 209);
                break;
            case MasterTableEntry.RESULT:c = Color.white;
                break;
            case MasterTableEntry.REFSOLN:
                c = new Color(254, 227, 183);
                break;
            case MasterTableEntry.ANIMATION:
                c = new Color(211, 236, 250);
                break;
        }
        headerBox.setBackground(c);
        
        String line1 = getHeaderLine1();
        String line2 = getHeaderLine2();
        
        JLabel jLabel1 = new JLabel(line1);
        headerBox.add(jLabel1);
        JLabel jLabel2 = new JLabel(line2);
        headerBox.add(jLabel2);
        add(headerBox, BorderLayout.NORTH);
        
        // Builds the body while holding Stepper.drawLock, so it does not overlap other code that
        // takes the same lock; the finally block releases it even when reading or drawing throws.
        Stepper.drawLock.lock();
        try {
            
            // The value 1 selects the picture view; any other value falls through to the text
            // view.
            if (Viewer.pictureOrTextSelection == 1)
                drawPictureView();
            else
                drawTextView();
            
        } finally {
            Stepper.drawLock.unlock();
        }
        
    } // update
    
    // create the header - need the same messages for printing
    private String getHeaderLine1() {
        
        // if the comment is null then the input file was not read yet
        // read the input file and save its comment
        if (mt.getComment(testCaseNum) == null) {
            // Reading the input to get its comment also stores the parsed input problem in the
            // table, so a later picture view of INPUT finds view.problem already set and skips its
            // own read.
            Scaffold input = mt.readProblem(testCaseNum, MasterTableEntry.INPUT);
            mt.setProblem(testCaseNum, MasterTableEntry.INPUT, input);
            mt.setComment(testCaseNum, input.getTestCaseComment());
            
        }
        
        // This placeholder survives only when viewNum matches none of the cases.
        String creator = "error - should be replaced";
        switch (Viewer.viewNum) {
            case MasterTableEntry.INPUT: creator = "Input";
                break;
            // For the student result, the header shows the current operating-system user, taken
            // from the user.name system property.
            case MasterTableEntry.RESULT: creator = System.getProperty("user.name");
                break;
            case MasterTableEntry.REFSOLN: creator = "Reference Solution";
                break;
            case MasterTableEntry.ANIMATION: creator = "Animation";
                break;
        }
        // The line starts with a space; for example, the input view of file test3.txt reads "
        // Input - <title> - test3.txt: <comment>".
        String line1
                = " " + creator + " - " + mt.getProblemTitle() + " - " + mt.getFileName(testCaseNum) + ": "
                + mt.getComment(testCaseNum);
        
        return line1;
    }
    
    private String getHeaderLine2() {
        
        String line2 = " ";
        // The evaluation is shown only for the student view once the run has finished.
        // Otherwise line two is a single space, which keeps the header two lines tall.
        if (Viewer.viewNum == MasterTableEntry.RESULT && mt.getStatus(testCaseNum) == MasterTableEntry.DONE)
            line2 = " Evaluation: " + mt.getEvaluation(testCaseNum);
        
        return line2;
    }
    
    /**
     * Reads the problem for the current view only when it is missing, then reuses or creates the
     * cached scaler and DrawingPanel and puts the panel in the centre. Early returns leave a
     * status message or nothing in the centre, and the finally block revalidates and repaints on
     * every path, including those returns.
     */
    public void drawPictureView() {
        MasterTableEntry mte = mt.get(testCaseNum);
        ViewStuff view = mte.get(Viewer.viewNum);
        
        try {
            // if we need to read in the problem, give us a problem
            if (view.problem == null) {
                switch (Viewer.viewNum) {
                    case MasterTableEntry.INPUT:
                        // Storing the problem in the table is what fills view.problem for the code
                        // after the switch.
                        Scaffold input = mt.readProblem(testCaseNum, Viewer.viewNum);
                        mt.setProblem(testCaseNum, MasterTableEntry.INPUT, input);
                        break;
                    case MasterTableEntry.RESULT:// student's solution
                        // For the student view, a missing problem at any status ends the method
                        // with a message or an error. Only the default case falls through into
                        // case REFSOLN.
                        switch (mt.getStatus(testCaseNum)) {
                            case MasterTableEntry.PENDING:
                                add(queuedMsg(), BorderLayout.CENTER);
                                return;
                            case MasterTableEntry.RUNNING:
                                add(noAnimationYetMsg(), BorderLayout.CENTER);
                                return;
                            case MasterTableEntry.DONE:
                                // For a finished run the student's problem should already exist,
                                // so this path only logs an error and leaves the centre empty.
                                System.err.println("Viewer ERROR can't find problem's scaffold");
                                return;
                            case MasterTableEntry.CRASHED:
                                add(crashedMsg(), BorderLayout.CENTER);
                                return;
                            default:
                                System.err.println("ERROR: bad switch case");
                        }
                    // Also reached by fall-through from case RESULT when its status is
                    // unrecognised; it then reads using the current viewNum.
                    case MasterTableEntry.REFSOLN:// reference solution
                        // A null from readProblem means no reference solution exists; a message
                        // replaces the picture and the method returns.
                        Scaffold refSoln = mt.readProblem(testCaseNum, Viewer.viewNum);
                        if (refSoln == null) {
                            add(noRefSolnMsg(), BorderLayout.CENTER);
                            return;
                        } else {
                            mt.setProblem(testCaseNum, Viewer.viewNum, refSoln);
                            break;
                        }
                    // An animation problem is never read from a file here; when it is absent, the
                    // run status alone picks the message shown.
                    case MasterTableEntry.ANIMATION:
                        switch (mt.getStatus(testCaseNum)) {
                            case MasterTableEntry.PENDING:
                                add(queuedMsg(), BorderLayout.CENTER);
                                return;
                            case MasterTableEntry.RUNNING:
                                add(noAnimationYetMsg(), BorderLayout.CENTER);
                                return;
                            case MasterTableEntry.DONE:
                                add(noAnimationRecordedMsg(), BorderLayout.CENTER);
                                return;
                            case MasterTableEntry.CRASHED:
                                add(crashedMsg(), BorderLayout.CENTER);
                                return;
                            default:
                                System.err.println("ERROR: bad switch case");
                        }
                    default:
                        System.err.println("ERROR: bad switch case");
                }
            }
            
            // at this point we have a problem (it exists or was read in)
            // setup the scaler if we don't already have one
            if (view.scaler == null)
                view.scaler = view.problem.getScaler();
            
            // if there is no drawing panel create one - else update
            if (view.drawingPanel == null)
                view.drawingPanel = new DrawingPanel(view.problem, view.scaler);
            else if (Viewer.viewNum == MasterTableEntry.ANIMATION)	// this is the animation view - new problem
                view.drawingPanel.replaceDrawer(view.problem);
            
            // The animation view also copies its stored frame number into Viewer's shared
            // frame-number text field.
            if (Viewer.viewNum == MasterTableEntry.ANIMATION)
                Viewer.frameNumber.setText(Integer.toString(view.frameNumber));
            
            // The cached panel has to be added again because update() removed every child before
            // calling this method.
            add(view.drawingPanel, BorderLayout.CENTER);
            
        } finally { // always refresh the panel
            // revalidate lays out the newly added component and repaint redraws it.
            revalidate();
            repaint();
        }
        
    } // drawPicture view
    
    /**
     * Shows the problem as text in a read-only scroll pane. The text is fetched through the master
     * table into view.problemText. A cached pane is reused for every view except animation, whose
     * text is rebuilt from the current problem on each call.
     */
    public void drawTextView() {
        MasterTableEntry mte = mt.get(testCaseNum);
        ViewStuff view = mte.get(Viewer.viewNum);
        
        // if the problem text is filled in then quickly draw the text window, and we are done
        
        if (view.textPane != null && Viewer.viewNum != MasterTableEntry.ANIMATION) { // animation always updates
            // Adding the pane again is needed because update() cleared the panel.
            add(view.textPane, BorderLayout.CENTER);
            repaint();
            return;
        }
        
        //  MUST FETCH THE DATA
        
        switch (Viewer.viewNum) {
            case MasterTableEntry.INPUT:// input file
                mt.readProblemText(testCaseNum, Viewer.viewNum);
                break;
                
            case MasterTableEntry.RESULT:// student's solution
                if (mt.getStatus(testCaseNum) == MasterTableEntry.DONE) {
                    // The text for a finished student run comes from the problem's toString(); the
                    // Scaffold default returns placeholder text unless a subclass overrides it.
                    String result = view.problem.toString();
                    mt.setProblemText(testCaseNum, MasterTableEntry.RESULT, result);
                } else {
                    // Any status other than running or crashed shows the queued message.
                    if (mt.getStatus(testCaseNum) == MasterTableEntry.RUNNING)
                        add(runningMsg(), BorderLayout.CENTER);
                    else if (mt.getStatus(testCaseNum) == MasterTableEntry.CRASHED)
                        add(crashedMsg(), BorderLayout.CENTER);
                    else
                        add(queuedMsg(), BorderLayout.CENTER);
                    return;
                }
                break;
                
            case MasterTableEntry.REFSOLN:// reference solution
                // A false return means there is no reference solution text, so a message takes the
                // place of the pane.
                if (!mt.readProblemText(testCaseNum, Viewer.viewNum)) {
                    add(noRefSolnMsg(), BorderLayout.CENTER);
                    return;
                }
                break;
                
            case MasterTableEntry.ANIMATION:
                
                if (view.problem != null) {
                    // A fresh text snapshot of the current animation problem is stored on every
                    // call, which is why animation skips the cached pane above.
                    String animation = view.problem.toString();
                    mt.setProblemText(testCaseNum, MasterTableEntry.ANIMATION, animation);
                    break;
                } else { // we are missing problem for animation
                    switch (mt.getStatus(testCaseNum)) {
                        case MasterTableEntry.PENDING:
                            add(queuedMsg(), BorderLayout.CENTER);
                            break;
                        case MasterTableEntry.RUNNING:
                            add(noAnimationYetMsg(), BorderLayout.CENTER);
                            break;
                        case MasterTableEntry.DONE:
                            add(noAnimationRecordedMsg(), BorderLayout.CENTER);
                            break;
                        case MasterTableEntry.CRASHED:
                            add(crashedMsg(), BorderLayout.CENTER);
                            return;
                    }
                    return;
                }
                
            default:
                System.err.println("ERROR: bad switch case");
        }
        
        // setup the generic text pane
        
        JTextArea textArea;
        JScrollPane textPane;
        
        // The 20 rows and 20 columns are only a preferred size; BorderLayout and the scroll pane
        // decide the size actually shown.
        textArea = new JTextArea(20, 20);
        textArea.setLineWrap(true);
        Font f = new Font("Dialog", Font.PLAIN, 14);
        textArea.setFont(f);
        // Read-only, wrapped, 14-point text with a 2-pixel inset on every side.
        textArea.setEditable(false);
        Border border = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        textArea.setBorder(border);
        
        textPane = new JScrollPane(textArea);
        
        textArea.setText(view.problemText);
        // Moving the caret back to 0 makes the scroll pane open at the top of the text rather than
        // where setText left the caret.
        textArea.setCaretPosition(0);
        
        // Caching the pane lets the next non-animation call take the fast path at the top of this
        // method.
        view.textPane = textPane;
        add(textPane, BorderLayout.CENTER);
        validate();
        
    } // drawTextView
    
    // Here are the messages:
    
    public Box queuedMsg() {
        return centeredMsgBox("In execution queue ...");
    }
    
    public Box runningMsg() {
        return centeredMsgBox("Currently running ...");
    }
    
    public Box noRefSolnMsg() {
        return centeredMsgBox("No reference solution is available for this test case.");
    }
    
    public Box noAnimationYetMsg() {
        return centeredMsgBox("Waiting for first call to show animation.");
    }
    
    public Box noAnimationRecordedMsg() {
        return centeredMsgBox("Execution has already finished.");
    }
    
    public Box crashedMsg() {
        return centeredMsgBox("Crashed with an excpetion.");
    }
    
    /**
     * Glue on both sides shares the spare width equally, which centres the label horizontally
     * within the box.
     */
    public Box centeredMsgBox(String msg) {
        Box hbox = Box.createHorizontalBox();
        hbox.add(Box.createGlue());
        hbox.add(new JLabel(msg));
        hbox.add(Box.createGlue());
        return hbox;
    }
}
