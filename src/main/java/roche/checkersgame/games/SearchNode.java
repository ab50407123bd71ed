package roche.checkersgame.games;

/**
 * alphaBeta builds score-only nodes with valid set to true; move nodes get their score through
 * setScore.
 */
public class SearchNode {
    private int score;
    private boolean valid;

    public SearchNode(int score, boolean valid){
        this.score = score;
        this.valid = valid;
    }
    public SearchNode(boolean valid){
        this.score = 0;
        this.valid = valid;
    }

    public void setScore(int score){
        this.score = score;
    }

    public boolean isValid(){
        return this.valid;
    }

    public int getScore(){
        return this.score;
    }
}
