/*
 * Supplies the workflow editor with a new single-element list holding a trace action bound to the
 * given editor. The configuration data passed at initialisation is ignored.
 */
package org.melbeza.rcp.tracegui.extensions;

import de.fzj.unicore.rcp.wfeditor.actions.WFEditorAction;
import de.fzj.unicore.rcp.wfeditor.extensionpoints.IEditorActionsExtensionPoint;
import de.fzj.unicore.rcp.wfeditor.ui.WFEditor;

import java.util.ArrayList;
import java.util.List;

import org.melbeza.rcp.tracegui.actions.TraceFromWFEditorAction;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class TraceFromWFEditorExtension implements IEditorActionsExtensionPoint {

	public List<WFEditorAction> getAdditionalEditorActions(WFEditor editor) {
		List<WFEditorAction> actions = new ArrayList<WFEditorAction>();
		actions.add(new TraceFromWFEditorAction(editor));
		return actions;
	}

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		
	}

}
