import java.io.DataOutputStream;
import java.io.OutputStream;

/*
	CommWriteStream is a DataOutputStream for use with Comm Objects
*/

class CommWriteStream extends DataOutputStream {
	public CommWriteStream(OutputStream out) {
		super(out);
	}
	
	/**
	 * One WritePacket per stream, created with it and returned by getWritePacket.
	 */
	WritePacket packet = new WritePacket();
	
	public WritePacket getWritePacket()
	{
		return packet;
	}
	
}
