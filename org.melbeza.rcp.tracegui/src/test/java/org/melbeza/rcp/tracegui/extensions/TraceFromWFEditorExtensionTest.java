/*
 * Checks that the extension adds exactly one action to an editor on workflow wf1, and that the
 * action is enabled only when the execution data carry a tracing service path.
 */
package org.melbeza.rcp.tracegui.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;
import de.fzj.unicore.rcp.wfeditor.actions.WFEditorAction;
import de.fzj.unicore.rcp.wfeditor.model.ExecutionData;
import de.fzj.unicore.rcp.wfeditor.model.WorkflowDiagram;
import de.fzj.unicore.rcp.wfeditor.ui.WFEditor;

import java.net.URI;
import java.util.List;

import org.junit.Test;

/**
 * The editor's trace action is enabled only where the workflow has a tracing service.
 */
public class TraceFromWFEditorExtensionTest {

	static WFEditorAction action(NodePath tracer) {
		// The editor wraps a diagram whose execution data hold the tracer path, which may be null,
		// and the workflow id.
		List<WFEditorAction> actions = new TraceFromWFEditorExtension()
				.getAdditionalEditorActions(new WFEditor(new WorkflowDiagram(new ExecutionData(tracer, "wf1"))));
		assertEquals(1, actions.size());
		return actions.get(0);
	}

	@Test
	public void enabledOnlyWithATracingService() {
		assertTrue(action(new NodePath(URI.create("http://localhost:8090/trace"))).isEnabled());
		// Without a tracer path the action is still added but stays disabled.
		assertFalse(action(null).isEnabled());
	}
}
