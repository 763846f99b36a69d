/*
 * Each request's method, raw path and query, headers and body are stored by the server handler in
 * fields that the assertions read after the call returns, so each test sends and then inspects
 * what arrived.
 */
package me.beldavia.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/**
 * Requests sent through RESTClient to a server on 127.0.0.1 that records what it received.
 */
public class RequestTest {

	private HttpServer server;
	private String base;
	private String method, uri, body;
	private Headers received;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			uri = exchange.getRequestURI().toString();
			received = exchange.getRequestHeaders();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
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
	public void getSendsAddressAndHeadersUntilReset() {
		// Segments are joined with slashes and the query value is encoded, a space as + and & as
		// %26; the two accept calls leave just text/json and text/xml.
		RESTClient client = RESTClient.create(base).path("users").path("42").query("q", "a b&c")
				.accept(MediaType.TEXT_JSON).accept("text/json", "text/xml")
				.modified(new Date(1700000000000L), false)
				.cookie(new BasicClientCookie("sid", "abc"));

		assertEquals(200, client.get().getHttpStatus());
		// The current URI carries the path but not the query string.
		assertEquals(base + "/users/42", client.getCurrentURI().toString());
		assertEquals("GET", method);
		assertEquals("/users/42?q=a+b%26c", uri);
		assertEquals(Arrays.asList("text/json", "text/xml"), received.get("Accept"));
		// The epoch milliseconds reach the server formatted as an HTTP date in GMT.
		assertEquals("Tue, 14 Nov 2023 22:13:20 GMT", received.getFirst("If-Modified-Since"));
		assertEquals("sid=abc", received.getFirst("Cookie"));

		// Headers stay on the client across requests until reset() clears them.
		client.get();
		assertEquals(Arrays.asList("text/json", "text/xml"), received.get("Accept"));
		client.reset().get();
		assertNull(received.get("Accept"));
	}

	@Test
	public void postAndPutSendTheEntity() throws Exception {
		// Each entity call adds one name and value pair; the default encoding sends them as a JSON
		// object, keeping 2 a number.
		RESTClient client = RESTClient.create(base).path("items").entity("name", "a b").entity("n", 2);

		client.post();
		assertEquals("POST", method);
		JSONObject json = new JSONObject(body);
		assertEquals("a b", json.getString("name"));
		assertEquals(2, json.getInt("n"));

		client.setRequestEntity(new RequestEntityImplString()).put();
		assertEquals("PUT", method);
		// RequestEntityImplString sends the same pairs form-encoded, with the space as +.
		assertEquals("name=a+b&n=2", body);

		client.setRequestEntity(null).post();
		assertEquals("", body);
	}

	@Test
	public void deleteAndOptionsReachTheAddress() {
		assertEquals(200, RESTClient.create(base).path("items").path("7").delete().getHttpStatus());
		assertEquals("DELETE", method);
		assertEquals("/items/7", uri);

		UriBuilder uriBuilder = new UriBuilder(URI.create(base));
		uriBuilder.addPath("items");
		// OPTIONS is sent by driving HttpExecutor directly with a UriBuilder, an empty header map
		// and no request entity.
		Response response = new HttpExecutor().execute(uriBuilder, HttpExecutor.OPTIONS,
				new MetadataMap<String, String>(), null, new EntityReaderImplString());
		assertEquals(200, response.getHttpStatus());
		assertEquals("OPTIONS", method);
		assertEquals("/items", uri);
	}
}
