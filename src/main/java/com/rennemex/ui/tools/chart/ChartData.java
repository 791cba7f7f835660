package com.rennemex.ui.tools.chart;

import javax.swing.event.EventListenerList;

/**
 *  Collection of roll interval chart traces.
 */
public class ChartData implements TraceSettingsListener
{
    public ChartData(int nTraces, int nDataPoints)
    {
        // Zero traces or points are accepted. Only negatives throw.
        if ((nTraces < 0) || (nDataPoints < 0))
            throw new IllegalArgumentException("Traces or Data Points less than 0");

        // number of data points
        m_DataPoints = nDataPoints;

        // create the traces
        m_Traces = new ChartTrace[nTraces];
        for (int i = 0; i < m_Traces.length; i++)
        {
            m_Traces[i] = new ChartTrace(nDataPoints);
            // Settings changes from each trace are re-fired to this object's own listeners.
            m_Traces[i].addTraceSettingsListener(this);
        }
        
        // create list for labels
        m_Labels = new String[nDataPoints];
    }

    protected void finalize() throws Throwable
    {
        m_Listeners = null;
        m_Traces = null;
        m_Labels = null;

        super.finalize();
    }

    // data listeners
    public void addDataListener(DataListener l)
    {
        // EventListenerList stores class and listener pairs, which is why the fire loops step by
        // 2.
        m_Listeners.add(DataListener.class, l);
    }

    public void removeDataListener(DataListener l)
    {
        m_Listeners.remove(DataListener.class, l);
    }

    public void addTraceSettingsListener(TraceSettingsListener l)
    {
        m_Listeners.add(TraceSettingsListener.class, l);
    }

    public void removeTraceSettingsListener(TraceSettingsListener l)
    {
        m_Listeners.remove(TraceSettingsListener.class, l);
    }

    /** Returns the number of traces in the graph. */
    public int getTraceCount()
    {
        return m_Traces.length;
    }
    
    /** Returns the number of data points per trace. */
    public int getDataPoints()
    {
        return m_DataPoints;
    }
    
    /** Gets trace at specified position. */
    public ChartTrace getTrace(int nIndex)
    {
        return m_Traces[nIndex];
    }
    
    /** Gets the maximum value in the trace window. */
    public double getMaxValue(int index)
    {
        return getTrace(index).getMaxValue();
    }
    
    /** Gets specified data point in trace window. */
    public double getData(int traceIndex, int dataPoint)
    {
        return getTrace(traceIndex).getData(dataPoint);
    }

    /** Sets specified data point in trace window. */
    public void setData(int traceIndex, double data)
    {
        // This overwrites the trace's current slot. rollData moves on to the next one.
        getTrace(traceIndex).setData(data);
    }

    /** Roll data after collecting all values from all traces. */
    public void rollData()
    {
        // roll each trace
        for (int i = 0; i < m_Traces.length; i++)
        {
            // Every trace advances before a single dataChanged is sent.
            getTrace(i).rollData();
        }
        
        // notify listeners
        fireDataUpdated();
    }
    
    /**
     * Settings for the given trace have changed.
     *
     * @param   trace The trace whose settings have changed.
     */
    public void settingsChanged(ChartTrace trace)
    {
        fireSettingsChanged(trace);
    }

    /**
     * Notify all listeners that data has changed.
     */
    protected void fireDataUpdated()
    {
        // guaranteed to return a non-null array
        Object[] listeners = m_Listeners.getListenerList();

        // process the listeners first to last, notifying
        // those that are interested in this event

        for (int i = 0; i < listeners.length; i += 2)
        {
            // the listener is registered for DataListener class
            if (listeners[i] == DataListener.class)
            {
                DataListener listener = (DataListener)listeners[i + 1];
                listener.dataChanged();
            }
        }
    }

    /**
     * Notify all listeners that the settings of a trace have changed.
     */
    protected void fireSettingsChanged(ChartTrace trace)
    {
        // guaranteed to return a non-null array
        Object[] listeners = m_Listeners.getListenerList();

        // process the listeners first to last, notifying
        // those that are interested in this event with the trace

        for (int i = 0; i < listeners.length; i += 2)
        {
            // the listener is registered for TraceSettingsListener class
            if (listeners[i] == TraceSettingsListener.class)
            {
                TraceSettingsListener listener = (TraceSettingsListener)listeners[i + 1];
                listener.settingsChanged(trace);
            }
        }
    }

    public int getLabelCount()
    {
        return m_Labels.length;
    }
    
    public String getLabel(int index)
    {
        // m_LabelIndex is the next slot to write, so index 0 is the oldest label. For example,
        // with 3 slots and A, B, C, D added, the array holds D, B, C; getLabel(0) is B and
        // getLabel(2) is D.
        return m_Labels[(index + m_LabelIndex) % m_Labels.length];
    }
    
    public void addLabel(String label)
    {
        m_Labels[m_LabelIndex] = label;
        // With zero data points this modulo throws ArithmeticException.
        m_LabelIndex = (m_LabelIndex + 1) % m_Labels.length;
    }

    // Data members
    private EventListenerList m_Listeners = new EventListenerList();

    private int m_DataPoints = 0;
    private ChartTrace[] m_Traces = null;
    
    private String[] m_Labels = null;
    private int m_LabelIndex = 0;
}
