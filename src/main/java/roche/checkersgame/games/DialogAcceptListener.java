package roche.checkersgame.games;

import android.content.DialogInterface;

//Dialog button listeners. Used for triggering logic
class DialogAcceptListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final GameState match;
    DialogAcceptListener(MainActivity activity, GameState match) {
        this.activity = activity;
        this.match = match;
    }

    /**
     * Starts a rematch of the match captured at construction; the button index is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rematch(match);
    }
}
