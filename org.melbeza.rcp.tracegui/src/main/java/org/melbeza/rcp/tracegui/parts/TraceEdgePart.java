/*
 * Draws a TraceEdge as a polyline with an arrowhead at the target, its label at the middle and its
 * tooltip on hover. The end points come from the chopbox anchors of TraceNodePart.
 */
package org.melbeza.rcp.tracegui.parts;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.melbeza.rcp.tracegui.model.TraceEdge;

/**
 * An edge of the trace graph: an arrow from source to target with its label, the entries as
 * tooltip.
 */
public class TraceEdgePart extends AbstractConnectionEditPart {

	protected IFigure createFigure() {
		TraceEdge edge = (TraceEdge) getModel();
		PolylineConnection arrow = new PolylineConnection();
		arrow.setTargetDecoration(new PolygonDecoration());
		arrow.add(new Label(edge.getLabel()), new ConnectionLocator(arrow, ConnectionLocator.MIDDLE));
		arrow.setToolTip(new Label(edge.getTooltip()));
		return arrow;
	}

	/**
	 * There are no edit policies, so the edge answers no editing requests.
	 */
	protected void createEditPolicies() {
	}
}
