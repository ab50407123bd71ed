// Stand-in for Google Play games services: the settings of a new turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public class TurnBasedMatchConfig {

    final ArrayList<String> invitedPlayers;
    final int variant;

    private TurnBasedMatchConfig(ArrayList<String> invitedPlayers, int variant) {
        this.invitedPlayers = invitedPlayers;
        this.variant = variant;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final ArrayList<String> invitedPlayers = new ArrayList<String>();
        private int variant;

        public Builder addInvitedPlayers(ArrayList<String> players) {
            if (players != null)
                invitedPlayers.addAll(players);
            return this;
        }

        // The server auto-matches a match that invites nobody, so the criteria need not be kept.
        public Builder setAutoMatchCriteria(Bundle criteria) {
            // The library keeps this Bundle in the config; here it is dropped, so no player counts
            // or mask reach the server.
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(new ArrayList<String>(invitedPlayers), variant);
        }
    }
}
