// Stand-in for Google Play games services: the turn-based multiplayer API, served by the in-memory GameServer.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.internal.GameServer;

public class TurnBasedMultiplayer {

    public PendingResult<k> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        return new PendingResult<k>(server(client).createMatch(client, config.invitedPlayers, config.variant));
    }

    public PendingResult<n> takeTurn(GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId) {
        return new PendingResult<n>(server(client).takeTurn(client, matchId, data, pendingParticipantId));
    }

    // Finishes the match.
    public PendingResult<n> d(GoogleApiClient client, String matchId) {
        return new PendingResult<n>(server(client).finish(client, matchId));
    }

    // Cancels the match.
    public PendingResult<j> e(GoogleApiClient client, String matchId) {
        return new PendingResult<j>(server(client).cancel(client, matchId));
    }

    // Loads one match.
    public PendingResult<l> f(GoogleApiClient client, String matchId) {
        return new PendingResult<l>(server(client).load(client, matchId));
    }

    public PendingResult<m> loadMatchesByStatus(GoogleApiClient client, int invitationSortOrder, int[] turnStatuses) {
        return new PendingResult<m>(server(client).loadMatches(client, turnStatuses));
    }

    // Accepts an invitation.
    public PendingResult<k> b(GoogleApiClient client, String invitationId) {
        return new PendingResult<k>(server(client).accept(client, invitationId));
    }

    // Declines an invitation, or dismisses a match.
    public void c(GoogleApiClient client, String id) {
        server(client).declineOrDismiss(client, id);
    }

    // Starts a rematch of a complete match.
    public PendingResult<k> a(GoogleApiClient client, String matchId) {
        return new PendingResult<k>(server(client).rematch(client, matchId));
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int min, int max, boolean allowAutomatch) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra("min_players", min)
                .putExtra("max_players", max)
                .putExtra("allow_automatch", allowAutomatch);
    }

    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        server(client).registerMatchUpdateListener(client, listener);
    }

    private static GameServer server(GoogleApiClient client) {
        return GameServer.get(client.context);
    }
}
