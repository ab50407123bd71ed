/*
 * Dialog click handler whose onClick does nothing; it only keeps the list layout it was built
 * with.
 */
package roche.checkersgame.games;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final MatchListLayout matchListLayout;

    EmptyClickListener(MatchListLayout listLayout) {
        matchListLayout = listLayout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
