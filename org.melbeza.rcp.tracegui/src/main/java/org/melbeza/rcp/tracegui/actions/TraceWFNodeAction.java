/*
 * Finds the tracing service next to the node's registry, opens one trace view per workflow id, and
 * starts it on the messages whose message_id contains that id.
 */
package org.melbeza.rcp.tracegui.actions;

import de.fzj.unicore.rcp.servicebrowser.actions.NodeAction;
import de.fzj.unicore.rcp.servicebrowser.nodes.Node;
import de.fzj.unicore.rcp.servicebrowser.nodes.RegistryNode;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.melbeza.rcp.tracegui.TraceActivator;
import org.melbeza.rcp.tracegui.TraceGraphView;

/**
 * Node action that opens a trace view for the workflow of a WorkflowManagement node, traced by
 * the tracing service listed under the node's registry.
 */
public class TraceWFNodeAction extends NodeAction {

	public TraceWFNodeAction(Node node) {
		super(node);
		setText("Trace Workflow");
		setToolTipText("Trace the execution of this workflow.");
		setImageDescriptor(TraceActivator.getImageDescriptor("trace.png"));
	}

	@Override
	public void run() {
		// Climbs from the parent until a RegistryNode is reached, since the registry may lie
		// several levels up.
		Node registry = getNode().getParent();
		while (!(registry instanceof RegistryNode)) {
			registry = registry.getParent();
		}
		Node tracer = null;
		// If several children are tracing services, the last one wins.
		for (Node child : registry.getChildren()) {
			if ("TracingService".equals(child.getType())) {
				tracer = child;
			}
		}
		if (tracer == null) {
			TraceActivator.log(IStatus.ERROR, "No tracing service under " + registry.getURI());
			return;
		}
		String path = getNode().getURI().getPath();
		// The id is the last path segment, so a path ending in /WorkflowManagement/wf1 gives wf1.
		String workflowId = path.substring(path.lastIndexOf('/') + 1);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			// Using the id as secondary id gives each workflow its own view instance, and the same
			// instance is reused when that workflow is traced again.
			TraceGraphView traceView = (TraceGraphView) page.showView(TraceGraphView.ID, workflowId,
					IWorkbenchPage.VIEW_VISIBLE);
			// The surrounding percent signs make the LIKE pattern match any message_id that
			// contains the id.
			traceView.initialize(tracer.getPathToRoot(), "message_id", "%" + workflowId + "%");
		} catch (PartInitException e) {
			TraceActivator.log("Could not open tracing view!", e);
		}
	}
}
