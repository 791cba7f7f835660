/*
 * Holds one alarm log record: time, host, device ID, application type code, description and
 * severity code. The printed alarm log and the alarm filters read these fields through the
 * getters.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One line of the alarm log.
 */
public class AlarmEntry
{
    private Date m_TimeStamp;
    private String m_HostName;
    private String m_DeviceID;
    private int m_ApplicationType;
    private String m_Description;
    private int m_Severity;

    public AlarmEntry(Date timeStamp, String hostName, String deviceID, int applicationType,
                      String description, int severity)
    {
        m_TimeStamp = timeStamp;
        m_HostName = hostName;
        m_DeviceID = deviceID;
        m_ApplicationType = applicationType;
        m_Description = description;
        m_Severity = severity;
    }

    public Date getTimeStamp()
    {
        return m_TimeStamp;
    }

    public String getHostName()
    {
        return m_HostName;
    }

    /**
     * Returns the device ID given to the constructor. The alarm log prints it under the "Device
     * ID" header.
     */
    public String getAdapterID()
    {
        return m_DeviceID;
    }

    /**
     * This is a numeric code. TypeConstants turns it into a label such as "RAID".
     */
    public int getApplicationType()
    {
        return m_ApplicationType;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public int getSeverity()
    {
        return m_Severity;
    }

    /**
     * The Alarm Log's description column shows the entry through this.
     */
    public String toString()
    {
        // Returns the description itself, so a null description makes this return null.
        return m_Description;
    }
}
