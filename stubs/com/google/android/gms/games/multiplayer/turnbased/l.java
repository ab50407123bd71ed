// Stand-in for Google Play games services: the result of loading a match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public class l extends MatchResult {

    public l(Status status, TurnBasedMatch match) {
        super(status, match);
    }
}
