package org.melbeza.rcp.tracegui.model;

import java.beans.PropertyChangeListener;

/**
 * Superclass of all trace graph elements (nodes and edges).
 *
 */
public interface TraceGraphElement {
	/**
	 * Lets views observe property changes on nodes and edges.
	 */
	public void addPropertyChangeListener(PropertyChangeListener p);
	public void removePropertyChangeListener(PropertyChangeListener p);
}
