/**
 * Pairs a numeric code with the text the dialogs show for it.
 */
class ErrorCode {
/// error code and its message
 	public long code;
	public String message;

	ErrorCode(long code,String message) {
		this.code = code;
		this.message = message;
	}	

}
