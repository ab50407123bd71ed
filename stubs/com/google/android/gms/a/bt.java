// Stand-in for Google Play services: turns a collection of scopes into an array.
package com.google.android.gms.a;

import java.util.Collection;

public final class bt {

    public static String[] a(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}
