// Stand-in for Google Play services: the client of one API.
package com.google.android.gms.common.api;

public interface h {
}
