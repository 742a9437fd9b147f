/*
 * Describes the updates the server offers: an app build with its version, version code, download
 * link, file MD5, release note and force, gray and debug flags, a database version with its link,
 * and a list of further resources, each a ResourceRes with its own version and link. Every field
 * has a plain getter and setter and nothing is checked, so strings and the list may be null.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

public class Resource {

    private String appVersion;
    private String appDownloadLink;
    /**
     * MD5 digest of the app file as text; comparing it with the digest of the downloaded file
     * shows whether the download is whole.
     */
    private String appFileMD5;
    private String releaseNote;
    /**
     * Boolean flags default to false when the data leaves them out, so a missing flag reads as no
     * forced update.
     */
    private boolean forceUpdate;
    private String dbVersion;
    private String dbDownloadLink;
    /**
     * Unlike Android's int versionCode this is a String, so comparing it with the installed code
     * needs parsing and a guard against non-numeric text.
     */
    private String appVersionCode;
    private boolean debugMod;
    /**
     * The getter is hasAppUpdate() without an is or get prefix, so JavaBeans-style tools will not
     * find this property.
     */
    private boolean hasAppUpdate;
    private boolean grayUpdate;
    private List<ResourceRes> reses;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public void setAppDownloadLink(String appDownloadLink) {
        this.appDownloadLink = appDownloadLink;
    }

    public String getAppFileMD5() {
        return appFileMD5;
    }

    public void setAppFileMD5(String appFileMD5) {
        this.appFileMD5 = appFileMD5;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getDbDownloadLink() {
        return dbDownloadLink;
    }

    public void setDbDownloadLink(String dbDownloadLink) {
        this.dbDownloadLink = dbDownloadLink;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public boolean isDebugMod() {
        return debugMod;
    }

    public void setDebugMod(boolean debugMod) {
        this.debugMod = debugMod;
    }

    public boolean hasAppUpdate() {
        return hasAppUpdate;
    }

    public void setHasAppUpdate(boolean hasAppUpdate) {
        this.hasAppUpdate = hasAppUpdate;
    }

    public boolean isGrayUpdate() {
        return grayUpdate;
    }

    public void setGrayUpdate(boolean grayUpdate) {
        this.grayUpdate = grayUpdate;
    }

    public List<ResourceRes> getReses() {
        return reses;
    }

    public void setReses(List<ResourceRes> reses) {
        this.reses = reses;
    }
}
