/*
 * Checks how ErrorDialog and FatalDialog fill their two labels from a message plus either an error
 * code or an exception. It also checks that OK disposes an ErrorDialog, and that WarningDialog
 * collects messages in one shared log until OK clears it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class StatusDialogTest {
	Frame frame = new Frame("Status");
	/**
	 * Code 5 appears twice, and the lookup is expected to yield the later text, "last".
	 */
	ErrorCode[] codes = {new ErrorCode(5, "first"), new ErrorCode(5, "last"), new ErrorCode(6, "other")};
	IOException gone = new IOException("gone");
	/* the exception text is 25 characters long */
	String with_separator = "Open failed " + "-".repeat(25) + " java.io.IOException: gone";

	static void ok(Button button) {
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	void errorDialogLooksUpCodesAndShowsExceptions() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			frame.addNotify();
			ErrorDialog.setErrorCodes(codes);
			ErrorDialog found = new ErrorDialog(frame, "Open failed", 5);
			assertEquals("Open failed", found.label_message.getText());
			assertEquals("last", found.label_code.getText());
			// Code 7 is not in the table, so the message label stays empty and the message moves
			// to the code label.
			ErrorDialog unknown = new ErrorDialog(frame, "Open failed", 7);
			assertEquals("", unknown.label_message.getText());
			assertEquals("Open failed", unknown.label_code.getText());

			ErrorDialog error = new ErrorDialog(frame, "Open failed", gone);
			assertEquals(with_separator, error.label_code.getText());
			String long_message = "x".repeat(80);
			// With an 80-character message there are 70 dashes, rather than the 25 that match the
			// exception text above.
			assertEquals(long_message + " " + "-".repeat(70) + " " + gone,
				new ErrorDialog(frame, long_message, gone).label_code.getText());

			// usageCount counts ErrorDialogs; pressing OK disposes the dialog and lowers the count
			// by one.
			int open = ErrorDialog.usageCount;
			error.setVisible(true);
			assertTrue(error.isShowing());
			ok(error.button_ok);
			assertFalse(error.isDisplayable());
			assertEquals(open - 1, ErrorDialog.usageCount);
			found.dispose();
			unknown.dispose();
		});
	}

	@Test
	void fatalDialogLooksUpCodesAndShowsExceptions() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			frame.addNotify();
			FatalDialog.setErrorCodes(codes);
			FatalDialog found = new FatalDialog(frame, "Open failed", 5);
			assertEquals("Open failed", found.label_message.getText());
			assertEquals("last", found.label_code.getText());
			assertEquals(with_separator, new FatalDialog(frame, "Open failed", gone).label_code.getText());
		});
	}

	@Test
	void warningLogAccumulatesUntilOk() throws Throwable {
		UnixDialogTest.onEventThread(() -> {
			frame.addNotify();
			WarningDialog.setParent(frame);
			WarningDialog.setErrorCodes(codes);
			WarningDialog.show("first");
			WarningDialog.show("second", 6);
			WarningDialog log = WarningDialog.info_dialog;
			// Each message ends with a newline, and code 6 contributes its table text "other".
			assertEquals("first\nsecond\nother\n", log.text_message.getText());
			assertTrue(log.isShowing());
			ok(log.button_ok);
			// OK empties the log and hides it, so the next show starts a fresh log.
			assertEquals("", log.text_message.getText());
			assertFalse(log.isShowing());
			WarningDialog.show("third");
			assertEquals("third\n", WarningDialog.info_dialog.text_message.getText());
			log.setVisible(false);
		});
	}
}
