/*
 * Builds traces entry by entry and checks the graph ModelFactory makes: merged nodes, labels,
 * counts, skipped types and the direction of callback messages.
 */
package org.melbeza.rcp.tracegui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.melbeza.tracer.xmlbeans.EntryDocument;
import org.melbeza.tracer.xmlbeans.TraceDocument;

/**
 * The rules by which ModelFactory turns traced messages into the graph.
 */
public class ModelFactoryTest {

	static final String WM = "https://localhost:8080/services/WorkflowManagement";

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty trace.
	 */
	final TraceDocument.Trace trace = TraceDocument.Factory.newInstance().addNewTrace();

	void entry(String source, String sourceType, String target, String targetType, String operation) {
		EntryDocument.Entry e = trace.addNewEntry();
		e.setTimeStamp(Calendar.getInstance());
		// Message ids follow the entry count: m1, m2 and so on.
		e.setMessageId("m" + trace.sizeOfEntryArray());
		e.setSourceID(source);
		e.setSourceType(sourceType);
		e.setTargetID(target);
		e.setTargetType(targetType);
		e.setOperation(operation);
	}

	@Test
	public void workflowManagementNamesAreCutToTheirFactoryAndRepeatedOperationsCounted() {
		entry("client-1", "Client", WM + "/wf1", "WorkflowManagement", "submit");
		entry("client-1", "Client", WM + "/wf2", "WorkflowManagement", "submit");
		entry("client-1", "Client", WM + "/wf2", "WorkflowManagement", "getStatus");
		TraceGraph graph = new ModelFactory().buildGraph(trace);

		// Both workflow addresses collapse to the WorkflowManagement address, leaving one client
		// node and one engine node.
		assertEquals(2, graph.nodes.size());
		// The engine is the second node, after the client of the first entry.
		TraceNode factory = (TraceNode) graph.nodes.get(1);
		assertTrue(factory instanceof WFEngineNode);
		assertEquals(WM, factory.getName());
		assertEquals("WorkflowFactory", factory.getLabel());
		assertEquals(2, graph.edges.size());
		// The two submit entries to wf1 and wf2 share one edge labelled with a count of 2, and its
		// tooltip spans four lines; getStatus gets an edge of its own.
		TraceEdge submit = (TraceEdge) graph.edges.get(0);
		assertEquals("submit (2)", submit.getLabel());
		assertEquals(4, submit.getTooltip().split("\n").length);
		assertEquals("getStatus (1)", ((TraceEdge) graph.edges.get(1)).getLabel());
	}

	@Test
	public void unknownTypesAreSkipped() {
		entry("https://localhost:8080/services/StorageManagement", "StorageManagement", "client-1", "Client", "getFiles");
		TraceGraph graph = new ModelFactory().buildGraph(trace);

		// StorageManagement is not a known type, so only the client becomes a node and the entry
		// adds no edge.
		assertEquals(1, graph.nodes.size());
		assertTrue(graph.nodes.get(0) instanceof ClientNode);
		assertEquals(0, graph.edges.size());
	}

	@Test
	public void finishedAndFailedAreTurnedRound() {
		entry("tss", "TargetSystemService", "callback", "CallbackService", "jobFinished");
		entry("tss", "TargetSystemService", "callback", "CallbackService", "JobFAILED");
		entry("tss", "TargetSystemService", "callback", "CallbackService", "jobStarted");
		TraceGraph graph = new ModelFactory().buildGraph(trace);

		// The jobFinished and JobFAILED edges run from callback to tss whatever the case of
		// FAILED, while jobStarted keeps its direction.
		assertEquals("callback", ((TraceNode) ((TraceEdge) graph.edges.get(0)).source).getName());
		assertEquals("callback", ((TraceNode) ((TraceEdge) graph.edges.get(1)).source).getName());
		assertEquals("tss", ((TraceNode) ((TraceEdge) graph.edges.get(2)).source).getName());
	}
}
