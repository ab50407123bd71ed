// Stand-in for Google Play games services: the entry points of the games APIs.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GameServer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class Games {

    public static final TurnBasedMultiplayer TurnBasedMultiplayer = new TurnBasedMultiplayer();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final PlayersApi Players = new PlayersApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final NotificationsApi Notifications = new NotificationsApi();

    public static final class InvitationsApi {
        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            GameServer.get(client.context).registerInvitationListener(client, listener);
        }
    }

    public static final class PlayersApi {
        /**
         * Returns the id even when the client is not connected, unlike the real API, which needs a
         * connected client.
         */
        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.playerId;
        }
    }

    public static final class AchievementsApi {
        /**
         * Unlike the real intent, this one carries the player's unlocked ids and step totals as
         * extras.
         */
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return GameServer.get(client.context).achievementsIntent(client);
        }

        public void unlock(GoogleApiClient client, String id) {
            GameServer.get(client.context).unlock(client, id);
        }

        public void increment(GoogleApiClient client, String id, int steps) {
            GameServer.get(client.context).increment(client, id, steps);
        }
    }

    public static final class NotificationsApi {
        // Clears the player's pending turn notifications. The server keeps none, so there is nothing to do.
        public void clearAll(GoogleApiClient client) {
        }
    }
}
