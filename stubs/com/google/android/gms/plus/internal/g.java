// Stand-in for Google Play services: the Plus client, which keeps its session.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;

public class g implements com.google.android.gms.common.api.h {

    public final PlusSession session;

    public g(Context context, Looper looper, com.google.android.gms.common.internal.h clientSettings, PlusSession session, q connectedListener, r connectionFailedListener) {
        this.session = session;
    }
}
