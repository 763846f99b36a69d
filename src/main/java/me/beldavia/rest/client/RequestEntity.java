/*
 * Base for generators that build the outgoing request body from the URI builder and headers;
 * getStringEntity wraps text as a UTF-8 string entity.
 */
package me.beldavia.rest.client;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public abstract class RequestEntity {

	//利用URIBuilder的信息来组装 Entity
	public abstract HttpEntity get(UriBuilder uriBuilder, MultivaluedMap<String, String> headers);
	
	protected StringEntity getStringEntity(String params){
		try {
			return new StringEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 were unsupported, which the Java platform guarantees it is not.
		return null;
	}
	
}
