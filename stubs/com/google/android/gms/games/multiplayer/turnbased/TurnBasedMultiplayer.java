// Stand-in for Google Play games services: the turn-based multiplayer API, served by the in-memory GameServer.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GameServer;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.List;

public class TurnBasedMultiplayer {

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        // In Play Games the result comes back later from the service; here the server call runs at
        // once on the caller's thread, before the PendingResult is built, as in the other methods.
        return new PendingResult<InitiateMatchResult>(server(client).createMatch(client, config.invitedPlayers, config.variant));
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId) {
        return new PendingResult<UpdateMatchResult>(server(client).takeTurn(client, matchId, data, pendingParticipantId));
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        return new PendingResult<UpdateMatchResult>(server(client).finish(client, matchId));
    }

    public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        return new PendingResult<CancelMatchResult>(server(client).cancel(client, matchId));
    }

    public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId) {
        return new PendingResult<LoadMatchResult>(server(client).load(client, matchId));
    }

    public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int invitationSortOrder, int[] turnStatuses) {
        // invitationSortOrder is ignored here, while the library sorts the invitations by it.
        return new PendingResult<LoadMatchesResult>(server(client).loadMatches(client, turnStatuses));
    }

    public PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient client, String invitationId) {
        return new PendingResult<InitiateMatchResult>(server(client).accept(client, invitationId));
    }

    /**
     * Play Games treats declining an invitation and dismissing a match as different requests; here
     * both end in the same server call.
     */
    public void declineInvitation(GoogleApiClient client, String invitationId) {
        server(client).declineOrDismiss(client, invitationId);
    }

    public void dismissMatch(GoogleApiClient client, String matchId) {
        server(client).declineOrDismiss(client, matchId);
    }

    // Starts a rematch of a complete match.
    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        return new PendingResult<InitiateMatchResult>(server(client).rematch(client, matchId));
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int min, int max, boolean allowAutomatch) {
        // The client is not used here, while the library needs a connected client for this intent.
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

    // What the results of initiating, loading and updating a match hold.
    public static class MatchResult {

        private final Status status;
        private final TurnBasedMatch match;

        MatchResult(Status status, TurnBasedMatch match) {
            this.status = status;
            this.match = match;
        }

        public Status getStatus() {
            return status;
        }

        public TurnBasedMatch getMatch() {
            return match;
        }
    }

    public static class InitiateMatchResult extends MatchResult {

        public InitiateMatchResult(Status status, TurnBasedMatch match) {
            super(status, match);
        }
    }

    public static class LoadMatchResult extends MatchResult {

        public LoadMatchResult(Status status, TurnBasedMatch match) {
            super(status, match);
        }
    }

    public static class UpdateMatchResult extends MatchResult {

        public UpdateMatchResult(Status status, TurnBasedMatch match) {
            super(status, match);
        }
    }

    public static class CancelMatchResult {

        private final String matchId;
        private final Status status;

        public CancelMatchResult(String matchId, Status status) {
            this.matchId = matchId;
            this.status = status;
        }

        public String getMatchId() {
            return matchId;
        }

        public Status getStatus() {
            return status;
        }
    }

    // The player's invitations and matches.
    public static class LoadMatchesResult {

        private final Status status;
        private final List<Invitation> invitations;
        private final List<TurnBasedMatch> matches;

        public LoadMatchesResult(Status status, List<Invitation> invitations, List<TurnBasedMatch> matches) {
            this.status = status;
            this.invitations = invitations;
            this.matches = matches;
        }

        public Status getStatus() {
            return status;
        }

        public List<Invitation> getInvitations() {
            return invitations;
        }

        public List<TurnBasedMatch> getMatches() {
            return matches;
        }
    }
}
