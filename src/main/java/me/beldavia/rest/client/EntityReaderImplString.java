/*
 * Reads a response body as a UTF-8 string, inflating it first when Content-Encoding mentions gzip,
 * and returns the raw text unparsed.
 */
package me.beldavia.rest.client;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;

public class EntityReaderImplString extends EntityReader<String>{

	public String read(HttpEntity entity) {
		Header encodingHead = entity.getContentEncoding();
		if(encodingHead != null && encodingHead.getValue() != null && encodingHead.getValue().contains("gzip")){
			entity = new GzipDecompressingEntity(entity);
		}
		
		try {
			String result = EntityUtils.toString(entity, "UTF-8");
			
			if(RESTClient.DEBUG) debug = result;
			
			// An empty body comes back as an empty string, not null, so the executor stores it as
			// the entity; null is returned only after a read failure.
			return result;
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
