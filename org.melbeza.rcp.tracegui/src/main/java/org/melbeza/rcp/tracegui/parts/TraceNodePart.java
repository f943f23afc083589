/*
 * Draws a TraceNode as an opaque grey label with a black border, at the position the layout
 * computed. It also offers the node's outgoing and incoming edges as connections, which
 * TraceEdgePart then draws.
 */
package org.melbeza.rcp.tracegui.parts;

import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.melbeza.rcp.tracegui.model.TraceNode;

/**
 * A node of the trace graph: a box with its label where the layout put it, its name as tooltip.
 */
public class TraceNodePart extends AbstractGraphicalEditPart implements NodeEditPart {

	protected IFigure createFigure() {
		TraceNode node = (TraceNode) getModel();
		Label box = new Label(node.getLabel());
		box.setOpaque(true);
		box.setBackgroundColor(ColorConstants.lightGray);
		box.setBorder(new LineBorder(ColorConstants.black));
		box.setToolTip(new Label(node.getTooltip()));
		return box;
	}

	protected void createEditPolicies() {
	}

	/**
	 * Uses the x, y, width and height that DirectedGraphLayout left on the model, so the graph
	 * must be laid out before it is shown; the parent's FreeformLayout then applies this
	 * rectangle.
	 */
	protected void refreshVisuals() {
		TraceNode node = (TraceNode) getModel();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(node.x, node.y, node.width, node.height));
	}

	/**
	 * draw2d's Edge constructor filled these lists, so every TraceEdge appears once as a source
	 * connection and once as a target connection.
	 */
	protected List getModelSourceConnections() {
		return ((TraceNode) getModel()).outgoing;
	}

	protected List getModelTargetConnections() {
		return ((TraceNode) getModel()).incoming;
	}

	/**
	 * Every anchor is a chopbox on the box, so arrows point at its centre and stop at its border,
	 * whatever the connection or request.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
