/*
 * Ends a search: clearing the owner's searching flag stops alphaBeta's descent and
 * searchBestMove's loop once it is posted after the time limit.
 */
package roche.checkersgame.games;

class SearchTimeoutTask implements Runnable {
    final MinimaxSearchTask owner;

    SearchTimeoutTask(MinimaxSearchTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        owner.searching = false;
    }

}
