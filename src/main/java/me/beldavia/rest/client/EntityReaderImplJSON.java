/*
 * Reads a response body, inflating it first when Content-Encoding mentions gzip, decodes it as
 * UTF-8 and parses it as a JSON object. Any read or parse failure returns null.
 */
package me.beldavia.rest.client;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityReaderImplJSON extends EntityReader<JSONObject>{

	public JSONObject read(HttpEntity entity) {
		Header encodingHead = entity.getContentEncoding();
		if(encodingHead != null && encodingHead.getValue() != null && encodingHead.getValue().contains("gzip")){
			entity = new GzipDecompressingEntity(entity);
		}
		
		try {
			String result = EntityUtils.toString(entity, "UTF-8");
			// debug is inherited from EntityReader and is captured only when RESTClient.DEBUG is
			// set.
			if(RESTClient.DEBUG) debug = result;
			
			// Bodies shorter than three characters, such as "{}", yield null, which HttpExecutor
			// reports as ERROR_SERVER_NULL_RESPONSE.
			if(result != null && result.length() >= 3){
				return new JSONObject(result);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
