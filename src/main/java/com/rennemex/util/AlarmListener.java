package com.rennemex.util;

/**
 * Told of each alarm that AlarmManager raises, on the Swing event thread.
 */
public interface AlarmListener
{
    public void alarmDetected(AlarmEntry alarm);
}
