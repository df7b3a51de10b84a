/*
 * Guesses whether the app runs on an emulator by checking the device id that the telephony service
 * reports.
 */
package com.xx.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneHelper {
	/** 
     * 判断当前设备是不是模拟器 
     * @return 是：true，否：false 
     */  
    public static boolean isEmulator(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
        String imei = tm.getDeviceId();  
      // A non-null id that differs from the constant counts as a real device; a missing id counts
      // as an emulator.
      if (imei != null && !imei.equals("000000000000000")){  
            return false;  
        }  
        return true; 
    }
}
