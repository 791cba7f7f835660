/*
 * STAND-IN: the stand-in control's alarm filter (see HostTreeControl): one host's alarms.
 */
package com.rennemex.standin;

import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;

public class HostAlarmFilter extends AlarmFilter
{
    private String m_Host;

    public HostAlarmFilter(String host)
    {
        m_Host = host;
    }

    public boolean alarmMatchesFilter(AlarmEntry alarm)
    {
        return alarm.getHostName().equalsIgnoreCase(m_Host);
    }
}
