// Stand-in for Google Play services: builds the client of an API (used by the Plus API in plus/e.java).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public abstract class g {

    public abstract int a();

    public abstract h a(Context context, Looper looper, com.google.android.gms.common.internal.h clientSettings, Object options, q connectedListener, r connectionFailedListener);
}
