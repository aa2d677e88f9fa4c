package rcmd;

public class UnknownErrorException extends RcmdException
{

    // Private data

    private String error;

    /**
     * Creates an exception for an rcmd error string that matched no known error.
     */

    public UnknownErrorException(String error) {
	super("Unknown rcmd error: " + error);
	// Keeps the raw string so callers need not parse the message.
	this.error = error;
    }

    /**
     * Returns the underlying exception's error string.
     */

    public String getError() {
	return error;
    }

}
