package rcmd;

import java.io.ByteArrayOutputStream;

/**
 * byte buffer for the rcmd protocols, which send strings
 * as one byte per character.
 */
class ASCIIByteArrayOutputStream extends ByteArrayOutputStream {
	/**
	 * writes the low byte of each character of the string
	 * @param s string to write
	 */
	public void writeString (String s) {
		for (int i = 0; i < s.length(); i++) {
			write (s.charAt (i));
		}
	}
}
