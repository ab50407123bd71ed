// Stand-in for Google Play games services: the result of cancelling a match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public class j {

    private final String matchId;
    private final Status status;

    public j(String matchId, Status status) {
        this.matchId = matchId;
        this.status = status;
    }

    public String a() {
        return matchId;
    }

    public Status b() {
        return status;
    }
}
