// Stand-in for Google Play games services: the result of updating a match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public class n extends MatchResult {

    public n(Status status, TurnBasedMatch match) {
        super(status, match);
    }
}
