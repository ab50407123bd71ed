/*
 * Builds a client from a context, looper, settings object and optional options. The generic
 * override casts the options object and hands everything to the typed overload. That overload
 * fills in default options, packs values read from the settings and options into a PlusSession,
 * and constructs the client with that session and both listeners.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.a.bt;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class e extends com.google.android.gms.common.api.g {
    @Override
    public int a() {
        return 2;
    }

    @Override
    public com.google.android.gms.common.api.h a(Context context, Looper looper, com.google.android.gms.common.internal.h clientSettings, Object optionsObject, q connectedListener, r connectionFailedListener) {
        // A null options object passes this cast and gets defaults below, while a non-null object
        // of another type fails here with ClassCastException.
        return this.a(context, looper, clientSettings, (f) optionsObject, connectedListener, connectionFailedListener);
    }

    public com.google.android.gms.plus.internal.g a(Context context, Looper looper, com.google.android.gms.common.internal.h clientSettings, f options, q connectedListener, r connectionFailedListener) {
        f resolvedOptions = options == null ? new f() : options;
        // The package name fills both of its slots, and the options' collection b is copied into a
        // String array.
        PlusSession session = new PlusSession(clientSettings.b().name, bt.a(clientSettings.e()), (String[]) resolvedOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras());
        return new com.google.android.gms.plus.internal.g(context, looper, clientSettings, session, connectedListener, connectionFailedListener);
    }
}
