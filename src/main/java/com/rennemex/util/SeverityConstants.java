package com.rennemex.util;

import com.rennemex.QConstants;

    /**
      * Class that contains severity constants for all the Java applications.
      */
    public class SeverityConstants {

        /**
          * Definition of an Information Event
          */
        public static final int    INFORMATION_EVENT = 0;

        /**
          * Definition of a Warning Event
          */
        public static final int    WARNING_EVENT = 1;

        /**
          * Definition of a Bad Event
          */
        public static final int    BAD_EVENT = 2;

        /**
          * Definition of an Unknown Event
          */
        public static final int    UNKNOWN_EVENT = 3;

        /**
          * String equivalent of the Information Event
          */
        public static final String INFORMATION_EVENT_STR = 
                            QConstants.getString("info_alarm");

        /**
          * String equivalent of the Warning Event
          */
        public static final String WARNING_EVENT_STR = 
                            QConstants.getString("warning_alarm");

        /**
          * String equivalent of the Bad Event
          */
        public static final String BAD_EVENT_STR = 
                            QConstants.getString("bad_alarm");

        /**
          * String equivalent of the Unknown Event
          */
        public static final String UNKNOWN_EVENT_STR = 
                            QConstants.getString("unknown_alarm");

        /**
          * Given an event severity value, return its equivalent string
          *
          * @param severity Integer value of severity to be converted.
          *
          * @return String value of the severity.
          */
        public static String getSeverityString(int severity) {

            // Any value outside 0 to 2, including negatives, maps to the unknown string. The codes
            // are stored as integers in the event log, so renumbering changes the meaning of
            // existing lines.
            switch (severity) {
                case INFORMATION_EVENT: return INFORMATION_EVENT_STR;
                case WARNING_EVENT: return WARNING_EVENT_STR;
                case BAD_EVENT: return BAD_EVENT_STR;
                default: return UNKNOWN_EVENT_STR;
            }
        }

        /**
          * Given an event severity string, return its equivalent value
          *
          * @param severity String value of severity to be converted.
          *
          * @return Integer value of the event severity.
          */
        public static int getSeverityValue(String severity) {

            // The constant is on the left, so a null argument gives UNKNOWN_EVENT without an
            // exception. Matching is exact and case-sensitive against the loaded resource strings.
            // The round trip with getSeverityString holds only while the four strings differ.
            if (INFORMATION_EVENT_STR.equals(severity)) {
                return INFORMATION_EVENT;
            }
            if (WARNING_EVENT_STR.equals(severity)) {
                return WARNING_EVENT;
            }
            if (BAD_EVENT_STR.equals(severity)) {
                return BAD_EVENT;
            }

            return UNKNOWN_EVENT;
        }
    }
