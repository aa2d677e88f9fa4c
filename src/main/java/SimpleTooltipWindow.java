/*
 * Builds a tooltip window holding one centred, line-bordered label in the system tooltip colours.
 * Sizing waits for addNotify, after the peer exists, so the label's preferred size can reflect its
 * font.
 */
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

      try {label_tip.setText(tooltip);
           label_tip.setAlignStyle(Label3D.ALIGN_CENTERED);}
      catch (PropertyVetoException ex) {}

      setLayout(new GridLayout(1, 1));
      label_tip.setBackground(SystemColor.info);
      label_tip.setForeground(SystemColor.infoText);
      try {label_tip.setBorderedColor(SystemColor.infoText);
           label_tip.setBorderIndent(0);
           label_tip.setBevelStyle(BorderPanel.BEVEL_LINE);}
      catch (PropertyVetoException ex) {}
      add(label_tip);
   }

   public void addNotify()
   {
      super.addNotify();
      // The window is sized to its single label before being raised and passed to
      // translateOnScreen.
      setSize(label_tip.getPreferredSize());
      toFront();

      translateOnScreen();
   }

   private Label3D label_tip = new Label3D();
}
