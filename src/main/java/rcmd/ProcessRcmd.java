package rcmd;

import java.io.IOException;

/**
 * run the rsh process using the java.lang.Process
 * interface.
 */
class ProcessRcmd {
	/**
	 * constructor
	 * @param argv array of strings to pass to Runtime.exec(). element [0] must
	 *      be executable to run.
	 * @param caller Rcmd object that this object controls
	 */
	public ProcessRcmd (Rcmd caller, String[] argv) {
		caller.setState (Rcmd.FORKING);
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec (argv);
			caller.setState (Rcmd.CONNECTING);
		} catch (IOException e) {
			caller.setError (e);
			return;
		}
		stdout_thread = new OutputListenThread (caller,
			proc.getInputStream());

		stderr_thread = new ErrorListenThreadUnix (caller,
			proc.getErrorStream());

		wait_thread = new ProcessWaitThread (caller, proc);
	}

	/**
	 * blocks until all the worker threads have died.
	 * @exception InterruptedException on interrupt
	 */
	public synchronized void waitForThreads ()
		throws InterruptedException {

		if (stdout_thread != null) {
			stdout_thread.join();
			stdout_thread = null;
		}
		if (stderr_thread != null) {
			stderr_thread.join();
			stderr_thread = null;
		}
			
		if (wait_thread != null) {
			wait_thread.join();
			wait_thread = null;
		}
	}

	private OutputListenThread stdout_thread;
	private ErrorListenThread stderr_thread;
	private ProcessWaitThread wait_thread;
}
