/*
 * Stand-in for Lenovo's analytics SDK (com.lenovo.lps.reaper.sdk), which no registry serves.
 * It sends nothing: it keeps each event it gets, in order, as "category/action/label/value".
 */
package com.lenovo.lps.reaper.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /** The events received so far. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String category, String action, String label, int value) {
        events.add(category + "/" + action + "/" + label + "/" + value);
    }
}
