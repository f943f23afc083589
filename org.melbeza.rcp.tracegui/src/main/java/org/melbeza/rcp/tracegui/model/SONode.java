package org.melbeza.rcp.tracegui.model;

/**
 * Represents a service orchestrator.
 * 
 *
 */
public class SONode extends TraceNode {

}
