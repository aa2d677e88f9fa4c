import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Tooltip window that opens at saved screen coordinates and closes itself once its timer reports
 * zero time left.
 */
class  TooltipWindow extends Window implements TooltipTimerListener {
  private int            win_x;
  private int            win_y;

  static class MyWindow extends WindowAdapter {
    private TooltipWindow owner;

    public void windowClosing(WindowEvent e) {
      Object object = e.getSource();
      // Only closing events whose source is the owning tooltip close it; any other source is
      // ignored.
      if (object == owner) {
	owner.TooltipWindow_Closing(e);
      }
    }

    MyWindow(TooltipWindow owner) {
      this.owner = owner;
    }
  }
  private TooltipTimer timer;

/* 
 *  Method       : TooltipWindow
 *  Description  : This is the TooltipWindow constructor. It saves coordinates
 *                 for later use and creates the Tooltip timer.
 *  Input        : owner_frame - Parent window frame
 *                 x - Screen coordinates of this window
 *		   y -
 */

  public TooltipWindow(Frame owner_frame, int x, int y) {
    super(owner_frame);
    // The coordinates are applied in addNotify, and they stay the base that translateLocation
    // offsets from.
    this.win_x = x;
    this.win_y = y;
    timer      = new TooltipTimer(5000,this);
  }
/* 
 *  Method       : addNotify
 *  Description  : This is the AddNotify method.  It places the window at
 *                 the saved coordinates and registers the closing listener.
 */

  public void addNotify() {
      super.addNotify();
      setLocation(win_x, win_y);
   WindowListener myWindowListener = new MyWindow(this);
   addWindowListener(myWindowListener);
    }
/* 
 *  Method       : remove
 *  Description  : This remove method is called by timerDone in order to
 *                 remove this window.
 *                 Input. None.  
 */

  public void remove() {

    timer.interrupt();
	// Create event to close this window.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this,Event.WINDOW_DESTROY));
  }
/* 
 *  Method       : timerDone
 *  Description  : This timerDone method is called by the TooltipTimer;
 *                 it removes this window once the remaining time is zero.
 */

public void	timerDone(long sleepTime) {    
    // Any nonzero remaining time leaves the window open.
    if (sleepTime == 0) {
          remove();
    }


  }
/* 
 *  Method       : TooltipWindow_Closing
 *  Description  : This TooltipWindow_Closing method associated with the
 *                 MyWindow class and windowClosing method hides and
 *                 disposes of this window.
 *  Input        : e - Window event causing window to close.
 */

public void	TooltipWindow_Closing(WindowEvent e) {
      hide();
      dispose();
  }
/* 
 *  Method       : translateOnScreen
 *  Description  : This translateOnScreen method shifts the Tooltip
 *                 window so that it fits on the display screen.
 *                 Input. none.  
 */

  protected void     translateOnScreen() {
    int      translate_x = 0;
    int      translate_y = 0;
    Dimension  size        = getSize();
    Dimension  size_Screen = Toolkit.getDefaultToolkit().getScreenSize();
    
    // Only overflow past the right or bottom screen edge is corrected, and the shift is never
    // positive. For example, a 1024-wide screen with win_x 950 and width 100 gives translate_x
    // -26, so the right edge lands at 1024.
    if (win_x + size.width > size_Screen.width) {
      translate_x = (size_Screen.width -(win_x + size.width));
    }
    if (win_y + size.height > size_Screen.height) {
      translate_y = (size_Screen.height -(win_y + size.height));
    }
    
    
    translateLocation(translate_x, translate_y);

  }
/* 
 *  Method       : translateLocation
 *  Description  : This translateLocation method is used to translate Tooltip
 *                 window on display screen.
 *  Input        : translate_x - Translation factor
 *                 translate_y -
 */

  protected void     translateLocation(int	translate_x, int	translate_y) {

    // The offset is added to the saved coordinates, not the current location, so repeated calls do
    // not add up.
    setLocation(win_x + translate_x, win_y +  translate_y);
  }
}
