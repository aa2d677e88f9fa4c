// utility information for client/server communications

public final class Utility 
{
	/**
	 * Per-instance counter. getSequenceNumber pre-increments, so the first value is 1, and the
	 * byte wraps from 127 to -128.
	 */
	protected byte sequence = 0;

	/**
	 * The same protocol version given as a number and as text.
	 */
	public static final short SHORT_VERSION		= 1;
	public static final String STRING_VERSION	= "1.0";

	//
	// command opcodes sent to the server
	//

	public static final byte	ALLOC_GROUPS			= 10;
	/**
	 * Each value is written as the first byte of a packet by WritePacket.setNewPacket.
	 * ALLOC_GROUPS falls outside the numeric order of the list.
	 */
	public static final byte 	SEND_CLIENT_INFO 		= 1;
	public static final byte 	SEND_REGISTRATION 		= 2;
	public static final byte 	GET_FILE_SELECT_CMD 		= 3;
	public static final byte 	GET_DEF_LIB_PATH_CMD 		= 4;
	public static final byte 	SETUP_INST_CMD 			= 6;
	public static final byte 	SETUP_EXEC_CMD 			= 7;
	public static final byte 	OPEN_ANALYSIS_CMD 		= 11;
	public static final byte 	SAVE_ANALYSIS_CMD 		= 12;
	public static final byte 	SET_EXCLUDE_CMD 		= 13;
	public static final byte 	SET_GROUP_CMD 			= 14;
	public static final byte 	GET_SAMPLE_DATA_CMD 		= 15;
	public static final byte 	GET_STACK_CMD 			= 16;
	public static final byte 	TERMINATE 			= 17;

	//
	// reply opcodes received from the server
	//

	public static final byte 	SUCCESS_REPLY 			= 20;
	/**
	 * UnixFilespecDialog's reply handler expects an int error number after FAILURE_REPLY and a
	 * directory and file listing after FILE_SELECT_DATA.
	 */
	public static final byte 	FAILURE_REPLY 			= 21;
	public static final byte 	REGISTRATION_NEEDED 		= 22;
	public static final byte 	SEND_SERVER_INFO 		= 23;
	public static final byte 	FILE_SELECT_DATA 		= 24;
	public static final byte 	DEF_LIB_PATH_DATA 		= 25;
	public static final byte 	EXECUTABLE_STATUS 		= 26;
	public static final byte 	DATA_AVAILABLE 			= 29;
	public static final byte 	STACK_DATA 			= 30;
	public static final byte 	SAMPLE_DATA 			= 31;
	public static final byte 	PROGRESS_PACKET 		= 32;

	//
	// bit values
	//

	public static final byte 	FUNCTION 			= 1;
	/**
	 * Each value is a distinct power of two, so they can be OR-ed into one mask byte.
	 */
	public static final byte 	IMAGE 				= 2;
	public static final byte 	SOURCE_NAME 			= 4;
	public static final byte 	LINE 				= 8;
	public static final byte 	PC 				= 16;

	//
	// Utility routines
	//

	public byte getSequenceNumber() { return ++sequence; }

	/**
	 * Always reports the plain "C" locale.
	 */
	public String getLocale() { return "C"; }
}
