package de.fzj.unicore.rcp.wfeditor.model;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;

/**
 * Stand-in of the host's workflow editor: where a submitted workflow runs.
 */
public class ExecutionData {

	private final NodePath tracingService;
	private final String submissionID;

	public ExecutionData(NodePath tracingService, String submissionID) {
		this.tracingService = tracingService;
		this.submissionID = submissionID;
	}

	/** The tracing service that records the workflow's messages, or null. */
	public NodePath getTracingService() {
		return tracingService;
	}

	public String getSubmissionID() {
		return submissionID;
	}
}
