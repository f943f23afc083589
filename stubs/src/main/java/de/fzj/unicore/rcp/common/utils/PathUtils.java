package de.fzj.unicore.rcp.common.utils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Stand-in of the host's common plug-in: paths relative to the installation.
 */
public class PathUtils {

	/**
	 * A relative path is made absolute under the installation location; an absolute one comes
	 * back as it is.
	 */
	public static IPath fixInstallationRelativePath(IPath path) {
		if (path.isAbsolute()) {
			return path;
		}
		return new Path(Platform.getInstallLocation().getURL().getPath()).append(path);
	}
}
