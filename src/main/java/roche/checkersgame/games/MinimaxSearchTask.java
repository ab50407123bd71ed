package roche.checkersgame.games;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Random;

// Iterative-deepening alpha-beta search that keeps running until the time limit expires
public abstract class MinimaxSearchTask extends AsyncTask<Void, Void, SearchNode> {
    /**
     * The no-argument Handler binds to the looper of the thread that builds this task, so the
     * timeout runs there and not on the background search thread.
     */
    private Handler handler = new Handler();
    protected int timeLimitMs;
    protected int maxIterations;
    protected int depthOffset;
    /**
     * Set true when a search starts and cleared by SearchTimeoutTask; both loops poll it to stop.
     */
    boolean searching;

    protected abstract ArrayList generateMoves();

    protected abstract boolean isTerminal();

    protected abstract void makeMove(SearchNode node, boolean isComputer);

    protected abstract void undoMove(SearchNode node);

    protected abstract int evaluate();

    protected abstract boolean isMaximizing();

    protected abstract boolean isFinished();

    protected abstract void onSearchDone(SearchNode node);

    /**
     * Returns the move that last raised alpha (maximizing) or lowered beta (minimizing), with its
     * score set. If no move improves the bound, it returns a node holding only the incoming bound.
     */
    private SearchNode alphaBeta(int depth, int a, int b) {
        ArrayList<SearchNode> moves = generateMoves();
        SearchNode value;
        if (isTerminal()) {
            value = new SearchNode(evaluate(),true);
        } else if (isFinished() || !searching) {
            value = new SearchNode(0, true);
        } else if (moves.isEmpty() || depth == 0) {
            value = new SearchNode(evaluate(), true);
        } else if (isMaximizing()) {
            value = new SearchNode(a, true);
            for (SearchNode move : moves) {
                makeMove(move, false);
                int score = alphaBeta(depth - 1, a, b).getScore();
                // The move is undone before its score is compared, so the position is restored
                // before the next sibling or a cutoff.
                undoMove(move);
                if (score > a) {
                    move.setScore(score);
                    value = move;
                    a = score;
                }
                // Cutoff: once beta <= alpha, no remaining sibling can change the result.
                if (b <= a) {
                    break;
                }
            }
        } else {
            value = new SearchNode(b, true);
            for (SearchNode move : moves) {
                makeMove(move, false);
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
     * Deepens one ply per pass starting at depthOffset, so depthOffset 2 with maxIterations 3
     * searches depths 2, 3 and 4. After the last pass it sleeps in 50 ms steps until the timeout
     * fires, so the call always lasts about timeLimitMs.
     */
    protected SearchNode searchBestMove(Void... params) {
        Random generator = new Random();
        searching = true;
        handler.postDelayed(new SearchTimeoutTask(this), this.timeLimitMs);
        int iters = 0;

        ArrayList<SearchNode> moves = generateMoves();
        SearchNode bestNode = null;
        if (!moves.isEmpty()){
            // A random legal move is the fallback answer; it stays null when there are no moves.
            bestNode = moves.get(generator.nextInt(moves.size()));
        }
        do {
            if (iters < this.maxIterations){
                // The widest int window, so the first move scored at the root always raises alpha
                // or lowers beta.
                SearchNode result = alphaBeta(iters+this.depthOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                iters++;
                if (result.isValid() || !searching){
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
        onSearchDone(bestNode);
    }

}
