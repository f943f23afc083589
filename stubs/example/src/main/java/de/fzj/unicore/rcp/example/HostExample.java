package de.fzj.unicore.rcp.example;

import de.fzj.unicore.rcp.servicebrowser.actions.NodeAction;
import de.fzj.unicore.rcp.servicebrowser.extensionpoints.INodeActionExtensionPoint;
import de.fzj.unicore.rcp.servicebrowser.nodes.Node;
import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;
import de.fzj.unicore.rcp.servicebrowser.nodes.RegistryNode;
import de.fzj.unicore.rcp.servicebrowser.nodes.WorkflowNode;
import de.fzj.unicore.rcp.wfeditor.actions.WFEditorAction;
import de.fzj.unicore.rcp.wfeditor.extensionpoints.IEditorActionsExtensionPoint;
import de.fzj.unicore.rcp.wfeditor.model.ExecutionData;
import de.fzj.unicore.rcp.wfeditor.model.WorkflowDiagram;
import de.fzj.unicore.rcp.wfeditor.ui.WFEditor;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.melbeza.rcp.servicebrowser.filter.UserDefinedWorkflowFilterConfiguration;
import org.melbeza.rcp.servicebrowser.filter.WorkflowFilter;

/**
 * Example of the host's part, run once the workbench is up and driven by system properties:
 * example.filter.nodes names a file of workflows (name,status,submission,termination a line, times
 * as yyyy-MM-ddTHH:mm:ss or empty): the filter dialog opens and the names that pass are printed;
 * then, as in the service browser, the same configuration opens it again, until it is cancelled.
 * example.editor.submissions (comma-separated submission IDs): one workflow editor each, traced by
 * the service at example.tracer, runs the enabled actions that the editor-actions extensions give.
 * example.browser.workflows (comma-separated WorkflowManagement addresses): nodes under a registry
 * that lists the tracing service at example.tracer; each node gets the actions of the node-actions
 * extensions, which are run. The views open at the end are printed.
 */
public class HostExample implements IStartup {

	public void earlyStartup() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try {
				String nodes = System.getProperty("example.filter.nodes");
				if (nodes != null) {
					filter(nodes);
				}
				String tracer = System.getProperty("example.tracer");
				String submissions = System.getProperty("example.editor.submissions");
				if (submissions != null) {
					editor(tracer, submissions.split(","));
				}
				String workflows = System.getProperty("example.browser.workflows");
				if (workflows != null) {
					browser(tracer, workflows.split(","));
				}
				PlatformUI.getWorkbench().getDisplay().asyncExec(HostExample::printViews);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	private static void filter(String file) throws Exception {
		UserDefinedWorkflowFilterConfiguration configuration = new UserDefinedWorkflowFilterConfiguration();
		WorkflowFilter filter;
		while ((filter = configuration.createWorkflowFilter()) != null) {
			List<String> passed = new ArrayList<String>();
			for (String line : Files.readAllLines(Paths.get(file))) {
				String[] f = (line + ",,").split(",", -1);
				WorkflowNode node = new WorkflowNode(f[0], f[1], time(f[2]), time(f[3]));
				if (filter.select(null, null, node)) {
					passed.add(node.getName());
				}
			}
			System.out.println("Workflows that pass: " + String.join(" ", passed));
		}
		System.out.println("Nothing was filtered");
	}

	private static Calendar time(String text) {
		return text.isEmpty() ? null : GregorianCalendar.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()));
	}

	/** The extensions registered on the point, each made once. */
	private static List<Object> extensions(String point) throws Exception {
		List<Object> extensions = new ArrayList<Object>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
			extensions.add(e.createExecutableExtension("class"));
		}
		return extensions;
	}

	private static void editor(String tracer, String[] submissions) throws Exception {
		List<Object> extensions = extensions("de.fzj.unicore.rcp.wfeditor.editorActions");
		NodePath tracingService = tracer == null ? null : new NodePath(URI.create(tracer));
		for (String id : submissions) {
			WFEditor editor = new WFEditor(new WorkflowDiagram(new ExecutionData(tracingService, id)));
			for (Object extension : extensions) {
				for (WFEditorAction action : ((IEditorActionsExtensionPoint) extension).getAdditionalEditorActions(editor)) {
					System.out.println("Editor " + id + ": " + action.getText() + (action.isEnabled() ? "" : " (disabled)"));
					if (action.isEnabled()) {
						action.run();
					}
				}
			}
		}
	}

	private static void browser(String tracer, String[] workflows) throws Exception {
		List<Object> extensions = extensions("de.fzj.unicore.rcp.servicebrowser.nodeActions");
		RegistryNode registry = new RegistryNode(URI.create(tracer).resolve("/registry"));
		registry.addChild(new Node("TracingService", URI.create(tracer)));
		for (String address : workflows) {
			registry.addChild(new Node("WorkflowManagement", URI.create(address)));
		}
		for (Node node : registry.getChildren()) {
			for (Object extension : extensions) {
				((INodeActionExtensionPoint) extension).addActions(node, null);
			}
			List<String> texts = new ArrayList<String>();
			for (NodeAction action : node.getAvailableActions()) {
				texts.add(action.getText());
			}
			System.out.println("Node " + node.getURI() + ": " + texts);
			for (NodeAction action : node.getAvailableActions()) {
				action.run();
			}
		}
	}

	private static void printViews() {
		List<String> views = new ArrayList<String>();
		for (IViewReference view : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences()) {
			views.add(view.getId() + ":" + view.getSecondaryId());
		}
		System.out.println("Open views: " + String.join(" ", views));
	}
}
