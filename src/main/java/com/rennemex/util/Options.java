package com.rennemex.util;

import com.rennemex.QConstants;

/**
  *	Container class for common request options.  For example, whether or not
  * to display warnings and if/how configuration changes are handled.
  *
  */
public class Options {

    public static final int CONFIG_INVALID_VALUE = -1;
    public static final int CONFIG_ALARM_AUTO    =  0;
    public static final int CONFIG_ALARM_CONFIRM =  1;
    public static final int CONFIG_ALARM_IGNORE  =  2;

    /**
     * Process-wide cache used when the change operation is not persisted. It stays -1 until the
     * first read or set.
     */
    public static int m_iConfig = CONFIG_INVALID_VALUE;

    public static final int WARN_INVALID_VALUE = -1;
    public static final int WARN_FALSE_VALUE = 0;
    public static final int WARN_TRUE_VALUE = 1;

    /**
     * Process-wide cache used when warning display is not persisted. It stays -1 until first read
     * or set by enableDisplayWarnings.
     */
    public static int m_iWarn = WARN_INVALID_VALUE;

    /**
      * Determines whether or not informational events are to be logged.
      *
      *	@return Whether or not informational events are to be logged.
      */
    public static boolean isInfoEventLoggingEnabled() {

        // A missing property counts as the "false" resource. Any other value enables logging,
        // whereas EventManager enables only on a case-insensitive "true", so values other than
        // these two can be read differently by the two.
        String   value = Utilities.getProperty(
                        QConstants.LOG_INFORMATIONAL_KEY);

        if (value == null) {
             value = QConstants.getString("false");
        }

        if (value.equalsIgnoreCase(QConstants.getString("false"))) {
            return(false);
        }
            return(true);
    }

    /**
      * Determines whether or not warning events are to be logged.
      *
      *	@return Whether or not warning events are to be logged.
      */
    public static boolean isWarningEventLoggingEnabled() {

        // The same rule as informational logging, including the difference from EventManager.
        String   value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);


        if (value == null) {
             value = QConstants.getString("false");
        }

        if (value.equalsIgnoreCase(QConstants.getString("false"))) {
            return(false);
        }
            return(true);
    }

    /**
      * Determines whether or not warnings are to be displayed.
      *
      *	@return Whether or not warnings are enabled for display.
      */
    public static boolean isDisplayWarningsEnabled() {

        String value = null;

        // The persist property must be set; a null value here throws NullPointerException.
        if (!(Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).
              equalsIgnoreCase(QConstants.getString("true")))) {

            // Warning values are not to be persisted.  Determine the
            // appropriate handling of warnings here.

            if (m_iWarn == WARN_INVALID_VALUE) {
                // The first read caches the configured value in m_iWarn. Later calls use only the
                // cache, which enableDisplayWarnings updates without touching the property.
                value = (Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY));
                if (value == null) {
                     value = QConstants.getString("false");
                }

                if (value.equalsIgnoreCase(QConstants.getString("false"))) {
                    m_iWarn = WARN_FALSE_VALUE;
                } else {
                    m_iWarn = WARN_TRUE_VALUE;
                }
            } else {
                if (m_iWarn == WARN_FALSE_VALUE) {
                    value = QConstants.getString("false");
                } else {
                    value = QConstants.getString("true");
                }
            }
        } else {

            // Simple - retrieve the value set in the config file.

            value = (Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY));
        }

        if (value == null) {
            value = QConstants.getString("false");
        }

        System.out.println("m_iWarn is:  " + m_iWarn + ".");

        if (value.equalsIgnoreCase(QConstants.getString("false"))) {
            return(false);
        }
            return(true);
    }

    /**
      * Enable/disable logging of informational events.
      *
      *	@param enable Enable (true) or disable (false) informational message
      *        logging
      */
    public static void enableInfoEventLogging(boolean enable) {

        // The property changes only between the two known values. A stored value that is neither
        // is left as it is whatever enable says.
        String value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);

        if (value == null) {
            value = QConstants.getString("false");
        }

        if ( (value.equalsIgnoreCase(QConstants.getString("false"))) && (enable) ) {
            Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY,
                                  QConstants.getString("true"));

        } else if ( (value.equalsIgnoreCase(QConstants.getString("true"))) && (!enable) ) {
                Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY,
                                      QConstants.getString("false"));
        }
    }

    /**
      * Enable/disable logging of warning events.
      *
      *	@param enable Enable (true) or disable (false) warning event message
      *        logging
      */
    public static void enableWarningEventLogging(boolean enable) {

        // The same rule as enableInfoEventLogging.
        String value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);

        if (value == null) {
            value = QConstants.getString("false");
        }

        if ( (value.equalsIgnoreCase(QConstants.getString("false"))) && (enable) ) {
             Utilities.setProperty(QConstants.LOG_WARNING_KEY,
                                   QConstants.getString("true"));

        } else if ( (value.equalsIgnoreCase(QConstants.getString("true"))) && (!enable) ) {
                Utilities.setProperty(QConstants.LOG_WARNING_KEY,
                                      QConstants.getString("false"));
        }
    }

    /**
      * Enable/disable displaying of warnings.
      *
      *	@param enable Enable (true) or disable (false) the display of warning messages
      */
    public static void enableDisplayWarnings(boolean enable) {

        System.out.println("enable is:  " + enable + ".");

        String value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);

        if (value == null) {
            value = QConstants.getString("false");
        }

        // Compares against the stored property, not the cache. When persisting, the property is
        // written. Otherwise only m_iWarn changes, which isDisplayWarningsEnabled reads only when
        // not persisting.
        if ( (value.equalsIgnoreCase(QConstants.getString("false"))) && (enable) ) {

            if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).
                equalsIgnoreCase(QConstants.getString("true"))) {
                Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY,
                                      QConstants.getString("true"));
            } else {
                m_iWarn = WARN_TRUE_VALUE;
            }

        } else if ( (value.equalsIgnoreCase(QConstants.getString("true"))) && (!enable) ) {

            if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).
                equalsIgnoreCase(QConstants.getString("true"))) {
                Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY,
                                      QConstants.getString("false"));
            } else {
                m_iWarn = WARN_FALSE_VALUE;
            }
        } else if (enable) {
            m_iWarn = WARN_TRUE_VALUE;
        } else {
            m_iWarn = WARN_FALSE_VALUE;
        }

        System.out.println("enable m_iWarn is:  " + m_iWarn + ".");
    }

    /**
      * Get what type of handling is to be used when the nodes within the fabric
    * have been changed.
      *
      * @return Handling (auto-change, require permission, ignore) to be used
      *         when nodes within the fabric have changed
      */
    public static int getConfigurationChangeOperation() {

        String value = null;
        // Missing or unrecognised values fall back to confirm. Matching is case-sensitive, unlike
        // the warning flags.
        int   iVal = CONFIG_ALARM_CONFIRM;

        // The persist property must be set; a null value here throws NullPointerException.
        if (!Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).
             equalsIgnoreCase(QConstants.getString("true"))) {

            // These operation values are not to be persisted.  
            // Determine the appropriate handling of these values 
            // Here.

            if (m_iConfig == CONFIG_INVALID_VALUE) {
                // The first read is cached in m_iConfig, and later calls return the cache until
                // setConfigurationChangeOperation changes it.
                value = Utilities.getProperty("node.option.config.change");

                if (value != null) {
                    if (value.equals(QConstants.getString("config_alarm_auto"))) {
                        iVal = CONFIG_ALARM_AUTO;
                    } else if (value.equals(QConstants.getString("config_alarm_confirm"))) {
                        iVal = CONFIG_ALARM_CONFIRM;
                    } else if (value.equals(QConstants.getString("config_alarm_ignore"))) {
                        iVal = CONFIG_ALARM_IGNORE;
                    }
                } 

                m_iConfig = iVal;
            } else {
                iVal = m_iConfig;
            }
        } else {

            // Simple - retrieve the value set in the config file.

            value = Utilities.getProperty("node.option.config.change");

            if (value != null) {
                if (value.equals(QConstants.getString("config_alarm_auto"))) {
                    iVal = CONFIG_ALARM_AUTO;
                } else if (value.equals(QConstants.getString("config_alarm_confirm"))) {
                    iVal = CONFIG_ALARM_CONFIRM;
                } else if (value.equals(QConstants.getString("config_alarm_ignore"))) {
                    iVal = CONFIG_ALARM_IGNORE;
                }
            } 
        }

        return(iVal);
    }

    /**
      * Set what type of handling is to be used when the nodes within the fabric
    * have been changed.
      *
      * @param op Type of handling that is to take place when
      *               changes onto the fabric are detected.
      */
    public static void setConfigurationChangeOperation(int op) {

        String value = null;

        switch (op) {
            case CONFIG_ALARM_AUTO: value =
                                    QConstants.getString("config_alarm_auto");
                                    break;
            case CONFIG_ALARM_CONFIRM: value =
                                    QConstants.getString("config_alarm_confirm");
            break;
            case CONFIG_ALARM_IGNORE: value =
                                    QConstants.getString("config_alarm_ignore");
                                    break;
            // An unknown op is stored as the confirm string, but m_iConfig keeps the raw op, so an
            // unpersisted read returns that op.
            default: value = QConstants.getString("config_alarm_confirm");
                   break;
        }

        m_iConfig = op;

        String oldValue = Utilities.getProperty("node.option.config.change");

        // Both branches write the same value. The net rule is that the property is written
        // whenever persisting is "true"; otherwise only m_iConfig changes.
        if ( (oldValue != null) && (oldValue.equals(value)) && 
              (Utilities.getProperty(
              QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase("true")) ) {

            Utilities.setProperty("node.option.config.change", value);
        }
        else if ( Utilities.getProperty(
              QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase("true") ) {
            Utilities.setProperty("node.option.config.change", value);
        }
    }
}
