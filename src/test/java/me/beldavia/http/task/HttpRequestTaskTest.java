/*
 * Checks HttpRequestTask against a local server under Robolectric: doInBackground runs off the
 * test thread, onFinished arrives on the main looper once the test idles it, a finished or
 * cancelled task refuses a second execute, and a task cancelled while queued never runs.
 */
package me.beldavia.http.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import me.beldavia.rest.client.EntityReaderImplString;
import me.beldavia.rest.client.RESTClient;
import me.beldavia.rest.client.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

	private HttpServer server;
	private String base;

	/**
	 * Records where its work ran. With a latch it holds the queue's thread until the latch opens.
	 */
	private class RecordingTask extends HttpRequestTask<Response> {
		Thread background, finished;
		Response result;
		CountDownLatch hold;

		@Override
		protected Response doInBackground() {
			background = Thread.currentThread();
			try {
				// Without a latch the task goes straight to the request; with one it blocks at
				// most five seconds.
				if (hold != null)
					hold.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return RESTClient.create(base).setEntityReader(new EntityReaderImplString()).get();
		}

		@Override
		public void onFinished(Response response) {
			finished = Thread.currentThread();
			result = response;
		}
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = "done".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void idleUntilFinished(RecordingTask task) throws InterruptedException {
		// Posted work on the main looper only runs when the test idles it, so this polls up to 200
		// times at 25 ms, about five seconds, until onFinished has set the result.
		for (int i = 0; i < 200 && task.result == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void resultReachesOnFinishedOnTheMainLooper() throws Exception {
		RecordingTask task = new RecordingTask();
		task.execute();
		idleUntilFinished(task);

		assertEquals("done", task.result.getEntity());
		assertNotSame(Thread.currentThread(), task.background);
		// Under Robolectric the test thread is the main looper's thread.
		assertSame(Thread.currentThread(), task.finished);
		try {
			task.execute();
			fail("a task whose result was posted ran again");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void taskCancelledBeforeItRunsDoesNothing() throws Exception {
		RecordingTask first = new RecordingTask();
		first.hold = new CountDownLatch(1);
		RecordingTask cancelled = new RecordingTask();
		first.execute();
		cancelled.execute();
		// first is still blocked on its latch, so cancelled is cancelled while it waits its turn
		// behind it.
		cancelled.cancel();
		first.hold.countDown();
		RecordingTask last = new RecordingTask();
		last.execute();
		// first's result was posted before last's, so idling until last finishes also delivers
		// first's.
		idleUntilFinished(last);

		assertEquals("done", first.result.getEntity());
		assertEquals(null, cancelled.background);
		assertEquals(null, cancelled.finished);
		try {
			cancelled.execute();
			fail("a cancelled task ran again");
		} catch (IllegalStateException expected) {
		}
	}
}
