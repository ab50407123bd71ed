/*
 * Wraps a MatchList in a ScrollView inside a pull-to-refresh layout and forwards list changes to
 * that list. New games go out through the MatchActionCallback: online ones go straight to
 * choosePlayers, and offline ones go there only after a level dialog whose answer arrives in
 * onClick. setMatchLayoutCallback must be called before any game is started, because
 * actionCallback is used directly.
 */
package roche.checkersgame.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ScrollView;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import roche.checkersgame.R;

/**
 * The list screen: a MatchList that scrolls inside a pull-to-refresh layout. Starting a match and
 * answering an invitation are handed to the MatchActionCallback.
 */
public class MatchListLayout extends SwipeRefreshLayout implements DialogInterface.OnClickListener {
    /**
     * Number of items in the offline level dialog.
     */
    private static final int LEVELS = 10;

    MatchActionCallback actionCallback;
    final MatchList matchList;

    public MatchListLayout(Context context) {
        super(context);
        matchList = new MatchList(context);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(matchList);
        addView(scrollView);
    }

    public void setMatchLayoutCallback(MatchActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * The rows get the listener, not the layout itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        matchList.setOnClickListener(listener);
    }

    /**
     * Online, the opponent is picked next; offline, the player picks the computer's level first.
     */
    public void startNewMatch(boolean online) {
        if (online) {
            actionCallback.choosePlayers(2);
        } else {
            // Labels are built from the index, so item i reads Level i+1, from Level 1 to Level
            // 10.
            String[] levels = new String[LEVELS];
            for (int i = 0; i < LEVELS; i++) {
                levels[i] = "Level " + (i + 1);
            }
            // This layout is the item listener, so the chosen index comes back in onClick below.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.choose_level)
                    .setItems(levels, this)
                    .show();
        }
    }

    /**
     * The level picker's answer: item 0 is level 1.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the 0-based item index; picking Level 3 (item 2) starts a computer match with
        // 3.
        actionCallback.startComputerMatch(2, which + 1);
    }

    public void openMatch(String invitationId) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.invitation)
                .setPositiveButton(R.string.accept, new DeleteMatchListener(this, invitationId))
                .setNegativeButton(R.string.decline, new LeaveMatchListener(this, invitationId))
                .setNeutralButton(R.string.cancel, new EmptyClickListener(this))
                .show();
    }

    public void clear() {
        // Removes every row, including the placeholder if one is shown.
        matchList.removeAllViews();
    }

    public GameState addMatch(TurnBasedMatch match, String playerId) {
        return matchList.addMatch(match, playerId);
    }

    public GameState addInvitation(Invitation invitation) {
        return matchList.addInvitation(invitation);
    }

    /**
     * A row that is already in the list is taken out first and put back in its new place.
     */
    public void addMatchView(GameState state) {
        matchList.removeMatchById(state.getMatchId());
        // Removing by id first keeps one row per match, so a match that is added again is never
        // listed twice.
        matchList.addMatchView(state);
    }

    public void removeMatchById(String matchId) {
        matchList.removeMatchById(matchId);
    }
}
