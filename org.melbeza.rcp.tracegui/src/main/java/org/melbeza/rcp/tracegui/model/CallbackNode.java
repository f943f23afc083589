package org.melbeza.rcp.tracegui.model;

/**
 * Represents a callback service endpoint.
 * 
 *
 */
public class CallbackNode extends TraceNode {
}
