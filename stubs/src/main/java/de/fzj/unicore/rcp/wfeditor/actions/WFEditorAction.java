package de.fzj.unicore.rcp.wfeditor.actions;

import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Stand-in of the host's workflow editor: the base of the editor's actions, which say where the
 * editor shows them.
 */
public abstract class WFEditorAction extends WorkbenchPartAction {

	public WFEditorAction(IWorkbenchPart part) {
		super(part);
	}

	public abstract boolean isAddedToContextMenu();

	public abstract boolean isAddedToLocalToolbar();
}
