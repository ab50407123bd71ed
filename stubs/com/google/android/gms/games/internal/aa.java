// Stand-in for Google Play games services: logging.
package com.google.android.gms.games.internal;

import android.util.Log;

public final class aa {

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
