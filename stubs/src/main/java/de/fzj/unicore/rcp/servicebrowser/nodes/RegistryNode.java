package de.fzj.unicore.rcp.servicebrowser.nodes;

import java.net.URI;

/**
 * Stand-in of the host's service browser: a registry, whose children are the services it lists.
 */
public class RegistryNode extends Node {

	public RegistryNode(URI uri) {
		super("Registry", uri);
	}
}
