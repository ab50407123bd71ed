/*
 * Turns a match turn-status code into its constant name: codes 0 to 3 map to the invited, my-turn,
 * their-turn and complete labels, and any other value is handed to aa.b before the unknown label
 * is returned.
 */
package com.google.android.gms.games.internal.b;

import com.google.android.gms.games.internal.aa;

public final class b {
    public static String a(int turnStatus) {
        switch(turnStatus) {
            case 0:
                return "TURN_STATUS_INVITED";
            case 1:
                return "TURN_STATUS_MY_TURN";
            case 2:
                return "TURN_STATUS_THEIR_TURN";
            case 3:
                return "TURN_STATUS_COMPLETE";
            default:
                aa.b("MatchTurnStatus", "Unknown match turn status: " + turnStatus);
                return "TURN_STATUS_UNKNOWN";
        }
    }
}
