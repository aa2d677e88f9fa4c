package rcmd;

/**
 * thrown by {@link rcmd.Rsh} when it can't fork the rsh process
 */
public class CantForkException extends RcmdException {
	public CantForkException () {
		super ("Can't fork: try again");
	}
}
