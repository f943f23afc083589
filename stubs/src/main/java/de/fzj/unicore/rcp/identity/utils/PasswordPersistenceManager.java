package de.fzj.unicore.rcp.identity.utils;

import java.io.IOException;

import org.eclipse.jface.preference.IPersistentPreferenceStore;

import de.fzj.unicore.rcp.identity.IdentityActivator;

/**
 * Stand-in of the host's identity plug-in: keeps the keystore password beyond this run, in the
 * identity plug-in's instance preferences.
 */
public class PasswordPersistenceManager {

	private static final String KEY = "de.fzj.unicore.rcp.identity.persistedPassword";

	private static final PasswordPersistenceManager INSTANCE = new PasswordPersistenceManager();

	public static PasswordPersistenceManager getInstance() {
		return INSTANCE;
	}

	/** The persisted password, or null. */
	public String getPersistedPassword() {
		IPersistentPreferenceStore store = store();
		return store.contains(KEY) ? store.getString(KEY) : null;
	}

	public void setPersistedPassword(String password) throws IOException {
		IPersistentPreferenceStore store = store();
		store.setValue(KEY, password);
		store.save();
	}

	public void clearPersistedPassword() throws IOException {
		IPersistentPreferenceStore store = store();
		store.setToDefault(KEY);
		store.save();
	}

	private IPersistentPreferenceStore store() {
		return (IPersistentPreferenceStore) IdentityActivator.getDefault().getPreferenceStore();
	}
}
