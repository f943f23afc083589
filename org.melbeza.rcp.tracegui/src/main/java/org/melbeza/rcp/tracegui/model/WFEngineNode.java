package org.melbeza.rcp.tracegui.model;

/**
 * Represents a workflow engine endpoint.
 * 
 *
 */
public class WFEngineNode extends TraceNode {

}
