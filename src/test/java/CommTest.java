/*
 * Runs Comm against a real server process started over rexec on localhost, then checks the data
 * port by driving a file dialog over it. Two more cases cover an unknown host, which fails
 * synchronously, and a server command that cannot start, which fails through the callback. Caller
 * turns the asynchronous callbacks into a queue and a latch that the test thread can wait on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.DataInputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Starts the stand-in analysis server (stubs/gpaserver, copied to the test account's home by
 * stubs/setup-hosts.sh) on this machine over rexec.
 */
class CommTest {
	static final String USER = System.getProperty("gpa.test.user", "gpatest");
	static final String PASSWORD = System.getProperty("gpa.test.password", "gpatest-pw");
	static final String SERVER = "java gpaserver/GpaServer.java";

	static class Caller implements connectCallback {
		BlockingQueue<Boolean> connects = new LinkedBlockingQueue<>();
		CountDownLatch exited = new CountDownLatch(1);

		public void doConnectCallback(boolean good_connect) {
			connects.add(good_connect);
		}

		public void processOutputLine(String s) {
		}

		public void processErrorLine(String s) {
		}

		public void commandExited() {
			exited.countDown();
		}
	}

	Caller caller = new Caller();
	Comm comm = new Comm();

	@Test
	void startsTheServerAndBrowsesItsFilesOnTheDataPort() throws Throwable {
		Path folder = Files.createTempDirectory("gpa");
		// The server runs as the test account, not as the user running the tests, so others must
		// be able to read and search the folder.
		Files.setPosixFilePermissions(folder, PosixFilePermissions.fromString("rwxr-xr-x"));
		Files.createDirectory(folder.resolve("b"));
		Files.createDirectory(folder.resolve("a"));
		// Names are created out of order and include a .h file, so the expected lists below check
		// both the sorting and the *.c filter.
		for (String name : new String[] {"z.c", "y.h", "x.c"}) {
			Files.createFile(folder.resolve(name));
		}

		assertTrue(comm.connectToServerApp("localhost", SERVER, caller, USER, PASSWORD, false));
		// poll returns null on timeout, which fails the comparison with true just as a failed
		// connect does.
		assertEquals(true, caller.connects.poll(60, TimeUnit.SECONDS));
		int port = comm.getDataPort();
		assertTrue(port > 0);
		try (Socket socket = new Socket("localhost", port)) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			CommWriteStream out = new CommWriteStream(socket.getOutputStream());
			UnixDialogTest.onEventThread(() -> {
				UnixFilespecDialog dialog = new UnixFilespecDialog(new Frame(), s -> { }, "Files", false, in, out);
				dialog.loadFileSelection(folder + "/*.c");
				dialog.setVisible(true);
				assertEquals(List.of(folder + "/.", folder + "/..", folder + "/a", folder + "/b"),
					UnixDialogTest.items(dialog.dir_list));
				assertEquals(List.of(folder + "/x.c", folder + "/z.c"), UnixDialogTest.items(dialog.file_list));
				dialog.dispose();
			});
		}
		// Closing the data socket at the end of the try block is expected to make the server exit,
		// which commandExited reports.
		assertTrue(caller.exited.await(30, TimeUnit.SECONDS));
	}

	@Test
	void anUnknownHostFailsAtOnce() {
		// -2 is what getDataPort returns before any connection.
		assertEquals(-2, comm.getDataPort());
		assertFalse(comm.connectToServerApp("no-such-host.invalid", SERVER, caller, USER, PASSWORD, false));
		assertInstanceOf(UnknownHostException.class, comm.getException());
	}

	@Test
	void aServerThatDoesNotStartIsAFailedConnection() throws Exception {
		// The start itself is accepted; only the later callback reports false, once the command
		// fails on the host.
		assertTrue(comm.connectToServerApp("localhost", "no-such-server", caller, USER, PASSWORD, false));
		assertEquals(false, caller.connects.poll(30, TimeUnit.SECONDS));
	}
}
