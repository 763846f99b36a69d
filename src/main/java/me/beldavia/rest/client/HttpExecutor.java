/*
 * Performs one blocking HTTP call with Apache HttpClient and folds the outcome into a
 * ResponseImpl. execute builds a fresh client with the configured timeouts and asks getHttpRequest
 * for the method-specific request. It then copies every response header, hands the body to the
 * EntityReader and records the status. Exceptions do not propagate: each kind becomes an error
 * code on the response, and the connection manager is shut down before returning.
 */
package me.beldavia.rest.client;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpExecutor {

	/**
	 * Method codes dispatched by getHttpRequest; RESTClient passes these.
	 */
	public static final int GET = 1;
	public static final int POST = 2;
	public static final int PUT = 3;
	public static final int DELETE = 4;
	public static final int OPTIONS = 5;

	/**
	 * Defaults in milliseconds, used whenever the matching field below is 0.
	 */
	public static final int TIMEOUT_CONNECTION = 15000;
	public static final int TIMEOUT_SOCKET = 20000;

	private int timeoutConnection = 0;
	private int timeoutSocket = 0;
	/**
	 * Holds the client from the most recent execute so close can reach it.
	 */
	private DefaultHttpClient client;

	public Response execute(UriBuilder uriBuilder, int method,
			MultivaluedMap<String, String> headers, RequestEntity requestEntity,
			EntityReader<?> entityReader) {

		// A new client per call, so timeout changes take effect on the next request.
		client = getHttpClient();
		HttpUriRequest request = getHttpRequest(uriBuilder, method, headers,
				requestEntity);
		ResponseImpl response = new ResponseImpl();
		try {
			HttpResponse httpResponse = client.execute(request);
			for (Header header : httpResponse.getAllHeaders()) {
				response.setHeader(header.getName(), header.getValue());
			}
			// entity
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				Object data = entityReader.read(entity);
				if (data != null) {
					response.setEntity(data);
				} else {
					// A body the reader could not turn into data is flagged with an error code
					// instead of being left silent.
					response.setErrorCode(Response.ERROR_SERVER_NULL_RESPONSE);
				}
				response.setDebug(entityReader.getDebug()); 
			} else {
				
				response.setErrorCode(Response.ERROR_SERVER_NULL_ENTITY);
			}
			// status code
			int httpStatus = httpResponse.getStatusLine().getStatusCode();
			response.setHttpStatus(httpStatus);

		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so this clause must precede
			// the IOException one to keep ERROR_CLIENT_NETWORK distinct.
			e.printStackTrace();
			
			response.setErrorCode(Response.ERROR_CLIENT_NETWORK);
		} catch (IOException e) {
			e.printStackTrace();
			
			response.setErrorCode(Response.ERROR_CLIENT_IO);
		} catch (Exception e) {
			e.printStackTrace();
			
			// Any other exception, such as a NullPointerException from a null entity reader, ends
			// as ERROR_CLIENT_UNKNOWN.
			response.setErrorCode(Response.ERROR_CLIENT_UNKNOWN);
		}finally{
			try{
				// The body has already been consumed inside the try, so closing the connections
				// here loses no data.
				client.getConnectionManager().shutdown();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return response;

	}

	public DefaultHttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Example: with timeoutConnection 0 the connect timeout is 15000 ms; after
		// setTimeoutConnection(5000) it is 5000 ms. The socket timeout follows the same rule with
		// 20000 ms.
		if (getTimeoutConnection() == 0)
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_CONNECTION);
		else
			HttpConnectionParams.setConnectionTimeout(httpParams,
					getTimeoutConnection());

		if (getTimeoutSocket() == 0)
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);
		else
			HttpConnectionParams.setSoTimeout(httpParams, getTimeoutSocket());

		return new DefaultHttpClient(httpParams);
	}

	public HttpUriRequest getHttpRequest(UriBuilder uriBuilder, int method,
			MultivaluedMap<String, String> headers, RequestEntity requestEntity) {
		switch (method) {
		case GET:
			return getRequest_GET(uriBuilder, headers);
		case POST:
			return getRequest_POST(uriBuilder, headers, requestEntity);
		case PUT:
			return getRequest_PUT(uriBuilder, headers, requestEntity);
		case DELETE:
			return getRequest_DELETE(uriBuilder, headers);
		case OPTIONS:
			return getRequest_OPTIONS(uriBuilder, headers);
		}
		// Any code outside 1 to 5 yields null.
		return null;
	}

	public HttpUriRequest getRequest_GET(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers) {
		HttpGet g = new HttpGet(uriBuilder.buildIncludeParams());
		addToHeader(g, headers);
		return g;
	}

	public HttpUriRequest getRequest_POST(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers, RequestEntity requestEntity) {
		HttpPost p = new HttpPost(uriBuilder.buildIncludeParams());
		addToHeader(p, headers);
		// Without a generator, or when it returns null, the POST goes out with no body.
		if (requestEntity != null) {
			// The generator receives the same header map that was just applied to the request.
			HttpEntity entity = requestEntity.get(uriBuilder, headers);
			if (entity != null)
				p.setEntity(entity);
		}
		return p;
	}

	public HttpUriRequest getRequest_PUT(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers, RequestEntity entityGenerator) {
		HttpPut p = new HttpPut(uriBuilder.buildIncludeParams());
		addToHeader(p, headers);
		// Same body rule as POST: no generator or a null entity means no body.
		if (entityGenerator != null) {
			HttpEntity entity = entityGenerator.get(uriBuilder, headers);
			if (entity != null)
				p.setEntity(entity);
		}
		return p;
	}

	public HttpUriRequest getRequest_DELETE(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers) {
		HttpDelete d = new HttpDelete(uriBuilder.buildIncludeParams());
		addToHeader(d, headers);
		return d;
	}

	public HttpUriRequest getRequest_OPTIONS(UriBuilder uriBuilder,
			MultivaluedMap<String, String> headers) {
		HttpOptions opt = new HttpOptions(uriBuilder.buildIncludeParams());
		addToHeader(opt, headers);
		return opt;
	}

	private void addToHeader(HttpUriRequest request,
			MultivaluedMap<String, String> headers) {
		// A null or empty map adds nothing.
		if (headers == null || headers.size() <= 0)
			return;
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			String k = entry.getKey();
			// Each value becomes its own header line, so two Accept values produce two Accept
			// headers, not one comma-joined header.
			for (String v : entry.getValue())
				request.addHeader(k, v);
		}
	}

	public void close() {
		// Acts only on the client from the last execute, whose manager execute has already shut
		// down in its finally block.
		if (client != null) {
			try {
				ClientConnectionManager manager = client
						.getConnectionManager();
				if (manager != null) {
					manager.shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getTimeoutConnection() {
		return timeoutConnection;
	}

	public void setTimeoutConnection(int timeoutConnection) {
		this.timeoutConnection = timeoutConnection;
	}

	public int getTimeoutSocket() {
		return timeoutSocket;
	}

	public void setTimeoutSocket(int timeoutSocket) {
		this.timeoutSocket = timeoutSocket;
	}

}
