package org.melbeza.rcp.tracegui.model;

/**
 * Represents a target system service.
 * 
 *
 */
public class TSSNode extends TraceNode {

}
