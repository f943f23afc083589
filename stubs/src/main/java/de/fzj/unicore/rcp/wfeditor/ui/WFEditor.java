package de.fzj.unicore.rcp.wfeditor.ui;

import de.fzj.unicore.rcp.wfeditor.model.WorkflowDiagram;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * Stand-in of the host's workflow editor: the part that edits a workflow diagram.
 */
public class WFEditor extends WorkbenchPart {

	private final WorkflowDiagram diagram;

	public WFEditor(WorkflowDiagram diagram) {
		this.diagram = diagram;
	}

	public WorkflowDiagram getDiagram() {
		return diagram;
	}

	public void createPartControl(Composite parent) {
	}

	public void setFocus() {
	}
}
