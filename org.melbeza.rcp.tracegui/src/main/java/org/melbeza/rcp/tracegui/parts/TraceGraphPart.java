/*
 * The root part of the trace graph: a freeform layer whose children are the parts made for the
 * graph's children.
 */
package org.melbeza.rcp.tracegui.parts;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.melbeza.rcp.tracegui.model.TraceGraph;

/**
 * The whole trace graph: a layer holding the node boxes.
 */
public class TraceGraphPart extends AbstractGraphicalEditPart {

	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		// FreeformLayout places each child by the rectangle that TraceNodePart.refreshVisuals sets
		// as its constraint.
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	protected void createEditPolicies() {
	}

	protected List getModelChildren() {
		return ((TraceGraph) getModel()).getChildren();
	}
}
