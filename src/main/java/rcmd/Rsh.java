package rcmd;

import java.net.InetAddress;

/**
 * base class of all remote shells
 */
public abstract class Rsh
extends Rcmd {
	/**
	 * creates a new Rsh process for the calling user.
	 * Tries to guess the correct class to create depending on
	 * the OS that is running.
	 * @param callback call back object to be notified of state changes
	 * @param address IP address of target host
	 * @return Rsh object depending on OS, or NULL if unknown
	 */
	public static Rsh getNewRsh (RcmdListener callback, InetAddress address) {
		int what = OSType.getOSType();
		switch (what) {
			case OSType.WIN95:
				return new RshWin95 (callback, address);
			case OSType.WINNT:
				return new RshNT (callback, address);
			case OSType.UNIX:
				return new RshUnix (callback, address);
		}
		return null;
	}

	/**
	 * creates a new Rsh process for the given user.
	 * Tries to guess the correct class to create depending on
	 * the OS that is running.
	 * @param callback call back object to be notified of state changes
	 * @param address IP address of target host
	 * @param local_user_name name of user on local host
	 * @param remote_user_name name of the user on remote host
	 * @return Rsh object depending on OS, or NULL if unknown
	 */
	public static Rsh getNewRsh (RcmdListener callback, InetAddress address,
		String local_user_name, String remote_user_name) {

		int what = OSType.getOSType();
		switch (what) {
			case OSType.WIN95:
				return new RshWin95 (callback, address, local_user_name,
					remote_user_name);
			case OSType.WINNT:
				return new RshNT (callback, address, local_user_name,
					remote_user_name);
			case OSType.UNIX:
				return new RshUnix (callback, address, local_user_name,
					remote_user_name);
		}
		return null;
	}

	/**
	 * constructor. Uses the current user's name as both the local
	 * and the remote user name.
	 * @param callback object to be notified of state changes
	 * @param address address of remote host
	 */
	public Rsh (RcmdListener callback, InetAddress address) {
		super (callback, address);
		local_user_name = System.getProperty ("user.name");
		setRemoteUserName (local_user_name);
	}

	/**
	 * constructor.
	 * @param callback object to be notified of state changes
	 * @param address address of remote host
	 * @param local_user_name user name on local host
	 * @param remote_user_name user name on remote host
	 */
	public Rsh (RcmdListener callback, InetAddress address,
		String local_user_name, String remote_user_name) {

		super (callback, address);
		this.local_user_name = local_user_name;
		setRemoteUserName (remote_user_name);
	}

	public abstract boolean Execute (String command_line);

	public abstract boolean Execute (String[] command_line);

	public synchronized String getLocalUserName () {
		return local_user_name;
	}

	protected synchronized RcmdException matchRcmdError (String msg) {
		RcmdException e = null;
		if (msg.equals ("locuser too long")) {
			e = new BadLocalUserNameException (getLocalUserName());
		}
		if (e == null) {
			e = super.matchRcmdError (msg);
		}
		return e;
	}

	private String local_user_name;
}
