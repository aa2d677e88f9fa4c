package rcmd;

import java.net.InetAddress;

/**
 * implements an rsh client for Windows NT
 */
public class RshNT
extends Rsh
implements Runnable {
	/**
	 * constructor
	 * @param callback objects to be notified on Rcmd state changes
	 * @param address address of remote host
	 */
	public RshNT (RcmdListener callback, InetAddress address) {
		super (callback, address);
	}

	/**
	 * constructor
	 * @param callback objects to be notified on Rcmd state changes
	 * @param address address of remote host
	 * @param local_user_name name of user on local host
	 * @param remote_user_name name of user on remote host
	 */
	public RshNT (RcmdListener callback, InetAddress address,
		String local_user_name, String remote_user_name) {

		super (callback, address, local_user_name, remote_user_name);
	}

	public synchronized boolean Execute (String command_line) {
		setCommandLine (command_line);
		return RunRsh ();
	}

	public synchronized boolean Execute (String[] command_line) {
		String command_line_string = "";
		for (int i = 0; i < command_line.length; i++) {
			command_line_string += " " + command_line[i];
		}
		setCommandLine (command_line_string);
		return RunRsh ();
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

	private synchronized boolean RunRsh () {
		if (getState() != Rcmd.INITIAL) {
			return false;
		}
		try {
			rcmd = new SocketRcmd (this, getAddress(),
				getRshPort(), true);
		} catch (Exception e) {
			setError (e);
			return false;
		}
		rcmd.writeString (getLocalUserName());
		rcmd.writeString (getRemoteUserName());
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

	private static int getRshPort () {
		return 514;
	}

	private SocketRcmd rcmd;
	private Thread monitor_thread;
}
