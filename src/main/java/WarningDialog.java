/*
 * Keeps one shared warning log window. The static show methods create it on first use and
 * afterwards append further messages to the same text area before showing it again. The static
 * settings (parent frame, error code table, icon URL) are read when a dialog is built or a message
 * is shown, so the icon must be set before the first dialog is created. Pressing OK empties the
 * log and hides the window.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class WarningDialog extends java.awt.Dialog implements ActionListener
{

   /**
    * Fields
    */

   protected static Frame 		top_frame;
   protected static ErrorCode[]		error_codes;
   protected static URL			image_URL;
   protected static WarningDialog	info_dialog;

   public void actionPerformed(
		ActionEvent ae)
   {
     // The log is cleared on dismissal, so the next show starts with only new messages.
     text_message.setText("");
     setVisible(false);
   }

   public WarningDialog(Frame parent, String message)
   {
	   super(parent, false);
	   setLayout(new GridBagLayout());
	   setVisible(false);

	   setSize((insets().left + insets().right + 429),
        (insets().top + insets().bottom + 291));

	   panel_title = new java.awt.Panel();
	   panel_title.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
	   // Under GridBagLayout these bounds are replaced by the constraints at layout time.
	   panel_title.setBounds((insets().left + 15), (insets().top + 10), 404, 35);

	   GridBagConstraints gbc;
	   gbc = new GridBagConstraints();
	   gbc.gridx = 0;
	   gbc.gridy = 0;
	   gbc.weightx = 1.0;
	   // Rows share extra height in proportion to their weights: title 5, message area 10, button
	   // 1.
	   gbc.weighty = 5.0;
	   gbc.anchor = GridBagConstraints.WEST;
	   gbc.fill = GridBagConstraints.BOTH;
	   gbc.insets = new java.awt.Insets(10, 15, 0, 10);
	   ((GridBagLayout)getLayout()).setConstraints(panel_title, gbc);
	   add(panel_title);

	   text_label = new java.awt.Label("Warning Message Log");
	   text_label.setBounds(10, 0, 138, 23);
	   panel_title.add(text_label);

	   text_message = new java.awt.TextArea(10, 70);
	   text_message.setBounds((insets().left + 10), (insets().top + 50), 409, 195);

	   gbc = new GridBagConstraints();
	   gbc.gridx = 0;
	   gbc.gridy = 1;
	   gbc.gridheight = 3;
	   gbc.weightx = 10.0;
	   gbc.weighty = 10.0;
	   gbc.anchor = GridBagConstraints.WEST;
	   gbc.fill = GridBagConstraints.BOTH;
	   gbc.insets = new java.awt.Insets(5, 10, 10, 10);
	   ((GridBagLayout)getLayout()).setConstraints(text_message, gbc);
	   add(text_message);

	   button_ok = new java.awt.Button();
	   button_ok.setLabel("   OK   ");
	   button_ok.setBounds((insets().left + 185), (insets().top + 255), 49, 25);

	   gbc = new GridBagConstraints();
	   gbc.gridx = 0;
	   gbc.gridy = 4;
	   gbc.weightx = 1.0;
	   gbc.weighty = 1.0;
	   gbc.fill = GridBagConstraints.VERTICAL;
	   gbc.insets = new java.awt.Insets(0, 0, 10, 10);
	   ((GridBagLayout)getLayout()).setConstraints(button_ok, gbc);
	   add(button_ok);

	   setTitle("Warning Status");

	   button_ok.addActionListener(this);
	   // A null message adds nothing; this is how the static setters create an empty dialog.
	   setText(message);

	   if (image_URL != null) {
	     // put the icon in front of the label
	     Image exclamationMark = this.getToolkit().getImage(image_URL);
	     IconCanvas icon = new IconCanvas(exclamationMark);
	     icon.setBounds(15, 10, 40, 40);
	     // The label is removed and added again after the icon, so the icon comes first in the
	     // row.
	     panel_title.remove(0);
	     panel_title.add(icon);
	     panel_title.add(text_label);
	   }
	   button_ok.requestFocus();
   }

   public WarningDialog(Frame parent, String message, long code)
   {
     this(parent, message);
     
	 if (error_codes != null) {
	 
	   // The table is searched from the end, so when codes repeat the entry with the higher index
	   // wins. The matching message is added as a second line after the given message.
	   for (int i = error_codes.length; i-- > 0; ) {

	     if (code == error_codes[i].code) {
       		setText(error_codes[i].message);
	       return;
	     }
	   }
	 } 
   }

   public synchronized void setText(
		String message)
   {
     // Each message becomes its own line; appending keeps earlier warnings visible.
     if (message != null)
       text_message.append(message+"\n");
   }

   public synchronized void setVisible(
		boolean b) 
   {
     if (!b) 
     {
       super.setVisible(false);
       return;
     }
        
     Rectangle abounds = getBounds();
        
     // Validation and placement happen only while the window is hidden, so a showing log is not
     // moved when new messages arrive.
     if  (!isShowing()) {

      FontMetrics msg_met = text_message.getFontMetrics(text_message.getFont());
      int width = msg_met.stringWidth(text_message.getText());

      if (width +50 > abounds.width) {
	abounds = getBounds();
      } 
      validate();

      MiscUtils.locateDialog(this);
     }
     super.setVisible(true);
   }

   public static final synchronized void show(Frame parent, String message)
   {
     // After the first call the parent argument is ignored, and messages go to the existing
     // window.
     if (info_dialog == null)
       info_dialog = new WarningDialog(parent, message);
     else
       info_dialog.setText(message);

     info_dialog.setVisible(true);
   }

   public static final void show(String message)
   {
     show(top_frame, message);
   }

   public static final void show(String message, long code)
   {
     // The plain message is shown first. A matching code then appends the table's text as a second
     // line, with repeated codes resolved as in the constructor.
     show(top_frame, message);
   
	 if (error_codes != null) {
	 
	   for (int i = error_codes.length; i-- > 0; ) {

	     if (code == error_codes[i].code) {
			show(top_frame, error_codes[i].message);
	       return;
	     }
	   }
	 } 
   }

   public static final void setTitle(Frame parent, String title)
   {
     // Creates the shared dialog with no message if none exists, so a title can be set before the
     // first warning.
     if (info_dialog == null)
       info_dialog = new WarningDialog(parent, null);

     info_dialog.setTitle(title);
   }

   public static final void setTextLabel(Frame parent, String label)
   {
     if (info_dialog == null)
       info_dialog = new WarningDialog(parent, null);

     info_dialog.setTextLabel(label);
   }

   public void setTextLabel(String label) 
   {
  	 text_label.setText(label);
   }
   
   public static final void setParent(Frame parent)
   {
     // This frame becomes the parent for the overloads that take no frame.
     top_frame = parent;
   }
    
   public static final void setErrorCodes(ErrorCode array[])
   {
     error_codes = array;
   }

   public static final void setErrorImage(String urlfile)
   {
     try{
       // The URL is read only in the constructor, so it affects only dialogs built afterwards; a
       // malformed name leaves the previous URL in place.
       image_URL = new URL("file:///"+urlfile);
     } catch (MalformedURLException e) {}
   }

   Panel panel_title;
   Label text_label;
   TextArea text_message;
   Button button_ok;
}
