/*
 * Exercises the file and directory dialogs against canned server replies. reply queues
 * FILE_SELECT_DATA packets in a buffer that replyStream hands to the dialog, and the requests the
 * dialog writes land in sent. The helpers select list rows together with a matching ItemEvent and
 * press MultiButton buttons by position, and every case runs on the event thread.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UnixDialogTest {
	Frame frame = new Frame("Unix dialogs");
	ByteArrayOutputStream replies = new ByteArrayOutputStream();
	ByteArrayOutputStream sent = new ByteArrayOutputStream();
	String[] chosen = new String[1];

	/* a FILE_SELECT_DATA reply carrying the given sequence */
	void reply(int sequence, String dir, String[] dirs, String[] files) {
		// A fresh WritePacket numbers its packets from 1, so calling setNewPacket sequence times
		// leaves the last packet with that sequence; only that packet is filled and sent.
		WritePacket packet = new WritePacket();
		for (int i = 0; i < sequence; i++) {
			packet.setNewPacket(Utility.FILE_SELECT_DATA);
		}
		// The reply carries the two counts, then the directory, then the directory names, then the
		// file names.
		packet.addShortToPacket((short) dirs.length);
		packet.addShortToPacket((short) files.length);
		packet.addStringToPacket(dir);
		for (String name : dirs) {
			packet.addStringToPacket(name);
		}
		for (String name : files) {
			packet.addStringToPacket(name);
		}
		packet.sendPacket(new DataOutputStream(replies));
	}

	DataInputStream replyStream() {
		return new DataInputStream(new ByteArrayInputStream(replies.toByteArray()));
	}

	static List<String> items(ScrolledList list) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.countItems(); i++) {
			items.add(list.getItem(i));
		}
		return items;
	}

	static void click(ScrolledList list, int index) {
		// A programmatic select fires no ItemEvent, so the event the dialog listens for is
		// dispatched by hand.
		java.awt.List awt_list = (java.awt.List) list.getList();
		awt_list.select(index);
		awt_list.dispatchEvent(new ItemEvent(awt_list, ItemEvent.ITEM_STATE_CHANGED, awt_list.getItem(index), ItemEvent.SELECTED));
	}

	static void onEventThread(Runnable run) throws Throwable {
		try {
			EventQueue.invokeAndWait(run);
		} catch (InvocationTargetException e) {
			// invokeAndWait wraps an assertion failure in InvocationTargetException; rethrowing
			// the cause lets JUnit report the original failure.
			throw e.getCause();
		}
	}

	static void press(MultiButton buttons, int position) {
		// Each MultiButton child is a BorderButton; positions here are 0-based, while MultiButton
		// reports position + 1 to its caller.
		Button button = ((BorderButton) buttons.getComponent(position)).getButton();
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	@Test
	void fileDialogListsFiltersAndReturnsTheSelection() throws Throwable {
		onEventThread(() -> {
			// Entries arrive unsorted, and the dialog is expected to sort them and prefix the
			// directory. The second reply, with sequence 2, answers the reload that follows the
			// click on "..".
			reply(1, "/data", new String[] {"sub", "..", "."}, new String[] {"b.c", "a.c"});
			reply(2, "/", new String[] {"..", "data", "."}, new String[] {"z.c"});
			UnixFilespecDialog dialog = new UnixFilespecDialog(frame, s -> chosen[0] = s, "Files", false,
				replyStream(), new CommWriteStream(sent));
			dialog.loadFileSelection("/data/*.c");
			dialog.setVisible(true);
			assertEquals(List.of("/data/.", "/data/..", "/data/sub"), items(dialog.dir_list));
			assertEquals(List.of("/data/a.c", "/data/b.c"), items(dialog.file_list));
			ReadPacket request = PacketTest.read(sent.toByteArray());
			assertEquals(Utility.GET_FILE_SELECT_CMD, request.getOpcodeFromPacket());
			assertEquals("/data/*.c", request.getStringFromPacket());

			click(dialog.dir_list, 1);
			// Clicking "/data/.." moves the filter to the parent directory while keeping the *.c
			// pattern.
			assertEquals("/*.c", dialog.getFilterSpec());
			// Button 1 reloads with the new filter and consumes the second reply.
			press(dialog.panel_buttons, 1);
			assertEquals(List.of("/.", "/..", "/data"), items(dialog.dir_list));
			assertEquals(List.of("/z.c"), items(dialog.file_list));

			click(dialog.file_list, 0);
			// With a file selected, button 0 passes the file's full path to the callback and hides
			// the dialog.
			press(dialog.panel_buttons, 0);
			assertEquals("/z.c", chosen[0]);
			assertFalse(dialog.isVisible());
		});
	}

	@Test
	void directoryDialogListsDirectoriesAndReturnsTheChosenOne() throws Throwable {
		onEventThread(() -> {
			reply(1, "/data", new String[] {"sub", ".", ".."}, new String[] {"file"});
			UnixDirectoryDialog dialog = new UnixDirectoryDialog(frame, s -> chosen[0] = s, "Directories", false,
				replyStream(), new CommWriteStream(sent));
			dialog.loadDirSelection("/data");
			dialog.setVisible(true);
			assertEquals("/data/*", PacketTest.read(sent.toByteArray()).getStringFromPacket());
			assertEquals(List.of("/data/.", "/data/..", "/data/sub"), items(dialog.dir_list));

			// Selecting a directory updates both the filter and the selection text; "." at index 0
			// returns to the current directory.
			click(dialog.dir_list, 2);
			assertEquals("/data/sub/*", dialog.getFilterSpec());
			assertEquals("/data/sub/", dialog.textfield_selection.getText());
			click(dialog.dir_list, 0);
			assertEquals("/data/*", dialog.getFilterSpec());
			press(dialog.panel_buttons, 0);
			assertEquals("/data/", chosen[0]);
		});
	}

	@Test
	void parentEntriesAndSpecRules() throws Throwable {
		onEventThread(() -> {
			UnixDirectoryDialog dialog = new UnixDirectoryDialog(frame, s -> { }, "Directories", false);
			// At the root ".." stays at "/"; elsewhere it drops the last path component and keeps
			// the *.h pattern.
			dialog.dir_list.addItem("/..");
			dialog.dir_list.addItem("/usr/lib/..");
			dialog.setFilterSpec("/tmp/*.h");
			click(dialog.dir_list, 0);
			assertEquals("/*.h", dialog.getFilterSpec());
			click(dialog.dir_list, 1);
			assertEquals("/usr/*.h", dialog.getFilterSpec());

			UnixFilespecDialog files = new UnixFilespecDialog(frame, s -> { }, "Files", false);
			// A trailing slash gains "*". A suffix that contains a slash is ignored, and an empty
			// suffix becomes "*". A relative spec is appended to the current directory, and an
			// absolute spec without a pattern is kept as it stands.
			files.setFilterSpec("/usr/lib/");
			assertEquals("/usr/lib/*", files.getFilterSpec());
			files.setFilterSuffix("*.so");
			assertEquals("/usr/lib/*.so", files.getFilterSpec());
			files.setFilterSuffix("x/*.a");
			assertEquals("/usr/lib/*.so", files.getFilterSpec());
			files.setFilterSuffix("");
			assertEquals("/usr/lib/*", files.getFilterSpec());
			files.setFilterSpec("include/*.h");
			assertEquals("/usr/lib/include/*.h", files.getFilterSpec());
			files.setFilterSpec("/x");
			assertEquals("/x", files.getFilterSpec());
		});
	}

	@Test
	void replyToAnotherRequestIsRefused() throws Throwable {
		onEventThread(() -> {
			// Both replies carry sequence 2, while each dialog's first request on its new stream
			// has sequence 1. Each dialog therefore rejects its reply, leaves dir_array null and
			// shows one error dialog.
			reply(2, "/data", new String[] {"."}, new String[] {"f"});
			reply(2, "/data", new String[] {"."}, new String[] {"f"});
			frame.addNotify();
			ErrorDialog.setParent(frame);
			int shown = ErrorDialog.usageCount;
			UnixFilespecDialog files = new UnixFilespecDialog(frame, s -> { }, "Files", false,
				replyStream(), new CommWriteStream(sent));
			files.loadFileSelection("/data/");
			assertNull(files.dir_array);
			UnixDirectoryDialog dirs = new UnixDirectoryDialog(frame, s -> { }, "Directories", false,
				replyStream(), new CommWriteStream(sent));
			dirs.loadDirSelection("/data");
			assertNull(dirs.dir_array);
			assertEquals(shown + 2, ErrorDialog.usageCount);
			// Disposes the two error dialogs so they do not stay open.
			for (Component c : java.awt.Window.getWindows()) {
				if (c instanceof ErrorDialog) {
					((ErrorDialog) c).dispose();
				}
			}
		});
	}
}
