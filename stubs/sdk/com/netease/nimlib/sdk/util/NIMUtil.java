// Stand-in for the NIM SDK class NIMUtil, written from the app's calls.
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import java.util.List;

public class NIMUtil {
    /**
     * Whether this is the app's main process (named after the package). When the process name
     * can't be found, it counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        return name == null || name.isEmpty() || name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) return process.processName;
            }
        }
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }
}
