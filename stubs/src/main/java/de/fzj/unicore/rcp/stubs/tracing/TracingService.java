package de.fzj.unicore.rcp.stubs.tracing;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in of the tracing service: serves the entries of a trace file over HTTP on this machine.
 * GET /trace?field=F&amp;pattern=P answers a Trace of the entries whose field F (message_id,
 * source_id, source_type, target_id, target_type or operation) matches the SQL LIKE pattern P.
 * Start: java TracingService.java trace.xml port
 */
public class TracingService {

	static final Map<String, String> FIELDS = Map.of("message_id", "MessageId", "source_id", "SourceID",
			"source_type", "SourceType", "target_id", "TargetID", "target_type", "TargetType", "operation",
			"Operation");

	public static void main(String[] args) throws Exception {
		start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Tracing service on http://localhost:" + args[1] + "/trace");
	}

	public static HttpServer start(File traceFile, int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/trace", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String element = FIELDS.get(query.get("field"));
			int status = 200;
			byte[] body;
			try {
				body = answer(traceFile, element, like(query.getOrDefault("pattern", "%")));
			} catch (Exception e) {
				status = element == null ? 400 : 500;
				body = ("no answer to " + raw + ": " + e).getBytes();
			}
			System.out.println("query " + query.get("field") + " LIKE " + query.get("pattern") + ": " + status);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** The trace file with only the entries whose element matches. */
	static byte[] answer(File traceFile, String element, Pattern pattern) throws Exception {
		if (element == null) {
			throw new IllegalArgumentException("unknown field");
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document trace = dbf.newDocumentBuilder().parse(traceFile);
		NodeList entries = trace.getDocumentElement().getElementsByTagNameNS("*", "Entry");
		for (int i = entries.getLength() - 1; i >= 0; i--) {
			Element entry = (Element) entries.item(i);
			NodeList field = entry.getElementsByTagNameNS("*", element);
			if (field.getLength() == 0 || !pattern.matcher(field.item(0).getTextContent().trim()).matches()) {
				entry.getParentNode().removeChild(entry);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(trace), new StreamResult(out));
		return out.toByteArray();
	}

	/** SQL LIKE: % any run of characters, _ any one character, the rest as it stands. */
	static Pattern like(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}
}
