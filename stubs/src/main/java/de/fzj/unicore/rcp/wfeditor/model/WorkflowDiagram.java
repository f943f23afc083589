package de.fzj.unicore.rcp.wfeditor.model;

/**
 * Stand-in of the host's workflow editor: the edited workflow, with the data of its execution.
 */
public class WorkflowDiagram {

	private final ExecutionData executionData;

	public WorkflowDiagram(ExecutionData executionData) {
		this.executionData = executionData;
	}

	public ExecutionData getExecutionData() {
		return executionData;
	}
}
