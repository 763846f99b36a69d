package me.beldavia.rest.client;

/**
 * Represents REST response.
 * 
 */
public abstract class Response {
	/**
	 * Client-side error codes are negative, so they never overlap a positive HTTP status value,
	 * and they are spaced 100 apart.
	 */
	public static final int ERROR_CLIENT_NETWORK = -100;
	public static final int ERROR_CLIENT_IO = -200;
	public static final int ERROR_CLIENT_UNKNOWN = -300;
	/**
	 * The last two codes cover a reply that arrived without an entity, or with no response at all.
	 */
	public static final int ERROR_SERVER_NULL_ENTITY = -400;
	public static final int ERROR_SERVER_NULL_RESPONSE = -500;
	

	/**
	 * Get the entity object.
	 * 
	 * @return the entity.
	 */
	public abstract Object getEntity();

	/**
	 * Get HTTP status code.
	 * 
	 * @return HTTP status code.
	 */
	public abstract int getHttpStatus();

	/**
	 * Get error code if request is not successful.
	 */
	public abstract int getErrorCode();
	
	/**
	 * Get the generic response headers.
	 * 
	 * @return a map of response headers.
	 */
	public abstract MultivaluedMap<String, Object> getHeaderMetadata();

	
	//-------------------------Utility Methods-------------------------------//

	
	/**
	 * Get value of the Content-Type header.
	 * 
	 * @return header string value.
	 */
	public abstract String getContentType();

	/**
	 * Get value of Content-Encoding header. 
	 */
	public abstract String getContentEncoding();
	
	/**
	 * Get value of Content-Language header.
	 */
	public abstract String getContentLanguage();
	
	/**
	 * Get value of Location header.
	 */
	public abstract String getLocation();
	
	/**
	 * Get value of Content-Location header.
	 */
	public abstract String getContentLocation();
	
	
	/**
	 * Get value of ETag header.
	 * 
	 * @return header string value.
	 */
	public abstract String getETag();

	
	/**
	 * Get value of Last-Modified header.
	 * 
	 * @return header string value.
	 */
	public abstract String getLastModified();

	
	
	/**
	 * Get value of Cache-Control header.
	 * 
	 * @return header string value.
	 */
	public abstract String getCacheControl();
	
	
	/**
	 * Get value of Expires header.
	 * 
	 * @return header string value.
	 */
	public abstract String getExpires();
	
	
	/**
	 * Get value of One-Mobile-Expires header in milliseconds.
	 * 
	 * @return expiry time, or 0 if absent or invalid.
	 */
	public abstract long getExpiresTime();
	

	
	/**
	 * Get value of Set-Cookie header.
	 * 
	 * @return header string value.
	 */
	public abstract String getCookie();
	

	/**
	 * Get the debug string.
	 */
	public abstract String getDebug();
}
