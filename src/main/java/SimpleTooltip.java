/*
 * Supplies a text-only tooltip window for one component; TooltipBase does the mouse tracking and
 * timing and calls createTipWindow.
 */
import java.awt.Component;
import java.awt.Frame;

/**
 * Class SimpleTooltip
 * Handle simple tooltips supporting text strings.
 */
class SimpleTooltip extends TooltipBase
{
   public SimpleTooltip(Component c, String tip)
   {
      super(c);
      this.tip = tip;
   }

   protected TooltipWindow createTipWindow(Frame frame, int x, int y, int mouse_x, int mouse_y)
   {
      return new SimpleTooltipWindow(frame, tip, x, y);
   }

   private String tip;
}
