/*
 * Stand-in for Symantec's itools class symantec.itools.lang.OS, which no package registry
 * serves. Only the member this project calls.
 */
package symantec.itools.lang;

public class OS {
	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}
}
