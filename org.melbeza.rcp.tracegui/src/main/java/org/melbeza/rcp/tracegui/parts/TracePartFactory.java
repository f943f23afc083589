/*
 * Turns each trace model object into a new GEF edit part by testing its runtime type, then
 * attaches the model to that part.
 */
package org.melbeza.rcp.tracegui.parts;

import org.melbeza.rcp.tracegui.model.CallbackNode;
import org.melbeza.rcp.tracegui.model.ClientNode;
import org.melbeza.rcp.tracegui.model.SONode;
import org.melbeza.rcp.tracegui.model.TSSNode;
import org.melbeza.rcp.tracegui.model.TraceEdge;
import org.melbeza.rcp.tracegui.model.TraceGraph;
import org.melbeza.rcp.tracegui.model.WFEngineNode;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TracePartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		
		EditPart part = null;
		
		// Types are tested in order and the first match wins, so an object matching several listed
		// types gets the earliest one's part.
		if (model instanceof TraceGraph)
			part = new TraceGraphPart();
		
		else if (model instanceof ClientNode)
			part = new ClientNodePart();
		
		else if (model instanceof WFEngineNode)
			part = new WFEngineNodePart();
		
		else if (model instanceof SONode)
			part = new SONodePart();
		
		else if (model instanceof TSSNode)
			part = new TSSNodePart();
		
		else if (model instanceof CallbackNode)
		    part = new CallbackNodePart();
		
		else if (model instanceof TraceEdge)
			part = new TraceEdgePart();
		
		// For null or an unlisted type, part is still null here, so this call throws
		// NullPointerException.
		part.setModel(model);
		return part;
	}
}
