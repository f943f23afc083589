/*
 * Runs the view against a tracing service started on a local port, and checks the node and edge
 * labels for two queries in a row.
 */
package org.melbeza.rcp.tracegui;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;
import de.fzj.unicore.rcp.stubs.tracing.TracingService;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The trace view: a trace from the tracing service stand-in, through TraceClient, TraceRefresher and
 * ModelFactory, into the view's edit parts.
 */
public class TraceGraphViewTest {

	@Test
	public void showsTheTracedMessagesOfTheQueriedWorkflowOnly() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer service = TracingService.start(new File("src/test/resources/trace.xml"), 0);
		Shell shell = new Shell(Display.getDefault());
		try {
			NodePath tracer = new NodePath(URI.create("http://localhost:" + service.getAddress().getPort() + "/trace"));
			TraceGraphView view = new TraceGraphView();
			view.createPartControl(shell);
			// The query for wf1 gives five service boxes and four arrows, two of them submitJob
			// edges with different counts.
			view.initialize(tracer, "message_id", "%wf1%");
			assertEquals("[CallbackService, Client, ServiceOrchestrator, TargetSystemService, WorkflowFactory]",
					labels(view, false));
			assertEquals("[jobFinished (1), submit (1), submitJob (1), submitJob (2)]", labels(view, true));

			// The second call reuses the refresher with a new pattern and replaces the contents,
			// so nothing of wf1 remains.
			view.initialize(tracer, "message_id", "%wf2%");
			assertEquals("[Client, WorkflowFactory]", labels(view, false));
			assertEquals("[submit (1)]", labels(view, true));
		} finally {
			// The shell is disposed before the service stops, even when an assertion fails.
			shell.dispose();
			service.stop(0);
		}
	}

	/** The labels of the node boxes, or of the arrows, sorted. */
	static String labels(TraceGraphView view, boolean edges) {
		List<String> labels = new ArrayList<String>();
		// Edges are found through each node's source connections, so each arrow is counted once;
		// their labels are the Label children of the connection figure.
		for (Object child : view.viewer.getContents().getChildren()) {
			GraphicalEditPart node = (GraphicalEditPart) child;
			if (edges) {
				for (Object edge : node.getSourceConnections()) {
					for (Object figure : ((GraphicalEditPart) edge).getFigure().getChildren()) {
						if (figure instanceof Label) {
							labels.add(((Label) figure).getText());
						}
					}
				}
			} else {
				labels.add(((Label) node.getFigure()).getText());
			}
		}
		// Sorting makes the result independent of layout order.
		Collections.sort(labels);
		return labels.toString();
	}
}
