package org.melbeza.rcp.tracegui.parts;

/**
 * The box of a callback service.
 */
public class CallbackNodePart extends TraceNodePart {
}
