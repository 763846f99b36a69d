/*
 * The server picks its reply by path: a JSON object by default, gzip text, extra caching headers,
 * non-JSON text, a one-second delay, or a 204 with no body, and each test checks what RESTClient
 * makes of it.
 */
package me.beldavia.rest.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/**
 * Responses read through RESTClient from a server on 127.0.0.1 whose answer each path chooses.
 */
public class ResponseTest {

	private static final String LAST_MODIFIED = "Tue, 14 Nov 2023 22:13:20 GMT";

	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Handlers run on pooled threads, so the sleep in /slow holds only its own exchange.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Headers headers = exchange.getResponseHeaders();
			byte[] reply = "{\"name\":\"x\"}".getBytes(StandardCharsets.UTF_8);
			if (path.equals("/gzip")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
					gzip.write("hello gzip".getBytes(StandardCharsets.UTF_8));
				}
				reply = bytes.toByteArray();
				headers.add("Content-Encoding", "gzip");
			} else if (path.equals("/headers")) {
				headers.add("ETag", "\"v1\"");
				headers.add("Location", "/next");
				headers.add("One-Mobile-Expires", "120");
				headers.add("Last-Modified", LAST_MODIFIED);
			} else if (path.equals("/bad")) {
				reply = "not json".getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/slow")) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			if (path.equals("/empty")) {
				exchange.sendResponseHeaders(204, -1);
			} else {
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void readsJsonAndGzipBodies() throws Exception {
		// With no reader set the body comes back as a JSONObject, and 0 marks success.
		Response json = RESTClient.create(base).path("json").get();
		assertEquals(0, json.getErrorCode());
		assertEquals("x", ((JSONObject) json.getEntity()).getString("name"));

		Response gzip = RESTClient.create(base).path("gzip")
				.setEntityReader(new EntityReaderImplString()).get();
		// The gzip Content-Encoding is undone before the string reader sees the text.
		assertEquals("hello gzip", gzip.getEntity());
	}

	@Test
	public void headersAndDebugComeBackThroughGetters() {
		// DEBUG is static and shared, so the finally block turns it back off for the other tests.
		RESTClient.DEBUG = true;
		try {
			ResponseImpl response = (ResponseImpl) RESTClient.create(base).path("headers").get();
			assertEquals(200, response.getHttpStatus());
			assertEquals("\"v1\"", response.getETag());
			assertEquals("/next", response.getLocation());
			// One-Mobile-Expires of 120 seconds is reported as 120000 milliseconds; with no
			// Cache-Control header that getter gives an empty string, not null.
			assertEquals(120000L, response.getExpiresTime());
			assertEquals("", response.getCacheControl());
			// Parsing Last-Modified to a date and formatting it again yields the same header text.
			assertEquals(LAST_MODIFIED, response.toHttpDate(response.toDate(response.getLastModified())));
			assertEquals("{\"name\":\"x\"}", response.getDebug());
		} finally {
			RESTClient.DEBUG = false;
		}
	}

	@Test
	public void failuresGiveErrorCodes() throws Exception {
		// A 204 with no body gives -400, an unparsable JSON body -500, and an unknown method code
		// 99 gives -300.
		assertEquals(-400, RESTClient.create(base).path("empty").get().getErrorCode());
		assertEquals(-500, RESTClient.create(base).path("bad").get().getErrorCode());
		assertEquals(-300, new HttpExecutor().execute(new UriBuilder(URI.create(base)), 99, null,
				null, new EntityReaderImplString()).getErrorCode());

		RESTClient slow = RESTClient.create(base).path("slow");
		// A 200 ms socket timeout against the one-second /slow reply ends in -200.
		slow.setTimeoutSocket(200);
		assertEquals(-200, slow.get().getErrorCode());

		int closedPort;
		// Binding port 0 and closing the socket yields a port that was just freed, so the refused
		// connection also gives -200.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertEquals(-200, RESTClient.create("http://127.0.0.1:" + closedPort).get().getErrorCode());
	}
}
