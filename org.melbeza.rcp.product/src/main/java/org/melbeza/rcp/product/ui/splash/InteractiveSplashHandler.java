/*
 * Shows a login form on the Eclipse splash screen and holds startup there until the user unlocks a
 * Java keystore. `init` reads the identity preference store and lets the superclass build the
 * splash content, which runs the overridden `getContent` to create the form. It then spins an
 * event loop until `validateUserInput`, run from the form's listeners, sets `fAuthenticated`. On
 * success, the passphrase, keystore path and "store password" choice are saved. After three failed
 * attempts, or on Cancel, the display is closed and the JVM exits.
 */
package org.melbeza.rcp.product.ui.splash;

import de.fzj.unicore.rcp.common.Constants;
import de.fzj.unicore.rcp.common.utils.PathUtils;
import de.fzj.unicore.rcp.identity.IdentityActivator;
import de.fzj.unicore.rcp.identity.KeyStoreManager;
import de.fzj.unicore.rcp.identity.utils.InputUtils;
import de.fzj.unicore.rcp.identity.utils.PasswordPersistenceManager;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.splash.EclipseSplashHandler;

@SuppressWarnings("restriction")
public class InteractiveSplashHandler extends EclipseSplashHandler {

    // Some geometry variables
    private final static int F_LABEL_HORIZONTAL_INDENT = 10;
    private final static int F_BUTTON_WIDTH_HINT = 80;
    private final static int F_TEXT_WIDTH_HINT = 250;
    private final static int F_COLUMN_COUNT = 4;

    // Widgets
    private Composite fCompositeLogin = null;
    private Text fTextKeystore = null;
    private Text fTextPassword = null;
    private Button fButtonFileChooser = null;
    private Button fButtonOK = null;
    private Button fButtonStorePassword = null;

    // Position of mouse on mouse-down, null if not dragging.
    // If user dragged the splash screen, we need those
    // to reposition
    private Point originalPosition = null;

    // Variables for authentication
    private boolean fAuthenticated = false;

    // Various resources
    private IPreferenceStore preferences;

    /**
     * Counts failed unlock attempts. Early returns for empty input, a declined create prompt or a
     * non-JKS store do not count.
     */
    private int retries = 0;

    /**
     * Cached after the first call to `getBundleProgressMonitor`.
     */
    private IProgressMonitor monitor;

    public InteractiveSplashHandler() {
    }

    @Override
    public void init(Shell splash) {
        // Activate the splash shell
        splash.setActive();
        // On Windows, a trimless 0x0 child shell is opened over the splash.
        splash.setText("Enter password");
        // On Windows, open an invisible helper shell
        if (Util.isWindows()) {
            Shell hackShell = new Shell(splash, SWT.NO_TRIM);
            hackShell.setSize(0, 0);
            hackShell.open();
        }

        // Set splash shell to active
        splash.setFocus();

        // Read preferences
        try {
            // `getContent` reads `preferences`, so the store must be assigned before `super.init`
            // builds the content. If this block throws, the widget fields used below stay null.
            preferences = IdentityActivator.getDefault()
                    .getPreferenceStore();
            super.init(splash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Do an event loop until authentication was performed
        doEventLoop();

        // Disable everything as we are only going to display the workbench anyway
        fButtonFileChooser.setEnabled(false);
        // By the time the loop ends, the login succeeded, so the form is only left on screen,
        // disabled.
        fButtonOK.setEnabled(false);
        fTextKeystore.setEnabled(false);
        fTextPassword.setEnabled(false);
        fButtonStorePassword.setEnabled(false);

        // Initialize the Keystore instance
        IdentityActivator.getDefault().init();
    }

    /**
     * Blocks the calling thread while still dispatching events. The login listeners run inside
     * `readAndDispatch` and are the only code that ends the loop. `sleep` waits for the next event
     * instead of polling.
     */
    private void doEventLoop() {
        Shell splash = getSplash();
        while (!fAuthenticated) {
            if (splash.getDisplay() != null) {
                boolean moreEvents = splash.getDisplay().readAndDispatch();
                if (!moreEvents) {
                    splash.getDisplay().sleep();
                }
            }
        }
    }

    /**
     * Called from every login control. An empty keystore path or password only moves focus. A
     * missing keystore file can be created after confirmation. An existing file is opened with the
     * typed password and accepted only if its type is JKS. Every other failure falls through to
     * the retry count at the bottom.
     */
    private void validateUserInput() {
        String keystore = fTextKeystore.getText();
        String password = fTextPassword.getText();
        String errmsg = null;
        File f = new File(keystore);
        KeyStoreManager keystoreManager = null;

        // Check input data
        if (keystore.trim().length() == 0) {
            fTextKeystore.setFocus();
            return;
        }
        // In case the keystore is not existing, ask the user to create it
        if (!f.exists()) {
            // Button index 0 is "Ok" and index 1 is "Cancel". Anything but 0, Cancel or the
            // window's close, is treated as cancel.
            MessageDialog message = new MessageDialog(getSplash(), "Note", null, "Create new Keystore at "
                    + keystore + "?", MessageDialog.QUESTION, new String[] { "Ok", "Cancel" }, 0);
            int result = message.open();
            // `open` returns the pressed button's index: 0 for Ok, 1 for Cancel. Closing the
            // window returns a value other than 0, so it is treated as cancel too.
            boolean canceled = 0 != result;
            if (canceled) {
                fTextKeystore.setFocus();
                return;
            } else {
                try {
                    // The password typed in the form is replaced by the one entered in the
                    // creation prompt. The file is then opened once here and again below with that
                    // password.
                    password = InputUtils.askPasswd(f);
                    keystoreManager = KeyStoreManager.getInstance(f, password);
                } catch (Exception e) {
                    errmsg = e.getMessage();
                }
            }
        } else {
            // An existing keystore with a blank or whitespace-only password is not tried.
            if (password.trim().length() == 0) {
                fTextPassword.setFocus();
                return;
            }
        }
        if (errmsg == null) {
            try {
                try {
                    // Any failure to open, such as a wrong password or a file that is not a
                    // keystore, leaves the manager null. This becomes the "Invalid password"
                    // message below.
                    keystoreManager = KeyStoreManager.getInstance(f, password);
                } catch (Exception e) {
                    // It might happen, that the given file is not a keystore etc.
                    keystoreManager = null;
                }
                if (keystoreManager != null) {
                    // A non-JKS keystore returns without counting a retry and without
                    // authenticating, so the user can pick another file.
                    if (!keystoreManager.getKeyStoreType().equalsIgnoreCase("jks")) {
                        MessageDialog.openError(getSplash(),
                                "Unsupported keystore format",
                                "Selected keystore is not a Java keystore (.jks) file. Please select a different file.");
                        return;
                    }
                    IdentityActivator.setKeystorePassphrase(password);
                    // All went well, so persist keystore path
                    preferences.setValue(Constants.P_KEYSTORE_PATH, keystore);
                    // Setting this ends `doEventLoop` once control returns to it. A failure to
                    // save or clear the stored password below only shows an error and does not
                    // undo the login.
                    fAuthenticated = true;
                    boolean storePassword = fButtonStorePassword.getSelection();
                    IdentityActivator
                            .getDefault()
                            .getPreferenceStore()
                            .setValue(
                                    "de.fzj.unicore.rcp.idenity.preferences.storePassword", storePassword);
                    if (storePassword) {
                        try {
                            PasswordPersistenceManager.getInstance()
                                    .setPersistedPassword(password);
                        } catch (Exception e) {
                            MessageDialog.openError(getSplash(),
                                    "An error occurred", "Unable to store pasword: " + e.getMessage());
                        }
                    } else {
                        try {
                            PasswordPersistenceManager.getInstance()
                                    .clearPersistedPassword();
                        } catch (Exception e) {
                            MessageDialog.openError(
                                    getSplash(),
                                    "An error occurred",
                                    "Unable to remove stored password: "
                                            + e.getMessage());
                        }
                    }

                    return;
                } else {
                    errmsg = "Invalid password";
                }
            } catch (Throwable e) {
                e.printStackTrace();
                errmsg = e.getMessage();
            }
        }
        retries++;
        // Tries one and two show a retry dialog. On the third failure `retries` becomes 3, and the
        // code shows a final message, closes the display and exits.
        if (retries < 3) {
            MessageDialog.openError(getSplash(), "An error occurred", errmsg + ". Please try again");
        } else {
            MessageBox messageBox = new MessageBox(getSplash(), SWT.OK);
            messageBox.setMessage(errmsg + ". Shutting down.");
            messageBox.open();
            getSplash().getDisplay().close();
            System.exit(0);
        }
    }

    @Override
    protected Composite getContent() {
        // Dialog
        Shell splash = getSplash();
        // Children inherit the splash background, so the form is drawn over the splash image.
        splash.setBackgroundMode(SWT.INHERIT_DEFAULT);

        // Group widget
        fCompositeLogin = new Composite(splash, SWT.NONE);

        // Layout manager
        GridLayout layout = new GridLayout(F_COLUMN_COUNT, false);
        // With 4 columns, the rows are: label, keystore field, browse (span 2); then label,
        // password, OK, Cancel; then an invisible spacer, and the checkbox spanning 3.
        fCompositeLogin.setLayout(layout);

        // Position and size
        fCompositeLogin.setBounds(50, 320, 620, 120);

        // Label
        Label label = new Label(fCompositeLogin, SWT.NONE);
        label.setText("&Keystore File:");
        GridData data = new GridData();
        data.horizontalIndent = F_LABEL_HORIZONTAL_INDENT;
        label.setLayoutData(data);

        // Text field (keystore path)
        fTextKeystore = new Text(fCompositeLogin, SWT.BORDER);
        data = new GridData(SWT.NONE, SWT.NONE, false, false);
        data.widthHint = F_TEXT_WIDTH_HINT;
        fTextKeystore.setLayoutData(data);
        String text = preferences.getString(Constants.P_KEYSTORE_PATH);
        // With no saved keystore path, the field defaults to the demo keystore under the
        // installation directory.
        boolean useDefaultKeystore = text == null || text.trim().length() == 0;
        if (useDefaultKeystore) {
            //use demo keystore
            IPath keystorePath = new Path("certs/demouser.jks");
            keystorePath = PathUtils.fixInstallationRelativePath(keystorePath);
            text = keystorePath.toOSString();
        }
        fTextKeystore.setText(text);
        fTextKeystore.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
            }

            // Pressing Enter in the keystore field clears the password. For an existing file,
            // validation then only focuses the password field. For a missing file, it offers to
            // create one.
            public void widgetDefaultSelected(SelectionEvent e) {
                fTextPassword.setText("");
                validateUserInput();
            }
        });

        // Button to open file chooser
        fButtonFileChooser = new Button(fCompositeLogin, SWT.PUSH);
        fButtonFileChooser.setText("browse");
        fButtonFileChooser.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                // A cancelled or empty file selection returns null and leaves both fields
                // unchanged.
                File f = getFile();
                if (f != null) {
                    fTextKeystore.setText(f.getAbsolutePath());
                    fTextPassword.setText("");
                    validateUserInput();
                }
            }
        });
        data = new GridData();
        data.horizontalSpan = 2;
        data.horizontalAlignment = SWT.FILL;
        fButtonFileChooser.setLayoutData(data);

        // Label
        label = new Label(fCompositeLogin, SWT.NONE);
        label.setText("&Password:");
        data = new GridData();
        data.horizontalIndent = F_LABEL_HORIZONTAL_INDENT;
        label.setLayoutData(data);

        // Text field (keystore password)
        int style = SWT.BORDER;
        style |= SWT.PASSWORD;
        fTextPassword = new Text(fCompositeLogin, style);
        data = new GridData(SWT.NONE, SWT.NONE, false, false);
        data.widthHint = F_TEXT_WIDTH_HINT;
        fTextPassword.setLayoutData(data);
        String password = PasswordPersistenceManager.getInstance()
                .getPersistedPassword();
        // A persisted password takes precedence. The fixed demo password is filled in only when
        // none is persisted and the demo keystore path is in use.
        if (password != null) {
            fTextPassword.setText(password);
        } else if (useDefaultKeystore) {
            fTextPassword.setText("321");
        }

        fTextPassword.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                validateUserInput();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                validateUserInput();
            }
        });

        // Button OK
        fButtonOK = new Button(fCompositeLogin, SWT.PUSH);
        fButtonOK.setText("OK");
        fButtonOK.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                validateUserInput();
            }
        });

        // Button Cancel
        Button fButtonCancel = new Button(fCompositeLogin, SWT.PUSH);
        fButtonCancel.setText("Cancel");
        fButtonCancel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                // Cancel quits the whole application instead of only closing the splash.
                splash.getDisplay().close();
                System.exit(0);
            }
        });

        // Label to indent checkbox "store password"
        final Label spacer = new Label(fCompositeLogin, SWT.NONE);
        spacer.setVisible(false);

        // Checkbox "store password"
        fButtonStorePassword = new Button(fCompositeLogin, SWT.CHECK);
        fButtonStorePassword.setText("Store password");
        data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        data.horizontalIndent = 1;
        data.horizontalSpan = F_COLUMN_COUNT - 1;
        data.widthHint = F_TEXT_WIDTH_HINT;
        // Auto-unboxed into `setSelection`, so the checkbox reflects the last saved choice.
        Boolean storePassword = IdentityActivator.getDefault()
                .getPreferenceStore()
                .getBoolean("de.fzj.unicore.rcp.idenity.preferences.storePassword");
        fButtonStorePassword.setSelection(storePassword);
        fButtonStorePassword.setLayoutData(data);

        // Update layout
        fCompositeLogin.layout();
        // Set default focus
        fTextPassword.setFocus();

        // Mouse listeners go on the superclass content, so dragging anywhere on it moves the
        // splash.
        Composite result = super.getContent();
        result.addMouseListener(new MouseListener() {

            public void mouseDoubleClick(MouseEvent e) {
                // do nothing
            }

            public void mouseDown(MouseEvent e) {
                originalPosition = new Point(e.x, e.y);
            }

            public void mouseUp(MouseEvent e) {
                originalPosition = null;
            }
        });

        result.addMouseMoveListener(new MouseMoveListener() {

            public void mouseMove(MouseEvent e) {
                if (originalPosition == null)
                    return;

                // Converts the pointer position into display coordinates. For example, a press at
                // (30,40) and a move to display point (500,400) put the shell at (470,360).
                Point point = splash.getDisplay().map(splash, null, e.x, e.y);
                splash.setLocation(point.x - originalPosition.x,
                        point.y - originalPosition.y);
            }
        });

        return result;

    }


    private void configureUISplash() {
        FillLayout layout = new FillLayout();
        getSplash().setLayout(layout);
        getSplash().setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    /**
     * Opens the dialog in the folder of the current keystore path when that folder exists and is
     * readable. For example, `/a/b/k.jks` opens at `/a/b/` with a trailing separator. Otherwise
     * the filter path is null, and the dialog uses its own default.
     */
    private File getFile() {
        FileDialog dialog = new FileDialog(getSplash(), SWT.OPEN | SWT.SHEET);
        dialog.setFilterExtensions(Constants.REUSABLE_KEYSTORE_FORMATS);
        String path = fTextKeystore.getText();
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && parent.exists() && parent.canRead()) {
            path = parent.getAbsolutePath() + File.separator;
        } else {
            path = null;
        }
        dialog.setFilterPath(path);
        String file = dialog.open();
        if (file != null) {
            file = file.trim();
            if (file.length() > 0) {
                return new File(file);
            }
        }
        return null;
    }

    /**
     * Public accessor so the anonymous `Runnable` below can reach the superclass monitor.
     */
    public IProgressMonitor superGetBundleProgressMonitor() {
        return super.getBundleProgressMonitor();
    }

    @Override
    public IProgressMonitor getBundleProgressMonitor() {
        // obtain the monitor on the UI thread
        if (monitor == null) {
            // `syncExec` blocks the caller until the UI thread has stored the monitor. Later calls
            // return the cached instance without switching threads.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    monitor = superGetBundleProgressMonitor();
                }
            });
        }
        return monitor;
    }
}
