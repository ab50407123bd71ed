// Stand-in for BaseGameUtils: shows why a sign-in failed.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

public final class BaseGameUtils {

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorStringId) {
        // The request and result codes are ignored; the library chooses its message from the
        // result code.
        new AlertDialog.Builder(activity).setMessage(activity.getString(errorStringId)).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
