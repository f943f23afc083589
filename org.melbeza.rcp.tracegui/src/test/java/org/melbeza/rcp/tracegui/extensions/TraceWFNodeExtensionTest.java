/*
 * Builds small node trees and counts the actions TraceWFNodeExtension adds, to show that a node
 * gets the action only if its type is WorkflowManagement and a RegistryNode lies somewhere above
 * it.
 */
package org.melbeza.rcp.tracegui.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.fzj.unicore.rcp.servicebrowser.nodes.Node;
import de.fzj.unicore.rcp.servicebrowser.nodes.RegistryNode;

import java.net.URI;

import org.junit.Test;
import org.melbeza.rcp.tracegui.actions.TraceWFNodeAction;

/**
 * Which service nodes get the trace action: WorkflowManagement nodes somewhere under a registry.
 */
public class TraceWFNodeExtensionTest {

	static Node node(String type, Node parent) {
		// The type names both the node and its address, which ends in /wf1.
		Node n = new Node(type, URI.create("https://localhost:8080/services/" + type + "/wf1"));
		if (parent != null) {
			parent.addChild(n);
		}
		return n;
	}

	static int actions(Node node) {
		new TraceWFNodeExtension().addActions(node, null);
		return node.getAvailableActions().size();
	}

	@Test
	public void onlyWorkflowManagementNodesUnderARegistryGetTheAction() {
		RegistryNode registry = new RegistryNode(URI.create("https://localhost:8080/services/Registry"));
		// The registry is two levels up, beyond a Folder, and still counts.
		Node underRegistry = node("WorkflowManagement", node("Folder", registry));
		assertEquals(1, actions(underRegistry));
		assertTrue(underRegistry.getAvailableActions().get(0) instanceof TraceWFNodeAction);

		assertEquals(0, actions(node("TargetSystemService", registry)));
		assertEquals(0, actions(node("WorkflowManagement", null)));
		// A parent chain without any registry gives no action, and so does a node with no parent.
		assertEquals(0, actions(node("WorkflowManagement", node("Folder", null))));
	}
}
