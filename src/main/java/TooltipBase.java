import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Class TooltipBase
 * Generic on object tooltip handler.
 */
abstract class TooltipBase implements MouseMotionListener,
                                      MouseListener,
                                      TooltipTimerListener
{
   /**
    * TooltipBase constructor
    */
   public TooltipBase(Component c)
   {
      // Listeners attach to the component at construction, so each instance follows that
      // component's mouse events.
      component = c;
      component.addMouseListener(this);
      component.addMouseMotionListener(this);
   }

   public void mouseDragged(MouseEvent e) { }

   public void mouseMoved(MouseEvent e)
   {
      // inTipRegion is always true here; a subclass can narrow the region.
      if (inTipRegion(e))
      {
         if (! in_tip_region)
         {
            // Entering tip region
            enterTooltip(e);
         }

         else
         {
            // Was already here.
            checkTooltip(e);
         }
      }
      else
      {
         if (in_tip_region)
         {
            // Exiting tip region
            exitTooltip(e);
         }
      }
   }

   public void mouseClicked(MouseEvent e)
   {
      // Any click, press, release or exit hides the tip and resets timing.
      cancelTooltip(e);
   }

   public void mouseEntered(MouseEvent e)
   {
      if (inTipRegion(e))
      {
         if (! in_tip_region)
         {
            // Entering tip region
            enterTooltip(e);
         }

         else
         {
            // Was already here.
            checkTooltip(e);
         }
      }
      else
      {
         if (in_tip_region)
         {
            // Exiting tip region
            exitTooltip(e);
         }
      }
   }

   public void mouseExited(MouseEvent e)
   {
      cancelTooltip(e);
   }

   public void mousePressed(MouseEvent e)
   {
      cancelTooltip(e);
   }

   public void mouseReleased(MouseEvent e)
   {
      cancelTooltip(e);
   }

   public void timerDone(long time_remaining)
   {
      // If timer-generated start, see if cursor has stopped moving
      if (time_remaining == 0)
      {
         // Only an uninterrupted timer (0) may raise the tip; interrupted timers report nonzero
         // and are ignored. This runs on the timer thread.
         if (inTime(System.currentTimeMillis()))
            raiseTooltip();

         timer = null;  // Clear pending timer
      }
   }

   protected void setTimer(long milliseconds)
   {
      // If there's a pending timer, cancel it.
      if (timer != null)
      {
         // Interrupt, then join, so the old timer has finished its callback before a new one
         // starts.
         timer.interrupt();
         try {timer.join();}   // Wait for cancellation
         catch (InterruptedException e) {}
         timer = null;
      }

      // Set the new timer.
      timer = new TooltipTimer(milliseconds, this);
   }

   /**
    * Within 20 pixels on each axis counts as still: a move from (100,100) to (115,118) is in
    * range.
    */
   protected boolean inRange(Point new_pos)
   {
      // Determine whether given mouse position is inside
      // the allowable cursor motion range.
      if (pos == null)
         return false;

      else if (Math.abs(pos.x - new_pos.x) <= X_LIMIT &&
               Math.abs(pos.y - new_pos.y) <= Y_LIMIT)
         return true;

      else
         return false;
   }

   /**
    * A timestamp of -1 means tracking was cancelled. Otherwise at least 200 ms must have passed.
    */
   protected boolean inTime(long new_timestamp)
   {
      // Make sure it's time to display the tooltip.
      if (timestamp == -1)           // Mouse not in region
         return false;
      else if (new_timestamp - timestamp >= TIME_LIMIT)
         return true;
      return false;
   }

   /**
    * A second raise while showing is a no-op.
    */
   protected void raiseTooltip()
   {
      if (tooltip_visible)
         return;

		// Get component's window location, in screen coordinates.
		Point win_pos = component.getLocationOnScreen();
		
      // Create the roll-over tooltip window.   Place tooltip
      // below and to the right of the cursor position.
      tooltip_window = createTipWindow(getFrame(component),
                                       win_pos.x + pos.x + X_CURSOR_OFFSET,
                                       win_pos.y + pos.y + Y_CURSOR_OFFSET,
                                       pos.x,
                                       pos.y);
      tooltip_visible = true;
      tooltip_window.toFront();
      tooltip_window.setVisible(true);
      tooltip_window.show();
   }

   protected abstract TooltipWindow createTipWindow(Frame frame, int x, int y, int mouse_x, int mouse_y);

   protected void lowerTooltip()
   {
      if (! tooltip_visible)
         return;

      tooltip_window.remove();
      tooltip_visible = false;
   }

   protected boolean inTipRegion(MouseEvent e) { return true; }

   protected void enterTooltip(MouseEvent e)
   {
      in_tip_region = true;
      timestamp = e.getWhen();
      pos = e.getPoint();
   }

   protected void exitTooltip(MouseEvent e)
   {
      in_tip_region = false;
      cancelTooltip(e);
   }

   protected void cancelTooltip(MouseEvent e)
   {
      timestamp = -1;
      pos = null;
      lowerTooltip();
   }

   protected boolean isInTipRegion() { return in_tip_region; }

   private void checkTooltip(MouseEvent e)
   {
      long new_timestamp = e.getWhen();
      Point new_pos = e.getPoint();

      // Any of these restarts the 200 ms wait from the new position. If the tip is already
      // showing, the later raise returns early.
      if (tooltip_visible ||
          ! inRange(new_pos) ||
          ! inTime(new_timestamp))
      {
         // If it's not in range in time, or already showing,
         // cancel any pending timers and set a new one.
         pos = new_pos;
         timestamp = new_timestamp;
         setTimer(TIME_LIMIT);
      }
      else
      {
         // Cursor has stayed still long enough; show the tooltip.
         raiseTooltip();
      }
   }

   private static Frame getFrame(Component c)
   {
      // Walks up to the enclosing Frame; returns null if there is none.
      while (c != null && ! (c instanceof Frame))
         c = c.getParent();
      if (c != null)
         return (Frame) c;
      else
         return null;
   }

   private boolean in_tip_region = false;
   /**
    * -1 marks "not tracking"; inTime relies on it.
    */
   private long timestamp = -1;
   private Point pos;
   private boolean tooltip_visible;
   private TooltipWindow tooltip_window;
   private TooltipTimer timer;
   private Component component;

   // Mouse Must not move in range of X_LIMIT by Y_LIMIT
   // or time limit is reset.
   private static final int X_LIMIT = 20;
   private static final int Y_LIMIT = 20;
   private static final int TIME_LIMIT = 200;   // ms
   private static final int X_CURSOR_OFFSET = 10;
   private static final int Y_CURSOR_OFFSET = 20;
}
