import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.List;

/**
 * A List whose preferred size shows every item, so that the ScrollPane around it does the
 * scrolling (see ScrolledList).
 */
class NonScrolledList extends List
{
   /**
    * Tall enough for all rows and wide enough for the longest item.
    */
   public Dimension getPreferredSize()
   {
      Dimension dim = getPreferredSize(Math.max(getItemCount(), 1));
      FontMetrics fm = getFontMetrics(getFont());
      for (int i = 0; i < getItemCount(); i++)
         dim.width = Math.max(dim.width, fm.stringWidth(getItem(i)) + 20);
      return dim;
   }
}
