/*
 * Draws a report listing every test case with its file name, its evaluation or status, and its
 * execution time, under a header with the user name and problem title. paint_report lays out the
 * same table for the screen (paintComponent) and for printing (print). It shrinks the font from 14
 * down to 6 points until the columns fit the available width. While painting, it records each
 * row's vertical band in clickYLow and clickYHigh, and the mouse handler maps a press inside a
 * band to that test case in the viewer.
 */
package scaffold;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class ReportTab extends JPanel implements Printable {
    MasterTable mt;
    ReportTableModel table;
    /**
     * paint_report sets the graphics, fonts and render context as fields, so calcMaxColLength
     * measures text with the settings of the current size pass.
     */
    Graphics2D g2;
    Font font;
    Font headerFont;
    FontRenderContext fontRenderContext;
    /**
     * One entry per row, sized to the table at construction and rewritten by every paint_report
     * call, including printing, which stores page coordinates until the next screen paint.
     */
    int[] clickYLow;  // data about click regions
    int[] clickYHigh;

    ReportTab(MasterTable mt) {
        this.mt = mt;
        table = new ReportTableModel(mt);
        int n = mt.size();
        clickYLow = new int[n];
        clickYHigh = new int[n];
        setBackground(Color.white);
        addMouseListener(new ReportMouseHandler()); // for screen only - not printing
        update();
    }

    /**
     * Only requests layout and a repaint; the cell values are read from the master table again
     * during the next paint.
     */
    public void update() {
        revalidate();
        repaint();


    }
    // >>>> Drawing code -- START

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);             // clears background

        double page_width = getWidth();
        double page_height = getHeight();

        paint_report(g, page_width, page_height);
    }

    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        if (page >= 1) // page not in book
            return Printable.NO_SUCH_PAGE;

        g2 = (Graphics2D) g;

        // Moves the origin to the printable area and passes its width as the limit the table must
        // fit into.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        double width = pf.getImageableWidth();
        double height = pf.getImageableHeight();
        paint_report(g, width, height);
        return Printable.PAGE_EXISTS;
    }

    // Draws the report, shrinking the table font until the table fits the page width
    private void paint_report(Graphics g, double page_width, double page_height) {

        g2 = (Graphics2D) g;
        float fontHeight = 0.0f;            // paint height
        float fontWidth = 0.0f;
        float fontAscent = 0.0f;
        float fontDescent = 0.0f;
        float fontLeading = 0.0f;
        float leftMargin = 4.0f;
        float pageTopBaseline = 0.0f;
        float tableTopBaseLine = 0.0f;
        float underline = 0.0f;
        String fontName = "SansSerif";

        // Header

        String headerline = System.getProperty("user.name") + " - " + mt.getProblemTitle();
        headerFont = new Font(fontName, Font.BOLD, 14);
        g2.setFont(headerFont);
        // The header baseline is 14; the table's column headings sit 14 units lower plus the table
        // font's ascent.
        pageTopBaseline = 14;
        g2.drawString(headerline, leftMargin, pageTopBaseline);

        // Table

        int columns = table.getColumnCount();
        int rows = table.getRowCount();
        float[] colStart = new float[columns];
        float[] maxColLength = new float[columns];
        float total_width; // total table width including left margin

        // Tries each size from 14 down to 6 and stops at the first whose total width fits; if none
        // fits, the loop ends with the 6-point fonts still set, and those are used.
        for (int fontSize = 14; fontSize >= 6; fontSize -= 1) {
            font = new Font(fontName, Font.PLAIN, fontSize);
            headerFont = new Font(fontName, Font.BOLD, fontSize);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setFont(font);
            fontRenderContext = g2.getFontRenderContext();

            // These are an accurate height and width.
            Rectangle2D bounds = font.getStringBounds("N", fontRenderContext);
            fontHeight = (float) bounds.getHeight();
            fontWidth = (float) bounds.getWidth();

            // Ascent, descent and leading are measured on a sample file-name string, while row
            // spacing uses the height of "N".
            LineMetrics metrics = font.getLineMetrics("test10.txt", fontRenderContext);
            fontAscent = metrics.getAscent();
            fontDescent = metrics.getDescent();
            fontLeading = metrics.getLeading();

            tableTopBaseLine = pageTopBaseline + 14 + fontAscent;
            // The underline sits one "N" height below the top of the heading text; for example,
            // with baseline 39, ascent 11 and height 14, it lands at 42.
            underline = tableTopBaseLine - fontAscent + fontHeight;

            // Find the max width of each column
            for (int c = 0; c < columns; c++) {
                maxColLength[c] = calcMaxColLength(c);
            }

            // Find the column positions.
            colStart[0] = leftMargin;
            for (int c = 1; c < columns; c++) {
                // Columns are separated by three "N" widths; for example, widths 80, 120 and 60
                // with "N" 10 wide give starts 4, 114 and 264, and a total width of 324.
                colStart[c] = colStart[c - 1] + maxColLength[c - 1] + 3 * fontWidth;
            }
            total_width = colStart[columns - 1] + maxColLength[columns - 1];

            if (total_width <= page_width) {
                break;
            }
        }

        // Headings use the bold font, and each underline spans the column's widest entry, not just
        // its heading.
        for (int c = 0; c < columns; c++) {
            g2.setFont(headerFont);
            g2.drawString(table.getColumnName(c), colStart[c], tableTopBaseLine);
            Line2D line = new Line2D.Float(colStart[c], underline,
                    colStart[c] + maxColLength[c], underline);
            g2.draw(line);
        }
        g2.setFont(font);
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                String s = table.getValueAt(r, c);
                float x = colStart[c];
                // The baseline of row r lies r+1 "N" heights below the heading baseline, so rows
                // are spaced by the glyph height with no extra leading.
                float y = tableTopBaseLine + (1 + r) * fontHeight;
                g2.drawString(s, x, y);
                // The click band begins half the leading above the text top and spans one glyph
                // height; the mouse handler compares with strict inequalities, so the band edges
                // themselves do not count.
                clickYLow[r] = (int) (y - fontAscent - fontLeading / 2.0f);
                clickYHigh[r] = clickYLow[r] + (int) fontHeight;
            }
        }
    } // paint_report()

    /**
     * Returns the widest of the bold column name and every plain-font cell in that column, as
     * measured with the fonts and render context of the current size pass.
     */
    private float calcMaxColLength(int col) {
        g2.setFont(headerFont);
        Rectangle2D bounds = headerFont.getStringBounds(table.getColumnName(col), fontRenderContext);
        float maxLen = (float) bounds.getWidth();

        g2.setFont(font);
        for (int r = 0; r < mt.size(); r++) {
            String s = table.getValueAt(r, col);
            bounds = font.getStringBounds(s, fontRenderContext);
            if ((float) bounds.getWidth() > maxLen) {
                maxLen = (float) bounds.getWidth();
            }
        }
        return maxLen;
    }
    // <<<< Drawing code -- END


    class ReportTableModel {
        MasterTable mt;

        public ReportTableModel(MasterTable mt) {
            this.mt = mt;
        }

        public int getRowCount() {
            return mt.size();
        }

        public int getColumnCount() {
            // The three columns are: file name, status or evaluation, and execution time.
            return 3;
        }

        public String getValueAt(int r, int c) {
            switch (c) {
                case 0:
                    return mt.getFileName(r);
                case 1:
                    switch (mt.getStatus(r)) {
                        case MasterTableEntry.PENDING:
                            return "In execution queue ...";
                        case MasterTableEntry.RUNNING:
                            return "Currently running ...";
                        case MasterTableEntry.DONE:
                            return mt.getEvaluation(r);
                        case MasterTableEntry.CRASHED:
                            return "CRASHED with an exception";
                    }
                case 2:
                    long time = mt.getExecutionTime(r);
                    // A negative time means no time has been recorded, so the cell is left empty.
                    if (time < 0) {
                        return "";
                    } else {
                        return nanosecondsToString(time);     // seconds
                    }
                default:
                    System.err.println("table error");
            }
            return null;
        }

        public String getColumnName(int c) {
            switch (c) {
                case 0:
                    return "Test Case";
                case 1:
                    return "Evaluation";
                case 2:
                    return "Execution Time";
                default:
                    return "MISSING";
            }
        }
    }

    /**
     * Below one second, each power of ten of nanoseconds loses one decimal, keeping about three
     * significant digits. For example, 1234567 ns is under 10000000, so %6.5f prints "0.00123
     * seconds"; 12.3 s prints as "12.3 seconds", and 150.6 s rounds to "151 seconds".
     */
    private String nanosecondsToString(long time) {
        double dtime = time / 1e9;

        if (time < 1000L) {
            return String.format("%10.9f seconds", dtime);
        }
        if (time < 10000L) {
            return String.format("%9.8f seconds", dtime);
        }
        if (time < 100000L) {
            return String.format("%8.7f seconds", dtime);
        }
        if (time < 1000000L) {
            return String.format("%7.6f seconds", dtime);
        }
        if (time < 10000000L) {
            return String.format("%6.5f seconds", dtime);
        }
        if (time < 100000000L) {
            return String.format("%5.4f seconds", dtime);
        }
        if (time < 1000000000L) {
            return String.format("%4.3f seconds", dtime);
        }
        if (dtime < 10.0) {
            return String.format("%4.2f seconds", dtime);
        }
        if (dtime < 100.0) {
            return String.format("%4.1f seconds", dtime);
        }
        return String.format("%d seconds", Math.round(dtime));

    }

    class ReportMouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent event) {
            // Only the y coordinate matters, so a press anywhere across a row selects it; the
            // first row whose band strictly contains y is switched to in the viewer.
            int panelY = event.getY();
            for (int i = 0; i < clickYLow.length; i++) {

                if (panelY > clickYLow[i] && panelY < clickYHigh[i]) {
                    Driver.viewer.switchToTestCase(i);
                    return;
                }
            }

        }
    }
}
