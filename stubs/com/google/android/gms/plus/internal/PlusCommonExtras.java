// Stand-in for Google Play services: extras of a Plus session.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
