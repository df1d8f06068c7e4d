package com.lenovo.lsf.push.message;

import android.content.Intent;
import android.net.Uri;

/**
 * A pushed message: its feedback id, the intent that shows it (as a URI) and its fake value.
 */
public class PushMessage {

    public String feedbackId;
    public String fakeValue;
    public String intentUri;

    /** The service id that sent the message: the "sid" parameter of its intent, or "rsys". */
    public String getSid() {
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            String sid = intent.getStringExtra("sid");
            return sid == null ? "rsys" : sid;
        } catch (Exception e) {
            return "rsys";
        }
    }

    /** The message a display intent carries. */
    public static PushMessage from(Intent intent) {
        PushMessage message = new PushMessage();
        message.feedbackId = intent.getStringExtra("messagefbid");
        message.fakeValue = intent.getStringExtra("fakevalue");
        message.intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        return message;
    }
}
