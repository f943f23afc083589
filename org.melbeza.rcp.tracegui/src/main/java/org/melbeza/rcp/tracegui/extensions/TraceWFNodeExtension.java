/*
 * Adds a trace action to service browser nodes of type WorkflowManagement, but only when some
 * ancestor of the node is a RegistryNode.
 */
package org.melbeza.rcp.tracegui.extensions;

import de.fzj.unicore.rcp.servicebrowser.actions.NodeAction;
import de.fzj.unicore.rcp.servicebrowser.extensionpoints.INodeActionExtensionPoint;
import de.fzj.unicore.rcp.servicebrowser.nodes.Node;
import de.fzj.unicore.rcp.servicebrowser.nodes.RegistryNode;
import de.fzj.unicore.rcp.servicebrowser.ui.IServiceViewer;

import org.melbeza.rcp.tracegui.actions.TraceWFNodeAction;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class TraceWFNodeExtension implements INodeActionExtensionPoint {

	public void addActions(Node node, IServiceViewer viewer) {
		if("WorkflowManagement".equals(node.getType())){
			if(isChildOfRegistryNode(node)){
				NodeAction action=new TraceWFNodeAction(node);
				node.getAvailableActions().add(action);
			}
		}
	}

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		
	}

	/**
	 * Walks parent links upward, so a RegistryNode at any depth counts, not only the direct
	 * parent. The node itself is not tested, and a node without a parent yields false.
	 */
	protected boolean isChildOfRegistryNode(Node node) {
		Node parent=node.getParent();
		while(parent!=null && !(parent instanceof RegistryNode)){
			parent=parent.getParent();
		}
		if(parent==null){
			return false;
		}
		return true;
	}

}
