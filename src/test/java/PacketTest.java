/*
 * Round-trips every field type through WritePacket, CommWriteStream and ReadPacket. It then pins
 * down the sequence counter and what ReadPacket does when a read runs past the end of the packet
 * or of the stream.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PacketTest {
	static ReadPacket read(byte[] bytes) {
		return new ReadPacket(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	@Test
	void whatCommWriteStreamSendsReadPacketReadsBack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CommWriteStream stream = new CommWriteStream(out);
		WritePacket packet = stream.getWritePacket();
		// The first packet of a fresh stream gets sequence 1.
		assertEquals(1, packet.setNewPacket(Utility.SEND_CLIENT_INFO));
		packet.addByteToPacket((byte) -7);
		packet.addShortToPacket((short) -2);
		packet.addIntToPacket(0x12345678);
		packet.addVectorToPacket(0x01020304);
		packet.addLongToPacket(-5L);
		packet.addStringToPacket("abc");
		packet.sendPacket(stream);

		// 4 header + 23 payload bytes, padded to 28: 7 words
		byte[] bytes = out.toByteArray();
		assertEquals(28, bytes.length);
		// The header bytes are the opcode, the sequence and a two-byte length counted in 4-byte
		// words.
		assertArrayEquals(new byte[] {1, 1, 0, 7}, Arrays.copyOf(bytes, 4));
		// The byte sits at offset 4, the short at 5-6 and the int at 7-10, so the vector starts at
		// 11 and, unlike the int, is written low byte first.
		assertArrayEquals(new byte[] {4, 3, 2, 1}, Arrays.copyOfRange(bytes, 11, 15));

		ReadPacket in = read(bytes);
		assertEquals(Utility.SEND_CLIENT_INFO, in.getOpcodeFromPacket());
		assertEquals(1, in.getSequenceFromPacket());
		assertEquals(7, in.getLengthFromPacket());
		assertEquals(-7, in.getByteFromPacket());
		assertEquals(-2, in.getShortFromPacket());
		assertEquals(0x12345678, in.getIntFromPacket());
		assertEquals(0x01020304, in.getVectorFromPacket());
		assertEquals(-5L, in.getLongFromPacket());
		// The string takes a length byte plus three characters, which brings the payload to
		// 1+2+4+4+8+4 = 23 bytes.
		assertEquals("abc", in.getStringFromPacket());
		// Reading into the padding gives zero.
		assertEquals(0, in.getByteFromPacket());
	}

	@Test
	void sequenceRunsFrom1To255AndSkips0() {
		WritePacket packet = new WritePacket();
		// These 254 calls use sequences 1 to 254; the next call returns 255, which reads as -1 as
		// a signed byte, and the one after that wraps to 1 rather than 0.
		for (int i = 1; i < 255; i++) {
			packet.setNewPacket((byte) 0);
		}
		assertEquals(-1, packet.setNewPacket((byte) 0));
		assertEquals(1, packet.setNewPacket((byte) 0));
	}

	@Test
	void readPastTheEndGivesZeroAndEmptiesThePacket() {
		// A length of 2 words is an 8-byte packet with a 4-byte payload, so the 8-byte long does
		// not fit. It reads as 0 and empties the packet, so the following int is also 0 until
		// restartPacket rewinds it.
		ReadPacket in = read(new byte[] {9, 1, 0, 2, 0, 0, 0, 42});
		assertEquals(0L, in.getLongFromPacket());
		assertEquals(0, in.getIntFromPacket());
		in.restartPacket();
		assertEquals(42, in.getIntFromPacket());
		assertEquals(0, in.getByteFromPacket());

		in.restartPacket();
		assertEquals(0, in.skipBytesInPacket(5));
		assertEquals(0, in.getShortFromPacket());

		// a string longer than what is left
		in = read(new byte[] {9, 1, 0, 2, 5, 'a', 'b', 'c'});
		assertEquals("", in.getStringFromPacket());
		assertEquals(0, in.getByteFromPacket());

		// a stream that ends inside the payload reads as an empty packet
		assertEquals(0, read(new byte[] {9, 1, 0, 3, 1}).getLengthFromPacket());
	}
}
