package roche.checkersgame.games;

import android.content.DialogInterface;

/**
 * Dialog handler that accepts the invitation matchId through the list's action callback, whichever
 * button was pressed.
 */
class DeleteMatchListener implements DialogInterface.OnClickListener {
    final MatchListLayout matchListLayout;
    final String matchId;

    DeleteMatchListener(MatchListLayout listLayout, String matchId) {
        matchListLayout = listLayout;
        this.matchId = matchId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        matchListLayout.actionCallback.acceptInvitation(matchId);
    }
}
