package de.fzj.unicore.rcp.example;

import de.fzj.unicore.rcp.servicebrowser.nodes.WorkflowNode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.melbeza.rcp.servicebrowser.filter.UserDefinedWorkflowFilterConfiguration;
import org.melbeza.rcp.servicebrowser.filter.WorkflowFilter;

/**
 * Example of the host's part, run once the workbench is up and driven by system properties:
 * example.filter.nodes names a file of workflows (name,status,submission,termination a line, times
 * as yyyy-MM-ddTHH:mm:ss or empty): the filter dialog opens and the names that pass are printed.
 */
public class HostExample implements IStartup {

	public void earlyStartup() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try {
				String nodes = System.getProperty("example.filter.nodes");
				if (nodes != null) {
					filter(nodes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	private static void filter(String file) throws Exception {
		WorkflowFilter filter = new UserDefinedWorkflowFilterConfiguration().createWorkflowFilter();
		if (filter == null) {
			System.out.println("Nothing was filtered");
			return;
		}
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

	private static Calendar time(String text) {
		return text.isEmpty() ? null : GregorianCalendar.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()));
	}
}
