/*
 * Accumulates request headers and a URI builder for a fluent REST client. Each setter writes into
 * the shared headers map and returns this so calls can be chained. Single-value headers go through
 * putSingle, while Accept-style headers append each argument with addNoDuplicateValue. Subclasses
 * supply request execution and getResponse.
 */
package me.beldavia.rest.client;

import java.net.URI;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public abstract class AbstractClient implements IClient {

	UriBuilder uriBuilder;
	MultivaluedMap<String, String> headers = new MetadataMap<String, String>();

	protected AbstractClient(URI baseUri) {
		uriBuilder = new UriBuilder(baseUri);
	}

	public IClient type(MediaType ct) {
		return type(ct.getTypeName());
	}

	public IClient type(String type) {
		headers.putSingle("Content-Type", type);
		return this;
	}

	public IClient accept(MediaType... types) {
		for (MediaType type : types)
			headers.addNoDuplicateValue("Accept", type.getTypeName());
		return this;
	}

	public IClient accept(String... types) {
		for (String type : types)
			headers.addNoDuplicateValue("Accept", type);
		return this;
	}

	public IClient language(String language) {
		headers.putSingle("Content-Language", language);
		return this;
	}

	public IClient acceptLanguage(String... languages) {
		for (String s : languages)
			headers.addNoDuplicateValue("Accept-Language", s);
		return this;
	}

	public IClient encoding(String encoding) {
		headers.putSingle("Content-Encoding", encoding);
		return this;
	}

	public IClient acceptEncoding(final String... encodings) {
		for (String s : encodings)
			headers.addNoDuplicateValue("Accept-Encoding", s);
		return this;
	}

	public IClient match(final String tag, final boolean ifNot) {
		// ifNot picks the negated condition: true gives If-None-Match, false gives If-Match.
		String hName = ifNot ? "If-None-Match" : "If-Match";
		headers.putSingle(hName, tag);
		return this;
	}

	public IClient modified(final Date date, final boolean ifNot) {
		// Same flag as match: true gives If-Unmodified-Since, false gives If-Modified-Since; the
		// date is rendered with the HTTP date format from Utils.
		String hName = ifNot ? "If-Unmodified-Since"
				: "If-Modified-Since";
		headers.putSingle(hName, Utils.getHttpDateFormat().format(date));
		return this;
	}

	public IClient cookie(Cookie cookie) {
		// A cookie named sid with value 42 becomes the header value sid=42.
		headers.addNoDuplicateValue("Cookie", cookie.getName() + "=" + cookie.getValue());
		return this;
	}

	public IClient header(String name, Object... values) {
		// A null array is rejected here, but a null element fails later in toString with a
		// NullPointerException.
		if (values == null)
			throw new IllegalArgumentException();
		for (Object value : values)
			headers.addNoDuplicateValue(name, value.toString());
		return this;
	}

	public IClient headers(MultivaluedMap<String, String> headers) {
		// Map.putAll replaces the whole value list of any header already present.
		this.headers.putAll(headers);
		return this;
	}

	public IClient reset() {
		// Clears headers only; path, query and entity data in uriBuilder survive.
		this.headers.clear();
		return this;
	}

	public MultivaluedMap<String, String> getHeaders() {
		// Returns the live map, so edits made through it change later requests.
		return this.headers;
	}

	public URI getBaseURI() {
		return uriBuilder.getBaseUri();
	}

	public URI getCurrentURI() {
		return uriBuilder.build();
	}

	public abstract Response getResponse();

}
