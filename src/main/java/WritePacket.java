/*
 * Assembles one protocol packet in memory. The header is the opcode, the sequence and two length
 * bytes, followed by big-endian fields. sendPacket pads to a multiple of four bytes and writes the
 * length in words into bytes 2 and 3. setNewPacket must start every packet because it resets the
 * buffer.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class WritePacket extends ByteArrayOutputStream 
{
  public WritePacket() { }

  short sequence = 0;

  public byte setNewPacket(
	byte opcode)
  {
    reset();
    // The sequence runs from 1 to 255 and then wraps back to 1, so 0 is never used.
    if (++sequence >= 256)
      sequence = 1;
    write(opcode);
    byte seq_byte = (byte)(sequence&0xff);
    write(seq_byte);
    write(0);	// place holder for length
    write(0);	// place holder for length
    return seq_byte;
  }

  public void addByteToPacket(
 	byte data)
  {
     write(data);
  }

  public void addShortToPacket(
	short data)
  { 
     write(data >>> 8);
     write(data & 0xff);
  }

  public void addIntToPacket(
	int data)
  {
     addShortToPacket((short)(data >>> 16));
     addShortToPacket((short)(data & 0xffff));
  }

  public void addVectorToPacket(int data)
  {
    // Unlike the other adders, the low byte is written first.
    write(data & 0xff);
    write((data & 0xff00) >> 8);
    write((data & 0xff0000) >> 16);
    write(data >>> 24);
  }


  public void addLongToPacket(
	long data)
  {
     addIntToPacket((int)(data >>> 32));
     addIntToPacket((int)(data & 0xffffffffL));
  }

  public void addStringToPacket(
	String data)
  {
    // The length is cast to one byte, so only strings of up to 255 chars keep their true length,
    // and each char is sent as its low byte.
    write((byte) data.length());
    
    for (int i = 0; i < data.length(); i++) 
      write((byte) data.charAt(i));
  }

  public void sendPacket(
	DataOutputStream stream)
  {
     // For example, 13 bytes get 3 pad bytes and become 16, a length of 4 words; 16 bytes get
     // none.
     int pad = (4 - (size() % 4)) % 4;
     
     while (pad-- > 0)
       write(0);

     int size = size()/4;

     // fill in the length, counted in 4-byte words

     byte array[] = this.toByteArray();
     array[2] = (byte)(size >>> 8);
     array[3] = (byte)(size&0xff);

     try {
       stream.write(array,0,4*size);
     } catch (IOException e) { 
	 System.err.println(e);
     }
  }
}
