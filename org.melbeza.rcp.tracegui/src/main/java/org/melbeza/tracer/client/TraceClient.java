/*
 * Sends one HTTP GET per query to the tracing service's address and parses the reply as a trace
 * document.
 */
package org.melbeza.tracer.client;

import de.fzj.unicore.rcp.servicebrowser.nodes.NodePath;

import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.melbeza.tracer.xmlbeans.TraceDocument;

/**
 * Client of the tracing service at the address of a service node.
 */
public class TraceClient {

	private final URI address;

	public TraceClient(NodePath tracingService) {
		// The last entry of the node path is the service's own address.
		address = tracingService.last();
	}

	/** The traced messages whose field matches the SQL LIKE pattern. */
	public TraceDocument.Trace query(String field, String pattern) throws Exception {
		// Both values are URL-encoded, so a pattern such as %wf1% travels as %25wf1%25.
		URI uri = URI.create(address + "?field=" + URLEncoder.encode(field, StandardCharsets.UTF_8) + "&pattern="
				+ URLEncoder.encode(pattern, StandardCharsets.UTF_8));
		try (InputStream in = uri.toURL().openStream()) {
			return TraceDocument.Factory.parse(in).getTrace();
		}
	}
}
