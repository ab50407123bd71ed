/*
 * A vertical list of GameState rows, kept in ascending order of last move time. Each row is as
 * wide as the display and a fixed 77 dp tall. addInvitation and addMatch first remove any row with
 * the same id, so those calls never duplicate an id. A placeholder row is shown only while no
 * other row exists, and every row except the placeholder shares the click listener set on the
 * list.
 */
package roche.checkersgame.games;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public class MatchList extends ViewGroup {

    private View.OnClickListener clickListener;
    private GameState placeholder;
    private int rowHeight;
    private int width;


    public MatchList(Context context) {
        super(context);
        setup(context);
    }

    public MatchList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public GameState addInvitation(Invitation invitation) {
        GameState gameState = new GameState(getContext());
        removeMatchById(invitation.getInvitationId());
        if (gameState.bindInvitation(invitation)) {
            gameState.setOnClickListener(clickListener);
            gameState.prepare();
            addView(gameState);
        }
        ensurePlaceholder();
        return gameState;
    }

    /**
     * The returned state is built even when bindMatch fails, but it joins the list only when
     * binding succeeds; its data comes from the match's bytes parsed as JSON.
     */
    public GameState addMatch(TurnBasedMatch match, String playerId) {
        GameState gameState = new GameState(getContext());
        removeMatchById(match.getMatchId());
        if (gameState.bindMatch(match, playerId)) {
            gameState.setData(GameUtils.parseJson(match.getData()));
            gameState.setOnClickListener(clickListener);
            gameState.prepare();
            addView(gameState);
        }
        ensurePlaceholder();
        return gameState;
    }

    /**
     * Stops after the first row whose id matches; when none matches, only the placeholder check
     * runs.
     */
    public void removeMatchById(String matchId) {
        GameState matchState;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            matchState = (GameState) getChildAt(i);
            if (matchState.getMatchId().equals(matchId)) {
                matchState.release();
                removeViewAt(i);
                break;
            }
        }
        ensurePlaceholder();
    }

    public void addMatchView(GameState gameState) {
        gameState.setOnClickListener(clickListener);
        gameState.prepare();
        addView(gameState);
        ensurePlaceholder();
    }


    /**
     * Removing the placeholder first and re-adding it only when the list is empty keeps it from
     * sitting beside real rows.
     */
    private void ensurePlaceholder() {
        removeView(placeholder);
        if (getChildCount() == 0) {
            addView(placeholder, 0);
        }
    }

    /**
     * Insertion by last move time: the row goes before the first child with a later time, so equal
     * times keep arrival order. For example, with rows at 10 and 30, a row at 20 lands at index 1.
     * The two-argument addView is not overridden, so the insert does not recurse, and every child
     * must be a GameState for these casts.
     */
    @Override
    public void addView(View child) {
        GameState gameState = (GameState) child;
        for (int i = 0; i < getChildCount(); i++) {
            GameState otherChild = (GameState) getChildAt(i);
            if (gameState.getLastMoveTime() < otherChild.getLastMoveTime()) {
                addView(child, i);
                return;
            }
        }
        super.addView(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                child.layout(0, y, width, y + rowHeight);

                y += rowHeight;
            }
        }
    }

    /**
     * The measured height counts every child, GONE ones included, while onLayout stacks only the
     * visible ones; the incoming specs are not consulted.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                width,
                rowHeight * getChildCount()
        );
    }

    /**
     * Puts the placeholder back after clearing, since the base method removes it too.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        addView(placeholder, 0);
    }

    private void setup(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        width = point.x;

        // 77 dp converted to pixels; at a density of 2 this is 154.
        rowHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 77, getResources().getDisplayMetrics());
        // Created before ensurePlaceholder runs, which adds it because the new list is empty.
        placeholder = new GameState(getContext());
        placeholder.setAsPlaceholder();
        ensurePlaceholder();
    }

    /**
     * Stores the listener for rows added later and applies it to the current ones; it is not set
     * on the list itself. The placeholder is cleared last because the loop may have given it the
     * listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(clickListener);
        }
        placeholder.setOnClickListener(null);
    }
}
