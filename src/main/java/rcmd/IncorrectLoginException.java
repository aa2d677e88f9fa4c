package rcmd;

/**
 * Thrown by {@link rcmd.Rsh} when the remote server returns an
 * "Incorrect Login" message.
 * @see rcmd.Rsh
 * @see rcmd.Rexec
 */
public class IncorrectLoginException extends RcmdException {
	/**
	 * constructor
	 */
	public IncorrectLoginException () {
		super ("Login incorrect");
	}

	/**
	 * constructor
	 * @param username name of user that is not allowed to login
	 */
	public IncorrectLoginException (String username) {
		super ("Login incorrect: " + username);
		this.username = username;
	}

	/**
	 * gets the user name that is not a valid login on the remote host
	 * @return remote user name
	 */
	public String getUserName () {
		return username;
	}

	private String username;
}
