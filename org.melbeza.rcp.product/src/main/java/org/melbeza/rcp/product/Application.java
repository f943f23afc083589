/*
 * Starts the workbench on a new display, with Perspective.ID as the first window's perspective,
 * and turns its return code into the application's exit code. The display is disposed however the
 * workbench ends, and stop closes a running workbench from outside.
 */
package org.melbeza.rcp.product;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Runs the workbench; the splash handler logs the user in before it opens.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}
			});
			// A workbench restart becomes EXIT_RESTART, so the launcher starts again; every other
			// code ends with EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// The close runs through syncExec so that it happens on the display's own thread.
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
