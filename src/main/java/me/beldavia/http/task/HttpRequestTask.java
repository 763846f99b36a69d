/*
 * Runs one piece of background work and delivers its result through an Android Handler. execute
 * hands the task to HttpRequestQueue.instance(). run calls doInBackground, then postResult sends a
 * message that InternalHandler turns into an onFinished call on the Handler's thread. Two atomic
 * flags, cancelled and posted, are shared between the caller and the worker and gate both execute
 * and run.
 */
package me.beldavia.http.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpRequestTask<Result> implements Runnable {

	public static final int MESSAGE_POST_RESULT = 0;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the task; onFinished runs there, and that thread must have a Looper.
	 */
	private InternalHandler interHandler = new InternalHandler();

	private final AtomicBoolean mCancelled = new AtomicBoolean();
	private final AtomicBoolean mResultPost = new AtomicBoolean();

	public final void execute() {
		// Refuses to queue once the task has been cancelled or its result has been posted.
		if (!mCancelled.get() && !mResultPost.get()) {
			HttpRequestQueue.instance().push(this);
		} else {
			throw new IllegalStateException(
					"Cannot execute http task: the task has already been executed !");
		}
	}

	@Override
	public void run() {
		// The cancel flag is read only before doInBackground starts, so cancelling after that
		// still lets the result be posted.
		if (!mCancelled.get()) {
			Result result = doInBackground();
			// A second run after a posted result sends nothing.
			if (!mResultPost.get()) {
				postResult(result);
			}
		}
	}

	protected abstract Result doInBackground();

	public void onFinished(Result result) {

	}

	private synchronized Result postResult(Result result) {
		Message message = interHandler.obtainMessage(MESSAGE_POST_RESULT,
				new TaskResult<Result>(this, result));
		message.sendToTarget();
		mResultPost.set(true);
		return result;
	}

	public void cancel() {
		mCancelled.set(true);
		onCancel();
	}

	public void onCancel() {

	}

	/**
	 * Static, so it holds no reference to a task; the task travels inside TaskResult instead.
	 */
	private static class InternalHandler extends Handler {
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg) {
			TaskResult result = (TaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				if (result != null || result.mTask != null) {
					result.mTask.onFinished(result.mData);
				}
				break;
			}
		}
	}

	private static class TaskResult<Data> {

		final HttpRequestTask<?> mTask;
		final Data mData;

		TaskResult(HttpRequestTask<?> task, Data data) {
			mTask = task;
			mData = data;
		}
	}

}
