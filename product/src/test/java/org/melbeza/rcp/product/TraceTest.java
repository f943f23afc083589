/*
 * Before each test, starts the tracing service stub on a free local port. Each test then starts a
 * fresh product pointed at the service, logs in, and checks both what the product printed and
 * which queries the service logged.
 */
package org.melbeza.rcp.product;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The trace actions, registered on the host's extension points and run by the host example inside
 * the running product against the tracing service stand-in.
 */
public class TraceTest {

	Process service;
	File serviceLog;
	String tracer;
	Product product;

	@Before
	public void startService() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		tracer = "http://localhost:" + port + "/trace";
		serviceLog = File.createTempFile("tracer", ".log");
		// The service runs from its source file, with paths relative to the working directory. Its
		// console output, one line per query, goes to serviceLog.
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"../stubs/src/main/java/de/fzj/unicore/rcp/stubs/tracing/TracingService.java",
				"../org.melbeza.rcp.tracegui/src/test/resources/trace.xml", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(serviceLog).start();
	}

	@After
	public void stop() throws Exception {
		product.stop();
		service.destroy();
	}

	/** Logs in, then waits for the example to print the open views, and returns the output. */
	String run(String settings) throws Exception {
		product = new Product(true, "-Dexample.tracer=" + tracer + " " + settings);
		LoginTest.keystore("JKS", "secret");
		product.login("secret", false);
		// Waits until the example prints its open views, which is the last thing it does.
		return product.await("Open views:");
	}

	@Test
	public void editorActionOpensATraceViewPerSubmission() throws Exception {
		String out = run("-Dexample.editor.submissions=wf1,wf2");
		assertTrue(out, out.contains("Editor wf1: Trace Workflow\nEditor wf2: Trace Workflow\n"));
		assertTrue(out, out.contains("Open views: org.melbeza.rcp.tracegui.TraceGraphView:wf1 "
				+ "org.melbeza.rcp.tracegui.TraceGraphView:wf2\n"));
		String queries = Files.readString(serviceLog.toPath());
		// Each submission ID is looked up by message_id with a LIKE pattern around it, and both
		// answers were 200.
		assertTrue(queries, queries.contains("query message_id LIKE %wf1%: 200\nquery message_id LIKE %wf2%: 200\n"));
	}

	@Test
	public void workflowNodeActionOpensTheTraceViewOfItsWorkflow() throws Exception {
		String out = run("-Dexample.browser.workflows=https://localhost:8080/services/WorkflowManagement/wf2");
		// The registry's first child, the tracing service itself, gets no action; only the
		// workflow node gets Trace Workflow.
		assertTrue(out, out.contains("Node " + tracer + ": []\n"
				+ "Node https://localhost:8080/services/WorkflowManagement/wf2: [Trace Workflow]\n"));
		assertTrue(out, out.contains("Open views: org.melbeza.rcp.tracegui.TraceGraphView:wf2\n"));
		String queries = Files.readString(serviceLog.toPath());
		assertTrue(queries, queries.contains("query message_id LIKE %wf2%: 200\n"));
	}
}
