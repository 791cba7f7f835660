/*
 * Reads one build setting from the local properties file when constructed, then answers edition
 * queries by comparing that setting, as text, with the upper-case hex form of one of three fixed
 * byte arrays. The constructor performs the load, so every query sees the value read at
 * construction time.
 */
package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;

/************************************************************
*
Description:  Loads the application build type from the local properties file
and reports which product edition it denotes.

*************************************************************/
public class AppProperties
{
// class variables
private static final String CLASS_NAME = "AppProperties";
private final byte []m_aIoLoFaro = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01};
private final byte []m_aDellIoLoFaro = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x02};
private final byte []m_aNonPosso = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x03};
static final String APPLICATION_TYPE_KEY = new String("node.application.build");
private boolean m_bPropertiesReady=false;
private String m_strApplicationProperties=null;

    /********************************************************
    *
    * Loads the settings from the local properties file.
    *
    *********************************************************/
    public AppProperties()
    {
        String strProcedure = CLASS_NAME;

        Trace.traceAt(900, "IN " + strProcedure + ".");

        loadSettingsFromPropertiesFile();
        m_bPropertiesReady = true;

        Trace.traceAt(900, "OUT "+strProcedure+".");
    }

    public boolean isHighAvailability()
    {
        // An exact match with m_aIoLoFaro returns true; otherwise the result comes from
        // isHAsansLunMasking, so this also returns true whenever the m_aDellIoLoFaro match holds.
        if( toHexString(m_aIoLoFaro).compareTo(m_strApplicationProperties) == 0 )
        {
            return  true;
        }
        return isHAsansLunMasking();
    }

    public boolean isHAsansLunMasking()
    {
        if( toHexString(m_aDellIoLoFaro).compareTo(m_strApplicationProperties) == 0 )
            {
                return  true;
            }
            return false;
    }

    public boolean isStandardEdition()
    {
        boolean bRetVal = false;

        if( toHexString(m_aNonPosso).compareTo(m_strApplicationProperties) == 0 )
        {
            bRetVal = true;
        }

        return bRetVal;
    }

    /********************************************************
    *
    * Appends the two upper-case hex digits of a byte.
    *
    *********************************************************/
    private void byte2hex(byte bToEncode, StringBuffer strBuffer)
    {
        char[] arrHexChars =
        {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

        // Masking with 0xf0 before the shift keeps a negative byte's sign extension out of high,
        // so both indexes stay within 0..15; for example byte 0xAB gives high 10 ('A') and low 11
        // ('B').
        int high = ((bToEncode & 0xf0) >> 4);
        int low = (bToEncode & 0x0f);

        strBuffer.append(arrHexChars[high]);
        strBuffer.append(arrHexChars[low]);
    }

    private String toHexString (byte[] byteArray)
    {
        StringBuffer buf = new StringBuffer();

        int len = byteArray.length;

        // Each byte adds exactly two characters, so an 8-byte array yields a 16-character string
        // with leading zeros kept.
        for (int iter = 0; iter < len; iter++)
        {
            byte2hex(byteArray[iter], buf);
        }

        return buf.toString();
    }


    private void loadSettingsFromPropertiesFile()
    {
        String strProcedure = CLASS_NAME + ".loadSettingsFromPropertiesFile";
        String valueString = null;
        Properties localProperties = null;

        Trace.traceAt(900, "IN " + strProcedure + ".");
		// Set before the load so the field is non-null even when reading the file throws, which
		// keeps the compareTo calls in the edition checks from receiving null.
		m_strApplicationProperties = "";

        try
        {
           // System properties act as defaults for getProperty, so a system property with the same
           // key supplies the value when the file lacks it.
           localProperties = new Properties(System.getProperties());

            localProperties.load(new BufferedInputStream(new FileInputStream(Utilities.LOCAL_PROPERTIES)));
            // When the key is absent from both the file and the system properties, the setting
            // stays as set above.
            if ((valueString = localProperties.getProperty(APPLICATION_TYPE_KEY)) != null)
            {
                m_strApplicationProperties = new String (valueString);
            }
        }
        catch (Exception ex)
        {
            // if we can't load anything from the properties file, print an error message, and use the defaults
        Trace.warn(strProcedure + ": cannot load setup values from properties file, using defaults");
        }

        Trace.traceAt(900, "OUT " + strProcedure + ".");
    }

}
