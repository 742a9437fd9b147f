package com.pelrovo.agent.android.ruem.agent;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    OFFLINE, WIFI, MOBILE, LAN, OTHER
}
