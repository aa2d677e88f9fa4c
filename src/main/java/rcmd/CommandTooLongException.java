package rcmd;

/**
 * indicates that the command line given is too long to be accepted.
 */
public class CommandTooLongException extends RcmdException {
	public CommandTooLongException (String cmdline) {
		super ("Command too long: " + cmdline);
		this.cmdline = cmdline;
	}

	/**
	 * gets the bad command line that caused the exception
	 * @return command line
	 */
	public String getCommandLine () {
		return cmdline;
	}

	private String cmdline;
}
