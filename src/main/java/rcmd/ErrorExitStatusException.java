package rcmd;

/**
 * indicates that the child process exited with an error status.
 */
public class ErrorExitStatusException extends RcmdException {
	public ErrorExitStatusException (int status) {
		super ("Child process exited with error status " + status);
		this.status = status;
	}

	/**
	 * gets the exit status of the process
	 * @return exit status
	 */
	public int getExitStatus () {
		return status;
	}

	private int status;
}
