package rcmd;

import java.io.InputStream;
import java.io.PrintStream;

class OutputListenThread extends ListenThread {
	/**
	 * constructor
	 * @param shell Rcmd object to control
	 * @param in input stream to read standard output data
	 */
	public OutputListenThread (Rcmd shell, InputStream in) {
		super (shell, in);
		setName ("OutputListenThread");
	}

	protected boolean processLine (String line) {
		shell.processOutputLine (line);
		return true;
	}

	PrintStream out;
	String label;
}
