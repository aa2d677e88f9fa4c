import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import rcmd.Rcmd;
import rcmd.RcmdListener;
import rcmd.Rexec;
import rcmd.Rsh;

/**
 * Starts a remote command over rsh or rexec and waits for its "server socket = <port>" line. After
 * that, getDataPort can ask that admin port for a data port.
 */
public class Comm implements RcmdListener {
	protected boolean connected = false;
	protected InetAddress host_inet_addr;
	protected connectCallback caller;
	protected Rcmd shell;
	protected int admin_port;
	protected Exception bad_exception;
	public boolean debug = false;


/*
 * Gets the current exception
 */
	public synchronized Exception getException() {
		return bad_exception;
	}

/*
 * Sets the current exception. Only takes the first exception posted.
 */
	protected synchronized void setException(Exception e) {
		if (bad_exception == null) {
			bad_exception = e;
		}
	}

/*
 * Initializes the InetAddress object, returns true on success, false on
 * failure.
 */
	protected boolean setupServer(String hostname) {
		try {
			host_inet_addr = InetAddress.getByName(hostname);
		} catch (UnknownHostException unknownHost) {
			setException(unknownHost);
			return false;
		} catch (IOException e) {
			setException(e);
			return false;
		}
		return true;
	}

/*
 * Builds a full command line out of the command and args parameters:
 * [command [-private] args]
 */
 	protected String buildCommandLine(String command, String args, boolean private_server) {
		String full_command = command;
		if (private_server) {
			full_command += " -private";
		}
		if (args != null && args.length() > 0) {
			full_command += " " + args;
		}
		return full_command;
	}

/*
 * Attempts to connect to app <command> on <hostname>. will append " -private"
 * if private_server is true.
 * Returns true if the remote command could be started. Sets the Comm class
 * into 'connected' state after receiving "server socket = <port>" message
 * from server.
 */
	public boolean connectToServerApp(String hostname, String command, connectCallback caller, String username, boolean private_server, String args) {
		this.caller = caller;
		// Cleared here because setException keeps only the first exception, so only errors from
		// this attempt are reported. The state of an earlier connection is cleared too.
		bad_exception = null;
		connected = false;
		admin_port = 0;

		if (setupServer(hostname) == false) {
			return false;			
		}

		String full_command = buildCommandLine(command, args, private_server);
		if (full_command == null) {
			return false;
		}

		boolean success;
		// Rsh with the local and remote user names both set to username.
		shell = Rsh.getNewRsh(this, host_inet_addr, username, username);
		success = shell.Execute(full_command);
		if (success == false) {
			setException(shell.getException());
		}
		return success;
	}

	public boolean connectToServerApp(String hostname, String command, connectCallback caller, String username, String password, boolean private_server, String args) {
		// A null or empty password falls back to the rsh overload.
		if (password == null || password.length() == 0) {
			return connectToServerApp(hostname, command, caller, username, private_server, args);
		}
		this.caller = caller;
		bad_exception = null;
		connected = false;
		admin_port = 0;

		if (setupServer(hostname) == false) {
			return false;			
		}

		String full_command = buildCommandLine(command, args, private_server);
		if (full_command == null) {
			return false;
		}

		boolean success;
		shell = new Rexec(this, host_inet_addr, username, password);
		success = shell.Execute(full_command);
		if (success == false) {
			setException(shell.getException());
		}
		return success;
	}

	public boolean connectToServerApp(String hostname, String command, connectCallback caller, String username, boolean private_server) {
		return connectToServerApp(hostname, command, caller, username, private_server, "");
	}

	public boolean connectToServerApp(String hostname, String command, connectCallback caller, String username, String password, boolean private_server) {
		return connectToServerApp(hostname, command, caller, username, password, private_server, "");
	}

/*
 * The following methods implement the RcmdListener interface. They are public
 * but are not intended to be called by outsiders.
 * The 'connected' variable is set when the "server socket = <port>"
 * message is received from the server. If the shell reaches a terminal
 * state before that, something has gone wrong.
 */

	public void rcmdCompleted(Rcmd shell) {
		int state = shell.getState();
		// Once connected, CONNECTED and EXITED_OK are treated as the end of output rather than a
		// failure.
		if (connected && 
			(state == Rcmd.CONNECTED ||
			state == Rcmd.EXITED_OK)) {
			// this is ok, the server is not displaying any more text
			return;
		}
		if (shell.isTerminal(state)) {
			// else it's some other kind of error
			setException(shell.getException());
			caller.doConnectCallback(false);
		}
	}

/*
 * Reports a normal exit to the callback once connected, otherwise a
 * failed connection.
 */
    public void commandCompleted(Rcmd shell)
	{
		int state = shell.getState();
		if (connected && state == Rcmd.EXITED_OK) {
			// this is ok, the callback will terminate normally
			caller.commandExited();
		} else {
			setException(shell.getException());
			caller.doConnectCallback(false);
		}
	}

	public void processErrorLine(Rcmd shell, String line) {
			caller.processErrorLine(line);
	}

/*
 * Sets the admin port variable if the "server socket = <port>" message
 * is received, otherwise hands the line to the callback.
 */
	public void processOutputLine(Rcmd shell, String line) {
		// "server socket = " is 16 characters, so the port is the text after it. "server socket =
		// 5000" gives 5000, and a non-numeric tail throws NumberFormatException.
		if (line.indexOf("server socket = ") != -1) {
			int port_number = Integer.parseInt(line.substring(16));
			// The port is set before connecting and before the callback, so the callback can call
			// getDataPort.
			setAdminPort(port_number);
			setConnected();
			getCaller().doConnectCallback(true);
		} else {
			caller.processOutputLine(line);
		}
	}

/*
 * Public because some Comm objects might be able to determine
 * connected status by other means.
 */
	public void setConnected() {
		connected = true;
		shell.reportConnection();
	}

/*
 * Asks the server's admin port for a data port. Blocks while connecting;
 * there is no time out for this operation. On errors, this method
 * returns a negative number. Relevant error info is in getException().
 * Return codes:
 *  port -- OK
 * (-1) -- I/O error, see Exception
 * (-2) -- no Admin Port defined.
 */
	public int getDataPort() {
		int port_number = 0;
		// Zero means no port has been reported yet.
		if (admin_port == 0) {
			return -2;
		}
		Socket local_socket = null;
		String port_string;
		try {
			local_socket = new Socket(host_inet_addr, admin_port);
			InputStream sin = local_socket.getInputStream();
			DataOutputStream sout = new DataOutputStream(local_socket.getOutputStream());
			// Sends one "get" line and expects a single NUL-terminated reply holding the port
			// number.
			sout.writeBytes("get"+'\n');
			sout.flush();
			port_string = readString(sin);
			if (port_string == null) {
				local_socket.close();
				return -1;
			}
			port_number = Integer.parseInt(port_string);
			local_socket.close();
		} catch (IOException e) {
			setException(e);
			return -1;
		} finally {
			// Closes the socket on the error paths too; a second close does nothing.
			if (local_socket != null) {
				try {
					local_socket.close();
				} catch (IOException e) {}
			}
		}
		return port_number;
	}

	protected void setAdminPort(int port) {
		admin_port = port;
	}

	protected connectCallback getCaller() {
		return caller;
	}

	/**
	 * Reads until the last byte received is a 0, with at most 1024 bytes. EOFException is thrown
	 * if the stream ends first. Trailing zeros and then trailing newlines are removed, so
	 * "5001\n\0" gives "5001".
	 */
	protected String readString(InputStream in) throws IOException {
// this may throw on errors.
		byte[] read_buf = new byte[1024];
		int len;
		int read_len = read_buf.length;
		int offset = 0;
		int data_len = 0;

		do {
			len = in.read(read_buf, offset, read_len);
			if (len > 0) {
				data_len += len;
				offset += len;
				read_len -= len;
			} else {
				if (len < 0 && (data_len == 0 || read_buf[data_len-1] != 0)) {
					throw new EOFException();
				}
			}
		} while (data_len == 0 || read_buf[data_len-1] != 0);

		while (data_len != 0 && read_buf[data_len-1] == 0)
			--data_len;
		while (data_len != 0 && read_buf[data_len-1] == '\n')
			--data_len;
		// With a high byte of 0, this constructor maps each byte to a char from 0 to 255.
		return new String(read_buf, 0, 0, data_len);
	}
}
