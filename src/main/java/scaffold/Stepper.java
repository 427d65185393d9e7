package scaffold;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

/**
 * Class for allowing automatic stepping of animations.
 *
 * The steps are taken on a time schedule.  This is used when
 * drawing animations step by step instead of all of the steps at once.
 *
 *
 * The model is something like the following:
 *   There are two copies of the animated scaffold floating around at any time.
 *   - referred to here as nextAnimation and viewingAnimation
 *   viewingAnimation is the most recent version of the scaffold that 
 *     is ready to draw
 *   nextAnimation is the next version of the scaffold that the model is 
 *     currently changing
 *   When it has been determined that the nextAnimation should be shown, but
 *     before the animation is actually drawn, the nextAnimation and
 *     viewingAnimation are swapped.
 *   The animations are currently stored in the masterTable, so switching 
 *     between them requires some fancy footwork, but all of the animation
 *     steps will still be in the saved problem at the end
 *
 * Sequence of operations after the animationUpdated() is called.
 *   if in fast mode - do not draw now, start the timer
 *   get the current time - check when the last/next draw time is scheduled
 *   if should step
 *     swap the nextAnimation and the viewingAnimation and 
 *       insert into the masterTable (protect with a lock against the main
 *       thread trying to read the animation later)
 *     if the viewer is not showing this test case's animation
 *       return
 *     viewer redraws the scaffold into it's panel
 *     start a timer for the drawing time
 *   else
 *     return
 *
 */

public class Stepper {

  // information on what is currently going to be animated
  private static int stepperTestCaseNum = -1;

  /**
   * The ANIMATION view is the slot these animations are read from and written back to.
   */
  private static MasterTable mt = null;

  private static Viewer viewer = null;

  private static Scaffold viewingAnimation = null;

  // value starts at 0 - indicates the current first frame
  private static int viewingFrameNum = 0;

  private static long viewingFrameStartTime;

  private static Scaffold nextAnimation = null;

  // currentFrameNum starts at 0 and is incremented when an animation is 
  // updated.  After the first animation the value is 1.  
  // If the value is 1, the initial state is viewingAnimation.  
  // Moving to currentFrameNum 2 will draw that state
  private static int currentFrameNum = 0;

  // how quickly to step through the animation - one of the STEPPER_ values
  // below; starts as STEPPER_FAST.  STEPPER_TEXTMODE is for a text based output window.
  private static int mode = Stepper.STEPPER_FAST;

  // package values for mode
  final static int STEPPER_TEXTMODE = -1;

  final static int STEPPER_OFF = 0;

  final static int STEPPER_SLOW = 1;

  final static int STEPPER_MEDIUM = 2;

  final static int STEPPER_FAST = 3;

  // global lock for drawing
  // needs to be held when the nextAnimation is swapped with the current one
  // needs to be held when editing text for switching between drawing and text
  // output
  public static Lock drawLock = new ReentrantLock();

  // when either the swapping of scaffolds or the drawing are happening
  private static Lock updateLock = new ReentrantLock();

  static Timer timer = null;

  static TimerTask timerTask = null;

  // how long to wait in slow mode (in ms)
  final static int SLOW_DELAY_MS = 1000;

  /*************************************************************************
   * Initialize the stepper
   *************************************************************************/

  static void init(MasterTable masterTable, Viewer theViewer, int testCase) {
    mt = masterTable;
    viewer = theViewer;
    stepperTestCaseNum = testCase;

    // Two separate copies are read so one can be shown while the other is changed.
    viewingAnimation = mt.readProblem(stepperTestCaseNum, MasterTableEntry.ANIMATION);
    viewingFrameNum = 0;
    viewingFrameStartTime = 0;
    nextAnimation = mt.readProblem(stepperTestCaseNum, MasterTableEntry.ANIMATION);
    currentFrameNum = 0;

    // Each init makes a new Timer; finish cancels it.
    timer = new Timer();
  }

  /*************************************************************************
   * Cleanup the stepper - draw the last frame if not already drawn
   *************************************************************************/

  static void finish() {
    // The pending task is cancelled first so it cannot run after the timer is gone; then any
    // undrawn last frame is drawn.
    cancelTimerTask();
    timer.cancel();
    switchToNextFrame();
  }

  /*************************************************************************
   * Cancel any pending timerTask
   *************************************************************************/

  static void cancelTimerTask() {
    // Reads into a local so a task clearing timerTask on the timer thread cannot cause a null
    // dereference.
    TimerTask pending = timerTask;
    if (pending != null) {
      pending.cancel();
      timerTask = null;
    }
  }

  /*************************************************************************
   * Set the initial mode (will not cancel a partially completed timerTask)
   *************************************************************************/

  static void setInitialMode(int newMode) {
    mode = newMode;
  }

  /*************************************************************************
   * Set the mode
   *************************************************************************/

  static void setMode(int newMode) {
    // Text mode only switches off drawing and leaves any pending task alone.
    if (newMode == STEPPER_TEXTMODE) {
      mode = STEPPER_TEXTMODE;
      return;
    }
    if (mode == STEPPER_FAST) cancelTimerTask();
    mode = newMode;
  }

  /*************************************************************************
   * Get the current mode
   *************************************************************************/

  static int getMode() {
    return mode;
  }

  /*************************************************************************
   * Called when updating / changing an animation
   * If the animation will not be drawn now, will return null and take care of
   * step counts appropriately
   *************************************************************************/

  public static Scaffold getAnimationScaffold() {
    // While rerunning, or in text or off mode, null tells the caller not to update an animation.
    if (Driver.rerunning) return null;

    if (mode == STEPPER_TEXTMODE) return null;

    /*
     * Move to the next frame (for a new update on the run number associated with
     * the Scaffold that will be returned)
     */
    if (mode == STEPPER_OFF) {
      currentFrameNum += 1;
      return null;
    }

    /*
     * Otherwise, start the swap and drawing procedure, because this function is
     * locked, one procedure will happen at a time with the current frame being
     * drawn, the next frame being calculated, and at most one additional frame
     * (depending on a slow callback) being after the next step
     */
    updateLock.lock();
    return nextAnimation;
  }

  /*************************************************************************
   * Read and switch to the (to be drawn) next frame
   *************************************************************************/

  public static void animationUpdated() {
    // Must only be called after a non-null getAnimationScaffold, because unlock throws if this
    // thread does not hold updateLock.
    currentFrameNum++;
    updateLock.unlock();

    long currentTime = System.currentTimeMillis();

    // viewingFrameStartTime is 0 until the first draw, so the first frame always counts as
    // overdue.
    long delta = currentTime - viewingFrameStartTime;

    switch (mode) {
    case STEPPER_SLOW:
      if (delta < SLOW_DELAY_MS) {
        try {
          // Slow mode blocks the updating thread itself so frames are at least one second apart; a
          // frame shown 300 ms ago waits 700 ms more.
          Thread.sleep(SLOW_DELAY_MS - delta);
        } catch (InterruptedException e) {
          System.err.println("sleep interrupted");
        }
      }
      switchToNextFrame();
      break;

    case STEPPER_MEDIUM:
      switchToNextFrame();
      break;

    case STEPPER_FAST:
      /*
       * If there shouldn't be a draw due to another one running, just return.
       * this stops too many draw timers from starting at once
       */
      if (timerTask != null) return;

      /*
       * Draw now if enough time has passed since the last frame was shown,
       * otherwise schedule the draw for later
       */
      if (delta >= 5000) {
        switchToNextFrame();
      } else {
        timerTask = new stepperFastTimerTask();
        // A frame shown 1200 ms ago is drawn 3800 ms later, so frames are at least 5 seconds
        // apart.
        timer.schedule(timerTask, 5000 - delta);
      }
      break;
    }

  }

  /*************************************************************************
   * The timer task to drawing the current animation frame
   *************************************************************************/

  static class stepperFastTimerTask extends TimerTask {
    /**
     * Runs on the timer thread, so the swap below takes the same locks as a draw from the updating
     * thread.
     */
    @Override public void run() {
      // draw the next frame
      switchToNextFrame();

      // clean up; finish or cancelTimerTask may have cleared timerTask meanwhile
      cancel();
      // Clearing timerTask lets the next fast-mode update schedule a new draw.
      timerTask = null;
      return;
    }
  }

  /*************************************************************************
   * Switch to the nextFrame for drawing
   *************************************************************************/

  static void switchToNextFrame() {
    // If nothing changed since the last swap, swapping again would show the older copy.
    if (currentFrameNum == viewingFrameNum) return;

    /*
     * Acquire each of the locks that will need to be acquired
     * as of this comment these are the updateLock (which was just released),
     * the drawLock, and the masterTable lock (mt.lock())
     * Unlocks should be in opposite order to avoid race conditions
     */
    updateLock.lock();
    drawLock.lock();
    mt.lock();

    try {
      /*
       * swap the scaffolds into the viewing area
       */
      Scaffold temp = viewingAnimation;
      // After the swap the model goes on changing the copy that was shown before.
      viewingAnimation = nextAnimation;
      nextAnimation = temp;
      viewingFrameNum = currentFrameNum;
      // Storing the shown copy in the master table means a saved problem holds the latest drawn
      // step.
      mt.setProblem(stepperTestCaseNum, MasterTableEntry.ANIMATION, viewingAnimation);
      mt.get(stepperTestCaseNum).get(MasterTableEntry.ANIMATION).frameNumber = viewingFrameNum;
    } finally {
      mt.unlock();
      drawLock.unlock();
      updateLock.unlock();
    }

    /*
     * While still not holding the drawLock, perform checks to see if the frame
     * should be drawn (in a different test case or view)
     * Can only call into the Viewer after the mt.unlock() is called (to avoid
     * race conditions with a Lock inside the mt)
     */
    if (stepperTestCaseNum != Viewer.getCurViewingTab()) return;

    // The swap is still done when the tab or view is not showing, so the stored frame stays
    // current; only the redraw is skipped.
    if (Viewer.getCurView() != MasterTableEntry.ANIMATION) return;

    updateAnimationDrawing();
    // Set after the redraw ends, so the delays are measured from when a frame was shown.
    viewingFrameStartTime = System.currentTimeMillis();
  }

  /*************************************************************************
   * Utility function for drawing the animation panel
   *************************************************************************/

  static void updateAnimationDrawing() {
    Runnable drawIt = new Runnable() {
      @Override public void run() {
        viewer.updated(stepperTestCaseNum);
      }
    };
    try {
      // Blocks until the Swing thread has redrawn; calling this from the Swing thread itself
      // throws.
      SwingUtilities.invokeAndWait(drawIt);
    } catch (InvocationTargetException e) {
      System.err.println("error in stepper");
      e.printStackTrace();
    } catch (InterruptedException e) {
      System.err.println("error in stepper");
      e.printStackTrace();
    }
  }

}
