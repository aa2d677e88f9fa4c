package rcmd;

class ProcessWaitThread extends Thread {
	/**
	 * Constructor.
	 * @param shell Rcmd object to control
	 * @param proc Process that is running the rsh process
	 */
	public ProcessWaitThread (Rcmd shell, Process proc) {
		this.shell = shell;
		this.proc = proc;
		setName ("rcmd.ProcessWaitThread");
		setDaemon (true);
		start();
	}

    public void run () {
		int status = 0;
		try {
			status = proc.waitFor ();
		} catch (InterruptedException e) {
			// on interrupt the exit status is reported as 0
			proc.destroy();
		}
		shell.setExitStatus (status);
	}

	private Rcmd shell;
	private Process proc;
}
