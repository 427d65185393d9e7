package scaffold;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The MasterTable is where all the test cases are stored.  There is a MasterTableEntry for each test case.  MasterTableEntry's have subfields of type ViewStuff to hold the information for each view of a test case.
 */
public class MasterTable {
    String problemTitle;        // this is displayed at the top of the output pages, it defaults to the name of class to which the test cases apply
    Class problemClass;            // Java Class object for the problem class

    MasterTableEntry [] table;        // array of test cases

    // lock should be set whenever the MasterTable is being updated
    private Lock lock = new ReentrantLock();


    /** constructor, take the list of test case file names, and create a table entry for each */
    MasterTable(ArrayList<String> testCases)
    {
        // One entry per file name, in list order, so test case index i always refers to
        // testCases.get(i); an empty list gives an empty table.
        table = new MasterTableEntry[testCases.size()];

        for (int i=0; i<testCases.size(); i++) {
            table[i] = new MasterTableEntry();
            table[i].fileName = testCases.get(i);
        }
    }


    /**
     * Callers must pair every lock() with an unlock() on the same thread, since the lock is
     * reentrant and counts holds.
     */
    public void lock() {
        lock.lock();
    }


    public void unlock() {
        lock.unlock();
    }


    public int size() {
        return table.length;
    }


    public MasterTableEntry get(int i) {
        return table[i];
    }


    /**
     * use reflection to create a new instance of the problem class
     * @return instance of the problem class
     */
    public Scaffold newProblemClass() {
        try {
            // The problem class needs an accessible no-argument constructor and must implement
            // Scaffold, or the cast throws ClassCastException, which is not caught here.
            return (Scaffold)problemClass.newInstance();
        }
        catch (InstantiationException | IllegalAccessException e) {
            // error() exits the program, so the null return is never seen by callers in practice.
            error("could not create the problem class: "+problemClass.getName());
            return null;
        }
    }


    /**
     * Given the testCaseNum from pageData, read the corresponding problem file.
     * The viewNum input decides which directory to find the problem file:
     * the reference solution view uses the solns directory, all other views use the tests directory.
     * @return instance of the problem class, or null if the optional solution file is missing
     */
    public Scaffold readProblem(int testCaseNum, int viewNum) {
        BufferedReader infile;

        // The instance is created before the file is opened, so a missing optional solution still
        // constructs one and then discards it.
        Scaffold problem = newProblemClass();
        if (viewNum==MasterTableEntry.REFSOLN) {
            infile = openFile ("solns", "soln."+table[testCaseNum].fileName, false);
            // A missing solution file is allowed and reported as null rather than exiting.
            if (infile==null) return null;
        }
        else
            infile = openFile ("tests", table[testCaseNum].fileName, true);
        problem.readFile(infile);

        return problem;
    }


    /**
     * Given the testCaseNum from pageData, read the corresponding problem file in text form (unparsed) and store it in the view.
     * The viewNum input decides which directory to find the problem file:
     * the reference solution view uses the solns directory, all other views use the tests directory.
     * @return false if the optional solution file is missing, true otherwise
     */
    public boolean readProblemText(int testCaseNum, int viewNum) {
        BufferedReader infile;

        if (viewNum==MasterTableEntry.REFSOLN) {
            infile = openFile ("solns", "soln."+table[testCaseNum].fileName, false);
            // Same rule as readProblem: only the solution file may be missing.
            if (infile==null) return false;
        }
        else
            infile = openFile ("tests", table[testCaseNum].fileName, true);

        // Line endings are normalized to a single "\n" per line, including after the last line.
        String s = readFileToString (infile);
        setProblemText (testCaseNum, viewNum, s);

        return true;
    }


    /**
     * @return the problem title
     */
    public String getProblemTitle() {
        return problemTitle;
    }


    /**
     * Throws ArrayIndexOutOfBoundsException if testCaseNum or viewNum is out of range; viewNum
     * must be one of the MasterTableEntry view indices 0 to 3.
     */
    public void setProblem(int testCaseNum, int viewNum, Scaffold problem) {
        MasterTableEntry mte = table[testCaseNum];
        ViewStuff view = mte.views[viewNum];
        view.problem = problem;
    }


    public Scaffold getProblem(int testCaseNum, int viewNum) {
        MasterTableEntry mte = table[testCaseNum];
        ViewStuff view = mte.views[viewNum];
        return view.problem;
    }


    public void setProblemText(int testCaseNum, int viewNum, String s) {
        MasterTableEntry mte = table[testCaseNum];
        ViewStuff view = mte.views[viewNum];
        view.problemText = s;
    }


    public String getFileName(int testCaseNum) {
        MasterTableEntry mte = table[testCaseNum];
        return mte.fileName;
    }


    public void setStatus(int testCaseNum, int status) {
        MasterTableEntry mte = table[testCaseNum];
        mte.status = status;
    }


    public int getStatus(int testCaseNum) {
        MasterTableEntry mte = table[testCaseNum];
        return mte.status;
    }


    public void setComment(int testCaseNum, String comment) {
        MasterTableEntry mte = table[testCaseNum];
        mte.comment = comment;
    }


    public String getComment(int testCaseNum) {
        MasterTableEntry mte = table[testCaseNum];
        return mte.comment;
    }


    public void setEvaluation(int testCaseNum, String evaluation) {
        MasterTableEntry mte = table[testCaseNum];
        mte.evaluation = evaluation;
    }


    public String getEvaluation(int testCaseNum) {
        MasterTableEntry mte = table[testCaseNum];
        return mte.evaluation;
    }
    

    public void setExecutionTime(int testCaseNum, long ms) {
        MasterTableEntry mte = table[testCaseNum];
        mte.execTime = ms;
    }


    public long getExecutionTime(int testCaseNum) {
        MasterTableEntry mte = table[testCaseNum];
        return mte.execTime;
    }


    /**
     * Opens a file from anywhere that can be found: first looks as a resource postpended to dir, then as a filesystem path postpended to dir, then as a filesystem path of fileName as given
     * @return reference to the open BufferedReader or null if unsuccessful
     */
    BufferedReader openFile(String dir, String fileName, boolean required) {
        BufferedReader bufReader = null;

        // Always joined with "/", which works both for resource names and for filesystem paths on
        // the platform.
        String path = dir + "/" + fileName;                        // path within the jar
        ClassLoader cldr = this.getClass().getClassLoader();

        // Resource lookup is tried first, so a copy packaged with the classes wins over a file of
        // the same name on disk.
        InputStream is = cldr.getResourceAsStream (path);        // path within the jar
        if (is != null) {
            InputStreamReader isr = new InputStreamReader(is);
            bufReader = new BufferedReader(isr);
        }
        // Only reached when no resource exists; a missing file here is silently ignored so the
        // last fallback can run.
        if (bufReader == null) {
            try {                                                // path within the filesystem
                bufReader = new BufferedReader(new FileReader(path));
            }
            catch (FileNotFoundException e) {}
        }
        if (bufReader == null) {
            // Last fallback ignores dir, so for example fileName "a.txt" with dir "tests" finally
            // tries "a.txt" relative to the working directory.
            try {                                                // fileName as given
                bufReader = new BufferedReader(new FileReader(fileName));
            }
            catch (FileNotFoundException e) {
                // When not required the method returns null and the caller decides what to do.
                if (required)
                    error("file not found: "+fileName);
            }
        }

        return bufReader;
    }


    /** read a file into a string and return that string */
    static String readFileToString (BufferedReader infile) {
        String line;
        StringBuilder buf = new StringBuilder();
        try {
            while ((line=infile.readLine()) != null)
                buf.append(line+"\n");
            infile.close();
        }
        catch (IOException e) {
            System.err.println ("error on input file, exiting program");
            // Any read failure ends the program, so callers never get a partial string.
            System.exit(1);
        }

        return buf.toString();
    }


    /** error exit routine.  prints the error msg to standard error and terminates the program */
    static void error(String msg) {
        System.err.println("ERROR: "+msg);
        // Exit status 1 marks the failure to the calling shell.
        System.exit(1);
    }


}
