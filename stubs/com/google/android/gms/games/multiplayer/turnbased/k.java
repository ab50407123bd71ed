// Stand-in for Google Play games services: the result of initiating a match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public class k extends MatchResult {

    public k(Status status, TurnBasedMatch match) {
        super(status, match);
    }
}
