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

	@Test
	public void showsOnlyTheWorkflowsThatPass() throws Exception {
		File nodes = File.createTempFile("nodes", ".txt");
		Files.writeString(nodes.toPath(), "wf-run,RUNNING,2026-05-01T12:00:00,\n"
				+ "wf-ok,SUCCESSFUL,2026-05-01T12:00:00,2026-05-02T12:00:00\n"
				+ "other,FAILED,2026-05-01T12:00:00,2026-05-02T12:00:00\n");
		product = new Product(true, "-Dexample.filter.nodes=" + nodes.getAbsolutePath());
		LoginTest.keystore("JKS", "secret");
		product.login("secret", false);
		product.window("Configure Workflow Filter", false);
		// the focus starts on "Successful workflows": untick it, then type the name expression
		product.keys("space", "shift+Tab", "shift+Tab", "shift+Tab");
		product.type("wf-.*");
		product.keys("Tab", "space");
		product.window("Configure Workflow Filter", true);
		Thread.sleep(500);
		assertTrue(product.output(), product.output().contains("Workflows that pass: wf-run\n"));
	}
}
