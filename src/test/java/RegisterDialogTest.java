/*
 * Drives RegisterDialog's two buttons and reads back the packet it writes to a byte buffer.
 * Register sends flag 1 and the three fields, defer sends flag 0, and an empty field sends nothing
 * and shows an error dialog instead.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class RegisterDialogTest {
	ByteArrayOutputStream sent = new ByteArrayOutputStream();
	/**
	 * A one-element array lets the lambda store the callback's value; -1 means the callback never
	 * ran.
	 */
	int[] registered = {-1};
	RegisterDialog dialog;

	void open() {
		Frame frame = new Frame("Register");
		// addNotify makes the frame displayable without showing it, which is enough to parent the
		// dialogs.
		frame.addNotify();
		ErrorDialog.setParent(frame);
		dialog = new RegisterDialog(frame, k -> registered[0] = k, "GPA", new CommWriteStream(sent));
		dialog.setVisible(true);
	}

	void press(int position) {
		// Position 0 is register and position 1 is defer.
		UnixDialogTest.press((MultiButton) dialog.panel_action.getComponent(0), position);
	}

	@Test
	void registerSendsTheThreeFields() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			open();
			dialog.text_name.setText("Ada");
			dialog.text_email.setText("ada@lab");
			dialog.text_system.setText("lab");
			press(0);
			ReadPacket packet = PacketTest.read(sent.toByteArray());
			assertEquals(Utility.SEND_REGISTRATION, packet.getOpcodeFromPacket());
			// The callback receives the sequence number of the packet just sent.
			assertEquals(packet.getSequenceFromPacket(), registered[0]);
			assertEquals(1, packet.getByteFromPacket());
			assertEquals("Ada", packet.getStringFromPacket());
			assertEquals("ada@lab", packet.getStringFromPacket());
			assertEquals("lab", packet.getStringFromPacket());
			assertFalse(dialog.isDisplayable());
		});
	}

	@Test
	void registerWithAnEmptyFieldSendsNothing() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			open();
			int shown = ErrorDialog.usageCount;
			press(0);
			assertEquals(0, sent.size());
			assertEquals(-1, registered[0]);
			assertEquals(shown + 1, ErrorDialog.usageCount);
			dialog.dispose();
		});
	}

	@Test
	void deferSendsFlagZero() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			open();
			press(1);
			ReadPacket packet = PacketTest.read(sent.toByteArray());
			// The length is two words: the 4-byte header plus the flag byte padded to a word.
			assertEquals(2, packet.getLengthFromPacket());
			assertEquals(packet.getSequenceFromPacket(), registered[0]);
			assertEquals(0, packet.getByteFromPacket());
		});
	}
}
