/*
 * Shows a non-modal dialog titled "Severe Error Status", holding an optional icon panel, a message
 * label, a detail label and an OK button placed with GridBagLayout. A parent frame, an error-code
 * table and an icon URL are kept in statics, and every dialog built after they are set reads them.
 * The static show methods create and display a dialog in one call. The constructors taking a code
 * or an exception first run the base constructor, then rewrite the labels. usageCount counts
 * dialogs constructed minus those dismissed with OK.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.awt.WrappingLabel;

public class FatalDialog extends Dialog implements ActionListener {
	protected static Frame top_frame;
	protected static ErrorCode[] error_codes;
	protected static URL image_URL;
	/**
	 * Raised once per constructor call and lowered once per OK press, both under a lock on
	 * FatalDialog.class; it never drops below zero.
	 */
	public static int usageCount;
	/**
	 * Seventy dashes, of which the exception constructor uses a prefix as long as the longer of
	 * the message and the exception string, at most the full seventy.
	 */
	protected static String separator = new String(	"----------------------------------------------------------------------");


	public void actionPerformed(ActionEvent ae) {
		synchronized (FatalDialog.class) {
			// The decrement happens only while the count is above zero, so it cannot go negative;
			// the dialog is then disposed.
			if (usageCount > 0) {
				--usageCount;
			}
		}
		dispose();
	}

/* there is no default constructor */
/*
 * label_message -- this will contain the main text string
 * label_code -- this will contain a corresponding message associated with the main string
 * button_ok -- OK <button>
 */
	Panel panel_icon;
	WrappingLabel label_message;
	WrappingLabel label_code;
	Button button_ok;
	public FatalDialog(Frame parent, String s) {
		// false makes the dialog non-modal, so the caller's setVisible(true) returns at once
		// instead of waiting for OK.
		super(parent, false);

		GridBagLayout gridBagLayout1 = new GridBagLayout();
		this.setLayout( gridBagLayout1 );
		this.setVisible(false);
		// The window size is the 378x150 content area plus the insets on both sides.
		setSize(insets().left + insets().right + 378,insets().top + insets().bottom + 150);

		panel_icon = new Panel();
		panel_icon.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
		panel_icon.setBounds(insets().left + 10,insets().top + 10,10,101);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		// The icon panel occupies rows 0 to 2 of column 0; in column 1 the message label sits in
		// row 0, the detail label in rows 1 to 2 and the button in row 4. The explicit bounds are
		// overridden once GridBagLayout lays out the dialog.
		gridBagConstraints1.gridheight = 3;
		gridBagConstraints1.weightx = 1.00;
		gridBagConstraints1.weighty = 5.00;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
		((GridBagLayout) ( this.getLayout() )).setConstraints(panel_icon, gridBagConstraints1);
		this.add(panel_icon);

		//this label displays the sys message
		label_message = new WrappingLabel();
		try {
			label_message.setText("this is a diagnostic message");
		} catch (java.beans.PropertyVetoException e) {}
		try {
			label_message.setAlignStyle( WrappingLabel.ALIGN_CENTERED );
		} catch (java.beans.PropertyVetoException e) {}
		label_message.setBounds(	insets().left + 20,insets().top + 15,347,18);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 5.00;
		gridBagConstraints1.weighty = 5.00;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(15, 0, 0, 10);
		( ( GridBagLayout ) this.getLayout() ).setConstraints(label_message, gridBagConstraints1);
		this.add(label_message);

		label_code = new WrappingLabel();
		try {
			label_code.setText("this is an error code");
		} catch (java.beans.PropertyVetoException e) {}
		try {
			label_code.setAlignStyle( WrappingLabel.ALIGN_CENTERED );
		} catch (java.beans.PropertyVetoException e) {}
		label_code.setBounds(insets().left + 20,insets().top + 33,347,78);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.weightx = 5.00;
		gridBagConstraints1.weighty = 5.00;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
		( ( GridBagLayout ) this.getLayout() ).setConstraints(label_code, gridBagConstraints1);
		this.add(label_code);
		
		button_ok = new Button();
		button_ok.setActionCommand("");
		button_ok.setLabel("   OK   ");
		button_ok.setBounds(insets().left + 159,	insets().top + 111,49,23);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.weightx = 1.00;
		gridBagConstraints1.weighty = 1.00;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.insets = new Insets(0, 0, 15, 30);
		( ( GridBagLayout ) this.getLayout() ).setConstraints(button_ok, gridBagConstraints1);
		this.add(button_ok);
		setTitle("Severe Error Status");
		button_ok.addActionListener(this);	 	

	// init
		
		try {
			// The placeholder texts are replaced here: the message label becomes empty and s is
			// shown in the detail label.
			label_message.setText("");
			label_code.setText(s);
		} catch (java.beans.PropertyVetoException e) {}

		// An icon appears only when setErrorImage produced a URL before this dialog was
		// constructed.
		if (image_URL != null) {
			java.awt.Image exclamationMark = getToolkit().getImage(image_URL);
			IconCanvas icon = new IconCanvas(exclamationMark);
			icon.setBounds(15,10,40,40);
			panel_icon.add(icon);
		}
		synchronized (FatalDialog.class) {
			// Uses the same class lock as the decrement in actionPerformed, so the count stays
			// consistent across threads.
			usageCount++;
		}
		button_ok.requestFocus();
	}
/*
 * Pickup the string from the error code array
 * (external to this code - you supply the array)
 * that matches this error code. The array is
 * searched from the end, so the last entry
 * that matches your error code is used
 * (possible multiple entries).
 */
	public FatalDialog(Frame parent, String s, long code) {
		this(parent, s);
		if (error_codes != null) {
			// Scans indices from length-1 down to 0 and breaks at the first match, so the last
			// matching entry is used. For example, with codes 3, 9 and 3, code 3 picks index 2. An
			// empty or null table, or no match, leaves the base text: an empty message label and s
			// in the detail label.
			int i = error_codes.length;
			while (i-- > 0) {
				if (code == error_codes[i].code) {
					try {
						label_message.setText(s);
						label_code.setText(error_codes[i].message);
					} catch (java.beans.PropertyVetoException e) {}
				break;
				}
			}
		}
	}			

/*
 * Display the exception message
 */
	public FatalDialog(Frame parent, String message, Exception e) {
		this(parent, message);
		if (e != null) {
			String error = e.toString();
			// For example, a 12-character message and a 30-character exception string give 30
			// dashes; anything longer than 70 still gives 70.
			int size = Math.max(message.length(), error.length());
			try {
				label_code.setText(message + " " + separator.substring(0, Math.min(size, separator.length())) + " " + error);
			} catch (java.beans.PropertyVetoException pve) {}
		}
	}

/*
 * Enlarges the dialog when the text is wider than it, then positions it
 * before showing it
 */
	public synchronized void setVisible( boolean visible ) {
		if ( !visible ) {
			super.setVisible( false );
			return;
		}
		
		Rectangle abounds = getBounds();
		// Sizing and placement run only before the dialog first shows; a later call just makes it
		// visible.
		if ( !isShowing() ) {
			FontMetrics msg_met  = label_message.getFontMetrics( label_message.getFont() );
			FontMetrics code_met = label_code.getFontMetrics( label_message.getFont() );
			int msg_width  = msg_met.stringWidth( label_message.getText() );
			int code_width = code_met.stringWidth( label_code.getText() );
			// pick the maximum, and check against existing width
			int width = Math.max( msg_width, code_width );
			// When the wider text plus 50 exceeds the current width, only the height is raised by
			// 50. For example, text 360 pixels wide against width 378 gives 410 > 378, so the
			// height grows by 50.
			if ( ( width + 50 ) > abounds.width ) {
				setSize( abounds.width, abounds.height + 50 );
				abounds = getBounds();
			}
			
			validate();
			MiscUtils.locateDialog( this );
		}

		super.setVisible( true );
	}

/*
 * A few statics for general use of this class
 */
	public final static synchronized void show(Frame parent, String message) {
		// This overload is synchronized on the class, so concurrent calls to it build and show
		// their dialogs one after another.
		new FatalDialog(parent, message).setVisible(true);
	}

	public final static void show(String message) {
		// Passes the frame stored by setParent, or null if setParent was never called.
		show(top_frame, message);
	}

	public final static void show(String message, long code) {
		new FatalDialog(top_frame, message, code).setVisible(true);
	}

	public final static void show(String message, Exception e) {
		new FatalDialog(top_frame, message, e).setVisible(true);
	}

	public final static void setParent(Frame parent) {
		top_frame = parent;
	}

	public final static void setErrorCodes(ErrorCode[] array) {
		error_codes = array;
	}

	public final static void setErrorImage(String urlfile) {
		try {
			image_URL = new URL("file:///"+urlfile);
		} catch (MalformedURLException urle) {}
	}

}
