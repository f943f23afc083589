package org.melbeza.rcp.tracegui.parts;

/**
 * The box of a client.
 */
public class ClientNodePart extends TraceNodePart {
}
