package rcmd;

/**
 * this interface is called back by the rsh and rexec objects
 * to report progress to the controlling object.
 * This interface passes along the current state of the object that
 * initiated the calls.
 * @see rcmd.RcmdAdapter
 */
public interface RcmdListener {
	/**
	 * called thru to report to communicate with the rcmd process.
	 * This is called upon successful completion of the connection
	 * process, and indicates that you can send data over the
	 * communication stream, if the rcmd process has such a stream.
	 * In the event of an error, this method is not called and
	 * {@link #commandCompleted} will be called, with the exception
	 * provided by {@link rcmd.Rcmd#getException}.
	 * <P>
	 * Please remember that this method is called thru other threads,
	 * so use synchronized.
	 * @param shell Rcmd object involved in this event
	 */
	void rcmdCompleted (Rcmd shell);

	/**
	 * called thru to report that the command has exited.
	 * This is called when the command exits with exit
	 * status, if it has one, and all standard output and error
	 * has been read.
	 * Please remember that this method is called thru other threads,
	 * so use synchronized.
	 * @param shell Rcmd object involved in this event
	 */
	void commandCompleted (Rcmd shell);

	/**
	 * handles several lines of text that are sent from
	 * the server as error text. Note that passing of the server's
	 * standard error stream is not guranteed by the rsh or rexec
	 * protocols.
	 * <P>
	 * If all errors are located in a given order within the
	 * error text, you may not be able to associate the error text
	 * correctly. For instance, if the server gives some text
	 * on standard error, Rcmd will detect an error from this text
	 * and offer a commandCompleted() with an exception. But,
	 * the server may continue to send out some error text. Since
	 * your program probably stops immediately upon receiving the
	 * exception, your program might miss some text from standard error.
	 * <P>
	 * Please remember that this method is called thru other threads,
	 * so use synchronized.
	 * @param shell Rcmd object involved in this event
	 * @param line a line of text sent from the server's standard error
	 */
	void processErrorLine (Rcmd shell, String line);

	/**
	 * handles several lines of text that are sent from
	 * the server as output text. Passing of the server's
	 * output is guranteed by the rsh and rexec protocols.
	 * <P>
	 * If all output is located in a given order within the
	 * output text, you may not be able to associate the output
	 * correctly. For instance, if the server gives some text
	 * on standard output, Rcmd will detect an end of process from this text
	 * and offer a commandCompleted(). But,
	 * the server may continue to send out some text. Since
	 * your program probably stops immediately upon receiving the
	 * completed event, your program might miss some output.
	 * <P>
	 * Please remember that this method is called thru other threads,
	 * so use synchronized.
	 * @param shell Rcmd object involved in this event
	 * @param line a line of text sent from the server's standard output
	 */
	void processOutputLine (Rcmd shell, String line);
}
