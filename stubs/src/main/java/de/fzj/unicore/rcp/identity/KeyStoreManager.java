package de.fzj.unicore.rcp.identity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

/**
 * Stand-in of the host's identity plug-in: opens a keystore file, or creates an empty JKS one
 * where there is none.
 */
public class KeyStoreManager {

	private final KeyStore keyStore;

	private KeyStoreManager(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	/**
	 * Opens the file whatever its type; throws when the password is wrong or the file is no
	 * keystore. A missing file is created as an empty JKS keystore with that password.
	 */
	public static KeyStoreManager getInstance(File file, String password) throws Exception {
		char[] passwd = password.toCharArray();
		if (!file.exists()) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(null, passwd);
			File parent = file.getAbsoluteFile().getParentFile();
			parent.mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				ks.store(out, passwd);
			}
			return new KeyStoreManager(ks);
		}
		return new KeyStoreManager(KeyStore.getInstance(file, passwd));
	}

	public String getKeyStoreType() {
		return keyStore.getType();
	}
}
