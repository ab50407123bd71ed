// Stand-in for Google Play services: Plus options.
package com.google.android.gms.plus;

import java.util.ArrayList;

public class f {

    // Activity types, empty by default.
    public final ArrayList<String> b = new ArrayList<String>();
}
