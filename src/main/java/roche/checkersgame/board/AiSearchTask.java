/*
 * Connects a generic minimax search to the checkers view by delegating move lists, applying and
 * undoing moves, and end-of-game checks to the shared CheckersView. The search therefore changes
 * the live board and relies on each applyMove being paired with an undoMove. The difficulty picks
 * the depth range and time limit. evaluate scores a position from the computer's side, and
 * playBestMove plays the chosen move through the view and launches a new task while the computer
 * still has the move.
 */
package roche.checkersgame.board;

import java.util.ArrayList;

import roche.checkersgame.games.MinimaxSearchTask;
import roche.checkersgame.games.SearchNode;

public class AiSearchTask extends MinimaxSearchTask {
    /**
     * The first index of this table is the column and the second is the row. The player's pieces
     * read it directly and the computer's read it through the mirror in evaluate. For example, a
     * player piece at column 3, row 3 costs 10, and a computer piece at column 7, row 7 reads
     * entry [0][0] and gains 1.
     */
    private static final int[][] positionWeights = {{1, 0, 0, 0, 0, 0, 2, 0}, {0, 2, 0, 5, 0, 2, 0, 0}, {5, 0, 2, 0, 5, 0, 2, 0},
            {0, 2, 0, 10, 0, 2, 0, 0}, {5, 0, 2, 0, 5, 0, 2, 0}, {0, 2, 0, 10, 0, 2, 0, 0}, {5, 0, 2, 0, 2, 0, 2, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    CheckersView view;
    private int difficulty;

    public AiSearchTask(CheckersView view, int difficulty) {
        this.view = view;
        this.difficulty = difficulty;
        // Levels 0 to 8 raise the maximum depth through 1, 2, 3, 4, 5, 6, 8, 10 and 12, with the
        // time limit rising from 1000 to 1500, 2000 and 2500 at levels 6 to 8. Any other level,
        // negative ones included, gets depth 100 and limit 3000.
        switch(difficulty) {
            case 0:
                this.minDepth = 1;
                this.maxDepth = 1;
                this.timeLimit = 1000;
                break;
            case 1:
                this.minDepth = 1;
                this.maxDepth = 2;
                this.timeLimit = 1000;
                break;
            case 2:
                this.minDepth = 1;
                this.maxDepth = 3;
                this.timeLimit = 1000;
                break;
            case 3:
                this.minDepth = 1;
                this.maxDepth = 4;
                this.timeLimit = 1000;
                break;
            case 4:
                this.minDepth = 1;
                this.maxDepth = 5;
                this.timeLimit = 1000;
                break;
            case 5:
                this.minDepth = 1;
                this.maxDepth = 6;
                this.timeLimit = 1000;
                break;
            case 6:
                this.minDepth = 1;
                this.maxDepth = 8;
                this.timeLimit = 1500;
                break;
            case 7:
                this.minDepth = 1;
                this.maxDepth = 10;
                this.timeLimit = 2000;
                break;
            case 8:
                this.minDepth = 1;
                this.maxDepth = 12;
                this.timeLimit = 2500;
                break;
            default:
                this.minDepth = 1;
                this.maxDepth = 100;
                this.timeLimit = 3000;
        }
    }

    @Override
    protected ArrayList getValidMoves() {
        return this.view.getAllValidMoves();
    }

    @Override
    protected void undoMove(SearchNode node) {
        this.view.undoMove((Move) node);
    }

    @Override
    protected void applyMove(SearchNode node, boolean updateCounters) {
        this.view.applyMove((Move) node, updateCounters);
    }

    /**
     * The move is played with cpuMove set, so the view reports it to the match as a computer move.
     */
    @Override
    protected void playBestMove(SearchNode node) {
        this.view.playMove(node, true);
        // If the computer still has the move and the game is not over, a fresh task with the same
        // difficulty searches again. This happens after a jump that can continue, because
        // applyMove then keeps activeColour unchanged.
        if(!this.view.isPlayerTurn() && !this.view.isLocalWin() && !this.view.isDraw()) {
            new AiSearchTask(this.view, this.difficulty).execute();
        }
    }

    /**
     * Colour 1 is the side whose pieces Board keeps in the cpu list.
     */
    @Override
    protected boolean isCpuTurn() {
        return this.view.getActiveColour() == 1;
    }

    @Override
    protected boolean isDraw() {
        return this.view.isDraw();
    }

    @Override
    protected boolean isLocalWin() {
        return this.view.isLocalWin();
    }

    /**
     * Higher scores favour the computer: material, kings and squares are all counted as computer
     * minus player.
     */
    @Override
    protected int evaluate() {
        int maxCol = this.view.getBoardWidth() - 1;
        int maxRow = this.view.getBoardHeight() - 1;
        // Each piece is worth 100 and each king adds 50 on top. For example, 10 computer and 8
        // player pieces with 2 against 1 kings give 200 + 50 = 250 before the position weights are
        // added.
        int score = (this.view.getCpuPieceCount() - this.view.getPlayerPieceCount()) * 100 + this.view.getKingCount() * 50;
        // the cpu side plays from the opposite edge, so its weights are mirrored
        for(Piece piece : (ArrayList<Piece>) this.view.getCpuPieces()) {
            score += AiSearchTask.positionWeights[maxCol - piece.getCol()][maxRow - piece.getRow()];
        }

        for(Piece piece : (ArrayList<Piece>) this.view.getPlyPieces()) {
            score -= AiSearchTask.positionWeights[piece.getCol()][piece.getRow()];
        }

        return score;
    }
}
