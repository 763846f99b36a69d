/*
 * Uses uriBuilder.assambleEntityParams as the UTF-8 body text, ignoring the headers.
 */
package me.beldavia.rest.client;

import org.apache.http.HttpEntity;

public class RequestEntityImplString extends RequestEntity {

	public HttpEntity get(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers) {
		return getStringEntity(uriBuilder.assambleEntityParams());
	}

}
