/*
 * Drives the filter dialog by keystrokes in a running product over three workflows, and reads the
 * product's output for the names that pass.
 */
package org.melbeza.rcp.product;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The workflow filter dialog, opened by the host example inside the running product.
 */
public class FilterTest {

	Product product;

	@After
	public void stop() throws Exception {
		product.stop();
	}

	/** Starts the product on three workflows and logs in, up to the filter dialog. */
	void start() throws Exception {
		File nodes = File.createTempFile("nodes", ".txt");
		// One line per workflow: name, status, submission and termination; the running one has no
		// termination.
		Files.writeString(nodes.toPath(), "wf-run,RUNNING,2026-05-01T12:00:00,\n"
				+ "wf-ok,SUCCESSFUL,2026-05-01T12:00:00,2026-05-02T12:00:00\n"
				+ "other,FAILED,2026-05-01T12:00:00,2026-05-02T12:00:00\n");
		product = new Product(true, "-Dexample.filter.nodes=" + nodes.getAbsolutePath());
		// A keystore must exist before login, protected by the password that login then types.
		LoginTest.keystore("JKS", "secret");
		product.login("secret", false);
		product.window("Configure Workflow Filter", false);
	}

	@Test
	public void showsOnlyTheWorkflowsThatPass() throws Exception {
		start();
		// the focus starts on "Successful workflows": untick it, then type the name expression
		product.keys("space", "shift+Tab", "shift+Tab", "shift+Tab");
		product.type("wf-.*");
		product.keys("Tab", "space");
		String out = product.await("Workflows that pass:");
		// wf-ok is dropped because successful is unticked, and other fails the name expression,
		// which leaves wf-run.
		assertTrue(out, out.contains("Workflows that pass: wf-run\n"));
		// the dialog opens again; its Cancel gives no filter, whatever the earlier OK gave
		product.window("Configure Workflow Filter", false);
		product.keys("shift+Tab", "space");
		out = product.await("Nothing was filtered");
		assertTrue(out, out.contains("Workflows that pass: wf-run\nNothing was filtered\n"));
	}

	@Test
	public void cancelAfterARejectedOkFiltersNothing() throws Exception {
		start();
		// Submission Time with no date: OK is rejected with a warning, then Cancel
		product.keys("Tab", "Right", "space", "shift+Tab", "shift+Tab", "shift+Tab", "space");
		// The pause lets the warning open before Return dismisses it; Tab and space then press
		// Cancel.
		Thread.sleep(500);
		product.keys("Return", "Tab", "space");
		String out = product.await("Nothing was filtered");
		// The rejected OK printed nothing, so only the no-filter message appears.
		assertTrue(out, out.contains("Nothing was filtered\n") && !out.contains("Workflows that pass"));
	}
}
