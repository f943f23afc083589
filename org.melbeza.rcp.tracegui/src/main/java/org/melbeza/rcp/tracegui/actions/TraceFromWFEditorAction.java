/*
 * Adds a workflow editor action that opens a trace graph view for the workflow shown in the
 * editor. The action is enabled only while the diagram's execution data names a tracing service.
 * Running it reads that service address and the submission ID, then opens the view on the UI
 * thread and points it at the service with a query built from the ID.
 */
package org.melbeza.rcp.tracegui.actions;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;
import de.fzj.unicore.rcp.wfeditor.actions.WFEditorAction;
import de.fzj.unicore.rcp.wfeditor.ui.WFEditor;

import org.melbeza.rcp.tracegui.TraceActivator;
import org.melbeza.rcp.tracegui.TraceGraphView;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TraceFromWFEditorAction extends WFEditorAction {

	public static String ID = "TraceFromWFEditorAction";
	private WFEditor editor;
	
	public TraceFromWFEditorAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
		// The part must be a WFEditor; any other part makes this cast throw.
		editor = (WFEditor) workbenchPart;
		setId(ID);
		setText("Trace Workflow");
		setToolTipText("Trace the execution of this workflow.");
		setImageDescriptor(TraceActivator.getImageDescriptor("trace.png"));
	}

	@Override
	public void run() {
		try{
			// Both values are read before asyncExec, so the runnable captures fixed values, and a
			// failure here is logged by the outer catch.
			final NodePath tracerAddress=editor.getDiagram().getExecutionData().getTracingService();
			final String workflowId=editor.getDiagram().getExecutionData().getSubmissionID();
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
				public void run() {
					IWorkbenchPage page= PlatformUI.getWorkbench()
				    .getActiveWorkbenchWindow().getActivePage();
					try{
						// Passing the workflow ID as the secondary view ID gives each workflow its
						// own view instance.
						TraceGraphView traceView=(TraceGraphView)page
						.showView("org.melbeza.rcp.tracegui.TraceGraphView", workflowId, 
										   IWorkbenchPage.VIEW_VISIBLE);
						// The query pattern is the submission ID with % on each side, applied to
						// the message_id field.
						traceView.initialize(tracerAddress,"message_id","%"+workflowId+"%");
					}catch (PartInitException e) {
						TraceActivator.log("Could not open tracing view!", e);
					}
				}});
		}catch(Exception e){
			// Only the synchronous part is covered here; exceptions other than PartInitException
			// raised later inside the runnable never reach this catch.
			TraceActivator.log(IStatus.ERROR, "Could not trace workflow.", e);
		}
	}

	public void dispose() {
		
	}

	public void update() {
		
	}

	@Override
	protected boolean calculateEnabled() {
		try{
			// Any exception while reading the execution data leaves the action disabled.
			if(editor.getDiagram().getExecutionData().getTracingService()!=null){
				return true;
			}
		}catch(Exception e){}
		return false;
	}

	@Override
	public boolean isAddedToContextMenu() {
		return true;
	}

	@Override
	public boolean isAddedToLocalToolbar() {
		return true;
	}

}
