/*
 * Lets the user pick a file on a remote Unix host from a directory list and a file list, then
 * returns the chosen path through a unixFileCallback. loadFileSelection sends the current filter
 * to the server as a GET_FILE_SELECT_CMD packet and reads the reply into base_dir, dir_array and
 * file_array. displayLists then sorts those arrays and shows each name prefixed with base_dir.
 * updateSpecAndSuffix is the one place that keeps filter_spec equal to base_dir + "/" +
 * filter_suffix and copies it into the filter text field. Choosing a directory rewrites the
 * filter, the Filter button reloads, and OK passes the Selection text to the caller. Without a
 * write stream the dialog runs with placeholder data and never touches the lists.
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
import java.beans.PropertyVetoException;
import java.io.DataInputStream;

import symantec.itools.awt.BorderPanel;
import symantec.itools.lang.OS;

public class UnixFilespecDialog extends Dialog implements MiscDef, 
						multiButtonCallback,
						ItemListener,
						ActionListener
{
  // Fields

  protected unixFileCallback caller;
  /**
   * Sequence byte of the outstanding request; a reply carrying any other sequence is rejected.
   */
  protected byte sequence;
  /**
   * Full filter sent to the server, kept equal to base_dir + "/" + filter_suffix, or just the
   * suffix while base_dir is null.
   */
  protected String filter_spec;
  /**
   * Last path component of the filter, the name pattern such as "*.c".
   */
  protected String filter_suffix;
  protected DataInputStream read_stream;
  protected CommWriteStream write_stream;
  protected ScrolledList dir_list;
  protected ScrolledList file_list;
  /**
   * Current directory without a trailing slash; the root is stored as "" so that base_dir + "/" +
   * name gives "/name".
   */
  protected String base_dir;
  protected String dir_array[];
  protected String file_array[];
  /**
   * True when the last list pick was a directory; actionPerformed uses it to choose between Filter
   * and OK.
   */
  protected boolean clicked_dir;


  // Methods

  public UnixFilespecDialog(
	Frame parent, 
	String title, 
	boolean modal)
  {
    this(parent, modal);
    // The parent frame must itself implement unixFileCallback, or this cast throws
    // ClassCastException.
    caller = (unixFileCallback) parent;
    setTitle(title);
  }

  public UnixFilespecDialog(
	Frame parent, 
	String title, 
	boolean modal,
	DataInputStream rs,
	CommWriteStream ws)
  {
    this(parent, modal);
    caller = (unixFileCallback) parent;
    read_stream = rs;
    write_stream = ws;
    setTitle(title);
  }

  public UnixFilespecDialog(
	Frame parent, 
	unixFileCallback caller_frame, 
	String title, 
	boolean modal) 
  { 
    this(parent, modal);
    caller = caller_frame;
    setTitle(title);
  }

  public UnixFilespecDialog(
	Frame parent, 
	unixFileCallback caller_frame, 
	String title, 
	boolean modal,
	DataInputStream rs,
	CommWriteStream ws)
  {
    this(parent, modal);
    caller = caller_frame;
    read_stream = rs;
    write_stream = ws;
    setTitle(title);
  }

  public void setVisible(
	boolean b)
  {
    if (!b)
    {
      super.setVisible(false);
      return;
    }

    MiscUtils.locateDialog(this);
    super.setVisible(true);

    // The lists are filled after the dialog is shown, from the arrays left by an earlier
    // loadFileSelection.
    displayLists();

    panel_buttons.setDefaultButton(1);
  }

  public void itemStateChanged(
	ItemEvent ie)
  {
    // Each selection change also fires a DESELECTED event for the old item; only selections are
    // acted on.
    if (ie.getStateChange() == ItemEvent.DESELECTED)
      return;

    if (ie.getItemSelectable() == dir_list.getList())
    {
      String item = dir_list.getSelectedItem();
      if (item.endsWith("/."))
        updateSpecAndSuffix(item.substring(0, item.length() - 1)+filter_suffix, 
				null);
      else if (item.endsWith("/.."))
      {
        // The search starts before the "/..", so the slash found is the one in front of the last
        // real component: "/usr/lib/.." finds index 4 and gives "/usr/" + suffix. For "/.." the
        // start index is -1, nothing is found, and the root "/" + suffix is used.
        int slash = item.lastIndexOf('/', item.length()-4);
        if (slash == -1)
          updateSpecAndSuffix(item.substring(0, item.length() - 2)+filter_suffix, 
				null);
        else
          updateSpecAndSuffix(item.substring(0, slash+1)+filter_suffix, null);
      }
      else
      {
        // Any other entry is a full directory path; it becomes base_dir and the existing suffix is
        // kept.
        base_dir = item;
        updateSpecAndSuffix(null, null);
      }
      clicked_dir = true;

      // After a directory pick, Enter should run Filter rather than OK.
      panel_buttons.setDefaultButton(2);
    }
    else
    {
      // File entries already hold the full path built in displayLists.
      textfield_selection.setText(file_list.getSelectedItem());
      clicked_dir = false;

      panel_buttons.setDefaultButton(1);
    }
  }

  public void actionPerformed(
	ActionEvent ae)
  {
    // Enter in the filter field applies the typed filter; Enter in the selection field accepts.
    // Any other source follows the last list pick.
    if (ae.getSource() == textfield_filter)
    {
      doFilter();
    }
    else if (ae.getSource() == textfield_selection)
    {
      MultiButton_Clicked(1);
    }
    else if (clicked_dir)
    {
      MultiButton_Clicked(2);
    }
    else
    {
      MultiButton_Clicked(1);
    }
  }

  public void loadFileSelection(
	String string_spec)
  {
    updateSpecAndSuffix(string_spec, null);
    loadFileSelection();
  }

  public void loadFileSelection()
  {
    // Without a server connection, placeholder values are set and no request is made.
    if (write_stream == null) 
    {
      textfield_selection.setText("test");
      base_dir = new String("");
      sequence = 0;
      return;
    }

    WritePacket write_packet = write_stream.getWritePacket();
    
    // skip this step if just received filter/dir

    if (!(filter_spec.equals("*")))
      updateSpecAndSuffix(null, null);

    // setup request

    sequence = write_packet.setNewPacket(Utility.GET_FILE_SELECT_CMD);

    write_packet.addStringToPacket(filter_spec);
    write_packet.sendPacket(write_stream);

    // The reply is read here only when a read stream was given; otherwise whoever reads the stream
    // must pass it to loadFileSelection(ReadPacket).
    if (read_stream != null) {

       ReadPacket read_packet = new ReadPacket(read_stream); 

       loadFileSelection(read_packet);
    }
  }

  public void loadFileSelection(
	ReadPacket read_packet)
  {
      short dir_count, file_count;
      byte opcode = read_packet.getOpcodeFromPacket();
      byte seq = read_packet.getSequenceFromPacket();
      // The length is read only to move past the header.
      read_packet.getLengthFromPacket();
  
      if (seq != sequence)
      {	// reply does not belong to the current request
        read_packet.reportBadPacket();
        return;
      }

      switch (opcode) {

        case (Utility.FAILURE_REPLY): {
	  // The server's error number is shown in an error dialog, and the old lists stay as they
	  // were.
	  int errnum = read_packet.getIntFromPacket();
          ErrorDialog.show("Failure accessing file select information", 
					errnum);
	  break;
        }
        case (Utility.FILE_SELECT_DATA): {
 
          // Reply layout: directory count, file count, base directory, then that many directory
          // names followed by that many file names.
          dir_count = read_packet.getShortFromPacket();
          file_count = read_packet.getShortFromPacket();
          base_dir = read_packet.getStringFromPacket();

	  // "/" is stored as "" so that later prefixing gives "/name" and not "//name".
	  if (base_dir.equals("/"))
	    base_dir = new String("");

          dir_array = new String[dir_count];
	  for (int i = 0; i < dir_count; i++)
	  {
            dir_array[i] = read_packet.getStringFromPacket();
	  }

          file_array = new String[file_count];
	  for (int i = 0; i < file_count; i++)
	  {
            file_array[i] = read_packet.getStringFromPacket();
	  }
	  break;
        }
        default: {
	  read_packet.reportBadPacket();
        }
        
      }
  }

  public void displayLists()
  {

    if (write_stream == null) return;

    // Resyncs the filter field with base_dir and filter_suffix before the lists are rebuilt.
    updateSpecAndSuffix(null, null);

    dir_list.clear();
    if ((dir_array != null) &&
        (dir_array.length>0))
    {
      arraySort(dir_array, 0, dir_array.length-1);

      // The list stays hidden while it is refilled and is shown again at the end.
      dir_list.setVisible(false);

      int i;
      // All entries except the last go through addItem; the loop leaves i at length-1 for the
      // final addLastItem call. With base_dir "/usr" and the name "lib", the entry is "/usr/lib".
      for (i = 0 ; i < dir_array.length-1 ; i++)
      {
        dir_list.addItem(base_dir + "/" + dir_array[i]);
      }
      dir_list.addLastItem(base_dir + "/" + dir_array[i]);

      dir_list.setVisible(true);
    }

    file_list.clear();
    if ((file_array != null) &&
        (file_array.length>0))
    {
      arraySort(file_array, 0, file_array.length-1);

      file_list.setVisible(false);

      int i;
      for (i = 0 ; i < file_array.length-1 ; i++)
      {
        file_list.addItem(base_dir + "/" + file_array[i]);
      }
      file_list.addLastItem(base_dir + "/" + file_array[i]);

      file_list.setVisible(true);
    }

    // The Selection field starts as the current directory with a trailing slash, ready for a file
    // name.
    if (base_dir != null)
      textfield_selection.setText(base_dir+"/");

    panel_lists.validate();
  }

  /**
   * In-place quicksort of array[left..right], both ends inclusive, ordered by String.compareTo.
   * The middle element is swapped to left as the pivot, smaller items are gathered after it, and
   * the pivot is then swapped to the boundary at last. Example: {"c","a","b"} becomes
   * {"a","c","b"} with pivot "a", nothing is smaller, and the right part [1..2] then sorts to
   * {"a","b","c"}. temp is used only as a swap slot.
   */
  protected void arraySort(String array[], int left, int right)
  {
    String temp[] = new String[1];
    int last;

    if (left >= right) return;

    temp[0] = array[left];
    array[left] = array[(left + right) / 2];
    array[(left + right) / 2] = temp[0];
    last = left;
    for (int i = left + 1 ; i <= right ; i++)
    {
      if (array[i].compareTo(array[left]) < 0)
      {
        temp[0] = array[++last];
        array[last] = array[i];
        array[i] = temp[0];
      }
    }
    temp[0] = array[left];
    array[left] = array[last];
    array[last] = temp[0];
    arraySort(array, left,   last-1);
    arraySort(array, last+1, right);
  }

  public void updateSpecAndSuffix(
	String newstring, String newsuffix)
  {
    String spec_dir;
    int slash;

    if (newstring != null)
    {
        // an empty spec or a bare directory matches every file
      if (newstring.endsWith("/") || (newstring.length() == 0))
        newstring = new String(newstring + "*");
      slash = newstring.lastIndexOf('/');
      if (slash == -1)
        filter_suffix = new String(newstring);
      else
      {
        filter_suffix = new String(newstring.substring(slash+1));
	if (slash == 0)
	  base_dir = new String("");
	else
	{
          spec_dir = newstring.substring(0, slash);
          if (newstring.startsWith("/"))
            base_dir = new String(spec_dir);
          else
            base_dir = new String(base_dir + "/" + spec_dir);
	}
      }
    }
    else if ((newsuffix != null) && (newsuffix.indexOf('/') < 0))
    {
      // A bare suffix containing no slash replaces only the pattern; an empty one means "*".
      if (newsuffix.length() == 0)
        filter_suffix = new String("*");
      else
        filter_suffix = new String(newsuffix);
    }
    else if (filter_spec.equals("*") && (filter_suffix == null))
    {
      // Covers the initial state from the constructor, where filter_spec is "*" and no suffix has
      // been set yet.
      filter_suffix = filter_spec;
    }

    if (base_dir != null)
      filter_spec = new String(base_dir + "/" + filter_suffix);
    else
      filter_spec = new String(filter_suffix);

    textfield_filter.setText(filter_spec);
  }

  public String getFilterSpec()
  {
    // Returns the field text, which may hold edits that have not yet been applied.
    return textfield_filter.getText();
  }

  public void setFilterSpec(
	String newstring)
  {
    updateSpecAndSuffix(newstring, null);
  }

  public void setFilterSuffix(
	String newsuffix)
  {
    updateSpecAndSuffix(null, newsuffix);
  }

  protected void doFilter()
  {
    // The typed filter is parsed first, so the request and the list prefixes use the new base_dir.
    updateSpecAndSuffix(textfield_filter.getText(), null);

    loadFileSelection();
    displayLists();
  }

  public void MultiButton_Clicked(
        int index)
  {
    switch (index)
    {
      case 1:	/* OK File Selection Dialog */

        // The typed filter is parsed before hiding, so the next opening starts from it. A copy of
        // the selection is then passed to the caller; Cancel hides the dialog without calling
        // back.
        updateSpecAndSuffix(textfield_filter.getText(), null);
	setVisible(false);

	caller.fileSelectedCallback(new String(textfield_selection.getText()));
        break;
      case 2:	/* Filter File Selection Dialog */

	doFilter();
        break;
      case 3:	/* Cancel File Selection Dialog */

	setVisible(false);
        break;
    }
  }

  BorderPanel panel_choose = new BorderPanel();
  Panel panel_filter = new Panel();
  Label label_filter = new Label();
  TextField textfield_filter = new TextField();
  Panel panel_lists = new Panel();
  Panel panel_directories = new Panel();
  Label label_directories = new Label();
  Panel panel_files = new Panel();
  Label label_files = new Label();
  Panel panel_selection = new Panel();
  Label label_selection = new Label();
  TextField textfield_selection = new TextField();
  BorderPanel panel_action = new BorderPanel();
  MultiButton panel_buttons;

  public UnixFilespecDialog(
	Frame parent, boolean modal)
  {
    super(parent, false);
    setLayout(new BorderLayout(0, 0));
    // Creates the native peer so that insets() returns real border sizes for the sizing below.
    addNotify();
    resize(insets().left + insets().right + 502,
		insets().top + insets().bottom + 404);
    panel_choose.setLayout(new BorderLayout(0, 5));
    panel_choose.reshape(insets().left, insets().top, 502, 378);
    add("Center", panel_choose);
    // The BorderPanel setters can veto with PropertyVetoException; a veto is ignored and the
    // defaults stay.
    try {panel_choose.setBevelStyle(BorderPanel.BEVEL_NONE);} catch (PropertyVetoException e) {}
    panel_filter.setLayout(new GridLayout(2, 1, 0, 0));
    panel_filter.reshape(0, 0, 481, 42);
    panel_choose.add("North", panel_filter);
    label_filter.setText("Filter");
    label_filter.reshape(0, 0, 481, 21);
    panel_filter.add(label_filter);
    textfield_filter.reshape(0, 21, 481, 21);
    panel_filter.add(textfield_filter);
    panel_lists.setLayout(new GridLayout(1, 2, 20, 5));
    panel_lists.reshape(0, 42, 481, 268);
    panel_choose.add("Center", panel_lists);
    panel_directories.setLayout(new BorderLayout(0, 0));
    panel_directories.reshape(0, 0, 230, 268);
    panel_lists.add(panel_directories);
    label_directories.setText("Directories");
    label_directories.reshape(0, 0, 230, 21);
    panel_directories.add("North", label_directories);
    panel_files.setLayout(new BorderLayout(0, 0));
    panel_files.reshape(250, 0, 230, 268);
    panel_lists.add(panel_files);
    label_files.setText("Files");
    label_files.reshape(0, 0, 230, 21);
    panel_files.add("North", label_files);
    panel_selection.setLayout(new GridLayout(2, 1, 0, 0));
    panel_selection.reshape(0, 310, 481, 42);
    panel_choose.add("South", panel_selection);
    label_selection.setText("Selection");
    label_selection.reshape(0, 0, 481, 21);
    panel_selection.add(label_selection);
    textfield_selection.reshape(0, 21, 481, 21);
    panel_selection.add(textfield_selection);
    panel_action.setLayout(new GridLayout(1, 1, 5, 5));
    panel_action.reshape(insets().left, insets().top + 378, 502, 26);
    add("South", panel_action);
    try {
      panel_action.setPaddingTop(0);
      panel_action.setPaddingBottom(10);
      panel_action.setPaddingRight(10);
      panel_action.setIPadTop(0);
      panel_action.setIPadBottom(0);
      panel_action.setIPadSides(0);
      panel_action.setBevelStyle(BorderPanel.BEVEL_NONE);
    } catch (PropertyVetoException e) {}

    setTitle("Unix File Select");

    textfield_filter.addActionListener(this);
    textfield_selection.addActionListener(this);

    dir_list = new ScrolledList(this);
    dir_list.reshape(0, 0, 20, 40);
    panel_directories.add("Center", dir_list);
    file_list = new ScrolledList(this);
    file_list.reshape(0, 0, 20, 40);
    panel_files.add("Center", file_list);

    // Starts as "*", the value that updateSpecAndSuffix's third branch turns into suffix "*".
    if (filter_spec == null)
      filter_spec = new String("*");

    // Off Windows, when the dialog background is not light gray, both lists use the system text
    // background.
    if (!OS.isWindows() && 
		!getBackground().equals(Color.lightGray))
    {
      Color bg_color = SystemColor.text;
      dir_list.setBackground(bg_color);
      file_list.setBackground(bg_color);
    }

    // Label order matches MultiButton_Clicked's numbering: 1 OK, 2 Filter, 3 Cancel.
    String[] buttonLabels = {"OK", "Filter", "Cancel"};
    panel_buttons = new MultiButton(this,buttonLabels);
    panel_action.add(panel_buttons);
  }
}
