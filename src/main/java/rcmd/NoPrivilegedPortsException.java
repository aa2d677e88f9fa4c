package rcmd;

/**
 * thrown by {@link rcmd.Rcmd} when the client system
 * couldn't find a port within the allotted range (i.e. less than 1024)
 */
public class NoPrivilegedPortsException extends RcmdException {
	/**
	 * constructor
	 */
	public NoPrivilegedPortsException () {
		super ("No privileged ports available");
	}
}
