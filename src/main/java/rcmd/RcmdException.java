package rcmd;

/**
 * base class for all rcmd exceptions
 */
public class RcmdException extends Exception {
	public RcmdException (String desc) {
		super (desc);
	}
}
