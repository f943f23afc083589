package de.fzj.unicore.rcp.servicebrowser.nodes;

import java.net.URI;

/**
 * Stand-in of the host's service browser: the path of a service node, as the addresses from the
 * root down to the service.
 */
public class NodePath {

	private final URI[] path;

	public NodePath(URI... path) {
		this.path = path;
	}

	/** The service's own address. */
	public URI last() {
		return path[path.length - 1];
	}
}
