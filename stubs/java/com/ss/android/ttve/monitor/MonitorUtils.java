// Stand-in for the VESDK monitoring client (ttve MonitorUtils): the events go to the log, since
// there is no monitoring service here.
package com.ss.android.ttve.monitor;

import android.util.Log;

import com.ss.android.vesdk.keyvaluepair.VEKeyValue;

public class MonitorUtils {
    public static void monitorStatistics(String serviceName, int status, VEKeyValue keyValue) {
        Log.d("MonitorUtils", serviceName + " " + status + " " + keyValue);
    }
}
