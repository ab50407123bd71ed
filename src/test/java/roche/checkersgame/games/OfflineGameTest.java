/*
 * Screen tests for games against the computer, each on a freshly launched activity. They play
 * through taps and buttons, then check squares, row text, switcher pages and the win, lose and
 * draw images. Positions that would take many moves to reach are put in with resume. The
 * computer's reply is awaited with until because it arrives after the player's move.
 */
package roche.checkersgame.games;

import android.content.DialogInterface;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import roche.checkersgame.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Games against the computer, from the list screen through the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest extends AppTest {

    @Before
    public void setUp() {
        launch();
    }

    @Test
    public void startShowsTheListWithItsPlaceholderAndButtons() {
        assertEquals(0, screen());
        // Before any game the list holds exactly one row, the placeholder.
        assertEquals(1, list().getChildCount());
        assertEquals(activity.getString(R.string.no_games), row(0).getText().toString());
        assertTrue(activity.findViewById(R.id.google_signin_btn).isShown());
        // While signed out, sign-in is shown and the online button is hidden.
        assertFalse(activity.findViewById(R.id.new_online_btn).isShown());
        assertNotNull(find(activity.getWindow().getDecorView(), "vs CPU"));
        assertNotNull(find(activity.getWindow().getDecorView(), "Awards"));
    }

    @Test
    public void aNewGameStartsAtTheChosenLevel() {
        startComputerGame(3);
        assertEquals(1, screen());
        assertEquals("vs CPU (Level 3)\nYour turn", row(0).getText().toString());
        // Level 3 in the dialog gives cpuDifficulty 2, one below the level label.
        assertEquals(2, board().cpuDifficulty);
        assertEquals(12, board().getPlyPieces().size());
        assertEquals(12, board().getCpuPieces().size());
    }

    @Test
    public void aMoveShowsItsTargetsAndWaitsForAcceptOrCancel() throws Exception {
        startComputerGame(1);
        // Tapping the colour-0 man at column 2, row 2 marks it selected and both forward diagonals
        // as targets.
        tap(2, 2);
        assertEquals(R.drawable.accent_selected, image(square(2, 2).getBackground()));
        assertEquals(R.drawable.accent, image(square(1, 3).getBackground()));
        assertEquals(R.drawable.accent, image(square(3, 3).getBackground()));
        tap(3, 3);
        // Choosing a target switches the menu to its second page instead of moving at once; Cancel
        // then leaves the board and the turn as they were.
        assertEquals(1, switcher(R.id.menu_switcher));
        click("Cancel");
        assertTrue(square(2, 2).isOccupied());
        assertFalse(square(3, 3).isOccupied());
        assertTrue(row(0).isPlayerTurn());

        // A capture is forced: a piece without one can't be picked.
        resume(position(0, 0, new int[][]{{2, 2, 0}, {6, 2, 0}}, new int[][]{{3, 3, 0}, {7, 7, 0}}), true);
        tap(6, 2);
        // The man on column 6 has no capture, so tapping it selects nothing and shows no target.
        assertNotEquals(R.drawable.accent_selected, image(square(6, 2).getBackground()));
        assertNotEquals(R.drawable.accent, image(square(7, 3).getBackground()));
        tap(2, 2);
        assertNotEquals(R.drawable.accent, image(square(1, 3).getBackground()));
        assertEquals(R.drawable.accent, image(square(4, 4).getBackground()));
        move(2, 2, 4, 4);
        assertFalse(square(3, 3).isOccupied());
        assertTrue(square(4, 4).isOccupied());
        // The turn passes to the computer at once; until then waits for its reply.
        assertFalse(row(0).isPlayerTurn());
        until(() -> row(0).isPlayerTurn());
    }

    @Test
    public void theComputerAnswersAMoveAndTheGameIsSaved() throws Exception {
        startComputerGame(1);
        move(2, 2, 3, 3);
        until(() -> row(0).isPlayerTurn());
        // The computer's pieces are read from the row's saved data, which checks that the reply
        // reached the row.
        JSONArray cpuPieces = row(0).getData().getJSONObject("board").getJSONArray("cpuPieces");
        int advanced = 0;
        for (int i = 0; i < cpuPieces.length(); i++)
            advanced += cpuPieces.getJSONObject(i).getInt("row") == 4 ? 1 : 0;
        // Exactly one computer man is on row 4, and the next line shows none was taken.
        assertEquals(1, advanced);
        assertEquals(12, board().getCpuPieces().size());
    }

    @Test
    public void aFinishedGameShowsWinLossOrDrawAndLeavesTheList() throws Exception {
        startComputerGame(1);
        // The single capture 2,2 over 3,3 leaves the computer without pieces, which is a win.
        resume(position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{3, 3, 0}}), true);
        move(2, 2, 4, 4);
        assertEquals(1, switcher(R.id.gameplay_menu_switcher));
        assertEquals(R.drawable.win, image(((ImageView) activity.findViewById(R.id.win_lose)).getDrawable()));
        // A finished game leaves the list, which falls back to its placeholder with an empty id.
        assertTrue(row(0).getMatchId().isEmpty());

        startComputerGame(1);
        // Here the computer moves first: its man on 3,3 jumps 2,2 to 1,1, leaving the player
        // without pieces.
        resume(position(1, 0, new int[][]{{2, 2, 0}}, new int[][]{{3, 3, 0}}), false);
        until(() -> switcher(R.id.gameplay_menu_switcher) == 1);
        assertEquals(R.drawable.lose, image(((ImageView) activity.findViewById(R.id.win_lose)).getDrawable()));
        assertTrue(row(0).getMatchId().isEmpty());

        startComputerGame(1);
        // 49 loaded no-event moves plus the plain king step 0,0 to 1,1 make 50, which is a draw.
        resume(position(0, 49, new int[][]{{0, 0, 1}}, new int[][]{{7, 7, 1}}), true);
        move(0, 0, 1, 1);
        assertEquals(R.drawable.draw, image(((ImageView) activity.findViewById(R.id.win_lose)).getDrawable()));
        assertTrue(row(0).getMatchId().isEmpty());
    }

    @Test
    public void homeAndBackReturnToTheListAndARowResumesItsGame() throws Exception {
        startComputerGame(1);
        move(2, 2, 3, 3);
        until(() -> row(0).isPlayerTurn());
        click("Home");
        assertEquals(0, screen());
        row(0).performClick();
        assertEquals(1, screen());
        assertTrue(square(3, 3).isOccupied());
        assertFalse(square(2, 2).isOccupied());
        // Back on the game screen returns to the list instead of closing the activity.
        activity.onBackPressed();
        assertEquals(0, screen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void replayAnimatesTheLastMoveAgain() throws Exception {
        startComputerGame(1);
        move(2, 2, 3, 3);
        until(() -> row(0).isPlayerTurn());
        // Animations left from earlier moves are cleared, so only what Replay starts is counted.
        for (int i = 0; i < 64; i++)
            shadowOf(board().getChildAt(i)).clearAnimations();
        click("Replay");
        boolean animated = false;
        for (int i = 0; i < 64; i++)
            animated |= !shadowOf(board().getChildAt(i)).getAnimations().isEmpty();
        assertTrue(animated);
    }

    @Test
    public void aGameIsRemovedAfterTheConfirmDialog() {
        startComputerGame(1);
        click("Delete");
        // Confirming returns to the list, which shows only the placeholder again.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, screen());
        assertEquals(1, list().getChildCount());
        assertTrue(row(0).getMatchId().isEmpty());
    }
}
