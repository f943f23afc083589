package de.fzj.unicore.rcp.servicebrowser.nodes;

import java.util.Calendar;

/**
 * Stand-in of the host's service browser: a workflow as the browser lists it.
 */
public class WorkflowNode {

	public static final String RUNNING = "RUNNING";
	public static final String SUCCESSFUL = "SUCCESSFUL";
	public static final String FAILED = "FAILED";

	private final String name;
	private final String status;
	private final Calendar submissionTime;
	private final Calendar terminationTime;

	public WorkflowNode(String name, String status, Calendar submissionTime, Calendar terminationTime) {
		this.name = name;
		this.status = status;
		this.submissionTime = submissionTime;
		this.terminationTime = terminationTime;
	}

	public String getName() {
		return name;
	}

	/** One of RUNNING, SUCCESSFUL and FAILED. */
	public String getStatus() {
		return status;
	}

	/** The submission time, or null. */
	public Calendar getSubmissionTime() {
		return submissionTime;
	}

	/** The termination time, or null while the workflow runs. */
	public Calendar getTerminationTime() {
		return terminationTime;
	}
}
