package de.fzj.unicore.rcp.common;

/**
 * Stand-in of the host's common plug-in: the constants that the product reads.
 */
public class Constants {

	/** Preference key of the keystore's path. */
	public static final String P_KEYSTORE_PATH = "de.fzj.unicore.rcp.identity.keystorePath";

	/** Filter extensions of the keystore file dialog. */
	public static final String[] REUSABLE_KEYSTORE_FORMATS = { "*.jks", "*.p12;*.pfx", "*" };
}
