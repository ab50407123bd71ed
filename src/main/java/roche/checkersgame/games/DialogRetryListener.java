/*
 * Dialog button listener that sends the activity back to its match list on click, whatever button
 * index arrives.
 */
package roche.checkersgame.games;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DialogRetryListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showMatchList();
    }
}
