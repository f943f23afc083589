package de.fzj.unicore.rcp.servicebrowser.extensionpoints;

import de.fzj.unicore.rcp.servicebrowser.nodes.Node;
import de.fzj.unicore.rcp.servicebrowser.ui.IServiceViewer;

import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Stand-in of the host's service browser: what extensions of
 * de.fzj.unicore.rcp.servicebrowser.nodeActions implement, to add actions to a node.
 */
public interface INodeActionExtensionPoint extends IExecutableExtension {

	void addActions(Node node, IServiceViewer viewer);
}
