/*
 * A compound directed graph whose add methods append typed trace nodes and edges to the inherited
 * lists; getChildren returns the live node list.
 */
package org.melbeza.rcp.tracegui.model;

import java.io.Serializable;
import java.util.List;

import org.eclipse.draw2d.graph.CompoundDirectedGraph;

public class TraceGraph extends CompoundDirectedGraph implements Cloneable, Serializable {

	public void addNode(TraceNode n) {
		nodes.add(n);
	}
	
	public void addEdge(TraceEdge e) {
		edges.add(e);
	}

	public List getChildren() {
		return nodes;
	}
}
