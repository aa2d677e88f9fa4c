package rcmd;

import java.net.InetAddress;

/**
 * implements an rsh client the java.lang.Process() interface.
 * For running Windows 95 and later rsh clients.
 * To run with winrsh32, you will notice that you need
 * to have the command line that follows the -i option with double-quotes
 * <b>around</b> the entire command line, not just around the arguments that
 * contain spaces.
 */
public class RshWin95
extends Rsh
implements Runnable {
	/**
	 * constructor.
	 * @param callback objects to be notified on Rcmd state changes
	 * @param address address of remote host
	 */
	public RshWin95 (RcmdListener callback, InetAddress address) {
		super (callback, address);
	}

	/**
	 * constructor
	 * @param callback objects to be notified on Rcmd state changes
	 * @param address address of remote host
	 * @param local_user_name name of user on local host
	 * @param remote_user_name name of user on remote host
	 */
	public RshWin95 (RcmdListener callback, InetAddress address,
		String local_user_name, String remote_user_name) {

		super (callback, address, local_user_name, remote_user_name);
	}

	public synchronized boolean Execute (String command_line) {
		setCommandLine (command_line);
		String[] argv = SetupArgv (1);
		int argp = FirstCommandArg ();
		argv[argp++] = "\"" + command_line + "\"";
		return RunProcess (argv);
	}

	public synchronized boolean Execute (String[] command_line) {
		String command_line_string = "";
		for (int i = 0; i < command_line.length; i++) {
			command_line_string += " " + command_line[i];
		}
		setCommandLine ("\"" + command_line_string + "\"");
		String[] argv = SetupArgv (1);
		int argp = FirstCommandArg ();
		argv[argp] = getCommandLine ();
		return RunProcess (argv);
	}

	private synchronized boolean RunProcess (String[] argv) {
		if (getState() != Rcmd.INITIAL) {
			return false;
		}
		setState (Rcmd.FORKING);
		rcmd = new ProcessRcmd (this, argv);
		monitor_thread = new Thread (this);
		monitor_thread.start();
		return true;
	}

	private int FirstCommandArg () {
		if (getRemoteUserName() != null) {
			return 7;
		}
		return 5;
	}

	private String[] SetupArgv (int command_line_size) {
		// add command line
		int arg_count = 5 + command_line_size;

		// add "-l" <username> if user name not null
		if (getRemoteUserName() != null) {
			arg_count += 2;
		}

		String[] argv = new String[arg_count];

		// point at first unused entry in argv
		int argp = 0;
		// add rsh program itself's name
		argv[argp++] = "winrsh32";

		argv[argp++] = "-h";

		// add host name
		argv[argp++] = getHostName();

		if (getRemoteUserName() != null) {
			argv[argp++] = "-l";
			argv[argp++] = getRemoteUserName();
		}

		argv[argp++] = "-i";
		argv[argp++] = "-q";
		return argv;
	}

	/**
	 * this is the asynchronous worker function used to
	 * block for the process to exit and then notify the
	 * listener of the completion.
	 */
	public void run () {
		try {
			rcmd.waitForThreads ();
		} catch (InterruptedException e) {
			// interruption is ignored; completion is reported below
		}
		if (getException() == null) {
			setState (Rcmd.EXITED_OK);
		}
		if (getCallback() != null) {
			getCallback().commandCompleted (this);
		}
	}

	private Thread monitor_thread;
	private ProcessRcmd rcmd;
}
