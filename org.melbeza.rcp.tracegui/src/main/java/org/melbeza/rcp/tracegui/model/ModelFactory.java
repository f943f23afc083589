/*
 * Builds a draw2d trace graph from a trace document. Each entry yields a source node and a target
 * node, deduplicated by name, and a directed edge, deduplicated by source, target and operation.
 * Four node kinds are also grouped into per-kind subgraphs that are created on first use. Once all
 * entries are added, each edge's collected entries are folded into its tooltip and into a count in
 * its label, then dropped. buildGraph resets all per-build state, so one factory can serve
 * successive builds.
 */
package org.melbeza.rcp.tracegui.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;

import org.melbeza.tracer.xmlbeans.EntryDocument;
import org.melbeza.tracer.xmlbeans.TraceDocument;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.graph.Subgraph;

public class ModelFactory {

	public static final int DEFAULT_NODE_WIDTH = 167;
	public static final int DEFAULT_NODE_HEIGHT = 92;
	public static final Insets DEFAULT_PADDING = new Insets(70, 50, 70, 50);
	
	/**
	 * Keyed by node name after WorkflowManagement trimming, and holds only nodes of the current
	 * build.
	 */
	private ConcurrentHashMap<String, TraceNode> _vertices;
	/**
	 * Keyed by source name, target name and operation, concatenated without a separator.
	 */
	private ConcurrentHashMap<String, TraceEdge> _edges;
	/**
	 * Slots by kind: 0 clients, 1 workflow engines, 2 orchestrators, 3 target systems.
	 */
	private Subgraph[] subgraphs = new Subgraph[4];
	private Subgraph clients;
	private Subgraph wfEngines;
	private Subgraph orchestrators;
	private Subgraph targetSystems;
	
	
	
	public TraceGraph buildGraph(TraceDocument.Trace trace) {
		TraceGraph graph = new TraceGraph();
	
		graph.setDefaultPadding(DEFAULT_PADDING);
		
		_vertices = new ConcurrentHashMap<String, TraceNode>();
		_edges = new ConcurrentHashMap<String, TraceEdge>();
		
		subgraphs = new Subgraph[4];
		clients = null;
		wfEngines = null;
		orchestrators = null;
		targetSystems = null;
		
		for (EntryDocument.Entry entry : trace.getEntryArray()) {
			TraceNode source = addVertex(graph, entry.getSourceID(), entry.getSourceType());
			TraceNode target = addVertex(graph, entry.getTargetID(), entry.getTargetType());

			// addVertex returns null for unrecognised types, so an entry touching such an endpoint
			// produces no edge.
			if (source != null & target != null) {
				addEdge(graph, source, target, entry);
			}
		}
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// for each edge, check if there are multiple trace entries
		TraceEdge[] edges = new TraceEdge[graph.edges.size()];
		graph.edges.toArray(edges);
		
		for (int i = 0; i < edges.length; i++) {
			TraceEdge e = edges[i];
			String label = e.getLabel();
			
			// get operation list
			EntryDocument.Entry[] entries = e.getTraceEntries().toArray(new EntryDocument.Entry[0]);
			
			for (int j = 0; j < entries.length; j++) {
	            // Three entries on one edge append three lines, each with that entry's timestamp,
	            // the edge's operation and that entry's message ID.
	            e.setTooltip(e.getTooltip() + "\n" + df.format(entries[j].getTimeStamp().getTime()) + ": " + e.getOperation() + ": " + entries[j].getMessageId());
            }
			
			// For example, an edge with operation "submit" that carries three entries is labelled
			// "submit (3)".
			e.setLabel(label + " (" + entries.length + ")");
			
			// clear the trace entries of the edge
			e.getTraceEntries().clear();
		}
		
		return graph;
	}
	
	private TraceNode addVertex(TraceGraph g, String name, String type) {
		TraceNode n = null;
		
		// in case we have a workflow management node, we cut away its last segment
		if (type.equalsIgnoreCase("WorkflowManagement")) {
			// For example, "a/b/c" becomes "a/b", so each WorkflowManagement instance merges into
			// the node for its parent path, typed as WorkflowFactory.
			name = name.substring(0, name.lastIndexOf("/"));
			type = "WorkflowFactory";
		}
		
		if ((n = _vertices.get(name)) != null) {
			return n;
		}
		else {
			// Only "client" and WorkflowManagement match case-insensitively; the other types must
			// match exactly.
			if (type.equalsIgnoreCase("client")) {
				n = new ClientNode();
			
				if (clients == null) {
					clients = new Subgraph("CL");
					subgraphs[0] = clients;
				}
				
				clients.addMember(n);
			}
			else if (type.equals("WorkflowFactory")) {
				n = new WFEngineNode();
				
				if (wfEngines == null) {
					wfEngines = new Subgraph("WF");
					subgraphs[1] = wfEngines;
				}
				
				wfEngines.addMember(n);
			}
			else if (type.equals("ServiceOrchestrator")) {
				n = new SONode();
				
				if (orchestrators == null) {
					orchestrators = new Subgraph("SO");
					subgraphs[2] =  orchestrators;
				}
				
				orchestrators.addMember(n);
			}
			else if (type.equals("CallbackService")) {
				// Callback nodes join the graph but no subgraph.
				n = new CallbackNode();
			}
			else if (type.equals("TargetSystemService")) {
				n = new TSSNode();
				
				if (targetSystems == null) {
					targetSystems = new Subgraph("TSS");
					subgraphs[3] = targetSystems;
				}
				
				targetSystems.addMember(n);
			}
		
			if (n != null) {
				n.setName(name);
				n.setTooltip(name);
				n.setLabel(type);
				g.addNode(n);
				_vertices.put(name, n);
			}
			// Any other type gives null and nothing is recorded, so the same name is looked up
			// again on its next occurrence.
			return n;
		}
	}

	private TraceEdge addEdge(TraceGraph g, TraceNode source, TraceNode target, EntryDocument.Entry entry) {
		TraceEdge e = null;
		
		String operation = entry.getOperation();
		String sourceName = source.getName();
		String targetName = target.getName();
		
		// try to get connection
		String name = sourceName + targetName + operation;
		
		// check for other connections with same source, target and operation
		if (!_edges.containsKey(name)) {
			e = new TraceEdge(source, target);
			// Operation names containing "finished" or "failed", in any letter case, get invert()
			// called on their edge.
			if (operation.toLowerCase().contains("finished") || operation.toLowerCase().contains("failed")) {
				e.invert();
			}
			e.setSourceOffset(40);
			e.setTargetOffset(40);
			e.setName(name);
			e.setTooltip(sourceName + " \n-> " + targetName);
			e.setLabel(operation);
			e.setOperation(operation);
			g.addEdge(e);
			_edges.put(name, e);
		}
		else {
			e = _edges.get(name);
		}
		
		// Every entry is appended, whether the edge is new or not, so the list length is the entry
		// count later shown in the label.
		e.getTraceEntries().add(entry);
		
		return e;
	}

	
}
