/*
 * Checks WorkflowFilter through select alone, with a null viewer and parent, over nodes named
 * wf-run that carry chosen statuses and times.
 */
package org.melbeza.rcp.servicebrowser.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.fzj.unicore.rcp.servicebrowser.nodes.WorkflowNode;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The rules of WorkflowFilter: status bits, name expression, each time kind and the missing time.
 */
public class WorkflowFilterTest {

	/**
	 * Noon on three consecutive days, so each time lies strictly between its neighbours.
	 */
	static final Calendar MAY_1 = new GregorianCalendar(2026, Calendar.MAY, 1, 12, 0, 0);
	static final Calendar MAY_2 = new GregorianCalendar(2026, Calendar.MAY, 2, 12, 0, 0);
	static final Calendar MAY_3 = new GregorianCalendar(2026, Calendar.MAY, 3, 12, 0, 0);

	/**
	 * The window is always MAY_1 to MAY_2; only the status, the name expression and the time bits
	 * vary.
	 */
	static boolean passes(int status, String criteria, int timeCriteria, WorkflowNode node) {
		return new WorkflowFilter(status, criteria, timeCriteria, MAY_1, MAY_2).select(null, null, node);
	}

	static WorkflowNode workflow(String status, Calendar submission, Calendar termination) {
		return new WorkflowNode("wf-run", status, submission, termination);
	}

	@Test
	public void passesOnlyTheSelectedStatuses() {
		WorkflowNode running = workflow(WorkflowNode.RUNNING, MAY_1, null);
		WorkflowNode successful = workflow(WorkflowNode.SUCCESSFUL, MAY_1, MAY_2);
		WorkflowNode failed = workflow(WorkflowNode.FAILED, MAY_1, MAY_2);
		// Time bits of 1 set neither 4 nor 2, so only the status decides here.
		assertTrue(passes(8, "", 1, running));
		assertFalse(passes(16 + 32, "", 1, running));
		assertTrue(passes(16, "", 1, successful));
		assertFalse(passes(8 + 32, "", 1, successful));
		assertTrue(passes(32, "", 1, failed));
		assertFalse(passes(8 + 16, "", 1, failed));
		// A plain string is not a workflow node, so it passes even with no status bit and a name
		// expression.
		assertTrue(new WorkflowFilter(0, "x", 4 + 16, MAY_1, MAY_2).select(null, null, "a service"));
	}

	@Test
	public void nameMustMatchTheWholeExpression() {
		WorkflowNode node = workflow(WorkflowNode.RUNNING, null, null);
		assertTrue(passes(8, "", 1, node));
		assertTrue(passes(8, "wf-.*", 1, node));
		// wf covers only a prefix of wf-run, and matches requires the whole name.
		assertFalse(passes(8, "wf", 1, node));
	}

	@Test
	public void eachTimeKindOnSubmissionAndTermination() {
		Calendar april30 = new GregorianCalendar(2026, Calendar.APRIL, 30);
		Calendar[] times = { april30, MAY_1, MAY_2, MAY_3 };
		// before (16), after (32), between (64) and exact (8), against MAY_1 and MAY_2
		int[] kinds = { 16, 32, 64, 8 };
		// Rows follow kinds and columns follow times. Between and exact keep both ends, so MAY_1
		// and MAY_2 pass; after MAY_1 is strict, so only MAY_2 and MAY_3 pass.
		boolean[][] expected = { { true, false, false, false }, { false, false, true, true },
				{ false, true, true, false }, { false, true, true, false } };
		for (int k = 0; k < kinds.length; k++) {
			for (int t = 0; t < times.length; t++) {
				String what = "kind " + kinds[k] + ", time " + t;
				// 63 sets every status bit, so the FAILED node always passes the status test, and
				// each time is tried once as submission and once as termination.
				assertEquals(what, expected[k][t],
						passes(63, "", 4 + kinds[k], workflow(WorkflowNode.FAILED, times[t], null)));
				assertEquals(what, expected[k][t],
						passes(63, "", 2 + kinds[k], workflow(WorkflowNode.FAILED, null, times[t])));
			}
		}
		assertTrue("no constraint", passes(63, "", 1, workflow(WorkflowNode.FAILED, null, null)));
		// Submission is chosen but no kind bit is set, so even MAY_3, outside the window, passes.
		assertTrue("no kind", passes(63, "", 4, workflow(WorkflowNode.FAILED, MAY_3, null)));
	}

	@Test
	public void aWorkflowWithoutTheChosenTimeDoesNotPass() {
		// Termination is chosen but missing, so the node fails even though its submission lies
		// after MAY_1.
		assertFalse(passes(8, "", 2 + 32, workflow(WorkflowNode.RUNNING, MAY_3, null)));
		assertFalse(passes(8, "", 4 + 16, workflow(WorkflowNode.RUNNING, null, MAY_3)));
	}
}
