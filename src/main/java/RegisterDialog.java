/*
 * Builds the registration form, with name, email and system fields and Register and Defer buttons.
 * The four-argument constructor first runs the layout constructor, then stores the notify target
 * and the packet stream and puts the tool name in the greeting. setVisible enlarges the dialog to
 * fit the longest greeting text before positioning it with MiscUtils.locateDialog. Pressing Enter
 * in a field or choosing a button ends in MultiButton_Clicked, which sends one SEND_REGISTRATION
 * packet, tells the caller the packet's sequence and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.WrappingLabel;

/**
 * Class RegisterDialog
 * Display the registration dialog box.
 */
public class RegisterDialog extends Dialog implements MiscDef, multiButtonCallback, ActionListener
{
   /**
    * Supplies the outgoing packet and is the stream it is sent on. Only the four-argument
    * constructor sets it, and MultiButton_Clicked relies on it.
    */
   protected CommWriteStream write_stream;

   /**
    * RegisterDialog constructor
    * @param parent The parent frame for this dialog.
    * @param modal Ignored; the dialog is always created non-modal.
    */
   public RegisterDialog(Frame parent, boolean   modal)
   {
      // The modal argument is not passed on, so the dialog is always non-modal. The constructor
      // returns before the user answers, and the result arrives later through caller.
      super(parent, false);
      setLayout(new BorderLayout(0, 0));
      // This call goes through the overridden setVisible, whose false branch returns before it
      // reads label_thanks, which is still null at this point.
      setVisible(false);
      // Starting size is 446 by 360 plus the frame insets. setVisible may enlarge it later.
      setSize(insets().left + insets().right + 446,
              insets().top  + insets().bottom + 360);
      panel_action = new BorderPanel();
      try {panel_action.setBevelStyle(BorderPanel.BEVEL_NONE);} catch (PropertyVetoException e) { }
      try {panel_action.setIPadBottom(0);} catch (PropertyVetoException e) { }
      try {panel_action.setIPadSides(0);} catch (PropertyVetoException e) { }
      try {panel_action.setPaddingRight(20);} catch (PropertyVetoException e) { }
      try {panel_action.setPaddingBottom(10);} catch (PropertyVetoException e) { }
      try {panel_action.setIPadTop(0);} catch (PropertyVetoException e) { }
      panel_action.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      // BorderLayout and GridBagLayout position their children when the dialog is laid out, so
      // explicit bounds like these are replaced by the layout managers' placement.
      panel_action.setBounds(insets().left, insets().top + 310, 446, 50);
      add("South", panel_action);
      panel_upper = new Panel();
      panel_upper.setLayout(new GridBagLayout());
      panel_upper.setBounds(insets().left, insets().top, 446, 310);
      add("Center", panel_upper);
      label_thanks = new WrappingLabel();
      try {label_thanks.setText("Thank you for installing or upgrading this analysis tool.");} catch (PropertyVetoException e) { }
      label_thanks.setBounds(20, 28, 405, 20);
      // The upper panel is a two-column GridBag grid. The three wrapping labels span both columns
      // in rows 0, 1-2 and 3-4. Each field label sits in column 0, beside its text field in column
      // 1, on rows 6 to 8.
      GridBagConstraints gbc;
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.weightx = 50;
      gbc.weighty = 20;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(20, 20, 0, 20);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_thanks, gbc);
      panel_upper.add(label_thanks);
      label_please = new WrappingLabel();
      try {label_please.setText("Please take a minute to fill in the following registration information.  This information will then be automatically mailed to our administrator.");} catch (PropertyVetoException e) { }
      label_please.setBounds(20, 72, 405, 51);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.gridheight = 2;
      gbc.weightx = 50;
      gbc.weighty = 20;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(10, 20, 0, 20);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_please, gbc);
      panel_upper.add(label_please);
      label_defer = new WrappingLabel();
      try {label_defer.setText("If you prefer to not register at this time, use the 'Defer' button.  This registration form" +
                               "  will then be presented each time you connect to an unregistered host system until you complete the registration.");} catch (PropertyVetoException e) { }
      label_defer.setBounds(20, 147, 405, 70);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 2;
      gbc.gridheight = 2;
      gbc.weightx = 50;
      gbc.weighty = 20;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(10, 20, 0, 20);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_defer, gbc);
      panel_upper.add(label_defer);
      label_name = new Label("Name");
      label_name.setBounds(50, 229, 48, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 6;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 50, 0, 0);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_name, gbc);
      panel_upper.add(label_name);
      text_name = new TextField();
      text_name.setBounds(149, 229, 236, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 6;
      // Text fields get weightx 50 against 1 for their labels, so almost all extra width goes to
      // the fields.
      gbc.weightx = 50;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 0, 0, 60);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(text_name, gbc);
      panel_upper.add(text_name);
      label_email = new Label("Email Address");
      label_email.setBounds(50, 257, 95, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 7;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 50, 0, 0);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_email, gbc);
      panel_upper.add(label_email);
      text_email = new TextField();
      text_email.setBounds(149, 257, 236, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 7;
      gbc.weightx = 50;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 0, 0, 60);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(text_email, gbc);
      panel_upper.add(text_email);
      label_system = new Label("System Name");
      label_system.setBounds(50, 285, 92, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 8;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 50, 0, 0);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(label_system, gbc);
      panel_upper.add(label_system);
      text_system = new TextField();
      text_system.setBounds(149, 285, 236, 23);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 8;
      gbc.weightx = 50;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 0, 0, 60);
      ((GridBagLayout) panel_upper.getLayout()).setConstraints(text_system, gbc);
      panel_upper.add(text_system);
      setTitle("Registration");
      // A TextField fires an action event when Enter is pressed, so these listeners make Enter in
      // any field act as Register.
      text_name.addActionListener(this);
      text_email.addActionListener(this);
      text_system.addActionListener(this);
      String[] buttons = { "Register", "Defer" };
      MultiButton panel_buttons = new MultiButton(this, buttons);
      panel_action.add(panel_buttons);
      panel_buttons.setDefaultButton(0);

      String hostname;

      // If the local host name cannot be resolved, the constructor returns here. The email and
      // system fields stay empty and the focus request is skipped.
      try {hostname = InetAddress.getLocalHost().getHostName();}
      catch (UnknownHostException e)
      {
         return;
      }

      // Prefill example: user name u on host h gives email u@h and system h. The user can still
      // edit both.
      text_email.setText(System.getProperty("user.name") + "@" + hostname);
      text_system.setText(hostname);

      text_name.requestFocus();
   }

   /**
    * RegisterDialog constructor
    * @param caller The caller to notify when the dialog completes.
    * @param parent The parent frame for this dialog.
    * @param server The name of the analysis tool.
    * @param write_stream The write stream inside the comm server
    */
   public RegisterDialog(Frame parent,
                         registerCallback caller,
                         String server,
                         CommWriteStream write_stream)
   {
       // Runs the full layout construction first, so the labels exist before the greeting text
       // below replaces the default.
       this(parent, true);
       this.caller = caller;
       this.write_stream = write_stream;

       // Replaces the generic greeting with one that names the given tool. A longer server name
       // can make setVisible widen the dialog.
       try {label_thanks.setText("Thank you for installing or upgrading the " + server +
                                 " analysis tool.");} catch (PropertyVetoException e) { }
   }

   /**
    * Change the size and location on the screen for this
    * dialog frame.
    * @param b flag to indicate whether to show or hide the dialog.
    */
   public synchronized void setVisible(boolean b)
   {
      // Hiding skips all sizing, positioning and focus work.
      if (! b) { super.setVisible(false); return; }

      // Sizing, placement and focus happen only when the dialog is not already on screen, so a
      // repeated setVisible(true) does not resize or move it.
      if (! isShowing())
      {
         int width, label_width;
         Dimension dim = getSize();
         FontMetrics fm = label_thanks.getFontMetrics(label_thanks.getFont());
         width = fm.stringWidth(label_thanks.getText());
         width = Math.max(width, fm.stringWidth(label_please.getText()));
         // Takes the widest of the three texts, measured on one line in label_thanks's font, and
         // divides it by 3 before comparing it with the dialog width.
         label_width = Math.max(width, fm.stringWidth(label_defer.getText())) / 3;

         // Example: widest text 1500 pixels gives label_width 500. With width 446, the width grows
         // by (500 - 446) * 3 = 162 to 608, and a height of 360 grows by 50 to 410.
         if (label_width > dim.width)
         {
            dim.height += 50;
            dim.width += (label_width - dim.width) * 3;
            setSize(dim);
         }

			MiscUtils.locateDialog(this);

         text_name.requestFocus();
      }

      // Reached for every true call, including when the dialog is already showing.
      super.setVisible(true);
   }

   /**
    * The three text fields are the only action sources registered here. Each one routes to the
    * register path with index 1, which still checks that all fields are filled.
    */
   public void actionPerformed(ActionEvent event)
   {
      Object object = event.getSource();

      if (object == text_name)
         MultiButton_Clicked(1);
      else if (object == text_email)
         MultiButton_Clicked(1);
      else if (object == text_system)
         MultiButton_Clicked(1);
   }

   /**
    * Respond to the Register or Defer button.
    *
    * @param index -  0 if Defer selected, 1 = Register selected
    */
   public void MultiButton_Clicked (int index)
   {
      // Read the registration input fields' values
      String name = text_name.getText();
      String email = text_email.getText();
      String system = text_system.getText();

      // Only the register choice is validated. If any field is empty, it shows an error and
      // returns without sending anything, leaving the dialog open so the user can finish. Defer
      // skips this check.
      if (index == 1 &&
          (name.length() == 0 ||
           email.length() == 0 ||
           system.length() == 0))
      {
         ErrorDialog.show("Please enter information in each field.");
         return;
      }

      // The sequence returned by setNewPacket is the value the caller receives after sending.
      WritePacket write_packet = write_stream.getWritePacket();
      // The returned sequence is handed to the caller at the end.
      byte sequence = write_packet.setNewPacket(Utility.SEND_REGISTRATION);

      // Payload is flag byte 1 followed by name, email and system as strings, or just flag byte 0
      // when deferring. Example: Register with all three fields filled sends 1 and then the three
      // strings.
      if (index == 1)
      {
         write_packet.addByteToPacket((byte)1); // We have registration values
         write_packet.addStringToPacket(name);
         write_packet.addStringToPacket(email);
         write_packet.addStringToPacket(system);
      }
      else
         write_packet.addByteToPacket((byte)0); // We do not have registration values

      // Sending comes before the callback, so the caller is told only after the packet is written,
      // and the dialog is disposed last.
      write_packet.sendPacket(write_stream);

      // Tell caller that we have completed the dialog.
      caller.doRegisterCallback(sequence);

      // Done with this dialog.
      dispose();
   }

   /**
    * Widgets built by the first constructor. setVisible reads the three wrapping labels to size
    * the dialog, and MultiButton_Clicked reads the three text fields.
    */
   BorderPanel panel_action;
   Panel panel_upper;
   WrappingLabel label_thanks; 
   WrappingLabel label_please; 
   WrappingLabel label_defer; 
   Label label_name; 
   TextField text_name; 
   Label label_email; 
   TextField text_email; 
   Label label_system; 
   TextField text_system; 

   /**
    * Receives the registration packet's sequence once the packet is sent. Only the four-argument
    * constructor sets it.
    */
   protected registerCallback caller;
}
