/*
 * One app version with download URL, forced-update flag and description; VersionList wraps the
 * reply's list.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 服务器上的一个应用版本（版本检查的应答项）。
 */
public class Version {
    public String version;
    public String url;
    /** 1 表示强制更新。 */
    public int forced;
    public String description;

    /** 版本检查的应答：版本列表，最新的在前。 */
    public static class VersionList {
        public List<Version> list;
    }
}
