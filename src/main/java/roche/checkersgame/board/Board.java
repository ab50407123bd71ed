/*
 * Holds the grid of squares and two piece lists, one for colour 0 and one for every other colour,
 * and keeps them in step as pieces are placed, moved, captured and restored. applyMove and
 * undoMove are meant to run in pairs on the same Move, with applyMove recording the promotion that
 * undoMove later reverses. toJson writes both lists, and loadState rebuilds the board from that
 * form, resetting every square before placing pieces again.
 */
package roche.checkersgame.board;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Board {
    /**
     * Indexed by colour: colour 0 is crowned on row 7 and colour 1 on row 0, so any other colour
     * would index past the end of the array.
     */
    public static final int[] promotionRows = {7, 0};
    /**
     * Holds pieces of every colour except 0; addPiece, removePiece and setupPieces keep it in step
     * with the squares.
     */
    private ArrayList cpuPieces;
    private int height;
    private ArrayList plyPieces;
    private BoardSquare[][] squares;
    private int width;

    public Board(int width, int height, Context context) {
        this.height = height;
        this.width = width;
        // one spare slot on every side, so lookups just off the board give null
        this.squares = new BoardSquare[width + 2][height + 2];
        this.plyPieces = new ArrayList();
        this.cpuPieces = new ArrayList();
        int col;
        for(col = 0; col < width; ++col) {
            int row;
            for(row = 0; row < height; ++row) {
                // Coordinates are shifted by one here and in getSquare, so square (0,0) lives at
                // index [1][1] and the border indices stay null.
                this.squares[col + 1][row + 1] = new BoardSquare(context);
            }
        }
    }

    /**
     * Writes each piece's row, column, king flag and colour; if a put fails, the array holds only
     * the pieces written before the failure.
     */
    private JSONArray piecesToJson(ArrayList arrayList) {
        JSONArray array = new JSONArray();
        try {
            for(Piece piece : (ArrayList<Piece>) arrayList) {
                JSONObject pieceObject = new JSONObject();
                pieceObject.put("row", piece.getRow());
                pieceObject.put("col", piece.getCol());
                pieceObject.put("isKing", piece.isKing());
                pieceObject.put("colour", piece.getColour());
                array.put(pieceObject);
            }
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }

        return array;
    }

    /**
     * Reads the objects written by piecesToJson and places a new piece on each stored square,
     * crowning it first when flagged, then adds it to the list for its colour. A bad or missing
     * field stops the loop but keeps the pieces placed before it.
     */
    private void loadPieces(JSONArray jArray) {
        try {
            int length = jArray.length();
            int index = 0;
            while(true) {
                if(index >= length) {
                    break;
                }

                JSONObject pieceObject = jArray.getJSONObject(index);
                Piece piece = new Piece(pieceObject.getInt("colour"));
                if(pieceObject.getBoolean("isKing")) {
                    piece.crown();
                }

                int row = pieceObject.getInt("row");
                int col = pieceObject.getInt("col");
                this.getSquare(col, row).setPiece(piece);
                this.getSquare(col, row).refreshImage();
                this.addPiece(piece);
                ++index;
            }
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colour 0 goes to the player list and any other colour to the cpu list.
     */
    public void addPiece(Piece piece) {
        if(piece.getColour() == 0) {
            this.plyPieces.add(piece);
            return;
        }

        this.cpuPieces.add(piece);
    }

    /**
     * The piece is moved before the promotion check, so the check sees the destination row. The
     * promotion is recorded on the move only when a man is crowned, which lets undoMove uncrown
     * exactly those pieces. On a jump, the captured piece leaves both its square and its list.
     */
    public void applyMove(Move move) {
        Piece piece = move.getFrom().takePiece();
        move.getTo().setPiece(piece);
        if((piece.getRow() == Board.promotionRows[piece.getColour()]) && !piece.isKing()) {
            piece.crown();
            move.setPromotion(true);
        }

        if(move.isJump()) {
            this.removePiece(move.getJumped().takePiece());
        }
    }

    public ArrayList getCpuPieces() {
        return this.cpuPieces;
    }

    public ArrayList getPlyPieces() {
        return this.plyPieces;
    }

    /**
     * Accepts -1 up to the board size on each axis and returns null on that border; coordinates
     * further off the board make the array index fail.
     */
    public BoardSquare getSquare(int x, int y) {
        return this.squares[x + 1][y + 1];
    }

    /**
     * Every square has its position reset and its image refreshed before the saved pieces are
     * placed. If the plyPieces key is missing, the exception also skips loading the cpu pieces.
     */
    public void loadState(JSONObject board) {
        this.plyPieces.clear();
        this.cpuPieces.clear();
        int col;
        for(col = 0; col < this.width; ++col) {
            int row;
            for(row = 0; row < this.height; ++row) {
                this.getSquare(col, row).setPosition(col, row);
                this.getSquare(col, row).refreshImage();
            }
        }

        try {
            this.loadPieces(board.getJSONArray("plyPieces"));
            this.loadPieces(board.getJSONArray("cpuPieces"));
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void removePiece(Piece piece) {
        if(piece.getColour() == 0) {
            this.plyPieces.remove(piece);
            return;
        }

        this.cpuPieces.remove(piece);
    }

    /**
     * Fills the squares whose column and row share parity: the first pass covers even rows and
     * columns, the second pass odd ones. Rows 0 to 2 get colour 0, rows from 5 up get colour 1,
     * and rows 3 and 4 stay empty, which gives 12 pieces a side on an 8x8 board.
     */
    public void setupPieces() {
        this.plyPieces.clear();
        this.cpuPieces.clear();
        int start = 0;
        while(start <= 1) {
            int row;
            for(row = start; row < this.height; row += 2) {
                int col;
                for(col = start; col < this.width; col += 2) {
                    BoardSquare square = this.getSquare(col, row);
                    square.setPosition(col, row);
                    if(row < 3) {
                        Piece piece = new Piece(0);
                        this.plyPieces.add(piece);
                        square.setPiece(piece);
                    }
                    else if(row > 4) {
                        Piece piece = new Piece(1);
                        this.cpuPieces.add(piece);
                        square.setPiece(piece);
                    }

                    square.refreshImage();
                }
            }

            ++start;
        }
    }

    /**
     * Produces the object that loadState reads back, with plyPieces and cpuPieces arrays.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("plyPieces", this.piecesToJson(this.plyPieces));
            object.put("cpuPieces", this.piecesToJson(this.cpuPieces));
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }

        return object;
    }

    /**
     * Reverses applyMove in the opposite order. It returns the piece to its start square, uncrowns
     * it only if the move recorded a promotion, then puts the captured piece back on its square
     * and into its list.
     */
    public void undoMove(Move move) {
        move.getFrom().setPiece(move.getTo().takePiece());
        if(move.isPromotion()) {
            move.getFrom().getPiece().uncrown();
        }

        if(move.isJump()) {
            move.getJumped().setPiece(move.getCapturedPiece());
            this.addPiece(move.getCapturedPiece());
        }
    }
}
