package de.fzj.unicore.rcp.wfeditor.extensionpoints;

import de.fzj.unicore.rcp.wfeditor.actions.WFEditorAction;
import de.fzj.unicore.rcp.wfeditor.ui.WFEditor;

import java.util.List;

import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Stand-in of the host's workflow editor: what extensions of
 * de.fzj.unicore.rcp.wfeditor.editorActions implement, to give the editor more actions.
 */
public interface IEditorActionsExtensionPoint extends IExecutableExtension {

	List<WFEditorAction> getAdditionalEditorActions(WFEditor editor);
}
