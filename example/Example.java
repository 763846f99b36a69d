import me.beldavia.rest.client.EntityReaderImplString;
import me.beldavia.rest.client.RESTClient;
import me.beldavia.rest.client.Response;

/**
 * Sends one GET to the address given on the command line and prints what came back.
 */
public class Example {

	public static void main(String[] args) {
		Response response = RESTClient.create(args[0])
				.setEntityReader(new EntityReaderImplString()).get();
		System.out.println("status: " + response.getHttpStatus());
		System.out.println("error code: " + response.getErrorCode());
		System.out.println("Content-Type: " + response.getContentType());
		System.out.println("entity: " + response.getEntity());
	}
}
