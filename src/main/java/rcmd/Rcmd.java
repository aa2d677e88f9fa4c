package rcmd;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * base class of all R* remote command objects.
 * It provides for the commands' state and keeps a callback
 * that can be called on state change.
 * Although it would be nice to assume that all
 * rcmd's would have a binary stream, such as SocketRcmd,
 * this may not always be the case. For instance, rsh's may actually
 * provide data over the standard error or output streams, and
 * not the binary streams at all.
 */
public abstract class Rcmd {
	/**
	 * lowest valid state value
	 */
	public static final int MIN_STATE = 1;

	public static final int INITIAL	= 1;
	public static final int FORKING	= 2;
	public static final int CONNECTING	= 3;
	public static final int CONNECTED	= 4;
	public static final int TIMED_OUT = 5;
	public static final int CONNECT_ERROR	= 6;
	public static final int EXITED_OK	= 7;
	public static final int EXITED_ERROR = 8;

	/**
	 * highest valid state value
	 */
	public static final int MAX_STATE = 8;

	/**
	 * constructor.
	 * @param callback object to be notified of state changes
	 * @param address address of remote host
	 */
	Rcmd (RcmdListener callback, InetAddress address) {
		setCallback (callback);
		setAddress (address);
	}

	/**
	 * executes the program on the remote host specified by the
	 * command line given. The command line given will be passed
	 * to the remote shell. This starts the command in another
	 * thread and does not block. If you wish to synchronise with
	 * the rcmd command's completion, wait for 
	 * {@link RcmdListener#commandCompleted} to be called.
	 * @param command_line command line to execute on remote host
	 * @return true if the command could be run, false otherwise
	 */
	public abstract boolean Execute (String command_line);

	/**
	 * executes the program on the remote host. The first parameter
	 * of the array is used as the program to execute and the rest
	 * are arguments to that program.
	 * This starts the command in another
	 * thread and does not block. If you wish to synchronise with
	 * the rcmd command's completion, wait for 
	 * {@link RcmdListener#commandCompleted} to be called.
	 * @param command_line command line to execute on remote host
	 * @return true if the command could be run, false otherwise
	 */
	public abstract boolean Execute (String[] command_line);

	/**
	 * gets the state of the rcmd process
	 * @see rcmd.Rcmd#MIN_STATE
	 * @see rcmd.Rcmd#MAX_STATE
	 * @see rcmd.Rcmd#INITIAL
	 * @see rcmd.Rcmd#CONNECTING
	 * @see rcmd.Rcmd#CONNECTED
	 * @see rcmd.Rcmd#EXITED_OK
	 * @see rcmd.Rcmd#EXITED_ERROR
	 * @return current state of object
	 */
	public synchronized int getState () {
		return state;
	}

	/**
	 * determines whether the given state is a final (terminal) state.
	 * Terminal states are states in which the object cannot advance
	 * to a new state. EXITED_OK, EXITED_ERROR, TIMED_OUT and
	 * CONNECT_ERROR are terminal states.
	 * @param state state to check
	 * @return true if state is a terminal state, false otherwise
	 */
	public boolean isTerminal (int state) {
		if ((state < MIN_STATE) || (state > MAX_STATE)) {
			return false;
		}
		switch (state) {
			case EXITED_OK:
				return true;
			case EXITED_ERROR:
				return true;
			case TIMED_OUT:
				return true;
			case CONNECT_ERROR:
				return true;
		}
		return false;
	}

	/**
	 * gets an exception object that provides some error
	 * information about the Rcmd. This may be null.
	 * @return exception object, may be null
	 */
	public synchronized Exception getException () {
		return exception;
	}

	/**
	 * determines if the rcmd's exit status is available yet
	 * and can be retrieved with {@link #getExitStatus()}
	 * @return true if and only if the exit status is available
	 */
	public synchronized boolean hasExitStatus () {
		return has_exit_status;
	}

	/**
	 * gets the rcmd's exit status, or 0 if the rcmd never did
	 * terminate. A non-zero return value usually indicates
	 * an error, but may still result after a socket rcmd
	 * has closed the its streams.
	 * @return exit status or 0 if socket rcmd
	 * @see #hasExitStatus
	 */
	public synchronized int getExitStatus () {
		return exit_status;
	}

	/**
	 * gets the name of the host that is executing this rcmd process.
	 * @return host name
	 */
	public synchronized String getHostName () {
		return hostname;
	}

	/**
	 * reports that a connection was established successfully
	 * with the server. This is usually called by the Rcmd
	 * implementations themselves. After this is called, you
	 * may safely communicate over the rcmd's communication stream,
	 * if it has one.
	 */
	public void reportConnection () {
		if (getState() == CONNECTED) {
			return;
		}
		setState (CONNECTED);
	}

	/**
	 * gets IP address of host associated with this Rcmd
	 * @return address
	 */
	public synchronized InetAddress getAddress () {
		return address;
	}

	/**
	 * gets the user name on the remote host
	 * @return remote user name
	 */
	public synchronized String getRemoteUserName () {
		return remote_user_name;
	}

	/**
	 * gets the command line that was executed
	 * @return command line
	 */
	public synchronized String getCommandLine () {
		return command_line;
	}

	/**
	 * sets the rcmd process's state
	 * @see rcmd.Rcmd#MIN_STATE
	 * @see rcmd.Rcmd#MAX_STATE
	 * @see rcmd.Rcmd#INITIAL
	 * @see rcmd.Rcmd#CONNECTING
	 * @see rcmd.Rcmd#CONNECTED
	 * @see rcmd.Rcmd#EXITED_OK
	 * @see rcmd.Rcmd#EXITED_ERROR
	 * @param state new state of rcmd process
	 */
	synchronized void setState (int state) {
		if ((state < MIN_STATE) || (state > MAX_STATE)) {
			throw new IllegalArgumentException ("State value invalid: " +
				state);
		}
		this.state = state;
	}

	/**
	 * should be called when there is output from the process's
	 * standard error stream passed to this object's controlling user.
	 * @param line string read from process's standard error
	 */
	synchronized void processErrorLine (String line) {
		// do nothing if no listener exists
		if (callback == null) {
			return;
		}
		callback.processErrorLine (this, line);
	}

	/**
	 * should be called when there is output from the process's
	 * standard output stream passed to this object's controlling user.
	 * @param line string read from process's standard output
	 */
	synchronized void processOutputLine (String line) {
		// do nothing if no listener exists
		if (callback == null) {
			return;
		}
		callback.processOutputLine (this, line);
	}

	/**
	 * sets the exception object associated with the rcmd
	 * process. This should be called so that this object gets
	 * information from the worker thread.
	 * The exception object may be null.
	 */
	synchronized void setException (Exception e) {
		this.exception = e;
	}

	/**
	 * sets the process's exit status. Will set the exit status
	 * regardless of whether or not the  rcmd has exited. You are
	 * advised to be sure an Rcmd has exited before using this
	 * function.
	 * @see rcmd.Rcmd#setState
	 * @param status exit status of process
	 */
	synchronized void setExitStatus (int status) {
		exit_status = status;
		has_exit_status = true;
	}

	/**
	 * sets the object's state to an error, then sets the
	 * exception object. The state is only set if it is not
	 * already in a terminal state.
	 *
	 * @param e exception object, may be null
	 */
	void setError (Exception e) {
		int state = Rcmd.INITIAL;
		synchronized (this) {
			if (isTerminal (this.state)) {
				return;
			}
			if (this.state == Rcmd.CONNECTED) {
				state = Rcmd.EXITED_ERROR;
			} else {
				state = Rcmd.CONNECT_ERROR;
			}
		}
		setException (e);
		setState (state);
	}

	/**
	 * matches the error message in the rsh process's
	 * output streams against known valid error strings.
	 * If a match for an error message is found, then
	 * returns an appropriate exception object. Otherwise,
	 * returns null.
	 * You shouldn't have to override this in a subclass
	 * if you add messages to it as long as the message
	 * is always unique in rsh protocol. This is because
	 * there is no way to differentiate data going from
	 * the command's stdout to the rcmd process's stderr
	 * since they both get there anyway.
	 * @param msg message to match
	 * @return exception object or null
	 */
	protected synchronized RcmdException matchRcmdError (String msg) {
		RcmdException e = null;
		if (msg.equals ("remuser too long")) {
			e = new BadRemoteUserNameException (getRemoteUserName());
		} else if (msg.equals ("command too long")) {
			e = new CommandTooLongException (getCommandLine());
		} else if (msg.equals ("Login incorrect.")) {
			e = new IncorrectLoginException (getRemoteUserName());
		} else if (msg.equals ("No remote directory.")) {
			e = new NoRemoteDirectoryException();
		} else if (msg.equals ("Permission denied.")) {
			e = new PermissionDeniedException();
		} else if (msg.equals ("Can't make pipe.")) {
			e = new CantMakePipeException();
		} else if (msg.equals ("Try again.")) {
			e = new CantForkException();
		}
		return e;
	}

	/**
	 * sets the IP address of the host running this process
	 * @param address IP address of the remote host
	 */
	protected void setAddress (InetAddress address) {
		this.address = address;
		hostname = address.getHostName();
	}

	/**
	 * sets the callback interface to be called when
	 * the rcmd process's state changes.
	 * @param listener listener to be notified
	 */
	protected void setCallback (RcmdListener listener) {
		callback = listener;
	}

	/**
	 * sets the remote user name for the process
	 * @param username remote user's name
	 */
	protected void setRemoteUserName (String username) {
		this.remote_user_name = username;
	}

	/**
	 * gets the callback interface that gets notified
	 * when the rcmd process's state changes.
	 * @return RcmdListener object, may be null
	 */
	protected RcmdListener getCallback () {
		return callback;
	}

	/**
	 * sets the command line to be given to the remote host
	 * @param command_line command line to execute
	 */
	protected void setCommandLine (String command_line) {
		this.command_line = command_line;
	}

	/**
	 * obtains a privileged socket for a client program. A privileged
	 * socket is one whose port number is below 1024. Local ports are
	 * tried from 1023 downwards to 512.
	 * @param remote_addr IP address of the remote host
	 * @param remote_port port number to connect to on remote host
	 * @return socket object, guaranteed non-null
	 * @exception UnknownHostException if remote address can't be resolved
	 * @exception IOException any other socket error happens
	 */
	static Socket getPrivilegedSocket (InetAddress remote_addr, int remote_port)
		throws UnknownHostException, IOException, NoPrivilegedPortsException {

		int local_port = 1023;
		Socket socket = null;
		do {
			try {
				// A null local address binds the wildcard, so the route to remote_addr picks
				// the interface.
				socket = new Socket (remote_addr, remote_port, null, local_port);
			} catch (BindException e) {
				if (--local_port < 512) {
					break;
				}
				continue;
			}
		} while (socket == null);
		if ((socket == null) && (local_port < 512)) {
			throw new NoPrivilegedPortsException();
		}
		return socket;
	}

	/**
	 * obtains a privileged server socket for a server program.
	 * a privileged socket is one whose port number is below 1024.
	 * If no port is given, ports are tried from 1023 downwards to 512.
	 * @param port port number to use, or 0 if find one
	 * @return ServerSocket object with valid port number in socket
	 * @exception BindException if port number given is in use
	 * (only if port is non-zero)
	 * @exception IOException on all other errors
	 */
	static ServerSocket getPrivilegedServerSocket (int port)
		throws IOException, BindException, NoPrivilegedPortsException {
		ServerSocket socket = null;
		int local_port;
		if (port == 0) {
			local_port = 1023;
		} else {
			local_port = port;
		}
		do {
			try {
				socket = new ServerSocket (local_port);
			} catch (BindException e) {
				if (port == 0) {
					if (--local_port < 512) {
						break;
					}
				} else {
					throw e;
				}
			}
		} while (socket == null);
		if ((socket == null) && (local_port < 512)) {
			throw new NoPrivilegedPortsException();
		}
		return socket;
	}

	private int state = INITIAL;
	private Exception exception;
	private InetAddress address;
	private String hostname;
	private String remote_user_name;
	private String command_line;
	private RcmdListener callback;
	private int exit_status;
	private boolean has_exit_status = false;
}
