package rcmd;

/**
 * thrown by {@link rcmd.Rsh} when it can't create the pipes
 * between itself and the rsh process
 * @see rcmd.Rsh
 */
public class CantMakePipeException extends RcmdException {
	public CantMakePipeException () {
		super ("Can't make pipe");
	}
}
