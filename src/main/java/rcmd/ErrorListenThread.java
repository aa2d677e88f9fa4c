package rcmd;

import java.io.InputStream;

/**
 * ListenThread for rcmd's standard error output.
 * Until the rcmd is connected, each line is checked for a known
 * error message; if one is found, the rcmd is put into an error
 * state and reading stops.
 */
class ErrorListenThread extends ListenThread {
	/**
	 * constructor
	 * @param shell Rcmd object to control
	 * @param in input stream to read standard error data
	 */
	public ErrorListenThread (Rcmd shell, InputStream in) {
		super (shell, in);
		setName ("rsh.ErrorListenThread");
	}

	protected boolean processLine (String line) {
		if (shell.getState() == Rcmd.CONNECTED) {
			shell.processErrorLine (line);
			return true;
		}
		RcmdException e = handleStandardError (line);
		if (e != null) {
			shell.setError (e);
			return false;
		}
		shell.processErrorLine (line);
		return true;
	}

	/**
	 * Examines the error line from the rsh process.
	 * If it is a sign of error then an exception object is returned.
	 * Otherwise, null is returned.
	 * This is the base class implementation which always returns null.
	 * Override in subclasses for OS specific things and exceptions.
	 * @param line string from the process's standard error
	 * @return RcmdException exception object to set in Rcmd object, or null
	 */
	protected RcmdException handleStandardError (String line) {
		return null;
	}
}
