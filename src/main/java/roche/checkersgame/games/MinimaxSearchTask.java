/*
 * Background move search for a CPU player built on AsyncTask: doInBackground runs
 * iterative-deepening alpha-beta over the game that subclasses expose through the abstract hooks,
 * and onPostExecute passes the best move to playBestMove on the UI thread. A SearchTimeoutTask
 * posted through the handler clears searching after timeLimit; both search loops poll that flag.
 * applyMove and undoMove change one shared game state in place, so each apply is undone before the
 * next move is tried.
 */
package roche.checkersgame.games;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Random;

// Iterative-deepening alpha-beta search that keeps running until the time limit expires
public abstract class MinimaxSearchTask extends AsyncTask<Void, Void, SearchNode> {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the task must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler();
    protected int timeLimit;
    protected int maxDepth;
    protected int minDepth;
    /**
     * Written by the timeout on the handler's thread and read by the search thread.
     */
    volatile boolean searching;

    protected abstract ArrayList getValidMoves();

    protected abstract boolean isLocalWin();

    protected abstract void applyMove(SearchNode node, boolean isComputer);

    protected abstract void undoMove(SearchNode node);

    protected abstract int evaluate();

    protected abstract boolean isCpuTurn();

    protected abstract boolean isDraw();

    protected abstract void playBestMove(SearchNode node);

    private SearchNode alphaBeta(int depth, int a, int b) {
        ArrayList<SearchNode> moves = getValidMoves();
        SearchNode value;
        if (isLocalWin()) {
            value = new SearchNode(evaluate(),true);
        } else if (isDraw() || !searching) {
            value = new SearchNode(0, true);
        } else if (moves.isEmpty() || depth == 0) {
            value = new SearchNode(evaluate(), true);
        } else if (isCpuTurn()) {
            // Starts as a score-only node holding a, so if no move beats a the caller gets no
            // move; otherwise the best move, rescored, is returned.
            value = new SearchNode(a, true);
            for (SearchNode move : moves) {
                applyMove(move, false);
                int score = alphaBeta(depth - 1, a, b).getScore();
                undoMove(move);
                if (score > a) {
                    move.setScore(score);
                    value = move;
                    a = score;
                }
                // Once a reaches b the other side already has a better line elsewhere, so the
                // remaining moves are skipped.
                if (b <= a) {
                    break;
                }
            }
        } else {
            value = new SearchNode(b, true);
            for (SearchNode move : moves) {
                applyMove(move, false);
                int score = alphaBeta(depth - 1, a, b).getScore();
                undoMove(move);
                if (score < b) {
                    move.setScore(score);
                    value = move;
                    b = score;
                }
                if (b <= a) {
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Deepens one ply per pass starting at minDepth, for maxDepth passes, so minDepth 2 with
     * maxDepth 3 searches depths 2, 3 and 4. After the last pass it sleeps in 50 ms steps until
     * the timeout fires, so the call always lasts about timeLimit.
     */
    protected SearchNode searchBestMove(Void... params) {
        Random generator = new Random();
        searching = true;
        handler.postDelayed(new SearchTimeoutTask(this), this.timeLimit);
        int iters = 0;

        ArrayList<SearchNode> moves = getValidMoves();
        SearchNode bestNode = null;
        if (!moves.isEmpty()){
            // A random legal move is the fallback when no pass completes in time; with no moves
            // the result is null.
            bestNode = moves.get(generator.nextInt(moves.size()));
        }
        do {
            if (iters < this.maxDepth){
                SearchNode result = alphaBeta(iters+this.minDepth, Integer.MIN_VALUE, Integer.MAX_VALUE);
                iters++;
                // A pass cut short by the timeout, or one returning no move, keeps the earlier
                // choice; continue goes straight to the loop test.
                if (result.isScoreOnly() || !searching){
                    continue;
                }
                bestNode = result;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while(searching);
        return bestNode;
    }

    @Override
    protected SearchNode doInBackground(Void[] params) {
        return searchBestMove(params);
    }

    @Override
    protected void onPostExecute(SearchNode bestNode) {
        playBestMove(bestNode);
    }

}
