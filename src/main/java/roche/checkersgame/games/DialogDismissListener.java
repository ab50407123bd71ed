/*
 * Dialog button listener whose click does nothing, so the dialog's own button handling closes it
 * with no change to the activity.
 */
package roche.checkersgame.games;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Don't do anything. Just dismiss!
    }
}
