package com.lenovo.lsf.push.stat;

import android.content.Context;

import com.lenovo.lsf.push.util.SharedPrefs;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The queue of feedback strings waiting for the report server, kept across restarts in the
 * "feedback" preferences.
 */
public class FeedBackDataImpl {

    private static FeedBackDataImpl instance;

    private final SharedPrefs prefs;
    private final ArrayList<String> queue = new ArrayList<String>();

    private FeedBackDataImpl(Context context) {
        prefs = new SharedPrefs(context.getApplicationContext(), "feedback");
        try {
            JSONArray saved = new JSONArray(prefs.getString("queue", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                queue.add(saved.getString(i));
            }
        } catch (Exception e) {
            prefs.remove("queue");
        }
    }

    public static synchronized FeedBackDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackDataImpl(context);
        }
        return instance;
    }

    public synchronized void addFeedBackData(String feedback) {
        queue.add(feedback);
        save();
    }

    /** A copy of the queue as it is now. */
    public synchronized ArrayList<String> getFeedBackData() {
        return new ArrayList<String>(queue);
    }

    /** Removes the entries that were sent; entries queued since stay. */
    public synchronized void clearFeedBackData(ArrayList<String> sent) {
        for (String feedback : sent) {
            queue.remove(feedback);
        }
        save();
    }

    private void save() {
        prefs.putString("queue", new JSONArray(queue).toString());
    }
}
