// Stand-in for Google Play games services: the in-memory game server, one per application, shared by its players.
package com.google.android.gms.games.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.CancelMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchesResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.UpdateMatchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class GameServer {

    private static final int OK = 0;
    private static final int INACTIVE_MATCH = 6501;
    private static final int ALREADY_REMATCHED = 6505;
    private static final int NOT_FOUND = 6506;

    /**
     * Servers are weakly keyed by application context, so all state lives in memory and is lost
     * once the context is collected, unlike the real service, which keeps matches on its servers.
     */
    private static final WeakHashMap<Context, GameServer> servers = new WeakHashMap<Context, GameServer>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    // In creation order, so the oldest open auto-match comes first.
    private final Map<String, Match> matches = new LinkedHashMap<String, Match>();
    private final Map<String, String> names = new HashMap<String, String>();
    /**
     * Listeners are kept one per player id rather than one per client, so a later registration by
     * any client of the same player replaces the earlier one; the real service keeps one per
     * client.
     */
    private final Map<String, OnInvitationReceivedListener> invitationListeners = new HashMap<String, OnInvitationReceivedListener>();
    private final Map<String, OnTurnBasedMatchUpdateReceivedListener> matchListeners = new HashMap<String, OnTurnBasedMatchUpdateReceivedListener>();
    private final Map<String, ArrayList<String>> unlocked = new HashMap<String, ArrayList<String>>();
    private final Map<String, Map<String, Integer>> steps = new HashMap<String, Map<String, Integer>>();
    private long lastTime;

    private static final class Match {
        final String id = UUID.randomUUID().toString();
        final int variant;
        final long created;
        /**
         * Only 0, 1, 2 and 4 are ever set, so matches never reach the expired status 3 that the
         * real service gives stale matches.
         */
        int status;
        // Participant id -> player id, in joining order.
        final Map<String, String> players = new LinkedHashMap<String, String>();
        final Set<String> joined = new HashSet<String>();
        final Set<String> dismissedBy = new HashSet<String>();
        String pending;
        byte[] data;
        long updated;
        String rematchId;

        Match(int variant, long created) {
            this.variant = variant;
            this.created = created;
            this.updated = created;
        }

        String participantOf(String playerId) {
            for (Map.Entry<String, String> entry : players.entrySet()) {
                if (entry.getValue().equals(playerId))
                    return entry.getKey();
            }
            return null;
        }

        String add(String playerId, boolean hasJoined) {
            String participantId = "p_" + (players.size() + 1);
            players.put(participantId, playerId);
            if (hasJoined)
                joined.add(participantId);
            return participantId;
        }
    }

    public static GameServer get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (servers) {
            GameServer server = servers.get(app);
            if (server == null) {
                server = new GameServer();
                servers.put(app, server);
            }
            return server;
        }
    }

    public synchronized InitiateMatchResult createMatch(GoogleApiClient client, ArrayList<String> invitees, int variant) {
        String me = player(client);
        if (invitees.isEmpty()) {
            for (Match match : matches.values()) {
                if (match.status == 0 && match.variant == variant && !me.equals(match.players.get("p_1"))) {
                    match.pending = match.add(me, true);
                    match.status = 1;
                    match.updated = now();
                    notifyOthers(match, me);
                    return new InitiateMatchResult(new Status(OK), snapshot(match));
                }
            }
        }
        Match match = new Match(variant, now());
        matches.put(match.id, match);
        match.pending = match.add(me, true);
        match.status = invitees.isEmpty() ? 0 : 1;
        for (String invitee : invitees)
            match.add(invitee, false);
        notifyInvited(match);
        return new InitiateMatchResult(new Status(OK), snapshot(match));
    }

    public synchronized UpdateMatchResult takeTurn(GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId) {
        String me = player(client);
        Match match = matches.get(matchId);
        int code = match == null ? NOT_FOUND : match.status >= 2 ? INACTIVE_MATCH : OK;
        if (code == OK) {
            match.data = data == null ? null : data.clone();
            match.pending = pendingParticipantId;
            match.updated = now();
            notifyOthers(match, me);
        }
        return new UpdateMatchResult(new Status(code), snapshot(match));
    }

    public synchronized UpdateMatchResult finish(GoogleApiClient client, String matchId) {
        String me = player(client);
        Match match = matches.get(matchId);
        int code = match == null ? NOT_FOUND : match.status >= 3 ? INACTIVE_MATCH : OK;
        if (code == OK) {
            // A completed match has nobody's turn pending.
            match.status = 2;
            match.pending = null;
            match.updated = now();
            notifyOthers(match, me);
        }
        return new UpdateMatchResult(new Status(code), snapshot(match));
    }

    public synchronized CancelMatchResult cancel(GoogleApiClient client, String matchId) {
        String me = player(client);
        Match match = matches.get(matchId);
        int code = match == null ? NOT_FOUND : match.status == 2 ? INACTIVE_MATCH : OK;
        if (code == OK)
            cancel(match, me);
        return new CancelMatchResult(matchId, new Status(code));
    }

    public synchronized LoadMatchResult load(GoogleApiClient client, String matchId) {
        player(client);
        Match match = matches.get(matchId);
        return new LoadMatchResult(new Status(match == null ? NOT_FOUND : OK), snapshot(match));
    }

    public synchronized LoadMatchesResult loadMatches(GoogleApiClient client, int[] turnStatuses) {
        String me = player(client);
        List<Invitation> invitations = new ArrayList<Invitation>();
        List<TurnBasedMatch> list = new ArrayList<TurnBasedMatch>();
        for (Match match : matches.values()) {
            String participantId = match.participantOf(me);
            if (participantId == null || match.status == 4)
                continue;
            if (!match.joined.contains(participantId)) {
                if (contains(turnStatuses, 0))
                    invitations.add(invitation(match));
            } else if (!match.dismissedBy.contains(me)) {
                TurnBasedMatch snapshot = snapshot(match);
                if (contains(turnStatuses, snapshot.getTurnStatus(me)))
                    list.add(snapshot);
            }
        }
        return new LoadMatchesResult(new Status(OK), invitations, list);
    }

    public synchronized InitiateMatchResult accept(GoogleApiClient client, String invitationId) {
        String me = player(client);
        Match match = matches.get(invitationId);
        String participantId = match == null ? null : match.participantOf(me);
        if (participantId == null || match.joined.contains(participantId))
            return new InitiateMatchResult(new Status(NOT_FOUND), null);
        if (match.status >= 3)
            return new InitiateMatchResult(new Status(INACTIVE_MATCH), snapshot(match));
        match.joined.add(participantId);
        match.updated = now();
        notifyOthers(match, me);
        return new InitiateMatchResult(new Status(OK), snapshot(match));
    }

    public synchronized void declineOrDismiss(GoogleApiClient client, String id) {
        String me = player(client);
        Match match = matches.get(id);
        if (match == null)
            return;
        String participantId = match.participantOf(me);
        if (participantId != null && !match.joined.contains(participantId) && match.status != 4) {
            cancel(match, me);
        } else {
            // The player's devices drop the dismissed match.
            match.dismissedBy.add(me);
            final OnTurnBasedMatchUpdateReceivedListener listener = matchListeners.get(me);
            if (listener != null)
                handler.post(() -> listener.onTurnBasedMatchRemoved(id));
        }
    }

    public synchronized InitiateMatchResult rematch(GoogleApiClient client, String matchId) {
        String me = player(client);
        Match old = matches.get(matchId);
        int code = old == null ? NOT_FOUND : old.status != 2 ? INACTIVE_MATCH : old.rematchId != null ? ALREADY_REMATCHED : OK;
        if (code != OK)
            return new InitiateMatchResult(new Status(code), snapshot(old));
        Match match = new Match(old.variant, now());
        matches.put(match.id, match);
        match.status = 1;
        match.pending = match.add(me, true);
        for (String playerId : old.players.values()) {
            if (!playerId.equals(me))
                match.add(playerId, false);
        }
        old.rematchId = match.id;
        notifyInvited(match);
        return new InitiateMatchResult(new Status(OK), snapshot(match));
    }

    public synchronized void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        invitationListeners.put(player(client), listener);
    }

    public synchronized void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        matchListeners.put(player(client), listener);
    }

    public synchronized void unlock(GoogleApiClient client, String id) {
        String me = player(client);
        if (!unlocked.containsKey(me))
            unlocked.put(me, new ArrayList<String>());
        if (!unlocked.get(me).contains(id))
            unlocked.get(me).add(id);
    }

    /**
     * Steps are summed with no upper bound, whereas the real service stops an incremental
     * achievement at its total steps and unlocks it.
     */
    public synchronized void increment(GoogleApiClient client, String id, int count) {
        String me = player(client);
        if (!steps.containsKey(me))
            steps.put(me, new HashMap<String, Integer>());
        Map<String, Integer> mine = steps.get(me);
        mine.put(id, (mine.containsKey(id) ? mine.get(id) : 0) + count);
    }

    public synchronized Intent achievementsIntent(GoogleApiClient client) {
        String me = player(client);
        Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        intent.putStringArrayListExtra("unlocked", unlocked.containsKey(me) ? new ArrayList<String>(unlocked.get(me)) : new ArrayList<String>());
        if (steps.containsKey(me)) {
            for (Map.Entry<String, Integer> entry : steps.get(me).entrySet())
                intent.putExtra(entry.getKey(), entry.getValue().intValue());
        }
        return intent;
    }

    // Records the caller's display name and returns its player id.
    private String player(GoogleApiClient client) {
        names.put(client.playerId, client.displayName);
        return client.playerId;
    }

    // Strictly increasing per server.
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private void cancel(Match match, String me) {
        match.status = 4;
        match.updated = now();
        notifyOthers(match, me);
        // Those who have not joined lose the invitation.
        for (Map.Entry<String, String> entry : match.players.entrySet()) {
            final OnInvitationReceivedListener listener = invitationListeners.get(entry.getValue());
            if (!entry.getValue().equals(me) && !match.joined.contains(entry.getKey()) && listener != null)
                handler.post(() -> listener.onInvitationRemoved(match.id));
        }
    }

    // Tells every joined participant but the caller about the match as it is now.
    private void notifyOthers(Match match, String me) {
        final TurnBasedMatch snapshot = snapshot(match);
        for (Map.Entry<String, String> entry : match.players.entrySet()) {
            final OnTurnBasedMatchUpdateReceivedListener listener = matchListeners.get(entry.getValue());
            if (!entry.getValue().equals(me) && match.joined.contains(entry.getKey()) && listener != null)
                handler.post(() -> listener.onTurnBasedMatchReceived(snapshot));
        }
    }

    // Sends the invitation to every participant who has not joined yet.
    private void notifyInvited(Match match) {
        final Invitation invitation = invitation(match);
        for (Map.Entry<String, String> entry : match.players.entrySet()) {
            final OnInvitationReceivedListener listener = invitationListeners.get(entry.getValue());
            if (!match.joined.contains(entry.getKey()) && listener != null)
                handler.post(() -> listener.onInvitationReceived(invitation));
        }
    }

    private Participant participant(Match match, String participantId) {
        String playerId = match.players.get(participantId);
        String name = names.containsKey(playerId) ? names.get(playerId) : playerId;
        return new Participant(participantId, playerId, name);
    }

    // The inviter is the participant who created the match.
    private Invitation invitation(Match match) {
        return new Invitation(match.id, participant(match, "p_1"), match.variant, match.created);
    }

    private TurnBasedMatch snapshot(Match match) {
        if (match == null)
            return null;
        ArrayList<Participant> participants = new ArrayList<Participant>();
        for (String participantId : match.players.keySet())
            participants.add(participant(match, participantId));
        return new TurnBasedMatch(match.id, match.variant, match.status, participants, new HashSet<String>(match.joined),
                match.pending, match.data == null ? null : match.data.clone(), match.updated,
                match.status == 2 && match.rematchId == null);
    }

    private static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value)
                    return true;
            }
        }
        return false;
    }
}
