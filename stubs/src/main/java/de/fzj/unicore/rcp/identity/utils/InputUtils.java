package de.fzj.unicore.rcp.identity.utils;

import java.io.File;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in of the host's identity plug-in: asks for a new keystore's password.
 */
public class InputUtils {

	/**
	 * Returns the password typed (masked); Cancel throws.
	 */
	public static String askPasswd(File keystore) throws Exception {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), "New keystore",
				"Password of the new keystore " + keystore + ":", "", null) {
			@Override
			protected int getInputTextStyle() {
				return super.getInputTextStyle() | SWT.PASSWORD;
			}
		};
		if (dialog.open() != Window.OK) {
			throw new Exception("No password given");
		}
		return dialog.getValue();
	}
}
