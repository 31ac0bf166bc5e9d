/*
 * Mutable bean for one more-apps entry: XmlDataParser_lwp2 builds these into Load_apps.appsList2,
 * and they are read back through the getters. Each field stays null until its setter runs.
 */
package com.midevex.touchcolors;

/**
 * One app of the more-apps list: its icon URL, its name and its store URL.
 */
public class App {
    private String imgUrl;
    private String appName;
    private String appUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
