/*
 * An image view for one board cell that holds the cell's column and row and at most one Piece.
 * Placing a piece copies the cell's coordinates into it. The shown image changes only when
 * refreshImage is called. The background layer separately carries the accent and selection
 * highlights.
 */
package roche.checkersgame.board;

import android.content.Context;
import android.widget.ImageView;

import roche.checkersgame.R;

public class BoardSquare extends ImageView
{
    private int col, row;
    private boolean occupied;
    private Piece piece;
    private static final int[] pieceImages =
            {R.drawable.red_piece, R.drawable.blk_piece,
                R.drawable.red_king, R.drawable.blk_king};

    public BoardSquare(Context context) {
        super(context);
        resetSquare();
    }

    private void resetSquare() {
        piece = null;
        occupied = false;
        setImageResource(R.drawable.empty);
    }

    /**
     * Only the occupied flag is cleared. The piece reference stays, so getPiece still returns it,
     * while isOccupied and getImage treat the cell as empty.
     */
    public Piece takePiece() {
        Piece p = piece;
        occupied = false;
        return p;
    }

    public void setPosition(int c, int r) {
        col = c;
        row = r;
        piece = null;
        occupied = false;
    }

    public void setPiece(Piece p) {
        piece = p;
        occupied = true;
        piece.setRow(row);
        piece.setCol(col);
    }

    public boolean isOccupied() { return occupied; }

    public void refreshImage() {
        if (occupied)
           setImageResource(getImage());
        else
          setImageResource(R.drawable.empty);
    }

    public void showAccent() {
        setBackgroundResource(R.drawable.accent);
    }

    public void clearAccent() {
        setBackgroundResource(R.drawable.empty);
    }

    public void showSelected() {
        setBackgroundResource(R.drawable.accent_selected);
    }


    public int getCol() { return col; }


    /**
     * Colour 0 picks the red images and 1 the black ones, and kings add 2, so a black king reads
     * index 3; any colour outside 0..1 would fall outside the array.
     */
    public int getImage() {
        int pImage;
        if (isOccupied()) {
            if (piece.isKing())
                pImage = pieceImages[piece.getColour() + 2];
            else
                pImage = pieceImages[piece.getColour()];
        }
        else
            pImage =  R.drawable.empty;
        return pImage;
    }

    public Piece getPiece() { return piece; }

    public int getRow() { return row; }
}
