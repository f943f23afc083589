package org.melbeza.rcp.tracegui.parts;

/**
 * The box of a target system service.
 */
public class TSSNodePart extends TraceNodePart {
}
