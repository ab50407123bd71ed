/*
 * Holds one search score and a flag telling whether the node is only a score or a playable move;
 * searchBestMove keeps its previous choice when a pass returns a score-only node.
 */
package roche.checkersgame.games;

/**
 * alphaBeta builds score-only nodes; move nodes get their score through setScore.
 */
public class SearchNode {
    private int score;
    private boolean scoreOnly;

    public SearchNode(int score, boolean scoreOnly){
        this.score = score;
        this.scoreOnly = scoreOnly;
    }
    /**
     * Score starts at 0 until setScore is called.
     */
    public SearchNode(boolean scoreOnly){
        this.score = 0;
        this.scoreOnly = scoreOnly;
    }

    public void setScore(int score){
        this.score = score;
    }

    public boolean isScoreOnly(){
        return this.scoreOnly;
    }

    public int getScore(){
        return this.score;
    }
}
