/*
 * Exposes fixed version and build details through static getters. The numeric parts come from
 * literals inside each getter, while the version text, build date and descriptive strings come
 * from static fields set when the class loads.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.Date;

public class Version {
    private static String version = "5.5.1.0";
    /**
     * The build date is given in milliseconds since the epoch, the unit Date's long constructor
     * takes.
     */
    private static Date buildDate = new Date(1477422202484L);
    private static String buildTimeStamp = "${TSTAMP}";
    private static String home = "${version.companyURL}";
    private static String mail = "${version.companymail}";
    private static String company = "${version.company}";
    private static String copyright = "${version.copyright}";

    /**
     * These numbers are not read from the version string, so changing one does not change the
     * other.
     */
    public static final int getMajor() {
        return 6;
    }

    public static final int getMinor() {
        return 5;
    }

    public static final int getRevision() {
        return 5;
    }

    public static final int getBuildNumber() {
        return 1013;
    }

    public static final String getVersion() {
        return version;
    }

    public static final Date getBuildDate() {
        return buildDate;
    }

    public static final String getBuildTimeStamp() {
        return buildTimeStamp;
    }

    public static final String getHome() {
        return home;
    }


    public static final String getMail() {
        return mail;
    }

    public static final String getCompany() {
        return company;
    }

    public static final String getCopyright() {
        return copyright;
    }
}
