/*
 * Supplies the perspective named by ID for the first window, and adds nothing to its layout.
 */
package org.melbeza.rcp.product;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The initial perspective: views open where the workbench places them.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "org.melbeza.rcp.product.perspective";

	public void createInitialLayout(IPageLayout layout) {
	}
}
