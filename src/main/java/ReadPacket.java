import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Class ReadPacket
 * Extract data from a received packet
 */
class ReadPacket
{
   /**
    * Construct a class to extract data from a received packet.
    * @param in_stream The input stream where the packet resides.
    */
   public ReadPacket(DataInputStream in_stream)
   {
      try
      {
         opcode = in_stream.readByte();
         sequence = in_stream.readByte();
         // readShort is signed, so the mask keeps the word count in 0..65535 instead of going
         // negative above 32767.
         pkt_length = in_stream.readShort() & 0xFFFF;

         if (opcode == 0 &&
             sequence == 0 &&
             pkt_length == 0)
         {
            ErrorDialog.show("Received empty packet");
         }

         // The count includes the header word, so below 2 there is no payload; array and b_stream
         // are then left unset.
         if (pkt_length < 2) return;

         // Payload size in bytes, header word excluded: a pkt_length of 3 gives 8 bytes.
         length = (pkt_length - 1) * 4;

         array = new byte[ length ];
         in_stream.readFully(array, 0, length);
      }
      catch(EOFException e)
      {
         // A short or failed read reports as a zero-length packet so callers treat it as empty.
         pkt_length = 0;
         return;
      }
      catch(IOException e)
      {
         pkt_length = 0;
         return;
      }

      b_stream = new ByteArrayInputStream(array);
   }

   /**
    * Extract opcode from packet header.
    *
    * @return The packet opcode.
    */
   public byte getOpcodeFromPacket()   { return opcode; }

   /**
    * Extract the protocol sequence number from packet header.
    *
    * @return The packet sequence number.
    */
   public byte getSequenceFromPacket() { return sequence; }

   /**
    * Extract the packet length from the packet header.
    *
    * @return The packet length, in 32-bit words.
    */
   public short getLengthFromPacket()
   {
      return (short)pkt_length;
   }

   /**
    * Restart reading at the beginning of a packet.
    */
   public void restartPacket()
   {
      // A ByteArrayInputStream resets to its start unless mark was called, so the byte budget is
      // refilled from what remains.
      b_stream.reset();
      length = b_stream.available();
   }

   /**
    * Skip over a specified number of bytes in the packet.
    * @param skip Number of bytes to skip over.
    * @return Number of bytes actually skipped over.
    */
   public long skipBytesInPacket(long skip)
   {
      // Asking for more than remains consumes everything, and every later read then yields 0.
      if (length < skip)
      {
         length = 0;
         return 0;
      }
      length -= skip;
      return b_stream.skip(skip);
   }

   /**
    * Read a byte from the packet.
    *
    * @return byte from packet.
    */
   public byte getByteFromPacket()
   {
      // Every reader shares this rule: on underflow the budget drops to 0 and the call returns 0.
      if (length < 1) { length = 0; return 0; }
      length--;
      return (byte)b_stream.read();
   }

   /**
    * Read two bytes from the packet.
    *
    * @return short from packet.
    */
   public short getShortFromPacket()
   {
      if (length < 2) { length = 0; return 0; }
      length -= 2;
      // Big-endian. Only the low byte is masked, because read() already returns 0..255 for the
      // high one.
      return (short)((b_stream.read() << 8) |
                     (b_stream.read() & 0xFF));
   }

   /**
    * Read four bytes from the packet.
    *
    * @return integer from packet.
    */
   public int getIntFromPacket()
   {
      if (length < 4) { length = 0; return 0; }

      // No decrement here; each getShortFromPacket call takes its own 2 bytes. The low half is
      // masked so its sign does not fill the top 16 bits.
      return ((getShortFromPacket() << 16) |
              (getShortFromPacket() & 0xFFFF));
   }

   /**
    * Read four bytes from the packet.
    *
    * @return integer from packet.
    */
   public int getVectorFromPacket()
   {
      if (length < 4) { length = 0; return 0; }

      length -= 4;

      // Little-endian, unlike the other readers: bytes 01 02 03 04 give 0x04030201.
      return ((b_stream.read() & 0xFF) |
	      ((b_stream.read() & 0xFF) << 8) |
	      ((b_stream.read() & 0xFF) << 16) |
	      (b_stream.read() << 24));
   }

   /**
    * Read eight bytes from the packet.
    *
    * @return long from packet.
    */
   public long getLongFromPacket()
   {
      long rval;
      if (length < 8) { length = 0; return 0; }

      rval = (((long)getIntFromPacket()) << 32);
      // The mask stops a negative low word from setting the upper 32 bits.
      rval = rval | (getIntFromPacket() & 0xffffffffL);

      return rval;
   }

   /**
    * Read a length-prefixed string from the packet.
    *
    * @return string from packet.
    */
   public String getStringFromPacket()
   {
      int str_len;

      // One unsigned length byte (0..255) comes first; -1 at end of stream is treated as an empty
      // string. The prefix byte is counted even then.
      str_len = b_stream.read();
      length--;
      if (str_len <= 0 || length < str_len)
      {
         if (length < str_len)
            length = 0;
         return (new String(""));
      }
      
      length -= str_len;

      byte [] bytes = new byte[str_len];

      b_stream.read(bytes, 0, str_len);
      // Bytes are decoded with the platform default charset.
      return (new String(bytes));
   }

   /**
    * Report the header of an unexpected received packet to the user.
    */
   public void reportBadPacket()
   {
      // Now show the user what was the bad packet.
      ErrorDialog.show("Internal error: Packet opcode = " + opcode +
                       ", sequence " + sequence +
                       ", length " + pkt_length);
   }

   byte opcode;
   byte sequence;
   ByteArrayInputStream b_stream;
   int length;
   int pkt_length;
   byte [] array;
}
