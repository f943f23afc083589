/*
 * Hosts a scrolling GEF viewer whose parts come from TracePartFactory. Each initialize queries the
 * tracing service through a TraceRefresher, builds the graph with ModelFactory, lays it out and
 * then hands it to the viewer.
 */
package org.melbeza.rcp.tracegui;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;

import org.eclipse.draw2d.graph.DirectedGraphLayout;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.melbeza.rcp.tracegui.model.ModelFactory;
import org.melbeza.rcp.tracegui.model.TraceGraph;
import org.melbeza.rcp.tracegui.model.TraceRefresher;
import org.melbeza.rcp.tracegui.parts.TracePartFactory;
import org.melbeza.tracer.client.TraceClient;
import org.melbeza.tracer.xmlbeans.TraceDocument;

/**
 * Shows the messages traced for a workflow as a graph.
 */
public class TraceGraphView extends ViewPart {

	public static final String ID = "org.melbeza.rcp.tracegui.TraceGraphView";

	/**
	 * Package-visible; TraceGraphViewTest reads the edit parts through it.
	 */
	ScrollingGraphicalViewer viewer;
	private TraceRefresher refresher;

	public void createPartControl(Composite parent) {
		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new TracePartFactory());
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/** Asks the tracing service for the messages whose field matches the pattern, and shows them. */
	public void initialize(NodePath tracer, String field, String pattern) {
		// Only the first call builds the refresher and its client, given the part name; later
		// calls keep that tracer and change only the query.
		if (refresher == null) {
			refresher = new TraceRefresher(getPartName(), new TraceClient(tracer), field, pattern);
		} else {
			refresher.setQuery(field, pattern);
		}
		// A null trace leaves whatever is shown now.
		TraceDocument.Trace trace = refresher.refreshTrace();
		if (trace != null) {
			TraceGraph graph = new ModelFactory().buildGraph(trace);
			// Layout must run before setContents, because the node parts take the computed x and y
			// when they refresh.
			new DirectedGraphLayout().visit(graph);
			viewer.setContents(graph);
		}
	}
}
