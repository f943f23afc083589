/*
 * Decides for each viewer element whether it stays visible: a workflow node must pass a status
 * bit, then a name expression, then one chosen time, in that order, while any other element always
 * stays. The int settings are bit masks fixed at construction.
 */
package org.melbeza.rcp.servicebrowser.filter;

import de.fzj.unicore.rcp.servicebrowser.nodes.WorkflowNode;

import java.util.Calendar;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows only the workflows with a selected status, a name that matches the criteria and a time
 * that meets the time criteria; elements that are not workflows pass. The bits are those that
 * UserDefinedWorkflowFilterConfiguration sets.
 */
public class WorkflowFilter extends ViewerFilter {

    private final int status;
    private final String criteria;
    private final int timeCriteria;
    private final Calendar time1;
    private final Calendar time2;

    public WorkflowFilter(int status, String criteria, int timeCriteria, Calendar time1, Calendar time2) {
        this.status = status;
        this.criteria = criteria;
        this.timeCriteria = timeCriteria;
        this.time1 = time1;
        this.time2 = time2;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (!(element instanceof WorkflowNode)) {
            return true;
        }
        WorkflowNode workflow = (WorkflowNode) element;
        // Each status maps to one bit that must be set in status, so a status outside the three
        // maps to 0 and never passes. String.matches needs the whole name to match, so an empty
        // criteria is the only way to skip the name test.
        return (status & statusBit(workflow.getStatus())) != 0
                && (criteria.length() == 0 || workflow.getName().matches(criteria))
                && meetsTime(workflow);
    }

    private static int statusBit(String workflowStatus) {
        if (WorkflowNode.RUNNING.equals(workflowStatus)) return 8;
        if (WorkflowNode.SUCCESSFUL.equals(workflowStatus)) return 16;
        if (WorkflowNode.FAILED.equals(workflowStatus)) return 32;
        return 0;
    }

    private boolean meetsTime(WorkflowNode workflow) {
        Calendar t;
        // Submission (4) wins over termination (2) when both are set; with neither set, time is
        // not tested at all.
        if ((timeCriteria & 4) != 0) t = workflow.getSubmissionTime();
        else if ((timeCriteria & 2) != 0) t = workflow.getTerminationTime();
        else return true;
        if ((timeCriteria & (8 | 16 | 32 | 64)) == 0) return true;
        // A workflow that lacks the chosen time fails every kind.
        if (t == null) return false;
        // Before and after are strict, so a time equal to time1 passes neither.
        if ((timeCriteria & 16) != 0) return t.before(time1);
        if ((timeCriteria & 32) != 0) return t.after(time1);
        // exact (8) comes as the window time1..time2, as between (64) does
        return !t.before(time1) && !t.after(time2);
    }
}
