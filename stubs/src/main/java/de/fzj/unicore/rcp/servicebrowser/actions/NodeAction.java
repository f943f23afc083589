package de.fzj.unicore.rcp.servicebrowser.actions;

import de.fzj.unicore.rcp.servicebrowser.nodes.Node;

import org.eclipse.jface.action.Action;

/**
 * Stand-in of the host's service browser: an action on a service node.
 */
public class NodeAction extends Action {

	private final Node node;

	public NodeAction(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
