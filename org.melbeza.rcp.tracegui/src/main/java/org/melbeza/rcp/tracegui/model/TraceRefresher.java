/*
 * Runs a field/pattern query against a trace client and returns the resulting trace. setQuery
 * swaps the query used by later refreshes. refreshTrace logs and returns null when the client
 * returns null or throws.
 */
package org.melbeza.rcp.tracegui.model;

import org.melbeza.rcp.tracegui.TraceActivator;
import org.melbeza.tracer.client.TraceClient;
import org.melbeza.tracer.xmlbeans.TraceDocument;
import org.eclipse.core.runtime.IStatus;

public class TraceRefresher {

	private TraceClient traceClient;
	private String title="";
	private String field="message_id";
	private String pattern="%";
	
	
	public TraceRefresher(String title, TraceClient client, String field, String pattern){
		this.title=title;
		this.traceClient=client;
		this.field=field;
		this.pattern=pattern;
	}

	public void setQuery(String field, String pattern){
		this.field=field;
		this.pattern=pattern;
	}
	
	public TraceDocument.Trace refreshTrace(){
		try{
			// Uses the field and pattern from the constructor or from the most recent setQuery
			// call.
			TraceDocument.Trace trace=traceClient.query(field, pattern);
			if(trace!=null){
				return trace;
			}else{
				TraceActivator.log(IStatus.ERROR, "Unable to refresh traced messages!");
			}
		}catch(Exception e){
			TraceActivator.log(IStatus.ERROR, "Unable to refresh traced messages: "+e.getMessage(), e);
		}
		return null;
	}
	
}
