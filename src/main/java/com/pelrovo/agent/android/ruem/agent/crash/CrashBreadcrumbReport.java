package com.pelrovo.agent.android.ruem.agent.crash;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's last steps before a crash (screens and taps), oldest first.
 */
public class CrashBreadcrumbReport {
    private final List<String> breadcrumbs;

    public CrashBreadcrumbReport(List<String> breadcrumbs) {
        this.breadcrumbs = new ArrayList<>(breadcrumbs);
    }

    public JSONArray toJson() {
        return new JSONArray(breadcrumbs);
    }
}
