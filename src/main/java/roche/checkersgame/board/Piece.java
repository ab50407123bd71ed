/*
 * Holds a piece's colour, king state, board coordinates and the steps it may take. The colour
 * chooses a pair of forward diagonals, and crown and uncrown swap between those and the four king
 * diagonals. The coordinates change only through the setters, and the one-argument constructor
 * leaves them at 0.
 */
package roche.checkersgame.board;

public class Piece {
    /**
     * Each step is {column change, row change}: colour 0 moves toward higher rows and colour 1
     * toward lower rows, and any other colour fails when indexing this array.
     */
    private static final int[][][] colourDirections = {{{1, 1}, {-1, 1}}, {{1, -1}, {-1, -1}}};
    public static final int[][] kingDirections = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}};
    private int colour;
    /**
     * Points at one of the shared static arrays, so writing into the result of getDirections would
     * change it for every piece.
     */
    private int[][] directions;
    private boolean king;
    private int row;
    private int col;

    public Piece(int colour) {
        this.colour = colour;
        this.king = false;
        this.directions = Piece.colourDirections[colour];
    }

    /**
     * The king flag starts false; the caller crowns the piece if needed.
     */
    public Piece(int colour, int col, int row) {
        this.colour = colour;
        this.row = row;
        this.col = col;
        this.directions = Piece.colourDirections[colour];
    }

    public int getColour() {
        return this.colour;
    }

    public int[][] getDirections() {
        return this.directions;
    }

    public int getCol() {
        return this.col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isKing() {
        return this.king;
    }

    public void crown() {
        this.king = true;
        this.directions = Piece.kingDirections;
    }

    public void uncrown() {
        this.king = false;
        this.directions = Piece.colourDirections[this.colour];
    }
}
