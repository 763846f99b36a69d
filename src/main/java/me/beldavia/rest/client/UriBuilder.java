/*
 * Builds request URIs from a base URI plus path segments added in order. It also keeps query
 * parameters and body entity parameters in insertion-ordered maps. build() joins only the paths;
 * buildIncludeParams() also appends the encoded query after "?". assambleEntityParams gives the
 * entity map in the same key=value&... form for a request body, and this class never puts it in a
 * URI.
 */
package me.beldavia.rest.client;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UriBuilder {
	private URI baseUri;
	private List<String> paths = new ArrayList<String>();
	/**
	 * Insertion order sets the order of parameters in the output; adding an existing key replaces
	 * its value but keeps its first position.
	 */
	private LinkedHashMap<String, Object> query = new LinkedHashMap<String, Object>();
	private LinkedHashMap<String, Object> entity = new LinkedHashMap<String, Object>();
	
	public UriBuilder(URI uri) {
		this.baseUri = uri;
	}
	
	public void addPath(String path){
		paths.add(path);
	}
	
	public void addQuery(String key, Object value){
		query.put(key,value);
	}
	
	public void addEntity(String key, Object value){
		entity.put(key,value);
	}
	
	public URI getBaseUri() {
		return baseUri;
	}
	
	public URI build(){
		return URI.create(new StringBuilder(baseUri.toString()).append(assamblePath()).toString());
	}
	
	public URI buildIncludeParams(){
		return URI.create(new StringBuilder(baseUri.toString()).append(assamblePathAndParams()).toString());
	}
	
	private String assamblePathAndParams() {
		StringBuilder strBuilder = new StringBuilder(assamblePath());
		String params = assambleParams();
		// The "?" is added only when at least one pair was written, so an empty query leaves no
		// trailing "?".
		if(params != null && params.length() > 0) {
			strBuilder.append("?").append(params);
		}
		return strBuilder.toString();
	}

	private String assamblePath() {
		if(paths != null && paths.size() > 0){
			StringBuilder strBuilder = new StringBuilder();
			Iterator<String> iter = paths.iterator();
			while(iter.hasNext()){
				strBuilder.append("/").append(iter.next());
			}
			return strBuilder.toString();
		}
		
		return "";
    }
	
	public String assambleParams() {
		if(query != null && query.size() > 0){
			StringBuilder strBuilder = new StringBuilder();
			// Counts pairs actually written, so "&" goes only between them even when entries are
			// skipped.
			int i = 0;
			for(Map.Entry<String, Object> entry : query.entrySet()){
				try {
					String key = entry.getKey();
					Object value = entry.getValue();
					// Entries with a null key or value are dropped; only the value is URL-encoded,
					// keys go in as given. For example {q:"a b", n:null, p:1} gives "q=a+b&p=1".
					if(key != null && value != null) {
						if(i > 0) {
							strBuilder.append("&");
						}
						strBuilder.append(key)
						           .append("=")
						           .append(URLEncoder.encode(value.toString(), "utf-8"));
						i++;
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			return strBuilder.toString();
		}
		
		return "";
	}
	
	/**
	 * Same encoding and skipping rules as assambleParams, applied to the entity map.
	 */
	public String assambleEntityParams() {
		if(entity != null && entity.size() > 0){
			StringBuilder strBuilder = new StringBuilder();
			int i = 0;
			for(Map.Entry<String, Object> entry : entity.entrySet()){
				try {
					String key = entry.getKey();
					Object value = entry.getValue();
					if(key != null && value != null) {
						if(i > 0) {
							strBuilder.append("&");
						}
						strBuilder.append(key)
						           .append("=")
						           .append(URLEncoder.encode(value.toString(), "utf-8"));
						i++;
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			return strBuilder.toString();
		}
		
		return "";
	}

	/**
	 * Returns the live map, so changes made through it show up in later builds.
	 */
	public LinkedHashMap<String, Object> getQuery() {
		return query;
	}

	public LinkedHashMap<String, Object> getEntity() {
		return entity;
	}
	
}
