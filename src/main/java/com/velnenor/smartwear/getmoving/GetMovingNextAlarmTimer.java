/*
 * Timer the controller sets to a millisecond time value or cancels.
 */
package com.velnenor.smartwear.getmoving;

public interface GetMovingNextAlarmTimer {

    void cancel();

    void schedule(long time);

}
