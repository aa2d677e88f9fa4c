package rcmd;

/**
 * Thrown by {@link rcmd.Rsh} and {@link rcmd.Rexec} when
 * the remote user name given is too long in length for the
 * rsh or rexec protocol.
 * @see rcmd.Rsh
 * @see rcmd.Rexec
 */
public class BadRemoteUserNameException extends RcmdException {
	/**
	 * constructor
	 * @param username remote username that was too long
	 */
	public BadRemoteUserNameException (String username) {
		super ("Remote user name too long: " + username);
		this.username = username;
	}

	/**
	 * gets the bad remote user name
	 * @return remote user name
	 */
	public String getUserName () {
		return username;
	}

	private String username;
}
