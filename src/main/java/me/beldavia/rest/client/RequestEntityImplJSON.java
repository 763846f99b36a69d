/*
 * Serialises the key-value pairs gathered through entity(key, value) into a JSON object string
 * body, ignoring the headers.
 */
package me.beldavia.rest.client;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class RequestEntityImplJSON extends RequestEntity {

	public HttpEntity get(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers) {
		
		return getStringEntity(new JSONObject(uriBuilder.getEntity()).toString());
	}

}
