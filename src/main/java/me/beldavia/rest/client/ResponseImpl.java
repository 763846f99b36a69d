/*
 * Holds a REST response as plain mutable state: HTTP status, error code, entity, debug text and a
 * header map. Setters fill it in and the getters read it back. Every header getter goes through
 * getHeaderValue, which turns a missing header into an empty string, so these getters return ""
 * rather than null when the header is absent. toHttpDate and toDate convert between Date and the
 * text format from Utils.getHttpDateFormat.
 */
package me.beldavia.rest.client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents RESTful response.
 * 
 */
public final class ResponseImpl extends Response {
	private int httpStatus;
	private int errorCode;
	private Object entity;
	/**
	 * Created empty with the instance, so header reads never hit a null map even when setHeader is
	 * never called.
	 */
	private MultivaluedMap<String, Object> metadata = new MetadataMap<String, Object>();
	private String debug;
	
	public void setDebug(String debugStr) {
		this.debug = debugStr;
	}
	
	@Override
	public String getDebug() {
		return debug;
	}
	
	@Override
	public Object getEntity() {
		return entity;
	}

	@Override
	public int getHttpStatus() {
		return httpStatus;
	}

	@Override
	public MultivaluedMap<String, Object> getHeaderMetadata() {
		return metadata;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
	
	protected void setHttpStatus(int status) {
		this.httpStatus = status;
	}
	
	public void setErrorCode(int code) {
		this.errorCode = code;
	}
	
	protected void setEntity(Object value) {
		this.entity = value;
	}

	
	//-------------------------Utility Methods-------------------------------//
	@Override
	public String getContentType() {
		return getHeaderValue("Content-Type").toString();
	}

	@Override
	public String getContentEncoding() {
		return getHeaderValue("Content-Encoding").toString();
	}

	@Override
	public String getContentLanguage() {
		return getHeaderValue("Content-Language").toString();
	}

	@Override
	public String getLocation() {
		return getHeaderValue("Location").toString();
	}

	@Override
	public String getContentLocation() {
		return getHeaderValue("Content-Location").toString();
	}

	@Override
	public String getETag() {
		return getHeaderValue("ETag").toString();
	}

	@Override
	public String getLastModified() {
		return getHeaderValue("Last-Modified").toString();
		
	}

	@Override
	public String getCacheControl() {
		return getHeaderValue("Cache-Control").toString();
	}

	@Override
	public String getExpires() {
		return getHeaderValue("Expires").toString();
	}
	
	@Override
	public long getExpiresTime() {
		// A missing header comes back as "", so ex is never null here and the length check is what
		// catches an absent header.
		String ex = getHeaderValue("One-Mobile-Expires").toString();
		if(ex == null || ex.length() == 0) return 0;
		try {
			// The header holds seconds, so "3600" becomes 3600000 milliseconds; non-numeric text
			// such as "soon" makes Long.valueOf throw and yields 0.
			return Long.valueOf(ex) * 1000;
		} catch (Exception e) {
			return 0L;
		}
	}

	@Override
	public String getCookie() {
		return getHeaderValue("Set-Cookie").toString();
	}
	
	//-------------------------Helper Methods-------------------------------//
	/**
	 * Set a header name/value pair.
	 * 
	 * @param name the header name.
	 * @param value the header value.
	 */
	public void setHeader(String name, String value) {
		// A null value removes the header instead of storing null, so the getters then fall back
		// to "".
		if (value == null) {
			metadata.remove(name);
		} else {
			metadata.putSingle(name, value);
		}
	}

	/**
	 * Reads only the first value stored under the name; later values for the same header are
	 * ignored.
	 */
	private Object getHeaderValue(String name) {
		Object value = metadata.getFirst(name);
		if(value == null) {
			return "";
		} else {
			return value;
		}
	}
	
	public String toHttpDate(Date date) {
		return Utils.getHttpDateFormat().format(date);
	}

	/**
	 * Returns null when the text does not match the format, after printing the stack trace, so
	 * callers must check for null.
	 */
	public Date toDate(String dateOfGMT) {
		SimpleDateFormat format = Utils.getHttpDateFormat();
		try {
			
			return format.parse(dateOfGMT);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
