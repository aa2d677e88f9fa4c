package rcmd;

/**
 * Thrown by {@link rcmd.Rsh} when the local username
 * given is too long for the rsh protocol.
 */
public class BadLocalUserNameException extends RcmdException {
	/**
	 * constructor
	 * @param username local username that was too long
	 */
	public BadLocalUserNameException (String username) {
		super ("Local user name too long: " + username);
		this.username = username;
	}

	/**
	 * gets the local user name that caused the error
	 * @return bad local user name
	 */
	public String getUserName () {
		return username;
	}

	private String username;
}
