package org.melbeza.rcp.tracegui.parts;

/**
 * The box of a service orchestrator.
 */
public class SONodePart extends TraceNodePart {
}
