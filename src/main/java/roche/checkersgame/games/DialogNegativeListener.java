/*
 * Dialog button listener that removes the activity's current match when pressed, whatever button
 * index is reported.
 */
package roche.checkersgame.games;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DialogNegativeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeCurrentMatch();
    }
}
