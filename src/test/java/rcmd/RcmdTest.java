/*
 * Runs a fixed shell command through Rexec and each Rsh variant against this machine. It checks
 * the end state, which lines went to stdout and which to stderr, and the order of the completion
 * events. Further cases cover a wrong password, an unknown remote user and an IPv6 host. The
 * SocketRcmd case plays the remote host itself to check that the stderr port it opens is closed
 * afterwards, and the last case maps server error strings to exception classes.
 */
package rcmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Runs commands on this machine's rexec and rsh servers, set up by stubs/setup-hosts.sh.
 */
class RcmdTest {
	static final String USER = System.getProperty("gpa.test.user", "gpatest");
	static final String PASSWORD = System.getProperty("gpa.test.password", "gpatest-pw");
	/**
	 * The command writes two lines to stdout and one to stderr, so the listener can check which
	 * stream each line came from.
	 */
	static final String COMMAND = "echo one; echo two; echo oops >&2";

	/**
	 * Collects lines and event names and records the shell's state at commandCompleted, whose
	 * latch is what await waits on. The lists are synchronized because the callbacks may arrive on
	 * threads other than the test's.
	 */
	static class Listener extends RcmdAdapter {
		List<String> output = Collections.synchronizedList(new ArrayList<>());
		List<String> errors = Collections.synchronizedList(new ArrayList<>());
		List<String> events = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch completed = new CountDownLatch(1);
		int state;

		public void rcmdCompleted(Rcmd shell) {
			events.add("rcmdCompleted");
		}

		public void commandCompleted(Rcmd shell) {
			events.add("commandCompleted");
			state = shell.getState();
			completed.countDown();
		}

		public void processOutputLine(Rcmd shell, String line) {
			output.add(line);
		}

		public void processErrorLine(Rcmd shell, String line) {
			errors.add(line);
		}

		void await() throws InterruptedException {
			assertTrue(completed.await(30, TimeUnit.SECONDS));
		}
	}

	Listener listener = new Listener();

	static InetAddress localhost() throws Exception {
		return InetAddress.getByName("localhost");
	}

	void assertRunsCommand(Rcmd shell) throws Exception {
		assertTrue(shell.Execute(COMMAND));
		listener.await();
		assertEquals(Rcmd.EXITED_OK, listener.state);
		assertEquals(List.of("one", "two"), listener.output);
		assertEquals(List.of("oops"), listener.errors);
	}

	@Test
	void rexecRunsACommand() throws Exception {
		assertRunsCommand(new Rexec(listener, localhost(), USER, PASSWORD));
		// On success, rcmdCompleted comes before commandCompleted.
		assertEquals(List.of("rcmdCompleted", "commandCompleted"), listener.events);
	}

	@Test
	void rexecWithAWrongPasswordIsAConnectError() throws Exception {
		Rexec shell = new Rexec(listener, localhost(), USER, PASSWORD + "x");
		shell.Execute(COMMAND);
		listener.await();
		assertEquals(Rcmd.CONNECT_ERROR, listener.state);
		assertNotNull(shell.getException());
		// A refused login reaches commandCompleted alone, with CONNECT_ERROR as the state and the
		// exception kept on the shell.
		assertEquals(List.of("commandCompleted"), listener.events);
	}

	@Test
	void rshForThisSystemRunsACommand() throws Exception {
		Rsh shell = Rsh.getNewRsh(listener, localhost(), "root", USER);
		// On this system getNewRsh picks RshUnix.
		assertInstanceOf(RshUnix.class, shell);
		assertRunsCommand(shell);
	}

	@Test
	void rshNTRunsACommand() throws Exception {
		assertRunsCommand(new RshNT(listener, localhost(), "root", USER));
	}

	@Test
	void rshNTReachesAnIPv6Host() throws Exception {
		// ::1 is the IPv6 loopback address.
		assertRunsCommand(new RshNT(listener, InetAddress.getByName("::1"), "root", USER));
	}

	@Test
	void rshNTWithAnUnknownRemoteUserIsPermissionDenied() throws Exception {
		RshNT shell = new RshNT(listener, localhost(), "root", "nosuchuser");
		shell.Execute(COMMAND);
		listener.await();
		assertEquals(Rcmd.CONNECT_ERROR, listener.state);
		// The server's refusal of an unknown remote user surfaces as PermissionDeniedException.
		assertInstanceOf(PermissionDeniedException.class, shell.getException());
	}

	@Test
	void rshWin95RunsACommand() throws Exception {
		assertRunsCommand(new RshWin95(listener, localhost(), "root", USER));
	}

	@Test
	void rshWin95RunsAnArgumentList() throws Exception {
		assertTrue(new RshWin95(listener, localhost(), "root", USER).Execute(new String[] {"echo", "one", "two"}));
		listener.await();
		// The arguments are joined with spaces into one command, so echo prints them as a single
		// line.
		assertEquals(List.of("one two"), listener.output);
	}

	/* a server on this machine stands in for the remote host of a SocketRcmd */
	@Test
	void socketRcmdReleasesItsStderrPort() throws Exception {
		Rexec shell = new Rexec(listener, localhost(), USER, PASSWORD);
		try (ServerSocket server = new ServerSocket(0)) {
			// The server accepts and closes at once, so transmit fails; waitForThreads must still
			// return instead of hanging.
			SocketRcmd failed = new SocketRcmd(shell, localhost(), server.getLocalPort(), false);
			server.accept().close();
			assertFalse(failed.transmit());
			assertTimeoutPreemptively(Duration.ofSeconds(10), failed::waitForThreads);

			SocketRcmd rcmd = new SocketRcmd(shell, localhost(), server.getLocalPort(), false);
			CompletableFuture<Boolean> transmitted = CompletableFuture.supplyAsync(rcmd::transmit);
			try (Socket remote = server.accept()) {
				StringBuilder digits = new StringBuilder();
				// Under the rcmd protocol the client sends its stderr port as decimal digits ended
				// by a zero byte; the loop stops at that byte or at the end of the stream.
				for (int c; (c = remote.getInputStream().read()) > 0; ) {
					digits.append((char) c);
				}
				int port = Integer.parseInt(digits.toString());
				// Connecting to that port plays the server's stderr connection, and the zero byte
				// written next is the protocol's success reply.
				new Socket(localhost(), port).close();
				remote.getOutputStream().write(0);
				remote.shutdownOutput();
				assertTrue(transmitted.get(10, TimeUnit.SECONDS));
				rcmd.waitForThreads();
				// Once the threads are done, a connection to the port is refused, which shows the
				// port was released.
				assertThrows(ConnectException.class, () -> new Socket(localhost(), port));
			}
		}
	}

	@Test
	void serverErrorStringsMatchTheirExceptions() throws Exception {
		// No listener is needed just to match error text.
		Rexec rexec = new Rexec(null, localhost(), USER, PASSWORD);
		Rsh rsh = new RshUnix(null, localhost(), "root", USER);
		// Only Rexec knows "Username too long" and only Rsh knows "locuser too long"; the messages
		// below map to the same exceptions for both, and unknown text gives null.
		assertInstanceOf(BadRemoteUserNameException.class, rexec.matchRcmdError("Username too long"));
		assertNull(rexec.matchRcmdError("locuser too long"));
		assertInstanceOf(BadLocalUserNameException.class, rsh.matchRcmdError("locuser too long"));
		assertNull(rsh.matchRcmdError("Username too long"));
		String[] messages = {"remuser too long", "command too long", "Login incorrect.", "No remote directory.",
			"Permission denied.", "Can't make pipe.", "Try again."};
		Class<?>[] exceptions = {BadRemoteUserNameException.class, CommandTooLongException.class,
			IncorrectLoginException.class, NoRemoteDirectoryException.class, PermissionDeniedException.class,
			CantMakePipeException.class, CantForkException.class};
		for (int i = 0; i < messages.length; i++) {
			assertInstanceOf(exceptions[i], rexec.matchRcmdError(messages[i]));
			assertInstanceOf(exceptions[i], rsh.matchRcmdError(messages[i]));
		}
		assertNull(rsh.matchRcmdError("one"));
	}
}
