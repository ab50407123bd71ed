/*
 * Represents one step from a square to another, optionally capturing the piece on the jumped
 * square, and serves as a search node for the computer player. Board and CheckersView set its
 * flags: promotion during Board.applyMove, and moreMoves and multiJump when jumps are generated.
 * Board.undoMove uses these flags and the captured piece to reverse the move. toJson and the JSON
 * constructor round-trip it using square coordinates, and animate slides the piece on screen after
 * a layout.
 */
package roche.checkersgame.board;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import org.json.JSONException;
import org.json.JSONObject;

import roche.checkersgame.games.SearchNode;

public class Move extends SearchNode {
    /**
     * Kept so that undo can put the piece back after the jumped square has been emptied.
     */
    private Piece capturedPiece;
    private boolean jump;
    /**
     * True when the piece can capture again from the landing square.
     */
    private boolean moreMoves;
    private boolean multiJump;
    /**
     * True only when this move crowned a man; undo then uncrowns it.
     */
    private boolean promotion;
    private BoardSquare from;
    private BoardSquare jumped;
    private BoardSquare to;

    /**
     * Plain step: jumped and capturedPiece stay null.
     */
    public Move(BoardSquare from, BoardSquare to) {
        super(false);
        this.from = from;
        this.to = to;
        this.jump = false;
        this.moreMoves = false;
        this.promotion = false;
        this.multiJump = false;
    }

    /**
     * Must be built before the jump is applied, because it reads the captured piece off the jumped
     * square.
     */
    public Move(BoardSquare from, BoardSquare to, BoardSquare jumped) {
        super(false);
        this.from = from;
        this.to = to;
        this.jumped = jumped;
        this.capturedPiece = jumped.getPiece();
        this.jump = true;
        this.moreMoves = false;
        this.promotion = false;
        this.multiJump = false;
    }

    /**
     * Reads the keys written by toJson. A missing key stops reading at that point, leaving later
     * flags false. The captured piece is rebuilt as a new Piece with the stored colour, column,
     * row and king state rather than taken from the board.
     */
    public Move(JSONObject object, Board board) {
        super(false);
        try {
        	/*
        	 * This decodes a Move object from the given JSON object and retrieves the square references from the given Board object
        	 */
            this.to = board.getSquare(object.getInt("toCol"), object.getInt("toRow"));
            this.from = board.getSquare(object.getInt("fromCol"), object.getInt("fromRow"));
            this.jump = object.getBoolean("isJump");
            if(this.isJump()) {
                this.jumped = board.getSquare(object.getInt("jumpedCol"), object.getInt("jumpedRow"));
                JSONObject capObj = object.getJSONObject("capped");
                int colour = capObj.getInt("colour");

                boolean king = capObj.getBoolean("isKing");

                int row = capObj.getInt("row");
                int col = capObj.getInt("col");
                this.capturedPiece = new Piece(colour, col, row);
                if(king) {
                    this.capturedPiece.crown();
                }
            }

            this.moreMoves = object.getBoolean("hasMoreMoves");
            this.promotion = object.getBoolean("isPromotion");
            this.multiJump = object.getBoolean("isMultiJump");
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void animate() {
    	
        // The animation runs from the start square's offset to zero, so the piece on the
        // destination appears to slide in; for example, from x 100 to x 300 starts at -200. Jumps
        // run for 400 instead of 200.
        TranslateAnimation animation = new TranslateAnimation(this.from.getX() - this.to.getX(), 0f, this.from.getY() - this.to.getY(), 0f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        if(this.jump) {
            this.jumped.refreshImage();
            animation.setDuration(400);
        }

        this.from.refreshImage();
        this.to.refreshImage();
        // Any running animation on the destination is cleared before the new one starts.
        this.to.clearAnimation();
        this.to.startAnimation(animation);
    }

    public Piece getCapturedPiece() {
        return this.capturedPiece;
    }

    public BoardSquare getFrom() {
        return this.from;
    }

    public BoardSquare getJumped() {
        return this.jumped;
    }

    public BoardSquare getTo() {
        return this.to;
    }

    public boolean hasMoreMoves() {
        return this.moreMoves;
    }

    public boolean isJump() {
        return this.jump;
    }

    public boolean isMultiJump() {
        return this.multiJump;
    }

    public boolean isPromotion() {
        return this.promotion;
    }

    public void setMoreMoves(boolean moreMoves) {
        this.moreMoves = moreMoves;
    }

    public void setMultiJump(boolean multiJump) {
        this.multiJump = multiJump;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    /**
     * The capped object is written only for jumps, which matches the reader; if a put fails, the
     * partly filled object is returned.
     */
    public JSONObject toJson() {
    	/*
    	 * This encodes the essential information about this Move. 
    	 * References to BoardSquare objects are replaced with the corresponding row and column indices
    	 */
        JSONObject mainObj = new JSONObject();
        JSONObject capObj = new JSONObject();
        try {
            mainObj.put("toCol", this.to.getCol());
            mainObj.put("toRow", this.to.getRow());
            mainObj.put("fromCol", this.from.getCol());
            mainObj.put("fromRow", this.from.getRow());
            if(this.isJump()) {
                mainObj.put("jumpedCol", this.jumped.getCol());
                mainObj.put("jumpedRow", this.jumped.getRow());
                // The captured piece's own row and column are stored alongside the jumped square's
                // coordinates.
                capObj.put("row", this.capturedPiece.getRow());
                capObj.put("col", this.capturedPiece.getCol());
                capObj.put("isKing", this.capturedPiece.isKing());
                capObj.put("colour", this.capturedPiece.getColour());
                mainObj.put("capped", capObj);
            }

            mainObj.put("isJump", this.jump);
            mainObj.put("hasMoreMoves", this.moreMoves);
            mainObj.put("isPromotion", this.promotion);
            mainObj.put("isMultiJump", this.multiJump);
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }

        return mainObj;
    }
}
