package rcmd;

import java.net.InetAddress;

/**
 * implements an rexec client.
 * <p>
 * This object lives for one instance of the rexec protocol,
 * starting with connecting to the other host and
 * ending with the remote command process signaling that it
 * had terminated. One of the things to remember with Rexec
 * and Rsh is::
 * <ol>
 * <li>once the rcmd command exits, you will still have to read
 * all the data that has been transmitted before. In fact, you may
 * have to read the remaining data after the rsh process has been read.
 * <li>the rcmd command's standard error may not be sent to
 * the socket.
 * </ol>
 * @see SocketRcmd
 * @see RshWin95
 * @see RshNT
 * @see RshUnix
 */
public class Rexec
extends Rcmd
implements Runnable {
	/**
	 * Constructor.
	 * @param callback object to be notified of state changes
	 * @param remote_address address of remote host
	 * @param remote_user_name username on remote host
	 * @param password password for username on remote host
	 */
	public Rexec (RcmdListener callback, InetAddress remote_address,
		String remote_user_name, String password) {

		super (callback, remote_address);
		setRemoteUserName (remote_user_name);
		setPassword (password);
	}

	public synchronized boolean Execute (String command_line) {
		setCommandLine (command_line);
		return RunRexec();
	}

	public synchronized boolean Execute (String[] command_line) {
		String command_line_string = command_line[0];
		for (int i = 1; i < command_line.length; i++) {
			command_line_string += " " + command_line[i];
		}
		setCommandLine (command_line_string);
		return RunRexec ();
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

	protected synchronized void setPassword (String password) {
		this.password = password;
	}

	protected synchronized RcmdException matchRcmdError (String msg) {
		RcmdException e = null;
		if (msg.equals ("Username too long")) {
			e = new BadRemoteUserNameException (getRemoteUserName());
		}
		if (e == null) {
			e = super.matchRcmdError (msg);
		}
		return e;
	}

	private synchronized boolean RunRexec () {
		if (getState() != Rcmd.INITIAL) {
			return false;
		}
		try {
			rcmd = new SocketRcmd (this, getAddress(),
				getRexecPort(), false);
		} catch (Exception e) {
			setError (e);
			return false;
		}
		rcmd.writeString (getRemoteUserName());
		rcmd.writeString (getPassword());
		rcmd.writeString (getCommandLine());
		// do it inside another thread
		if (rcmd.transmit()) {
			if (getCallback() != null) {
				getCallback().rcmdCompleted (this);
			}
			monitor_thread = new Thread (this);
			monitor_thread.setDaemon (true);
			monitor_thread.start();
		} else {
			// thread has called setError so the rcmd is in a
			// terminal state, so now call run to handle that.
			run();
		}
		return true;
	}

	private static int getRexecPort () {
		return 512;
	}

	private synchronized String getPassword () {
		return password;
	}

	private SocketRcmd rcmd;
	private Thread monitor_thread;
	private String password;
}
