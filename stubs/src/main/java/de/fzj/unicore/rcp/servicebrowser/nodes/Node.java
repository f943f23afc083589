package de.fzj.unicore.rcp.servicebrowser.nodes;

import de.fzj.unicore.rcp.servicebrowser.actions.NodeAction;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the host's service browser: a service node of the given type at an address, in a
 * tree of nodes, with the actions that extensions add to it.
 */
public class Node {

	private final String type;
	private final URI uri;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private final List<NodeAction> availableActions = new ArrayList<NodeAction>();

	public Node(String type, URI uri) {
		this.type = type;
		this.uri = uri;
	}

	public String getType() {
		return type;
	}

	public URI getURI() {
		return uri;
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	/** Adds the child under this node. */
	public void addChild(Node child) {
		child.parent = this;
		children.add(child);
	}

	public List<NodeAction> getAvailableActions() {
		return availableActions;
	}

	/** The addresses from the root down to this node. */
	public NodePath getPathToRoot() {
		List<URI> path = new ArrayList<URI>();
		for (Node n = this; n != null; n = n.parent) {
			path.add(0, n.uri);
		}
		return new NodePath(path.toArray(new URI[0]));
	}
}
