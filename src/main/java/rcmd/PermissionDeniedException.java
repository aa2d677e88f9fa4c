package rcmd;

/**
 * thrown by {@link rcmd.Rsh} when the remote host denies permission
 * @see rcmd.Rsh
 */
public class PermissionDeniedException extends RcmdException {
	public PermissionDeniedException () {
		super ("Permission denied");
	}
}
