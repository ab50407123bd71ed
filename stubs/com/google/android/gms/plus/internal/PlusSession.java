// Stand-in for Google Play services: the settings of a Plus session.
package com.google.android.gms.plus.internal;

public class PlusSession {

    public final String accountName;
    public final String[] scopes;
    public final String[] activityTypes;
    public final String[] requiredFeatures;
    public final String packageName;
    public final String callingPackageName;
    public final String applicationName;
    public final PlusCommonExtras extras;

    public PlusSession(String accountName, String[] scopes, String[] activityTypes, String[] requiredFeatures,
                       String packageName, String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.activityTypes = activityTypes;
        this.requiredFeatures = requiredFeatures;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
