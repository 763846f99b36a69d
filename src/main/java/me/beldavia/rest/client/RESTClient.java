/*
 * Concrete fluent client: path, query and entity fill the inherited URI builder, header setters
 * fill the inherited map, and get, post, put or delete run the request synchronously. Each verb
 * builds a new HttpExecutor with the stored timeouts and passes it the builder, headers, request
 * entity generator and entity reader. The returned Response is kept for getResponse. Builder and
 * header state persist across calls, so one client can repeat or vary a request.
 */
package me.beldavia.rest.client;

import java.net.URI;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public class RESTClient extends AbstractClient {

	/**
	 * Global switch read by the entity readers to keep a copy of each body.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * JSON is the default in both directions; setRequestEntity and setEntityReader replace these.
	 */
	RequestEntity requestEntity = new RequestEntityImplJSON();
	EntityReader<?> entityReader = new EntityReaderImplJSON();
	
	HttpExecutor httpExecutor;
	
	Response response;
	
	/**
	 * 0 selects the executor defaults of 15000 ms and 20000 ms.
	 */
	private int timeoutConnection;
	private int timeoutSocket;
	
	
	public static RESTClient create(final String baseUri) {
		return new RESTClient(baseUri);
	}

	public static RESTClient create(final URI baseUri) {
		return new RESTClient(baseUri);
	}

	/**
	 * URI.create throws IllegalArgumentException for a malformed string.
	 */
	protected RESTClient(final String baseUri) {
		super(URI.create(baseUri));
	}

	protected RESTClient(final URI baseUri) {
		super(baseUri);
	}

	public RESTClient path(String path) {
		uriBuilder.addPath(path);
		return this;
	}

	public RESTClient query(String key, Object value) {
		uriBuilder.addQuery(key, value);
		return this;
	}

	public RESTClient entity(String key, Object value) {
		uriBuilder.addEntity(key, value);
		return this;
	}

	public Response get() {
		handle(HttpExecutor.GET);
		return getResponse();
	}

	public Response post() {
		handle(HttpExecutor.POST);
		return getResponse();
	}

	public Response put() {
		handle(HttpExecutor.PUT);
		return getResponse();
	}

	public Response delete() {
		handle(HttpExecutor.DELETE);
		return getResponse();
	}

	private void handle(int method){
		// A fresh executor per request; only the latest one stays referenced, which is the one
		// close reaches.
		httpExecutor = new HttpExecutor();
		httpExecutor.setTimeoutConnection(timeoutConnection);
		httpExecutor.setTimeoutSocket(timeoutSocket);
		response = httpExecutor.execute(uriBuilder, method, headers, requestEntity, entityReader);
	}
	
	/**
	 * Null before the first request; afterwards the response of the last one.
	 */
	public Response getResponse() {
		return response;
	}

	@Override
	public RESTClient type(MediaType ct) {
		return (RESTClient) super.type(ct);
	}

	@Override
	public RESTClient type(String type) {
		return (RESTClient) super.type(type);
	}

	@Override
	public RESTClient accept(MediaType... types) {
		return (RESTClient) super.accept(types);
	}

	@Override
	public RESTClient accept(String... types) {
		return (RESTClient) super.accept(types);
	}

	@Override
	public RESTClient language(String language) {
		return (RESTClient) super.language(language);
	}

	@Override
	public RESTClient acceptLanguage(String... languages) {
		return (RESTClient) super.acceptLanguage(languages);
	}

	@Override
	public RESTClient encoding(String encoding) {
		return (RESTClient) super.encoding(encoding);
	}

	@Override
	public RESTClient acceptEncoding(String... encodings) {
		return (RESTClient) super.acceptEncoding(encodings);
	}

	@Override
	public RESTClient match(String tag, boolean ifNot) {
		return (RESTClient) super.match(tag, ifNot);
	}

	@Override
	public RESTClient modified(Date date, boolean ifNot) {
		return (RESTClient) super.modified(date, ifNot);
	}

	@Override
	public RESTClient cookie(Cookie cookie) {
		return (RESTClient) super.cookie(cookie);
	}

	@Override
	public RESTClient header(String name, Object... values) {
		return (RESTClient) super.header(name, values);
	}

	@Override
	public RESTClient headers(MultivaluedMap<String, String> headers) {
		return (RESTClient) super.headers(headers);
	}

	@Override
	public RESTClient reset() {
		return (RESTClient) super.reset();
	}

	public RESTClient setRequestEntity(RequestEntity requestEntity){
		// A null generator sends POST and PUT without a body.
		this.requestEntity = requestEntity;
		return this;
	}
	
	public RESTClient setEntityReader(EntityReader<?> reader){
		// A null reader makes any response that has a body end as ERROR_CLIENT_UNKNOWN.
		this.entityReader = reader;
		return this;
	}
	
	public void setTimeoutConnection(int timeoutConnection){
		this.timeoutConnection = timeoutConnection;
	}
	
	public void setTimeoutSocket(int timeoutSocket){
		this.timeoutSocket = timeoutSocket;
	}
	
	public void close(){
		// Does nothing before the first request.
		if(httpExecutor != null){
			httpExecutor.close();
		}
	}
}
