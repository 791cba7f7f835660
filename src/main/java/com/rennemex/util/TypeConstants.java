/*
 * Maps the device-type codes 0 to 4 to display strings and back; the strings are looked up through
 * QConstants.getString once, when the class initializes. Both directions fall back to
 * APPLICATION_TYPE, so getTypeString(7) returns APPLICATION_TYPE_STR, and getTypeValue returns 4
 * for an unknown string or for null.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

public class TypeConstants 
{
   public static final int HBA_TYPE = 0;
   public static final int FIBRE_SWITCH_TYPE = 1;
   public static final int IB_SWITCH_TYPE = 2;
   public static final int RAID_TYPE = 3;
   public static final int APPLICATION_TYPE = 4;
   
   public static final String HBA_TYPE_STR = QConstants.getString("hba");
   public static final String FIBRE_SWITCH_TYPE_STR = QConstants.getString("fibre_switch");
   public static final String IB_SWITCH_TYPE_STR = QConstants.getString("infiniband");
   public static final String RAID_TYPE_STR = QConstants.getString("raid");
   public static final String APPLICATION_TYPE_STR = QConstants.getString("application");
   
   public static String getTypeString(int type) {
      switch(type) {
         case TypeConstants.HBA_TYPE: 
            return TypeConstants.HBA_TYPE_STR;
         case TypeConstants.FIBRE_SWITCH_TYPE:
            return TypeConstants.FIBRE_SWITCH_TYPE_STR;
         case TypeConstants.IB_SWITCH_TYPE:
            return TypeConstants.IB_SWITCH_TYPE_STR;
         case TypeConstants.RAID_TYPE:
            return TypeConstants.RAID_TYPE_STR;
         default:
            return TypeConstants.APPLICATION_TYPE_STR;
      }
   }
   
   public static int getTypeValue(String type) {
      // Calling equals on the constant means a null argument falls through to APPLICATION_TYPE
      // rather than throwing. Matching is exact and case-sensitive, and if two keys ever resolve
      // to the same text, the earlier branch wins.
      if (TypeConstants.HBA_TYPE_STR.equals(type)) {
         return TypeConstants.HBA_TYPE;
      } else if (TypeConstants.FIBRE_SWITCH_TYPE_STR.equals(type)) {
         return TypeConstants.FIBRE_SWITCH_TYPE;
      } else if (TypeConstants.IB_SWITCH_TYPE_STR.equals(type)) {
         return TypeConstants.IB_SWITCH_TYPE;
      } else if (TypeConstants.RAID_TYPE_STR.equals(type)) {
         return TypeConstants.RAID_TYPE;
      } else {
         return TypeConstants.APPLICATION_TYPE;
      }
   }
}
