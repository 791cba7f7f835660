package com.rennemex.util;

/**
 * Hands one alarm to each listener; AlarmManager queues it on the Swing event thread.
 */
public class AlarmNotifyRunnable implements Runnable
{
    private AlarmEntry m_Alarm;
    private AlarmListener[] m_Listeners;

    public AlarmNotifyRunnable(AlarmEntry alarm, AlarmListener[] listeners)
    {
        m_Alarm = alarm;
        m_Listeners = listeners;
    }

    public void run()
    {
        for (int i = 0; i < m_Listeners.length; i++)
        {
            m_Listeners[i].alarmDetected(m_Alarm);
        }
    }
}
