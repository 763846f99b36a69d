package me.beldavia.http.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one queue of http tasks. They run one at a time, in the order pushed, on the queue's own
 * worker thread.
 */
public class HttpRequestQueue {

	private static HttpRequestQueue instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized HttpRequestQueue instance() {
		if (instance == null)
			instance = new HttpRequestQueue();
		return instance;
	}

	public void push(HttpRequestTask<?> task) {
		worker.execute(task);
	}
}
