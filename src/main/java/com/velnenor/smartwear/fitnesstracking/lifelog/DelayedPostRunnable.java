/*
 * Runs on the runner's handler and, unless a run is already pending, schedules postingRunnable
 * after delayMillis, so repeated requests share one run.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

final class DelayedPostRunnable implements Runnable
{
    final FilteredRunner runner;

    DelayedPostRunnable(final FilteredRunner runner)
    {
        this.runner = runner;
    }

    public final void run ()
    {
        if (!runner.scheduled)
        {
            runner.scheduled = true;
            runner.handler.postDelayed(runner.postingRunnable, runner.delayMillis);
        }
    }
}
