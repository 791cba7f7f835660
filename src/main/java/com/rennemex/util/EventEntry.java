/*
 * Holds one event log record: type code, severity code, time stamp and description, all fixed at
 * construction.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One line of the event log.
 */
public class EventEntry
{
    private int m_Type;
    private int m_Severity;
    private Date m_TimeStamp;
    private String m_Description;

    public EventEntry(int type, int severity, Date timeStamp, String description)
    {
        m_Type = type;
        m_Severity = severity;
        m_TimeStamp = timeStamp;
        m_Description = description;
    }

    /**
     * Returns the type code passed as the constructor's first argument.
     */
    public int getApplicationType()
    {
        return m_Type;
    }

    public int getSeverity()
    {
        return m_Severity;
    }

    public Date getTimeStamp()
    {
        return m_TimeStamp;
    }

    public String getDescription()
    {
        return m_Description;
    }
}
