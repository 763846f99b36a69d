/*
 * Wraps a MIME type string and offers a few predefined constants; getTypeName and toString both
 * return the raw string that the header setters store.
 */
package me.beldavia.rest.client;

public class MediaType {

	public final static MediaType TEXT_JSON = new MediaType("text/json");
	public final static MediaType TEXT_XML = new MediaType("text/xml");
	public final static MediaType TEXT_HTML = new MediaType("text/html");

	public final static MediaType APPLICATION_FORM_URLENCODED = new MediaType(
			"application/x-www-form-urlencoded");

	public final static MediaType APPLICATION_PROTOBUF = new MediaType(
			"application/protobuf");

	private String type;
	
	/**
	 * Protected, so further types come only from subclasses or this package.
	 */
	protected MediaType(String type) {
		this.type = type;
	}  

	public String getTypeName() {
		return type;
	}

	@Override
	public String toString() {
		return type;
	}
	
	/**
	 * Overloads rather than overrides equals: comparing to a String ignores case, while
	 * equals(Object) keeps identity semantics.
	 */
	public boolean equals(String typeName) {
		return type.equalsIgnoreCase(typeName);
	}
}
