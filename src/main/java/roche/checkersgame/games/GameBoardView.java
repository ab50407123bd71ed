/*
 * Abstract board of square tiles that sizes itself from the display width and lays out its
 * children as a grid, one child per cell. Subclasses supply the grid size, rules, scores, images
 * and match data through the abstract methods. The base class holds the shared state: current
 * match, change listener, CPU difficulty and the mirror flags that pick the starting corner.
 * setMatch must run before isPlayerTurn, which reads the match directly.
 */
package roche.checkersgame.games;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.json.JSONObject;

public abstract class GameBoardView extends ViewGroup implements View.OnTouchListener {

    protected int boardRows;
    protected int boardCols;
    protected int cellSize;
    protected int boardPx;
    protected int screenWidth;

    protected int activeColour;
    protected boolean mirrorX;
    protected boolean mirrorY;
    protected boolean boardLocked;
    protected int cpuDifficulty;
    protected MatchChangeListener callback;

    protected GameState match;

    public GameBoardView(Context context) {
        super(context);
        setup(context);
    }


    //Setup is called by the constructor.
    private void setup(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point sizePoint = new Point();
        display.getSize(sizePoint);
        // These run from the base constructor, before any subclass field initialisers, so they
        // must not depend on subclass instance state.
        boardRows = getBoardHeight();
        boardCols = getBoardWidth();
        // The division is integer before the float conversion, so a 1081-pixel width with 8
        // columns gives 135, not 135.125.
        float cellWidth = sizePoint.x / boardCols;
        cellSize = Math.round(cellWidth);
        screenWidth = sizePoint.x;
        // Height reuses the cell width so tiles stay square: 135 x 8 rows gives 1080.
        boardPx = Math.round(cellWidth * boardRows);
        mirrorY = false;
        mirrorX = false;
        cpuDifficulty = 9;
    }

    //This function lays out the tiles row by row based on how large they are.
    //By default, tiles start on the bottom-left and go right from there, then up.
    //The mirror flags change where this starts and in which direction it goes.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tcell, x, y;
        // Only the first rows*cols children are placed, and at least that many must exist.
        tcell = boardRows* boardCols;
        x=mirrorX? (screenWidth-cellSize) : 0;
        y=mirrorY? 0 : (boardPx-cellSize);
        for(int i = 0; i<tcell; i++) {
            View child = getChildAt(i);
            // GONE children take no cell and do not advance x, so the next visible child takes
            // their place.
            if(child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
                if(mirrorX) {
                    // Wrapping is checked before placing, against screen width rather than
                    // boardCols: with width 1080 and cell 135, x runs 945 down to 0, then -135
                    // wraps back to 945.
                    if (x<0){
                        x=screenWidth-cellSize;
                        if (mirrorY) {
                            y+=cellSize;
                        }
                        else {
                            y-=cellSize;
                        }
                    }
                    child.layout(x, y, x+cellSize, y+cellSize);
                    x-=cellSize;
                }
                else {
                    // After 8 cells of 135 on 1080 pixels x is 1080, and 1080 + 135 > 1080 starts
                    // the next row.
                    if (x+cellSize > screenWidth){
                        if (mirrorY) {
                            y += cellSize;
                        }
                        else {
                            y -= cellSize;
                        }
                        x=0;
                    }
                    child.layout(x, y, x+cellSize, y+cellSize);
                    x+=cellSize;
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored; the size is always the full display width by the board
        // height.
        this.setMeasuredDimension(screenWidth, boardPx);
    }

    /**
     * Clamps into 0 to 9, so -3 becomes 0 and 12 becomes 9; GameLayout passes the match difficulty
     * minus one.
     */
    public void setCpuDifficulty(int newDiff){
        if (newDiff < 0){
            cpuDifficulty = 0;
        } else if (newDiff > 9){
            cpuDifficulty = 9;
        } else {
            cpuDifficulty = newDiff;

        }
    }

    public boolean isPlayerTurn(){
        return match.isPlayerTurn();
    }
    //Enable or disable all tiles of the board.
    @Override
    public void setEnabled(boolean enable) {
        // Only the tiles are toggled; super.setEnabled is not called, so the group's own enabled
        // flag keeps its value.
        for(int i = 0; i< getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enable);
        }
    }

    public void setGameCallback(MatchChangeListener listener){
        callback = listener;
    }

    public void setMatch(GameState match){
        this.match = match;
    }

    public abstract boolean isGameOver();

    public abstract void setTurn(boolean turn);

    public abstract int getOppAvatar();

    public abstract int getPlyAvatar();

    public abstract int getPly2Score();

    public abstract int getPly1Score();

    public abstract int getPly1ImgResource();

    public abstract int getPly2ImgResource();

    public abstract int getBoardWidth();

    public abstract int getBoardHeight();

    public abstract void initialize();

    public abstract void beginTurn();

    public abstract JSONObject getGameData();

    public abstract boolean isDraw();

    public abstract boolean isWon();

    public abstract boolean isLocalWin();

    public abstract void updateFromMatch(GameState match);

    public abstract void redraw();
}
