import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.beans.PropertyVetoException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.Label3D;

/**
 * Class SimpleTooltipWindow
 * Concrete TooltipWindow for tooltips with simple text only.
 */
class SimpleTooltipWindow extends TooltipWindow
{
   public SimpleTooltipWindow(Frame parent, String tooltip, int x, int y)
   {
      super(parent, x, y);

      try {label1.setText(tooltip);
           label1.setAlignStyle(Label3D.ALIGN_CENTERED);}
      catch (PropertyVetoException ex) {}

      // A single grid cell makes the label fill the whole window.
      setLayout(new GridLayout(1, 1));
      label1.setBackground(SystemColor.info);
      label1.setForeground(SystemColor.infoText);
      try {label1.setBorderedColor(SystemColor.infoText);
           label1.setBorderIndent(0);
           label1.setBevelStyle(BorderPanel.BEVEL_LINE);}
      catch (PropertyVetoException ex) {}
      add(label1);
   }

   public void addNotify()
   {
      super.addNotify();
      // Preferred size is read after the peer exists, when font metrics can measure the text.
      setSize(label1.getPreferredSize());
      toFront();

      translateOnScreen();
   }

   private Label3D label1 = new Label3D();
}
