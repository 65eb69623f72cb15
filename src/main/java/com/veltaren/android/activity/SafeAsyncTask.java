package com.veltaren.android.activity;

import android.os.Bundle;

import com.veltaren.android.helper.L;
import com.veltaren.android.helper.Perf;
import com.veltaren.android.helper.ThreadHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Safe Async Task is used to call asynchronous operations like service backend
 * calls safely during lifecycle changes of hosting activities/fragments.
 * 
 * <p>
 * Compared to the Android's build-in {@link android.os.AsyncTask} it ensures
 * that no results are posted once the hosting activity/fragment became
 * invisible or was destroyed: the task is then cancelled and
 * {@link #onCancelledByLifecycle()} is called instead.
 * </p>
 * 
 * Please keep in mind that although the underlying task is being executed
 * in a background thread, the constructor must be still called within the main
 * thread. All tasks share the same single threaded {@link ExecutorService}.
 * 
 * The host has to implement {@link LifecycleProvider}.
 * 
 * @param <T>
 *            Type of the task result
 */
public abstract class SafeAsyncTask<T> implements LifecycleListener {

	/**
	 * A single thread runs every task in submission order. A slow task therefore delays every task
	 * queued after it.
	 */
	private static final ExecutorService EXECUTOR = Executors
			.newSingleThreadExecutor(new ThreadFactory() {

				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable,
							"safe-async-task-thread");
					thread.setPriority(Thread.MAX_PRIORITY);
					return thread;
				}
			});

	private final LifecycleHelper lifecycleHelper;
	/**
	 * The flag is not volatile. It is written on the main thread and read on the executor thread
	 * in doInBackground.
	 */
	private boolean cancelled = false;
	private Throwable throwable;

	public SafeAsyncTask(LifecycleProvider lifecycleProvider) {
		lifecycleHelper = lifecycleProvider.getLifecycleHelper();

		// A host that is already invisible or further along cancels the task at once, and the
		// cancelled task is not registered.
		if (lifecycleHelper.getState().ordinal() >= State.invisible.ordinal())
			cancel();

		/* register for lifecycle events */
		if (!cancelled)
			lifecycleHelper.register(this);
		
		L.d("construct");
	}

	/**
	 * Executes the task within the single background thread.
	 */
	public final void execute() {
		EXECUTOR.execute(new TaskWrapper(this));
	}

	/**
	 * Runs {@link #onSafeRun()} on the background thread unless the task was
	 * cancelled, safely catching all throwable errors.
	 * 
	 * @return a nullable result to transfer to the post method
	 */
	@SuppressWarnings("unchecked")
	protected final T doInBackground() {
		T result = null;
		// A task cancelled before it starts never calls onSafeRun, and its result stays null.
		if (!cancelled) {
			L.d("onSafeRun");
			try {
				result = onSafeRun();
			} catch (Throwable t) {
				throwable = t;
			}
		}
		return result;
	}

	/**
	 * Executes on the main thread and delivers either the caught throwable or
	 * the result, unless the task was cancelled by a lifecycle event.
	 */
	protected final void onPostExecute(T result) {
		// Once cancelled, neither callback runs. onCancelledByLifecycle is the only notification
		// the task gives.
		if (!cancelled) {
			// The task unregisters before delivering, so later lifecycle events cannot cancel it
			// mid-callback.
			lifecycleHelper.unregister(this);
			if (throwable != null) {
				L.e(throwable, "onSafeThrowable");
				onSafeThrowable(throwable);
			} else {
				L.d("onSafeResult");
				onSafeResult(result);
			}
		}
	}

	/**
	 * [main thread]
	 * 
	 * @param result
	 *            the result from {@link #onSafeRun()}
	 */
	protected abstract void onSafeResult(T result);

	/**
	 * Handles a throwable that was thrown within the safe method
	 * {@link #doInBackground()}.
	 * 
	 * @param t
	 *            the error data
	 */
	protected abstract void onSafeThrowable(Throwable t);

	/**
	 * Called when the asynchronous operation gets cancelled due to lifecycle
	 * changes. Overriding this method help to do clean up.
	 */
	protected void onCancelledByLifecycle() {
	}

	/* LIFECYCLE */

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onInvisible() {
		cancel();
	}

	@Override
	public void onVisible() {
	}

	@Override
	public void onBeginLifecycle(Bundle bundle) {
	}

	@Override
	public void onDestroyLifecycle() {
		cancel();
	}

	/**
	 * Called when the host becomes invisible or is destroyed. The asynchronous
	 * operation will be cancelled immediately and
	 * {@link #onCancelledByLifecycle()} will be executed.
	 */
	private void cancel() {
		// The guard makes cancel idempotent, so onCancelledByLifecycle runs at most once.
		if (!cancelled) {
			L.d("cancel");
			cancelled = true;
			lifecycleHelper.unregister(this);
			onCancelledByLifecycle();
		}
	}

	/**
	 * [background thread]
	 * 
	 * @see #doInBackground()
	 * @return is being returned to {@link #onSafeResult(Object)}
	 */
	protected abstract T onSafeRun() throws Throwable;

	/* TASK WRAPPER */

	/**
	 * Runs the task in the background and posts its outcome to the main
	 * thread.
	 */
	private static class TaskWrapper implements Runnable {

		private final SafeAsyncTask asyncTask;

		private TaskWrapper(SafeAsyncTask asyncTask) {
			this.asyncTask = asyncTask;
		}

		@Override
		public void run() {
			Perf perf = new Perf(asyncTask.getClass().getSimpleName());

			final Object result = asyncTask.doInBackground();

			perf.logStep("safe async task background process done.");

			// The result is handed back to the main thread, where onPostExecute checks
			// cancellation again.
			ThreadHelper.executeOnMainThread(new Runnable() {

				@Override
				public void run() {
					asyncTask.onPostExecute(result);
				}
			});
		}
	}

}
