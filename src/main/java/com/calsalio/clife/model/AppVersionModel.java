/*
 * Read-only holder for a version string and a download URL; with no setters or constructor, its
 * fields are filled only by reflection-based deserialization.
 */
package com.calsalio.clife.model;

import java.io.Serializable;

/**
 * 云端最新的应用版本：版本号和安装包地址
 */
public class AppVersionModel implements Serializable {
    private String mainVersion;
    private String url;

    public String getMainVersion() {
        return mainVersion;
    }

    public String getUrl() {
        return url;
    }
}
