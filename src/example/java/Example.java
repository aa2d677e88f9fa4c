/*
 * Runs a small AWT window as a client of the analysis server: main checks the arguments, shows the
 * window and asks Comm to start the server, and Comm later answers through doConnectCallback. That
 * callback opens a socket to the data port that Comm reports and enables the three server buttons.
 * The file and directory dialogs then share that socket's read and write streams. Server output
 * lines go to stdout, error lines go to the warning log, and the selection and registration
 * callbacks print what they receive.
 */
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The library's example caller: Example HOST SERVER-COMMAND USER [PASSWORD]
 * Starts the analysis server on HOST, over rexec when a password is given and over rsh
 * without, then opens the file, directory and registration dialogs on its data connection.
 */
public class Example extends Frame implements ActionListener, connectCallback, unixFileCallback,
						unixDirCallback, registerCallback
{
  protected Comm comm = new Comm();
  protected String host;
  protected DataInputStream read_stream;
  protected CommWriteStream write_stream;
  Button button_file = new Button("File...");
  Button button_dir = new Button("Directory...");
  Button button_register = new Button("Register...");
  Button button_help = new Button("Help...");

  public Example(
	String host)
  {
    super("GPA client example");
    this.host = host;
    setLayout(new FlowLayout());
    addButton(button_file, "Choose a file on the server's host");
    addButton(button_dir, "Choose a directory on the server's host");
    addButton(button_register, "Register this installation");
    addButton(button_help, "Show the help contents");
    // The shared error, fatal and warning dialogs are parented on this frame, so the failures
    // reported in doConnectCallback appear over it.
    ErrorDialog.setParent(this);
    FatalDialog.setParent(this);
    WarningDialog.setParent(this);
    addWindowListener(new WindowAdapter() {
      // Closing the window ends the process.
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    setSize(460, 80);
  }

  /**
   * The dialogs that talk to the server wait for its data connection.
   */
  protected void addButton(
	Button button, String tip)
  {
    // Only the help button starts enabled, because read_stream and write_stream stay null until
    // doConnectCallback sets them and then enables the other three buttons.
    button.setEnabled(button == button_help);
    button.addActionListener(this);
    new SimpleTooltip(button, tip);
    add(button);
  }

  public static void main(
	String args[])
  {
    // HOST, SERVER-COMMAND and USER are required; exit status 2 marks a usage error.
    if (args.length < 3)
    {
      System.err.println("usage: Example HOST SERVER-COMMAND USER [PASSWORD]");
      System.exit(2);
    }
    Example example = new Example(args[0]);
    example.setVisible(true);
    // A missing fourth argument becomes null rather than an empty password.
    String password = args.length > 3 ? args[3] : null;
    // A false return means Comm failed before starting anything (an unknown host, for one), so the
    // callback is invoked here directly to show the fatal dialog.
    if (!example.comm.connectToServerApp(args[0], args[1], example, args[2], password, false))
      example.doConnectCallback(false);
  }

  public void doConnectCallback(
	boolean good_connect)
  {
    if (!good_connect)
    {
      FatalDialog.show("Cannot start the analysis server", comm.getException());
      return;
    }
    // A negative port means no data port is known; Comm reports -2 before any connection has been
    // made.
    int port = comm.getDataPort();
    if (port < 0)
    {
      FatalDialog.show("Cannot get a data port", comm.getException());
      return;
    }
    try
    {
      // The data connection goes to the same host that ran the server; a refused or unreachable
      // port lands in the catch, which leaves both streams null and the buttons disabled.
      Socket socket = new Socket(host, port);
      read_stream = new DataInputStream(socket.getInputStream());
      write_stream = new CommWriteStream(socket.getOutputStream());
    }
    catch (IOException e)
    {
      FatalDialog.show("Cannot open the data connection", e);
      return;
    }
    System.out.println("connected to the analysis server");
    button_file.setEnabled(true);
    button_dir.setEnabled(true);
    button_register.setEnabled(true);
  }

  public void processOutputLine(
	String s)
  {
    System.out.println(s);
  }

  public void processErrorLine(
	String s)
  {
    WarningDialog.show(s);
  }

  public void commandExited()
  {
    System.out.println("the analysis server exited");
  }

  public void actionPerformed(
	ActionEvent ae)
  {
    if (ae.getSource() == button_file)
    {
      // This frame is both the parent and the unixFileCallback that receives the chosen path;
      // listing "/" before setVisible means the dialog opens already filled.
      UnixFilespecDialog dialog = new UnixFilespecDialog(this, this, "Select File", false, read_stream, write_stream);
      dialog.loadFileSelection("/");
      dialog.setVisible(true);
    }
    else if (ae.getSource() == button_dir)
    {
      UnixDirectoryDialog dialog = new UnixDirectoryDialog(this, this, "Select Directory", false, read_stream, write_stream);
      dialog.loadDirSelection("/");
      dialog.setVisible(true);
    }
    else if (ae.getSource() == button_register)
      new RegisterDialog(this, this, "GPA", write_stream).setVisible(true);
    else
      new GPAHelp(this, "gpa.hlp").helpOn();
  }

  public void fileSelectedCallback(
	String string_file)
  {
    System.out.println("file selected: " + string_file);
  }

  public void dirSelectedCallback(
	String string_dir)
  {
    System.out.println("directory selected: " + string_dir);
  }

  public void doRegisterCallback(
	int key_index)
  {
    // key_index is the sequence number of the registration packet the dialog sent.
    System.out.println("registration sent, sequence " + key_index);
  }
}
