package rcmd;

import java.io.InputStream;

/**
 * specific sublass of ErrorListenThread for the
 * Solaris and DECUNIX version.
 */
class ErrorListenThreadUnix extends ErrorListenThread {
	/**
	 * constructor
	 * @param shell Rcmd object to control
	 * @param in input stream to read standard error data
	 */
	public ErrorListenThreadUnix (Rcmd shell, InputStream in) {
		super (shell, in);
		setName ("rcmd.ErrorListenThread");
	}

	protected RcmdException handleStandardError (String line) {
		return shell.matchRcmdError (line);
	}
}
