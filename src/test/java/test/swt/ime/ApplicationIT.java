package test.swt.ime;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ApplicationIT {

	/**
	 * Starts the program as the README does; the view's style line is printed when its text field
	 * gets the focus, so it shows that the workbench opened the window with the view.
	 */
	@Test
	public void startsTheWorkbenchWithTheView() throws Exception {
		File log = new File("target/it-output.txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-jar", "target/runtime/org.eclipse.osgi.jar",
				"-configuration", "target/runtime/configuration",
				"-data", "target/it-workspace", "-consoleLog")
				.redirectErrorStream(true).redirectOutput(log).start();
		try {
			boolean shown = false;
			// Polls every 500 ms for up to 60 seconds, and stops early if the process exits.
			long deadline = System.currentTimeMillis() + 60000;
			while (!shown && p.isAlive() && System.currentTimeMillis() < deadline) {
				Thread.sleep(500);
				// The whole log is read again on each pass because the process keeps adding to it.
				shown = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
						.contains("0 --- : SWT.NONE");
			}
			assertTrue("no style line in " + log, shown);
		} finally {
			// Waiting for the process to end keeps it from outliving the test.
			p.destroy();
			p.waitFor();
		}
	}
}
