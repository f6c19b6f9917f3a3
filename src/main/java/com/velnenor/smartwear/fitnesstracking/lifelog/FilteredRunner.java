package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.os.Handler;

public class FilteredRunner
{
	private static final Class runnerClass = FilteredRunner.class;

	final Handler handler;
	final int delayMillis;
	boolean scheduled;

	final Runnable task;

	/**
	 * Runs the task, then clears scheduled so the next request can post again. If the task throws,
	 * scheduled stays true.
	 */
	final Runnable postingRunnable = new Runnable()
	{
		public final void run()
		{
			task.run();
			scheduled = false;
		}
	};

	/**
	 * 
	 * @param handler
	 *            The handler on which the task will be run.
	 * @param delayMillis
	 *            The time to wait from request to task execution.
	 * @param task
	 *            The task to wrap.
	 */
	public FilteredRunner(final Handler handler, final int delayMillis, final Runnable task)
	{
		// Only the handler is checked here. A null task fails later, when the posted runnable
		// runs.
		if (handler == null)
		{
			throw new IllegalArgumentException("handler == null");
		}
		this.handler = handler;
		this.delayMillis = delayMillis;
		this.task = task;
	}

	/**
	 * Asks for the task to run after the delay; requests made before it ran join that one run.
	 */
	public final void request()
	{
		handler.post(new DelayedPostRunnable(this));
	}

}
