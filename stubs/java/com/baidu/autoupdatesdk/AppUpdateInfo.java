// Stand-in for the Baidu auto-update SDK: a newer version on offer, with its change log and package file.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appChangeLog;
    final String apkPath;

    AppUpdateInfo(String appChangeLog, String apkPath) {
        this.appChangeLog = appChangeLog;
        this.apkPath = apkPath;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
