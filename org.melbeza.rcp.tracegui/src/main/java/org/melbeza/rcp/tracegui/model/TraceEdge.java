/*
 * One edge of the draw2d graph that DirectedGraphLayout lays out and TraceEdgePart draws, carrying
 * a label, a tooltip, an operation and the trace entries gathered for it.
 */
package org.melbeza.rcp.tracegui.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.graph.Edge;
import org.melbeza.tracer.xmlbeans.EntryDocument;

/**
 * The messages of one operation from a source to a target in the trace graph.
 */
public class TraceEdge extends Edge implements TraceGraphElement {

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	/**
	 * getTraceEntries returns this list itself, so callers fill it directly.
	 */
	private final List<EntryDocument.Entry> traceEntries = new ArrayList<EntryDocument.Entry>();
	private String name;
	/**
	 * Shown at the middle of the arrow, for example submit (2) for two submit entries.
	 */
	private String label;
	private String tooltip;
	private String operation;

	/**
	 * draw2d's Edge constructor adds the edge to the source's outgoing list and the target's
	 * incoming list, which TraceNodePart returns as its connections.
	 */
	public TraceEdge(TraceNode source, TraceNode target) {
		super(source, target);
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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public List<EntryDocument.Entry> getTraceEntries() {
		return traceEntries;
	}

	public void addPropertyChangeListener(PropertyChangeListener p) {
		listeners.addPropertyChangeListener(p);
	}

	public void removePropertyChangeListener(PropertyChangeListener p) {
		listeners.removePropertyChangeListener(p);
	}
}
