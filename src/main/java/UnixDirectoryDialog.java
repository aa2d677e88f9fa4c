/*
 * A directory chooser dialog with a filter field, a scrolled list of directories, a selection
 * field and OK, Filter and Cancel buttons. A listing is requested by writing a packet that carries
 * filter_spec to write_stream. The reply, read from read_stream or handed to
 * loadDirSelection(ReadPacket), fills base_dir and dir_array, which displayLists sorts and shows.
 * updateSpecAndSuffix keeps base_dir, filter_suffix, filter_spec and the filter field consistent
 * after every edit or list pick. dir_array must be loaded before displayLists can show anything,
 * so doFilter requests the listing first and redraws second; OK hands the selection text to the
 * caller.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;

import symantec.itools.awt.BorderPanel;
import symantec.itools.lang.OS;

public class                  UnixDirectoryDialog extends     Dialog
                                                  implements  MiscDef,
                                                              multiButtonCallback,
                                                              ItemListener,
                                                              ActionListener {

  /**
   * Receives the chosen path on OK; only the constructors that take a callback set it.
   */
  protected unixDirCallback   caller;
  /**
   * Sequence number of the last request sent; a reply with any other number is rejected as a bad
   * packet.
   */
  protected byte              sequence;
  protected String            filter_spec;
  /**
   * Last path component of the filter, such as "*" or "*.txt".
   */
  protected String            filter_suffix;

  protected DataInputStream   read_stream;
  protected CommWriteStream   write_stream;
  protected ScrolledList      dir_list;
  /**
   * Current directory with no trailing slash; the root is the empty string, so base_dir + "/"
   * still gives "/".
   */
  protected String            base_dir;
  protected String[]          dir_array;


BorderPanel panel_choose;
 Panel panel_filter;
   Label label_filter;
   TextField textfield_filter;
 Panel panel_directories;
   Label label_directories;
 Panel panel_selection;
   Label label_selection;
   TextField textfield_selection;
BorderPanel panel_action;

MultiButton panel_buttons;



  // 1 = OK, 2 = Filter, 3 = Cancel
  public void MultiButton_Clicked(int member) {
    // The member numbers follow the order of the labels passed to MultiButton in the constructor.
    switch (member) {

    case 1 :  
        // The typed filter is committed before hiding, and the callback gets a copy of the
        // selection text.
        updateSpecAndSuffix(textfield_filter.getText(), null);
        setVisible(false);
        caller.dirSelectedCallback(new String(textfield_selection.getText()));
	break;

    case 2 :
        doFilter();
	break;

    case 3 :
        setVisible(false);
	break;
    }
  }

  public UnixDirectoryDialog(Frame parent, boolean modal) {
	super(parent, false);
setLayout(new BorderLayout(0,0));
// The peer is created before sizing so that insets() reports the real border sizes used in the
// resize and reshape calls.
addNotify();
resize(insets().left + insets().right + 398,insets().top + insets().bottom + 404);
panel_choose = new BorderPanel();
panel_choose.setLayout(new BorderLayout(0,5));
panel_choose.reshape(insets().left,insets().top,398,393);
add("Center", panel_choose);
try {
	panel_choose.setBevelStyle(BorderPanel.BEVEL_NONE);
} catch (java.beans.PropertyVetoException e) {}
panel_filter = new Panel();
panel_filter.setLayout(new GridLayout(2,1,0,0));
panel_filter.reshape(0,0,377,42);
panel_choose.add("North", panel_filter);
label_filter = new Label("Filter");
label_filter.reshape(0,0,377,21);
panel_filter.add(label_filter);
textfield_filter = new TextField();
textfield_filter.reshape(0,21,377,21);
panel_filter.add(textfield_filter);
panel_directories = new Panel();
panel_directories.setLayout(new BorderLayout(0,0));
panel_directories.reshape(0,42,377,283);
panel_choose.add("Center", panel_directories);
label_directories = new Label("Directories");
label_directories.reshape(0,0,377,21);
panel_directories.add("North", label_directories);
panel_selection = new Panel();
panel_selection.setLayout(new GridLayout(2,1,0,0));
panel_selection.reshape(0,325,377,42);
panel_choose.add("South", panel_selection);
label_selection = new Label("Selection");
label_selection.reshape(0,0,377,21);
panel_selection.add(label_selection);
textfield_selection = new TextField();
textfield_selection.reshape(0,21,377,21);
panel_selection.add(textfield_selection);
panel_action = new BorderPanel();
panel_action.setLayout(new GridLayout(1,1,5,5));
panel_action.reshape(insets().left,insets().top,398,11);
add("South", panel_action);
try {
	panel_action.setPaddingTop(0);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setPaddingBottom(10);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setPaddingRight(10);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setIPadTop(0);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setIPadBottom(0);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setIPadSides(0);
} catch (java.beans.PropertyVetoException e) {}
try {
	panel_action.setBevelStyle(BorderPanel.BEVEL_NONE);
} catch (java.beans.PropertyVetoException e) {}

      setTitle("Unix Directory Select");
      textfield_filter.addActionListener(this);
      textfield_selection.addActionListener(this);

      dir_list = new ScrolledList(this);
      dir_list.setBounds(0,0,20,40);
      panel_directories.add("Center", dir_list);

// Starting at "*" lets the first updateSpecAndSuffix(null, null) take its last branch and set
// filter_suffix to "*".
if (filter_spec == null) {
  filter_spec = new String("*");
}
                                    // Off Windows, give the list the system text background.
    if (          !  OS.isWindows()) {
      if (! getBackground().equals(Color.lightGray)) {
        dir_list.setBackground(SystemColor.text);
      }
    }

    String buttons[] = {"OK", "Filter", "Cancel"};
    panel_buttons = new MultiButton(this, buttons);
    panel_action.add(panel_buttons);
  }

  public UnixDirectoryDialog(Frame parent, unixDirCallback use_caller, String title, boolean use_read_only) {
    this(parent, use_read_only);
    caller = use_caller;
    setTitle(title);
  }

  public UnixDirectoryDialog(Frame parent, unixDirCallback use_caller, String title, boolean use_read_only,
			     DataInputStream use_input_stream, CommWriteStream use_output_stream) {
    // The streams are stored after the main constructor has run, so that constructor always sees
    // them as null.
    this(parent, use_read_only);
    caller = use_caller;
    read_stream = use_input_stream;
    write_stream = use_output_stream;
    setTitle(title);
  }

  //  Hides the dialog, or shows it and fills the directory list.
  public synchronized void setVisible(boolean b) {
    if (!b) {
      super.setVisible(false);
      return;
    }
    MiscUtils.locateDialog(this);
    super.setVisible(true);

    // The list is rebuilt from the dir_array already held; showing the dialog sends no new
    // request.
    displayLists();

    panel_buttons.setDefaultButton(1);
  }

  public void itemStateChanged(ItemEvent ie) {
    String new_dir;

    // A selection change also fires a DESELECTED event for the old item; only the new selection is
    // acted on.
    if (ie.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }

    new_dir = dir_list.getSelectedItem();

    // For "/usr/." the trailing dot is cut, giving "/usr/" + suffix, so the directory stays
    // "/usr".
    if (new_dir.endsWith("/.")) {
      updateSpecAndSuffix(new_dir.substring(0, new_dir.length() - 1) + filter_suffix, null);
    } else if (new_dir.endsWith("/..")) {      
      // For "/usr/lib/.." (length 11) the search starts at index 7 and finds the slash at 4,
      // giving "/usr/" + suffix. For "/.." no earlier slash exists, so "/" + suffix makes the root
      // current.
      int slash = new_dir.lastIndexOf('/', new_dir.length() - 4);
      if (slash == -1) {
	updateSpecAndSuffix(new_dir.substring(0, new_dir.length() - 2) + filter_suffix, null);
      } else {
	updateSpecAndSuffix(new_dir.substring(0, slash + 1) + filter_suffix, null);
      }
    } else {
      // A plain entry becomes the current directory directly; the null call rebuilds filter_spec
      // with the existing suffix.
      base_dir = new_dir;
      updateSpecAndSuffix(null, null);
    }

    textfield_selection.setText(base_dir + "/");

    // After a pick, Filter becomes the default so the listing for the new directory can be
    // fetched.
    panel_buttons.setDefaultButton(2);
  }

  public void actionPerformed(ActionEvent ae) {
    // Enter in the filter field filters, in the selection field accepts;
    // any other source filters
    if (ae.getSource() == textfield_filter)
      doFilter();
    else if (ae.getSource() == textfield_selection)
      MultiButton_Clicked(1);
    else
      MultiButton_Clicked(2);
  }
    
  public void loadDirSelection(String new_dir) {
    // A trailing slash makes the whole string a directory, which updateSpecAndSuffix then
    // completes with "*".
    if (! new_dir.endsWith("/")) {
      new_dir = new_dir.concat("/");
    }
    updateSpecAndSuffix(new_dir, null);
    loadDirSelection();
  }

  public void loadDirSelection() {
    // With no output stream no request can be sent, so fixed values are set and the sequence is
    // reset.
    if (write_stream == null) {
      textfield_selection.setText("test");
      base_dir = new String("");
      sequence = 0;
      return;
    }
    WritePacket write_packet = write_stream.getWritePacket();
    // Any filter other than "*" is rebuilt from base_dir and filter_suffix before it is sent.
    if (! filter_spec.equals("*")) {
      updateSpecAndSuffix(null, null);
    }      
    // setNewPacket returns the sequence number kept for matching the reply.
    sequence = write_packet.setNewPacket(Utility.GET_FILE_SELECT_CMD);
    write_packet.addStringToPacket(filter_spec);
    write_packet.sendPacket(write_stream);
    // With an input stream the reply is parsed right away from read_stream.
    if (read_stream != null) {
      ReadPacket read_packet = new ReadPacket(read_stream);
      loadDirSelection(read_packet);
    }
  }

  public void loadDirSelection(ReadPacket read_packet) {
    byte opcode   = read_packet.getOpcodeFromPacket();
    byte seq      = read_packet.getSequenceFromPacket();
    // The length field is read only to step past it in the header.
    read_packet.getLengthFromPacket();
    
    if (seq != sequence) {
      read_packet.reportBadPacket();
      return;
    }
    switch (opcode) {
    case  Utility.FAILURE_REPLY     :  
      ErrorDialog.show("Failure accessing directory information", read_packet.getIntFromPacket()); 
      break;
    // Reply body: directory count, file count, base directory, then that many directory names and
    // file names.
    case  Utility.FILE_SELECT_DATA  : {
      int                   i;
      short                 dir_cnt;
      short                 file_cnt;

      dir_cnt       = read_packet.getShortFromPacket();
      file_cnt      = read_packet.getShortFromPacket();
      base_dir      = read_packet.getStringFromPacket();
      // The root directory is kept as an empty string
      if (base_dir.equals("/")) {
	base_dir = new String("");
      }
      // A negative dir_cnt would make this allocation throw NegativeArraySizeException.
      dir_array =  new String[dir_cnt];
      for (i = 0; i < dir_cnt; i++) {
	dir_array[i] =  read_packet.getStringFromPacket();
      }
      // File names are read and discarded
      for (i = 0; i < file_cnt; i++) {
	read_packet.getStringFromPacket();
      }
      break;
    }
    default                       :  
      read_packet.reportBadPacket(); 
      break;
    }
  }

  public void displayLists() {
    int i;

    if (write_stream == null) {
      return;
    }

    // Rebuilds the filter text from the current base_dir and filter_suffix before redrawing.
    updateSpecAndSuffix(null, null);
    
    dir_list.clear();

    // An empty listing leaves the list cleared.
    if (dir_array == null || dir_array.length <= 0) {
      return;
    }
    arraySort(dir_array, 0, dir_array.length - 1);

    // The list is hidden while filling; the loop leaves i at length - 1, so the last name goes
    // through addLastItem.
    dir_list.setVisible(false);
    for (i = 0; i < dir_array.length - 1; i++) {
      dir_list.addItem(base_dir + "/" + dir_array[i]);
    }
    dir_list.addLastItem(base_dir + "/" + dir_array[i]);
    dir_list.setVisible(true);
  }

  // Quicksort of a[l..r], using the middle element as pivot
  protected void arraySort(String[] a, int l, int r) {
    // A one-element array serves as the swap slot.
    String[] t = new String[1];
    int i, j;

    if (l >= r) {
      return;
    }
    // The middle element is moved to a[l] as pivot; j marks the end of the run of smaller items,
    // and the final swap puts the pivot at j. For ["c","a","b"] pivot "a" moves first, j stays 0,
    // and only [1..2] is sorted further; equal items go right.
    t[0] = a[l]; a[l] = a[(l + r) / 2]; a[(l + r) / 2] = t[0];
    j = l;
    for (i = l + 1; i <= r; i++) {
      if (a[i].compareTo(a[l]) < 0) {
	t[0] = a[++j]; a[j] = a[i]; a[i] = t[0];
      }
    }
    t[0] = a[l]; a[l] = a[j]; a[j] = t[0];
    arraySort(a, l, j - 1);
    arraySort(a, j + 1, r);
  }

  public void updateSpecAndSuffix(String spec, String suffix) {
    int slash;

    // Look for new filter first
    if (spec != null) {
      if ((spec.endsWith("/")) || (spec.length() == 0)) {
	spec = new String(spec + "*");
      }
      slash = spec.lastIndexOf('/');
      if (slash == -1) {
	filter_suffix = new String(spec);
      } else {
	filter_suffix = new String(spec.substring(slash + 1));
	if (slash == 0) {
	  base_dir = new String("");
	} else {
	  String spec_dir = spec.substring(0, slash);
	  if (spec.startsWith("/")) {
	    base_dir = new String(spec_dir);
	  } else {
	    base_dir = new String(base_dir + "/" + spec_dir);
	  }
	}
      }
    } else if ((suffix != null) && (suffix.indexOf('/') < 0)) {
      if (suffix.length() == 0) {
	filter_suffix = new String("*");
      } else {
	filter_suffix = new String(suffix);
      }
    } else if (filter_spec.equals("*") && (filter_suffix == null)) {
      filter_suffix = filter_spec;
    }
      
    // base_dir stays null until a spec with a slash or a listing reply sets it; until then the
    // filter is just the suffix.
    if (base_dir != null) {
      filter_spec = new String(base_dir + "/" + filter_suffix);
    } else {
      filter_spec = new String(filter_suffix);
    }

    textfield_filter.setText(filter_spec);
  }

  /**
   * Returns the field text, which may hold edits not yet committed to filter_spec.
   */
  public String getFilterSpec() {
    return textfield_filter.getText();
  }

  public void setFilterSpec(String new_spec) {
    updateSpecAndSuffix(new_spec, null);
  }

  public void setFilterSuffix(String new_suffix) {
    updateSpecAndSuffix(null, new_suffix);
  }

  /**
   * Commits the typed filter, requests the listing, then redraws the list from the reply.
   */
  protected void doFilter() {
      updateSpecAndSuffix(textfield_filter.getText(), null);
      loadDirSelection();
      displayLists();
  }
}
