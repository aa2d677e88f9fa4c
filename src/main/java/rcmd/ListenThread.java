package rcmd;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * accepts lines from process' standard output and error
 * and passes them to Rcmd.
 */
class ListenThread extends Thread {
	/**
	 * Constructor.
	 * @param shell Rcmd object to control
	 * @param in input stream to read data from process
	 */
	public ListenThread (Rcmd shell, InputStream in) {
		this.shell = shell;
		this.in = new DataInputStream (new BufferedInputStream (in));
		setDaemon (true);
		setName ("rcmd.ListenThread");
		start();
	}

    public void run () {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (! processLine (line)) {
					break;
				}
			}
			// we may break out of the above loop with some
			// data still left in the stream;
			// if this is the case, read with readLine()
			// again to flush the input.
			if (line != null) {
				while (in.readLine() != null) {
					continue;
				}
			}
		} catch (IOException e) {
			shell.setError (e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				shell.setError (e);
			}
		}
	}

	/**
	 * handles a line of data read from the process's 
	 * output or error streams
	 * @param line string read from stream
	 * @return true to continue processing lines, false if done
	 */
	protected boolean processLine (String line) {
		return true;
	}

	protected Rcmd shell;
	protected DataInputStream in;
}
