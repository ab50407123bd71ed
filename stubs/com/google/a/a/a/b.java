// Stand-in for BaseGameUtils: shows why a sign-in failed.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;

public final class b {

    public static void a(Activity activity, int requestCode, int resultCode, int errorStringId) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(errorStringId)).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
