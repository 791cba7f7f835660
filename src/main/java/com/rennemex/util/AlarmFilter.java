package com.rennemex.util;

import java.util.Vector;

/**
 * Selects the alarms that belong to one control or device. A control hands a subclass to the
 * Alarm Log it opens.
 */
public abstract class AlarmFilter
{
    public abstract boolean alarmMatchesFilter(AlarmEntry alarm);

    /**
     * @return The alarms that match, or null for a null array.
     */
    public AlarmEntry[] filterAlarms(AlarmEntry[] alarms)
    {
        return select(alarms, true);
    }

    /**
     * @return The alarms that don't match, or null for a null array.
     */
    public AlarmEntry[] removeAlarms(AlarmEntry[] alarms)
    {
        return select(alarms, false);
    }

    private AlarmEntry[] select(AlarmEntry[] alarms, boolean bMatching)
    {
        if (alarms == null)
        {
            return null;
        }

        Vector kept = new Vector();
        for (int i = 0; i < alarms.length; i++)
        {
            if (alarmMatchesFilter(alarms[i]) == bMatching)
            {
                kept.addElement(alarms[i]);
            }
        }

        AlarmEntry[] result = new AlarmEntry[kept.size()];
        kept.copyInto(result);
        return result;
    }
}
