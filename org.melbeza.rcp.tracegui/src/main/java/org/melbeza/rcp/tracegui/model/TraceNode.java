/*
 * A draw2d graph node with a name, a box label and a tooltip; DirectedGraphLayout sets its
 * position and TraceNodePart draws it there.
 */
package org.melbeza.rcp.tracegui.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.draw2d.graph.Node;

/**
 * A service or client in the trace graph.
 */
public class TraceNode extends Node implements TraceGraphElement {

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	/**
	 * Holds the full address or id, while label holds the short text in the box, such as
	 * WorkflowFactory.
	 */
	private String name;
	private String label;
	private String tooltip;

	public TraceNode() {
		// The size is set before layout, because the layout spaces the nodes by it.
		width = ModelFactory.DEFAULT_NODE_WIDTH;
		height = ModelFactory.DEFAULT_NODE_HEIGHT;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void addPropertyChangeListener(PropertyChangeListener p) {
		listeners.addPropertyChangeListener(p);
	}

	public void removePropertyChangeListener(PropertyChangeListener p) {
		listeners.removePropertyChangeListener(p);
	}
}
