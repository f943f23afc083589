/*
 * Runs the assembled product as a child process whose console output goes to a temporary log, and
 * works its windows through the xdotool command. The constructor starts it at once. window and
 * login wait for dialogs and answer them, await and output read the log, and exitCode or stop end
 * the run; every wait is a bounded poll.
 */
package org.melbeza.rcp.product;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the assembled product under the display of the test run, and drives it with xdotool.
 */
class Product {

	/**
	 * Relative, so it resolves against the working directory of the test run.
	 */
	static final File INSTALL = new File("target/eclipse");

	final Process process;
	final File log;

	/** A new start from a clean workspace when fresh, with the given settings as VM arguments. */
	Product(boolean fresh, String settings) throws IOException {
		// Removing these two directories makes the launch start without a workspace or
		// certificates left by an earlier run.
		if (fresh) {
			delete(new File(INSTALL, "workspace"));
			delete(new File(INSTALL, "certs"));
		}
		log = File.createTempFile("product", ".log");
		ProcessBuilder pb = new ProcessBuilder("bash", new File(INSTALL, "launch.sh").getAbsolutePath());
		pb.environment().put("JAVA", System.getProperty("java.home") + "/bin/java");
		pb.environment().put("JVM_ARGS", settings);
		pb.redirectErrorStream(true).redirectOutput(log);
		process = pb.start();
	}

	/** Waits for a window of that name to show up (or, when gone, to leave) and returns its id. */
	String window(String name, boolean gone) throws Exception {
		// At most 400 polls 100 ms apart, so about 40 seconds pass before the failure.
		for (int i = 0; i < 400; i++) {
			// The name becomes part of a regular expression, anchored to the whole title, with
			// trailing blanks allowed.
			String id = xdotool("search", "--onlyvisible", "--name", "^" + name + "\\s*$").trim();
			if (gone == id.isEmpty()) {
				Thread.sleep(500);
				return id;
			}
			Thread.sleep(100);
		}
		throw new AssertionError((gone ? "still shown: " : "not shown: ") + name + "\n" + output());
	}

	void keys(String... keys) throws Exception {
		for (String key : keys) {
			xdotool("key", key);
			Thread.sleep(200);
		}
	}

	void type(String text) throws Exception {
		xdotool("type", text);
	}

	/** Logs in on the splash with the password, and the store-password box ticked when store. */
	void login(String password, boolean store) throws Exception {
		window("Enter password", false);
		keys("ctrl+a");
		type(password);
		if (store) {
			// Three Tabs reach the box and space ticks it. Three shift+Tabs then bring the focus
			// back before Return is pressed.
			keys("Tab", "Tab", "Tab", "space", "shift+Tab", "shift+Tab", "shift+Tab");
		}
		keys("Return");
	}

	int exitCode() throws Exception {
		assertTrue("product did not end\n" + output(), process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	/** Waits for the output to hold the text, and returns the output. */
	String await(String text) throws Exception {
		// Waits about 30 seconds at most. The output is returned even when the text never came, so
		// callers must assert on it.
		for (int i = 0; i < 300 && !output().contains(text); i++) {
			Thread.sleep(100);
		}
		return output();
	}

	String output() throws IOException {
		return Files.readString(log.toPath());
	}

	void stop() throws Exception {
		process.destroy();
		process.waitFor(20, TimeUnit.SECONDS);
	}

	static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read to its end before waiting, so the child cannot stall on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
