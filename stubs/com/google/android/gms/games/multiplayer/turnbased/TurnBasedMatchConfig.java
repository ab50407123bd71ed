// Stand-in for Google Play games services: the settings of a new turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public class TurnBasedMatchConfig {

    final ArrayList<String> invitedPlayers;
    final Bundle autoMatchCriteria;
    final int variant;

    private TurnBasedMatchConfig(ArrayList<String> invitedPlayers, Bundle autoMatchCriteria, int variant) {
        this.invitedPlayers = invitedPlayers;
        this.autoMatchCriteria = autoMatchCriteria;
        this.variant = variant;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final ArrayList<String> invitedPlayers = new ArrayList<String>();
        private Bundle autoMatchCriteria;
        private int variant;

        public Builder addInvitedPlayers(ArrayList<String> players) {
            if (players != null)
                invitedPlayers.addAll(players);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(new ArrayList<String>(invitedPlayers), autoMatchCriteria, variant);
        }
    }
}
