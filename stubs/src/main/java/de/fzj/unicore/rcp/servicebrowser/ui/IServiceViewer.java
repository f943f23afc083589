package de.fzj.unicore.rcp.servicebrowser.ui;

/**
 * Stand-in of the host's service browser: the viewer that shows the nodes.
 */
public interface IServiceViewer {
}
