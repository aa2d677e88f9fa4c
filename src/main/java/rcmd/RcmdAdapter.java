package rcmd;

/**
 * provides an empty implementation of the RcmdListener interface,
 * making it more convenient to use just the methods you need.
 * The methods in this class are empty; this class exists
 * as convenience for creating listener objects.
 * <p>
 * Extend this class to create a RcmdEvent listener and
 * override the methods you are interested in.
 * @see RcmdListener
 */
public class RcmdAdapter
implements RcmdListener {
	/**
	 * rcmdCompleted implementation. Override to track the connection
	 * to the server (called before commandCompleted)
	 * @param shell Rcmd object involved in this event
	 */
	public synchronized void rcmdCompleted (Rcmd shell) {}

	/**
	 * commandCompleted implementation.  Override to track end of command.
	 * @param shell Rcmd object involved in this event
	 */
	public synchronized void commandCompleted (Rcmd shell) {}

	/**
	 * handles several lines of text that are sent from
	 * the server as error text.
	 * <P>
	 * If all errors are located in a given order within the
	 * error text, you may not be able to associate the error text
	 * correctly. For instance, if the server gives some text
	 * on standard error. Rcmd will detect an error from this text
	 * and offer a commandCompleted() with an exception. But,
	 * the server may continue to send out some error text. Since
	 * your program probably stops immediately upon receiving the
	 * exception, your program might miss some text from standard error.
	 * @param shell Rcmd object involved in this event
	 * @param line a line of text sent from the server's standard error
	 */
	public synchronized void processErrorLine (Rcmd shell, String line) {}

	/**
	 * handles several lines of text that are sent from
	 * the server as output text.
	 * <P>
	 * If all output is located in a given order within the
	 * output text, you may not be able to associate the output
	 * correctly. For instance, if the server gives some text
	 * on standard output. Rcmd will detect an end of process from this text
	 * and offer a commandCompleted(). But,
	 * the server may continue to send out some text. Since
	 * your program probably stops immediately upon receiving the
	 * completed event, your program might miss some output.
	 * @param shell Rcmd object involved in this event
	 * @param line a line of text sent from the server's standard output
	 */
	public synchronized void processOutputLine (Rcmd shell, String line) {}
}
