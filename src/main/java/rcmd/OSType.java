package rcmd;

/**
 * obtains the OS type by examining "os.name" property.
 * If it can't tell what the OS is, then returns UNKNOWN.
 */
class OSType {
	/** OS type unknown */
	public static final int UNKNOWN = -1;

	/** lowest OS type */
	public final static int MIN = 1;
    /** Windows 95 */
    public final static int WIN95 = 1;
    /** Windows NT */
    public final static int WINNT = 2;
    /** Unix */
    public final static int UNIX = 3;
	/** maximum OS type */
	public final static int MAX = 4;

    /**
     * gets the OS type
     * @return OS type or UNKNOWN if can't tell
     */
    public static int getOSType () {
        String os_name = System.getProperty ("os.name");
        if (os_name.compareTo ("Windows 95") == 0) {
            return WIN95;
        }
        if (os_name.compareTo ("Windows NT") == 0) {
            return WINNT;
        }
        if (os_name.equalsIgnoreCase ("Digital Unix")) {
			return UNIX;
		}
        if (os_name.equalsIgnoreCase ("Solaris")) {
			return UNIX;
		}
        if (os_name.equalsIgnoreCase ("Compaq's Digital Unix")) {
			return UNIX;
		}
        if (os_name.equalsIgnoreCase ("Tru64 Unix")) {
			return UNIX;
		}
        if (os_name.equalsIgnoreCase ("Linux")) {
			return UNIX;
		}
        return UNKNOWN;
    }
}
