package de.fzj.unicore.rcp.identity;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import de.fzj.unicore.rcp.common.Constants;

/**
 * Stand-in of the host's identity plug-in: the activator of the stubs bundle. Its preference
 * store is the instance preferences, kept across runs.
 */
public class IdentityActivator extends AbstractUIPlugin {

	private static IdentityActivator plugin;

	private static String keystorePassphrase;

	public IdentityActivator() {
		plugin = this;
	}

	public static IdentityActivator getDefault() {
		return plugin;
	}

	public static void setKeystorePassphrase(String passphrase) {
		keystorePassphrase = passphrase;
	}

	/**
	 * Opens the keystore at the stored path with the passphrase set before.
	 */
	public void init() {
		try {
			File file = new File(getPreferenceStore().getString(Constants.P_KEYSTORE_PATH));
			KeyStoreManager.getInstance(file, keystorePassphrase);
		} catch (Exception e) {
			getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(), "Unable to open the keystore", e));
		}
	}
}
