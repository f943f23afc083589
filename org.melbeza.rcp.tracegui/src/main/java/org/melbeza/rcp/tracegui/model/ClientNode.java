package org.melbeza.rcp.tracegui.model;

/**
 * Represents a client.
 * 
 *
 */
public class ClientNode extends TraceNode {

}
