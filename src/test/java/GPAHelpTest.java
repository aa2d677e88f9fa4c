import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The native library writes to the process's own stdout, so the calls run in a child JVM
 * (main below) whose output the test reads.
 */
class GPAHelpTest {
	public static void main(String[] args) {
		GPAHelp help = new GPAHelp(new Frame("Analysis"), "gpa.hlp");
		help.helpOn(5);
		help.helpOn();
		help.helpContext(7);
		help.helpQuit();
	}

	@Test
	void helpCallsReachTheNativeLibrary() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "GPAHelpTest")
			.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		List<String> lines = new String(child.getInputStream().readAllBytes()).lines().toList();
		assertEquals(0, child.waitFor());
		assertEquals(List.of("showHelp: window \"Analysis\", file \"gpa.hlp\", subject 5",
			"showHelp: window \"Analysis\", file \"gpa.hlp\", subject 0",
			"contextHelp: window \"Analysis\", file \"gpa.hlp\", subject 7",
			"quitHelp: window \"Analysis\""), lines);
	}
}
