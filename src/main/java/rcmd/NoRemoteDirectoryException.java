package rcmd;

/**
 * Thrown by {@link rcmd.Rsh} when it was unable to execute a
 * command because the remote system had no valid current directory.
 * @see rcmd.Rsh
 */
public class NoRemoteDirectoryException extends RcmdException {
	/**
	 * constructor
	 */
	public NoRemoteDirectoryException () {
		super ("No remote directory");
	}
}
