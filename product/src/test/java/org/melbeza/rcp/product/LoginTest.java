/*
 * Drives the splash login of a started product by keystrokes, and checks the keystore, the stored
 * preferences and the exit code that follow.
 */
package org.melbeza.rcp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import org.junit.After;
import org.junit.Test;

/**
 * The login on the splash, driven as a user would.
 */
public class LoginTest {

	static final File KEYSTORE = new File(Product.INSTALL, "certs/demouser.jks").getAbsoluteFile();

	static final File PREFS = new File(Product.INSTALL,
			"workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/de.fzj.unicore.rcp.stubs.prefs");

	/**
	 * Replaces the keystore with an empty one of the given type, protected by the given password;
	 * loading from null creates the empty store.
	 */
	static void keystore(String type, String password) throws Exception {
		KEYSTORE.getParentFile().mkdirs();
		KeyStore ks = KeyStore.getInstance(type);
		ks.load(null, null);
		try (OutputStream out = new FileOutputStream(KEYSTORE)) {
			ks.store(out, password.toCharArray());
		}
	}

	Product product;

	@After
	public void stop() throws Exception {
		product.stop();
	}

	@Test
	public void logsInAndTheNextStartRemembers() throws Exception {
		product = new Product(true, "");
		keystore("JKS", "secret");
		// With true the login is remembered: afterwards the preferences hold the keystore path,
		// storePassword=true and the persisted password.
		product.login("secret", true);
		product.window("Enter password", true);
		String prefs = Files.readString(PREFS.toPath());
		assertTrue(prefs, prefs.contains("keystorePath=" + KEYSTORE));
		assertTrue(prefs, prefs.contains("storePassword=true"));
		assertTrue(prefs, prefs.contains("persistedPassword=secret"));
		product.stop();

		// On the next start, Return alone closes the password window, so the remembered password
		// is used.
		product = new Product(false, "");
		product.window("Enter password", false);
		product.keys("Return");
		product.window("Enter password", true);
	}

	@Test
	public void thirdWrongPasswordShutsDown() throws Exception {
		product = new Product(true, "");
		keystore("JKS", "secret");
		// Two wrong passwords each raise an error box, which Return dismisses.
		for (int i = 0; i < 2; i++) {
			product.login("wrong", false);
			product.window("An error occurred", false);
			product.keys("Return");
			product.window("An error occurred", true);
		}
		product.login("wrong", false);
		// After the third wrong password, the pause lets the final message show; Return then ends
		// the product, which exits with 0.
		Thread.sleep(2000);
		product.keys("Return");
		assertEquals(0, product.exitCode());
	}

	@Test
	public void pkcs12IsRefusedWithoutCountingATry() throws Exception {
		product = new Product(true, "");
		keystore("PKCS12", "secret");
		// A PKCS12 keystore is refused three times in a row and the product keeps running, so the
		// refusals are not counted as tries.
		for (int i = 0; i < 3; i++) {
			product.login("secret", false);
			product.window("Unsupported keystore format", false);
			product.keys("Return");
			product.window("Unsupported keystore format", true);
		}
		assertTrue(product.process.isAlive());
	}

	@Test
	public void createsAMissingKeystore() throws Exception {
		product = new Product(true, "");
		product.window("Enter password", false);
		product.keys("Return");
		product.window("Note", false);
		product.keys("Return");
		product.window("New keystore", false);
		product.type("fresh");
		product.keys("Return");
		product.window("Enter password", true);
		assertEquals("JKS", KeyStore.getInstance(KEYSTORE, "fresh".toCharArray()).getType());
	}
}
