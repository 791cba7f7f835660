package com.rennemex.util;

/**
 * One line of the host file.
 */
public class HostEntry
{
    private String m_Host;

    public HostEntry(String host)
    {
        m_Host = host;
    }

    public String getHost()
    {
        return m_Host;
    }
}
