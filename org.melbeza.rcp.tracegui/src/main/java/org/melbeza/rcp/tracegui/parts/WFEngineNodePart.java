package org.melbeza.rcp.tracegui.parts;

/**
 * The box of a workflow engine.
 */
public class WFEngineNodePart extends TraceNodePart {
}
