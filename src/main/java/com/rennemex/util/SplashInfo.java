package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * What the splash window shows beside its image; named by the splash.info setting.
 */
public class SplashInfo
{
    public String getVersion()
    {
        return QConstants.getString("version");
    }
}
