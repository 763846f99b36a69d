package me.beldavia.rest.client;

import org.apache.http.HttpEntity;

/**
 * Turns a response body into the entity of a Response. Returns null when the body can't be read.
 */
public abstract class EntityReader<T> {

	/**
	 * The raw body text, kept by the readers when RESTClient.DEBUG is on.
	 */
	protected String debug;

	public abstract T read(HttpEntity entity);

	public String getDebug() {
		return debug;
	}
}
