package scaffold;

/**
 * An array of these classes is held by the MasterTable, one for each test case.
 */
class MasterTableEntry {

    /**
     * Set once by the MasterTable constructor; used to build both the tests and solns paths.
     */
    protected String fileName = null;        // name of test case filename: tests/<fileName> or solns/soln.<fileName> (solns/soln.<fileName> is optional)
    protected int status = PENDING;            // running-status of this test
    protected String comment = null;        // comment displayed after the test case file name
    protected String evaluation = null;        // evaluation result of this test case
    protected long execTime = -1;            // execution time in ms, -1 until set

    // running-status codes
    static final public int PENDING=0, RUNNING=1, DONE=2, CRASHED=3;

    // these indices specify the index of the views[] array used to display each view
    public static final int INPUT=0, RESULT=1, REFSOLN=2, ANIMATION=3;

    /** all of the view dependent information is stored in here */
    protected ViewStuff [] views = new ViewStuff[4];

    /** Constructor
     */
    MasterTableEntry() {
        // Every view slot is filled, so views[i] is never null for i in 0 to 3.
        for (int i=0; i<4; i++)
            views[i] = new ViewStuff();
    }


    public ViewStuff get(int viewNum) {
        return views[viewNum];
    }

}
