/*
 * One downloadable resource: its name, its version as text and the link to fetch it; plain getters
 * and setters, nothing checked, so any field may be null.
 */
package com.evnevex.guide.data.entity;

public class ResourceRes {

    private String resName;
    private String resVersion;
    private String resDownloadLink;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResVersion() {
        return resVersion;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }

    public String getResDownloadLink() {
        return resDownloadLink;
    }

    public void setResDownloadLink(String resDownloadLink) {
        this.resDownloadLink = resDownloadLink;
    }
}
