/*
 * Base class for screen-level tests. launch builds MainActivity under Robolectric. Other helpers
 * find views by text, tap board squares, press dialog buttons and feed activity results for
 * sign-in and the opponent picker. The opp client calls Games.TurnBasedMultiplayer directly, so a
 * test can take the other player's turns between the app's own. Every helper idles the main looper
 * after acting, and until polls for work that finishes later, such as the computer's reply.
 */
package roche.checkersgame.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import roche.checkersgame.R;
import roche.checkersgame.board.BoardSquare;
import roche.checkersgame.board.CheckersView;
import roche.checkersgame.board.Move;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity as a player does: taps, buttons and dialogs. The opponent plays through the
 * games API with its own client.
 */
abstract class AppTest {
    MainActivity activity;
    /**
     * Client for the second player; oppTurn, invite, oppPlays and serverData all act through it.
     */
    final GoogleApiClient opp = new GoogleApiClient(RuntimeEnvironment.getApplication(), "opp", "Olivia");

    MainActivity launch() {
        // setup drives the activity through create, start and resume before the first idle.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and background work run until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each sleeping 10 ms of real time and advancing the looper clock by
        // 100 ms. A condition therefore gets about 5 s of real time and 50 s of looper time before
        // the assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <R> R await(PendingResult<R> pending) {
        Object[] result = new Object[1];
        // The result goes into a one-element array because a lambda can only capture effectively
        // final locals; if it has not arrived after one idle, null is returned.
        pending.setResultCallback(r -> result[0] = r);
        idle();
        return (R) result[0];
    }

    /** The shown view whose text is given, e.g. a button. */
    View find(View view, String text) {
        // isShown also requires every parent to be visible, so a view with the same text on a
        // hidden page is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return view;
        // Depth-first search that returns the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    void click(String text) {
        // If no shown view has this text, find returns null and this line throws
        // NullPointerException.
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // Only the most recently shown AlertDialog is reachable, so press always acts on the
        // newest dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    int screen() {
        return ((ViewFlipper) activity.findViewById(R.id.screen_switcher)).getDisplayedChild();
    }

    int switcher(int id) {
        return ((ViewSwitcher) activity.findViewById(id)).getDisplayedChild();
    }

    MatchList list() {
        return activity.matchListLayout.matchList;
    }

    GameState row(String matchId) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (((GameState) list().getChildAt(i)).getMatchId().equals(matchId))
                return (GameState) list().getChildAt(i);
        }
        return null;
    }

    GameState row(int index) {
        return (GameState) list().getChildAt(index);
    }

    CheckersView board() {
        return (CheckersView) ((ViewGroup) activity.findViewById(R.id.game)).getChildAt(0);
    }

    BoardSquare square(int col, int row) {
        // The board's children are in row-major order, 8 per row; for example, column 3, row 2 is
        // child 19.
        return (BoardSquare) board().getChildAt(row * 8 + col);
    }

    void tap(int col, int row) {
        // A single ACTION_DOWN at time 0 and position 0,0 is dispatched straight to the square,
        // with no matching up event.
        square(col, row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    /** Taps a piece, then its target, then accepts the move. */
    void move(int fromCol, int fromRow, int toCol, int toRow) {
        tap(fromCol, fromRow);
        tap(toCol, toRow);
        click("Accept");
    }

    static int image(android.graphics.drawable.Drawable drawable) {
        // Null maps to 0, so a missing drawable fails a comparison with a resource id instead of
        // throwing.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Board data with colour 0 and colour 1 pieces given as {col, row, king}. */
    static JSONObject position(int activeColour, int noEventMoves, int[][] colour0, int[][] colour1) throws Exception {
        // Pieces here are given as {col, row}, the reverse of BoardRulesTest's strings, matching
        // the order of square and tap.
        JSONObject board = new JSONObject().put("plyPieces", pieces(0, colour0)).put("cpuPieces", pieces(1, colour1));
        return new JSONObject().put("noEventMoves", noEventMoves).put("activeColour", activeColour)
                .put("isWon", false).put("board", board);
    }

    private static JSONArray pieces(int colour, int[][] pieces) throws Exception {
        JSONArray array = new JSONArray();
        for (int[] p : pieces)
            array.put(new JSONObject().put("col", p[0]).put("row", p[1]).put("isKing", p[2] == 1).put("colour", colour));
        return array;
    }

    /** Starts a game against the computer at the level picked in the level dialog. */
    void startComputerGame(int level) {
        click("vs CPU");
        // Dialog items are 0-based, so level 3 is item 2.
        shadowOf(dialog()).clickOnItem(level - 1);
        idle();
    }

    /** Loads a position into the open game's row and resumes it from the list. */
    void resume(JSONObject data, boolean playerTurn) {
        // Home is clicked first so the list is on screen. Replacing the row's data before clicking
        // it makes the game open on this position.
        click("Home");
        GameState state = row(0);
        state.setData(data);
        state.setIsPlayerTurn(playerTurn);
        state.performClick();
        idle();
    }

    void signIn() {
        click("Sign in");
        // The sign-in intent that was started is answered with RESULT_OK and no data, which
        // completes sign-in for the test.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
    }

    /** Answers the opponent picker that the Online button opens. */
    void pickOpponent(ArrayList<String> players, int autoMatchPlayers) {
        click("Online");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extras carry the chosen player ids and equal minimum and maximum auto-match counts.
        Intent answer = new Intent().putStringArrayListExtra("players", players)
                .putExtra("min_automatch_players", autoMatchPlayers)
                .putExtra("max_automatch_players", autoMatchPlayers);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);
        idle();
    }

    /** Signs in, invites the opponent, who accepts; returns the match on screen. */
    String startOnlineMatch() {
        launch();
        signIn();
        ArrayList<String> players = new ArrayList<String>();
        players.add("opp");
        pickOpponent(players, 0);
        String matchId = activity.currentMatch.getMatchId();
        // The opponent accepts, using the match id as the invitation id.
        await(Games.TurnBasedMultiplayer.acceptInvitation(opp, matchId));
        return matchId;
    }

    /** The opponent takes a turn with the given board and hands the turn to the app's player. */
    TurnBasedMatch oppTurn(String matchId, JSONObject data) {
        TurnBasedMatch match = await(Games.TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch();
        // The turn goes to the participant id that the app's playerId has in this match.
        return await(Games.TurnBasedMultiplayer.takeTurn(opp, matchId, GameUtils.toBytes(data),
                match.getParticipantId(activity.playerId))).getMatch();
    }

    /** The opponent invites the given player to a new match; returns its id. */
    String invite(String playerId) {
        ArrayList<String> players = new ArrayList<String>();
        players.add(playerId);
        return await(Games.TurnBasedMultiplayer.createMatch(opp,
                TurnBasedMatchConfig.builder().addInvitedPlayers(players).setVariant(2).build())).getMatch().getMatchId();
    }

    /** The opponent plays its first valid move on the server's board; returns that board. */
    JSONObject oppPlays(String matchId) {
        CheckersView oppBoard = new CheckersView(activity);
        // A separate board with its own GameState plays for the opponent, so the app's board is
        // left untouched.
        GameState state = new GameState(activity);
        state.setData(serverData(matchId));
        oppBoard.setMatch(state);
        oppBoard.updateFromMatch(state);
        // The first entry of getAllValidMoves is played, so the chosen move depends on that list's
        // order.
        oppBoard.applyMove((Move) oppBoard.getAllValidMoves().get(0), true);
        oppTurn(matchId, oppBoard.getGameData());
        return oppBoard.getGameData();
    }

    JSONObject serverData(String matchId) {
        // Reads the match through the opponent's client and parses its data bytes.
        return GameUtils.parseJson(await(Games.TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch().getData());
    }
}
