/*
 * Keeps the started plug-in instance in a static field for icon lookup and logging, so the static
 * log methods work only between start and stop.
 */
package org.melbeza.rcp.tracegui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the trace plug-in: its images and its log.
 */
public class TraceActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.melbeza.rcp.tracegui";

	private static TraceActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, and cleared before super.stop, so getDefault never
		// hands out an instance that is not started.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TraceActivator getDefault() {
		return plugin;
	}

	/** An image of the plug-in's icons folder. */
	public static ImageDescriptor getImageDescriptor(String name) {
		// The name is relative to the icons folder, so trace.png resolves to icons/trace.png in
		// this bundle.
		return imageDescriptorFromPlugin(PLUGIN_ID, "icons/" + name);
	}

	public static void log(int severity, String message) {
		log(severity, message, null);
	}

	/**
	 * Messages logged with an exception always get ERROR severity.
	 */
	public static void log(String message, Throwable e) {
		log(IStatus.ERROR, message, e);
	}

	public static void log(int severity, String message, Throwable e) {
		getDefault().getLog().log(new Status(severity, PLUGIN_ID, message, e));
	}
}
