/*
 * Every setter returns an IClient, so header calls chain before a request, and the collected
 * headers come back as a MultivaluedMap of strings through getHeaders; the other getters expose
 * the base and current URIs and a Response.
 */
package me.beldavia.rest.client;

import java.net.URI;
import java.util.Date;

import org.apache.http.cookie.Cookie;

/**
 * The request side of a client: fluent header setters that return the client, and the request
 * address.
 */
public interface IClient {

	public IClient type(MediaType ct);

	public IClient type(String type);

	public IClient accept(MediaType... types);

	public IClient accept(String... types);

	public IClient language(String language);

	public IClient acceptLanguage(String... languages);

	public IClient encoding(String encoding);

	public IClient acceptEncoding(String... encodings);

	public IClient match(String tag, boolean ifNot);

	public IClient modified(Date date, boolean ifNot);

	public IClient cookie(Cookie cookie);

	/**
	 * Values are varargs Objects, so one call can give several values for one name.
	 */
	public IClient header(String name, Object... values);

	public IClient headers(MultivaluedMap<String, String> headers);

	public IClient reset();

	public MultivaluedMap<String, String> getHeaders();

	public URI getBaseURI();

	public URI getCurrentURI();

	public Response getResponse();
}
