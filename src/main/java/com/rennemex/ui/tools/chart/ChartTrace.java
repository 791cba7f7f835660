package com.rennemex.ui.tools.chart;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Stores the data points of a single chart trace.
 */
public class ChartTrace
{
    // Constants
    public final static int SOLID_LINE = 0;
    public final static int DASHED_LINE = 1;
    
    public final static BasicStroke DEFAULT_STROKE =  new BasicStroke(2.0f);
    /**
     * 2 pixel line with 5 on, 5 off dashes. The miter limit has no effect with bevel joins.
     */
    public final static BasicStroke DASH_STROKE =  new BasicStroke(2.0f,
        BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{5.0f, 5.0f}, 5.0f);

    // Constructor
    public ChartTrace(int nDataPoints)
    {
        // Zero points is allowed, but rollData then divides by zero.
        if (nDataPoints < 0)
            throw new IllegalArgumentException("Invalid number of data points: " 
                + nDataPoints);
                
        m_Color = Color.black;
        m_DataPoints = new double[nDataPoints];
    }

    protected void finalize() throws Throwable
    {
        m_Color = null;
        m_Name = null;
        m_Units = null;
        m_DataPoints = null;
        m_Listener = null;
    
        super.finalize();
    }
    
    /**
     * Get the name of the trace. 
     * 
     * @return      The name of the trace.  
     */
    public String getName()
    {
        return m_Name;
    } 

    /**
     * Set the name of the trace. 
     *
     * @param       name The new name of the trace.
     */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * Get the units of the trace. 
     * 
     * @return      The units of the trace.  
     */
    public String getUnits()
    {
        return m_Units;
    } 

    /**
     * Set the units of the trace. 
     *
     * @param       units The new units of the trace.
     */
    public void setUnits(String units)
    {
        this.m_Units = units;
    }
    
    // TraceSettingsListener
    public void addTraceSettingsListener(TraceSettingsListener listener)
    {
        // A single listener is kept, so adding replaces any earlier one.
        m_Listener = listener;
    }

    protected void fireSettingsChanged()
    {
        TraceSettingsListener listener = m_Listener;
        if (listener != null)
        {
            listener.settingsChanged(this);
        }
    }

    /**
     * This clears the listener whatever argument is passed.
     */
    public void removeTraceSettingsListener(TraceSettingsListener listener)
    {
        m_Listener = null;
    }
    
    /**
     * Get data point at specified position. 
     * 
     * @param   nIndex Index of data point.
     * @return  Value at specified index.
     */  
    public double getData(int nIndex)
    {
        // Out-of-range indices return -1, which cannot be told apart from a stored -1.
        double value = -1.0d;
        if ((nIndex >= 0) && (nIndex < m_DataPoints.length))
        {
            // A circular buffer where position 0 is m_Index. For example, with 4 points and
            // m_Index 1, getData(0) reads slot 1 and getData(3) reads slot 0.
            int actualIndex = (nIndex + m_Index) % m_DataPoints.length;
            value = m_DataPoints[actualIndex];
        }
        
        return value;
    }

    /** 
     * Set current data point. 
     * 
     * @param   value Current value of data.
     */  
    public void setData(double value)
    {
        // Repeated calls overwrite the same slot until rollData advances it.
        m_DataPoints[m_Index] = value;
    }

    /**
     * Roll data over one unit. 
     */  
    public void rollData()
    {
        // advance to next data point
        m_Index = (m_Index + 1) % m_DataPoints.length;
    }

    /**
     * Get maximum value in the trace window. 
     * 
     * @return  Maximum value in trace window.
     */  
    public double getMaxValue()
    {
        // Starting at 0 keeps the maximum at 0 or above, in line with getMinValue. All-negative
        // data gives 0.
        double maxValue = 0;
        
        for (int i = 0; i < m_DataPoints.length; i++)
            maxValue = Math.max(maxValue, m_DataPoints[i]);
        
        return maxValue;
    }

    /**
     * Get minimum value in trace window. 
     * 
     * @return  Minimum value in trace window
     */    
    public double getMinValue()
    {
        return 0;
    }
    
    /** 
     * Get the style of the trace. 
     * @return   Current trace style. 
     */
    public int getStyle()
    {
        return m_Style;
    }

    /** 
     * Set current trace style. 
     * @param nStyle New trace style.
     */
    public void setStyle(int nStyle)
    {
        // Unknown styles become SOLID_LINE, and listeners are still notified.
        if ((nStyle != ChartTrace.SOLID_LINE) && (nStyle != ChartTrace.DASHED_LINE))
        {
            m_Style = ChartTrace.SOLID_LINE;
        }
        else
        {
            m_Style = nStyle;
        }
        
        // notify listeners
        fireSettingsChanged();
    }

    /** 
     * Get the dash stroke of the trace. 
     * @return BasicStroke, could be a dashed line. 
     */
    public BasicStroke getStroke()
    {
        return (getStyle() == ChartTrace.DASHED_LINE) ? DASH_STROKE : DEFAULT_STROKE;
    }    
    
    /** 
     * Get the color of the trace. 
     * @return Current trace color. 
     */
    public Color getColor()
    {
        return m_Color;
    }

    /** 
     * Set current trace color. 
     * @param color New trace color.
     */
    public void setColor(Color color)
    {
        // A null colour is ignored and no event fires.
        if (color != null)
        {
            m_Color = color;

            // notify listeners
            fireSettingsChanged();
        }
    }
    
    public boolean isVisible()
    {
        return m_Visible;
    }
    
    public void setVisible(boolean visible)
    {
        // Listeners are notified even when the value is unchanged.
        m_Visible = visible;

        // notify listeners
        fireSettingsChanged();
    }
    
    private int m_Style = SOLID_LINE;    
    private Color m_Color = null;
    private String m_Name = null;
    private String m_Units = null; 
    private boolean m_Visible = true;
    private double[] m_DataPoints = null;
    private int m_Index = 0;    
    private TraceSettingsListener m_Listener = null;
}
