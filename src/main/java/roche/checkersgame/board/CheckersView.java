/*
 * Runs a checkers game on a board of touchable squares, holding the rules, turn state and saved
 * form together. getAllValidMoves prefers continuing a multi-jump, then any jump, then plain
 * steps, and refreshes boardLocked each time it runs. Taps and the computer search both finish a
 * turn through playMove, which applies the move, updates the match and notifies the callback. The
 * search instead calls applyMove and undoMove in pairs to try moves. getGameData and
 * updateFromMatch write and read the same JSON keys, sharing activeColour, noEventMoves,
 * boardLocked, the board and lastMove.
 */
package roche.checkersgame.board;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roche.checkersgame.R;
import roche.checkersgame.games.GameBoardView;
import roche.checkersgame.games.GameState;
import roche.checkersgame.games.SearchNode;

/**
 * Plays checkers on an 8x8 board. activeColour holds the colour to move (0 or 1, returned by
 * getActiveColour); boardLocked is true when that side has no valid move, which isLocalWin
 * reports.
 */
public class CheckersView extends GameBoardView {
    private Board board;
    BoardSquare selectedSquare;
    /**
     * BoardLayoutListener animates this move, and it is saved as lastMoveShown.
     */
    Move lastMove;
    /**
     * Set while a jump can continue; getAllValidMoves then offers only this piece's further jumps.
     */
    private Piece multiJumpPiece;
    /**
     * Counts consecutive plain king moves; any jump, promotion or man move resets it, and 50 makes
     * isDraw true.
     */
    private int noEventMoves;

    public CheckersView(Context context) {
        super(context);
        this.setupBoard();
    }

    public void playMove(SearchNode node, boolean cpuMove) {
        boolean passTurn = true;
        this.lastMove = (Move) node;
        // updateCounters=true refreshes boardLocked for the side now to move, so isGameOver below
        // already sees a finished game.
        this.applyMove(this.lastMove, true);
        // isGameOver is true for a draw as well as for a side with no moves.
        this.match.setIsWon(this.isGameOver());
        // The test reads as game over, or a jump that can continue without promoting. For example,
        // a jump that lands on the promotion row still passes the turn even if another capture is
        // open, because applyMove toggles the colour in that case too.
        if(this.isGameOver() || !this.lastMove.isPromotion() && this.lastMove.hasMoreMoves()) {
            passTurn = false;
        }

        // Clearing the flag once the player is to move lets beginTurn start a new search next
        // time.
        if(this.isPlayerTurn()) {
            this.match.setCpuIsThinking(false);
        }

        this.callback.onMatchChanged(this.match, this.getGameData(), passTurn, cpuMove);
    }

    /**
     * For each direction, the adjacent square must hold a piece of another colour than the side to
     * move, and the square beyond it must be on the board and empty. For example, a colour 0 piece
     * at (2,2) moving in direction (1,1) jumps over (3,3) and lands on (4,4).
     */
    private void addJumpsFor(Piece piece, ArrayList moves, boolean multiJump) {
        for(int[] direction : piece.getDirections()) {
            BoardSquare over = this.board.getSquare(piece.getCol() + direction[0], piece.getRow() + direction[1]);
            if(over != null && over.isOccupied()) {
                if(over.getPiece().getColour() != this.activeColour) {
                    BoardSquare landing = this.board.getSquare(over.getCol() + direction[0], over.getRow() + direction[1]);
                    if((landing != null) && !landing.isOccupied()) {
                        Move move = new Move(this.board.getSquare(piece.getCol(), piece.getRow()), landing, over);
                        move.setMultiJump(multiJump);
                        // multiJump marks moves that continue a multi-jump; moreMoves is found by
                        // trying the jump on the board.
                        move.setMoreMoves(this.canContinueJump(move));
                        moves.add(move);
                    }
                }
            }
        }
    }

    // plays the jump on the board, checks for a further capture, then takes it back
    private boolean canContinueJump(Move m) {
        Piece piece = m.getFrom().getPiece();
        int[][] directions = piece.getDirections();
        this.board.applyMove(m);
        int count = directions.length;
        for(int i = 0 ; i < count ; i++) {
            BoardSquare over = this.board.getSquare(piece.getCol() + directions[i][0], piece.getRow() + directions[i][1]);
            if(over != null && over.isOccupied() && over.getPiece().getColour() != this.activeColour) {
                BoardSquare landing = this.board.getSquare(over.getCol() + directions[i][0], over.getRow() + directions[i][1]);
                if(landing != null && !landing.isOccupied()) {
                    this.board.undoMove(m);
                    return true;
                }
            }
        }
        this.board.undoMove(m);
        return false;
    }

    /**
     * Returns null when nothing is selected, when the selection is empty or belongs to the side
     * not moving, or when no valid move joins the two squares; onTouch then treats the tap as a
     * new selection.
     */
    private Move findMove(BoardSquare from, BoardSquare to) {
        if ((from == null) || (!from.isOccupied()) || (from.getPiece().getColour() != this.activeColour)) {
            return null;
        }
        for (Move m : (ArrayList<Move>) getAllValidMoves()) {
            if (m.getTo().equals(to) && m.getFrom().equals(from)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Clears the accents set by highlightMoves on every destination from the square and on the
     * square itself.
     */
    private void deselectSquare(BoardSquare square) {
        for(Move move : (ArrayList<Move>) this.getMovesFrom(square)) {
            move.getTo().clearAccent();
        }

        if(square != null) {
            square.clearAccent();
        }
    }

    /**
     * The old highlights are cleared before the new square is stored and highlighted; passing null
     * just clears them.
     */
    private void setSelectedSquare(BoardSquare square) {
        if(this.selectedSquare != null) {
            this.deselectSquare(this.selectedSquare);
        }

        this.selectedSquare = square;
        this.highlightMoves(this.selectedSquare);
    }

    /**
     * Runs after applyMove has switched the side to move, so boardLocked reflects whether the new
     * side can move. For example, 49 plain king moves followed by one more give 50.
     */
    private void updateMoveCounters(Move move) {
        if(!this.getAllValidMoves().isEmpty()) {
            this.boardLocked = false;
        }
        else {
            this.boardLocked = true;
        }

        if(!move.isJump() && !move.isPromotion() && (move.getTo().getPiece().isKing())) {
            ++this.noEventMoves;
        }
        else {
            this.noEventMoves = 0;
        }
    }

    /**
     * A square is shown as selected only if it has at least one valid move.
     */
    private void highlightMoves(BoardSquare boardSquare) {
        ArrayList moves = this.getMovesFrom(boardSquare);
        if(!moves.isEmpty()) {
            boardSquare.showSelected();
        }

        for(Move move : (ArrayList<Move>) moves) {
            move.getTo().showAccent();
        }
    }

    /**
     * Adds a one-step move for each direction of every piece of the side to move into an empty
     * square on the board.
     */
    private ArrayList getMoves() {
        ArrayList moves = new ArrayList(24);
        for(Piece piece : (ArrayList<Piece>) this.getPieces()) {
            int[][] directions = piece.getDirections();
            int count = directions.length;
            int i = 0;
            while(i < count) {
                BoardSquare target = this.board.getSquare(piece.getCol() + directions[i][0], piece.getRow() + directions[i][1]);
                if((target != null) && !target.isOccupied()) {
                    moves.add(new Move(this.board.getSquare(piece.getCol(), piece.getRow()), target));
                }

                ++i;
            }
        }

        return moves;
    }

    /**
     * These jumps start a new capture sequence, so multiJump is false.
     */
    private ArrayList getJumps() {
        ArrayList jumps = new ArrayList(24);
        for(Piece piece : (ArrayList<Piece>) this.getPieces()) {
            this.addJumpsFor(piece, jumps, false);
        }

        return jumps;
    }

    /**
     * Filters the full valid-move list, so when any jump exists, a piece with only plain steps
     * gets no moves.
     */
    private ArrayList getMovesFrom(BoardSquare square) {
        ArrayList allValidMoves = this.getAllValidMoves();
        ArrayList moves = new ArrayList(allValidMoves.size());
        for(Move move : (ArrayList<Move>) allValidMoves) {
            if(move.getFrom().equals(square)) {
                moves.add(move);
            }
        }

        return moves;
    }

    /**
     * Empty when no piece is in the middle of a capture sequence.
     */
    private ArrayList getMultiJumps() {
        ArrayList jumps = new ArrayList(4);
        if(this.multiJumpPiece != null) {
            this.addJumpsFor(this.multiJumpPiece, jumps, true);
        }

        return jumps;
    }

    /**
     * Colour 1 uses the cpu list and every other value uses the player list.
     */
    private ArrayList getPieces() {
        if(this.activeColour == 1) {
            return this.board.getCpuPieces();
        }

        return this.board.getPlyPieces();
    }

    /**
     * Each square is added as a child row by row, with this view as its touch listener, before
     * initialize places the pieces.
     */
    private void setupBoard() {
        this.board = new Board(this.boardCols, this.boardRows, this.getContext());
        int row;
        for(row = 0; row < this.boardRows; ++row) {
            int col;
            for(col = 0; col < this.boardCols; ++col) {
                BoardSquare square = this.board.getSquare(col, row);
                square.setOnTouchListener(this);
                this.addView(square);
            }
        }

        this.setBackgroundResource(R.drawable.draughts_boardgfx);
        this.initialize();
    }

    /**
     * Any value other than 1 becomes 1.
     */
    private void toggleActiveColour() {
        if(this.activeColour == 1) {
            this.activeColour = 0;
            return;
        }

        this.activeColour = 1;
    }

    /**
     * boardLocked is stored under the isWon key, which updateFromMatch reads back into
     * boardLocked.
     */
    @Override
    public synchronized JSONObject getGameData() {
        JSONObject data = new JSONObject();
        try {
            data.put("noEventMoves", this.noEventMoves);
            data.put("activeColour", this.activeColour);
            data.put("isWon", this.boardLocked);
            data.put("board", this.board.toJson());
            if(this.lastMove != null) {
                data.put("lastMoveShown", this.lastMove.toJson());
            }
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * The piece is read from the destination before the board moves it back. The turn is toggled
     * back exactly when applyMove toggled it, because the condition here is the complement of the
     * one in applyMove. multiJumpPiece is restored only if this move itself continued a capture,
     * and boardLocked is cleared.
     */
    public synchronized boolean undoMove(Move move) {
        Piece piece = move.getTo().getPiece();
        this.board.undoMove(move);
        if((!move.hasMoreMoves()) || (move.isPromotion())) {
            this.toggleActiveColour();
        }

        this.multiJumpPiece = move.isMultiJump() ? piece : null;
        this.boardLocked = false;
        return true;
    }

    /**
     * The piece is read before Board.applyMove empties the start square. With updateCounters
     * false, boardLocked and noEventMoves are left as they were; the method always returns true.
     */
    public synchronized boolean applyMove(Move m, boolean updateCounters) {
        Piece piece = m.getFrom().getPiece();
        this.board.applyMove(m);
        if((m.hasMoreMoves()) && !m.isPromotion()) {
            this.multiJumpPiece = piece;
        } else {
            this.toggleActiveColour();
            this.multiJumpPiece = null;
        }

        if(updateCounters) {
            this.updateMoveCounters(m);
        }

        return true;
    }

    /**
     * The thinking flag keeps a second search from starting while one is flagged as running;
     * playMove clears it when the player is to move again.
     */
    @Override
    public void beginTurn() {
        if(!this.match.isCpuThinking()) {
            this.match.setCpuIsThinking(true);
            new AiSearchTask(this, this.cpuDifficulty).execute();
        }
    }

    public int getActiveColour() {
        return this.activeColour;
    }

    /**
     * Jumps are compulsory: plain steps are offered only when no jump exists. Every call,
     * including those from findMove and highlightMoves, rewrites boardLocked, which isLocalWin
     * reports.
     */
    public synchronized ArrayList getAllValidMoves() {
        ArrayList moves = this.getMultiJumps();
        if(moves.isEmpty()) {
            moves = this.getJumps();
            if(moves.isEmpty()) {
                moves = this.getMoves();
            }
        }
        this.boardLocked = moves.isEmpty();
        return moves;
    }

    @Override
    public int getBoardHeight() {
        return 8;
    }

    @Override
    public int getBoardWidth() {
        return 8;
    }

    public int getCpuPieceCount() {
        return this.board.getCpuPieces().size();
    }

    public ArrayList getCpuPieces() {
        return this.board.getCpuPieces();
    }

    /**
     * Computer kings minus player kings, so the result can be negative; for example, 1 against 3
     * gives -2.
     */
    public int getKingCount() {
        int count = 0;
        for(Piece piece : (ArrayList<Piece>) this.board.getCpuPieces()) {
            if(piece.isKing()) {
                ++count;
            }
        }

        for(Piece piece : (ArrayList<Piece>) this.board.getPlyPieces()) {
            if(piece.isKing()) {
                --count;
            }
        }

        return count;
    }

    /**
     * Black is chosen when isPlayerTurn matches activeColour being 0; getPlyAvatar uses the
     * opposite rule, so the two avatars always differ.
     */
    @Override
    public int getOppAvatar() {
        int avatar = R.drawable.cld_avatar_red;
        if(!this.isPlayerTurn()) {
            if(this.activeColour != 0) {
                avatar = R.drawable.cld_avatar_blk;
            }
        }
        else if(this.activeColour == 0) {
            avatar = R.drawable.cld_avatar_blk;
        }

        return avatar;
    }

    public int getPlayerPieceCount() {
        return this.board.getPlyPieces().size();
    }

    @Override
    public int getPly1ImgResource() {
        return R.drawable.avatar_red_small;
    }

    /**
     * Piece-count difference; getPly2Score is its negation.
     */
    @Override
    public int getPly1Score() {
        return this.board.getPlyPieces().size() - this.board.getCpuPieces().size();
    }

    @Override
    public int getPly2ImgResource() {
        return R.drawable.avatar_blk_small;
    }

    @Override
    public int getPly2Score() {
        return this.board.getCpuPieces().size() - this.board.getPlyPieces().size();
    }

    @Override
    public int getPlyAvatar() {
        int avatar = R.drawable.ply_avatar_red;
        if(this.isPlayerTurn()) {
            if(this.activeColour != 0) {
                avatar = R.drawable.ply_avatar_blk;
            }
        }
        else if(this.activeColour == 0) {
            avatar = R.drawable.ply_avatar_blk;
        }

        return avatar;
    }

    public ArrayList getPlyPieces() {
        return this.board.getPlyPieces();
    }

    /**
     * Selection highlights are cleared before setupPieces places fresh pieces, then every turn and
     * counter field is reset.
     */
    @Override
    public void initialize() {
        this.setSelectedSquare(null);
        this.board.setupPieces();
        this.boardLocked = false;
        this.multiJumpPiece = null;
        this.activeColour = 0;
        this.noEventMoves = 0;
        this.lastMove = null;
    }

    /**
     * A blocked side is never a draw, even after 50 plain king moves.
     */
    @Override
    public boolean isDraw() {
        if(!this.isLocalWin()) {
            if(this.noEventMoves >= 50) {
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public boolean isLocalWin() {
        return this.boardLocked;
    }

    @Override
    public boolean isGameOver() {
        if(!this.isLocalWin()) {
            if(this.isDraw()) {
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public boolean isWon() {
        return this.isPlayerTurn();
    }

    /**
     * Every ACTION_DOWN is consumed even when it is not the player's turn, and other actions
     * return false. A tap that is not a valid destination from the selection becomes the new
     * selection.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        BoardSquare square = (BoardSquare) view;
        // Taps act only while it is the player's turn and the game is not over.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if(this.isPlayerTurn()) {
                if(!this.isGameOver()) {
                    Move move = this.findMove(this.selectedSquare, square);
                    if(move == null) {
                        this.setSelectedSquare(square);
                    }
                    else {
                        this.setSelectedSquare(null);
                        this.playMove(move, false);
                        if(!this.isPlayerTurn() && (!this.isDraw()) && ((!this.boardLocked) && (!this.match.isLocalGame()))) {
                            this.selectedSquare = null;
                        }
                    }
                }
            }

            handled = true;
        }

        return handled;
    }

    /**
     * The layout listener needs the new layout so that the squares' getX and getY values used by
     * the animation are current.
     */
    @Override
    public void redraw() {
        this.setSelectedSquare(null);
        if (this.lastMove != null) {
            this.requestLayout();
            this.getViewTreeObserver().addOnGlobalLayoutListener(new BoardLayoutListener(this));
        }
    }

    @Override
    public void setTurn(boolean colour) {
        this.mirrorY = false;
        this.mirrorX = false;
        // Both axes are mirrored together when the flag is true with activeColour 1 or false with
        // activeColour 0.
        if (((colour) && (this.activeColour == 1)) || ((!colour) && (this.activeColour == 0))) {
            this.mirrorY = true;
            this.mirrorX = true;
        }

    }

    /**
     * The board is loaded before lastMove is rebuilt, because the Move constructor looks up
     * squares on the board. A JSON error leaves the fields read so far and skips the rest,
     * including the multiJumpPiece reset; multiJumpPiece is not part of the saved data.
     */
    @Override
    public synchronized void updateFromMatch(GameState match) {
        JSONObject data = match.getData();
        this.setSelectedSquare(null);
        this.match = match;
        try {
            this.noEventMoves = data.getInt("noEventMoves");
            this.activeColour = data.getInt("activeColour");
            this.boardLocked = data.getBoolean("isWon");
            this.board.loadState(data.getJSONObject("board"));
            if(data.has("lastMoveShown")) {
                this.lastMove = new Move(data.getJSONObject("lastMoveShown"), this.board);
            }

            this.multiJumpPiece = null;
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
    }
}
