/*
 * Rule tests for CheckersView that load positions as JSON game data and compare the sets of legal
 * moves before and after moves. load builds the data shape the board saves (noEventMoves,
 * activeColour, isWon and the two piece lists) and feeds it through updateFromMatch, so every test
 * uses the real loading path. moves names each move by its squares and collects the names in a
 * TreeSet, so comparisons do not depend on move order.
 */
package roche.checkersgame.board;

import static org.junit.Assert.*;

import android.content.Context;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roche.checkersgame.games.GameState;
import roche.checkersgame.games.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private CheckersView view;

    @Before
    public void setUp() {
        // Each test starts from a fresh board in its opening position, and the first test relies
        // on that for its initial move set.
        view = newView(ctx);
    }

    public static CheckersView newView(Context ctx) {
        CheckersView v = new CheckersView(ctx);
        // A blank GameState with no data is bound so the board has a match before any position is
        // loaded.
        v.setMatch(new GameState(ctx));
        return v;
    }

    /** Loads a position; a piece is "colour row col", plus "K" for a king: "133K". */
    public static void load(CheckersView v, int active, int noEvent, String pieces) throws JSONException {
        JSONArray[] lists = {new JSONArray(), new JSONArray()};
        for (String p : pieces.split(" ")) {
            // Digits are read by subtracting '0', so only single-digit rows and columns fit.
            // Colour 0 goes to plyPieces and colour 1 to cpuPieces; for example, "055" is a
            // colour-0 man on row 5, col 5.
            int colour = p.charAt(0) - '0';
            lists[colour].put(new JSONObject().put("row", p.charAt(1) - '0').put("col", p.charAt(2) - '0')
                    .put("isKing", p.endsWith("K")).put("colour", colour));
        }
        GameState state = new GameState(v.getContext());
        // isWon is always false here, so a loaded position never starts as already won.
        state.setData(new JSONObject().put("noEventMoves", noEvent).put("activeColour", active).put("isWon", false)
                .put("board", new JSONObject().put("plyPieces", lists[0]).put("cpuPieces", lists[1])));
        v.updateFromMatch(state);
    }

    /** Valid moves as "fromRow fromCol-toRow toCol", e.g. "22-33". */
    public static Set<String> moves(CheckersView v) {
        Set<String> names = new TreeSet<>();
        // getAllValidMoves yields plain Objects, hence the cast to Move.
        for (Object o : v.getAllValidMoves()) names.add(name((Move) o));
        return names;
    }

    public static String name(Move m) {
        return "" + m.getFrom().getRow() + m.getFrom().getCol() + "-" + m.getTo().getRow() + m.getTo().getCol();
    }

    private static Move find(CheckersView v, String name) {
        for (Object o : v.getAllValidMoves()) if (name((Move) o).equals(name)) return (Move) o;
        // The failure message lists the legal moves, so a wrong move name is easy to spot.
        throw new AssertionError(name + " not in " + moves(v));
    }

    private Move play(String name) {
        Move m = find(view, name);
        // The rule tests play moves with applyMove; playMove is used only after a game callback
        // has been set, as in the round-trip test.
        view.applyMove(m, true);
        return m;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    private JSONObject board() throws JSONException {
        return view.getGameData().getJSONObject("board");
    }

    @Test
    public void menMoveOnlyForwardAndKingsBothWays() throws Exception {
        // In the opening position, each colour-0 man on row 2 steps to row 3; the man on 20 has
        // only one diagonal because col 0 is the edge.
        assertEquals(set("20-31", "22-31", "22-33", "24-33", "24-35", "26-35", "26-37"), moves(view));
        String pos = "033 155 111K";
        load(view, 0, 0, pos);
        assertEquals(set("33-42", "33-44"), moves(view));
        load(view, 1, 0, pos);
        // Colour 1's man on 55 moves towards lower rows, while the king on 11 reaches all four
        // neighbours.
        assertEquals(set("55-44", "55-46", "11-00", "11-02", "11-20", "11-22"), moves(view));
    }

    @Test
    public void anAvailableCaptureIsForced() throws Exception {
        load(view, 0, 0, "022 026 133 135");
        // 22 jumps 33 and 26 jumps 35, both landing on 44. No plain step is listed, because a
        // capture exists.
        assertEquals(set("22-44", "26-44"), moves(view));
    }

    @Test
    public void multipleCaptureKeepsTurnForTheJumperAndUndoes() throws Exception {
        // After 22-44, the jump from 44 over 55 is the jumper's only move, so the turn stays with
        // colour 0 until it is made.
        load(view, 0, 0, "022 020 133 155 131");
        JSONObject start = board();
        Set<String> startMoves = moves(view);
        Move first = play("22-44");
        assertEquals(0, view.getActiveColour());
        assertEquals(set("44-66"), moves(view));
        Move second = play("44-66");
        assertEquals(1, view.getActiveColour());
        view.undoMove(second);
        assertEquals(0, view.getActiveColour());
        assertEquals(set("44-66"), moves(view));
        view.undoMove(first);
        assertEquals(0, view.getActiveColour());
        // jsonEquals compares the whole board, so undo must restore both taken men and the
        // jumper's start square.
        assertTrue(GameUtils.jsonEquals(start, board()));
        assertEquals(startMoves, moves(view));
    }

    @Test
    public void crowningJumpEndsTurnAndUndoUncrowns() throws Exception {
        load(view, 0, 0, "051 162 164");
        JSONObject start = board();
        Piece man = (Piece) view.getPlyPieces().get(0);
        Move m = play("51-73");
        assertTrue(man.isKing());
        // Crowning swaps the man's directions for the shared kingDirections object, and undo must
        // swap them back.
        assertSame(Piece.kingDirections, man.getDirections());
        // a king on 73 could jump 64 backwards, but the crowning ends the turn
        assertEquals(1, view.getActiveColour());
        assertEquals(set("64-53", "64-55"), moves(view));
        view.undoMove(m);
        assertFalse(man.isKing());
        assertEquals(0, view.getActiveColour());
        assertTrue(GameUtils.jsonEquals(start, board()));
    }

    @Test
    public void onlyPlainKingMovesCountTowardsTheDraw() throws Exception {
        // Each case has a position, a move and the expected count. With 49 loaded, only the plain
        // king step 33-44 reaches 50 and a draw. A man's step, a king's capture and a man reaching
        // row 7 all reset the count to 0.
        String[][] cases = {{"033K 177", "33-44", "50"}, {"022 177", "22-33", "0"}, {"033K 144 177", "33-55", "0"},
                {"061 177", "61-72", "0"}};
        for (String[] c : cases) {
            load(view, 0, 49, c[0]);
            play(c[1]);
            int count = Integer.parseInt(c[2]);
            assertEquals(c[1], count, view.getGameData().getInt("noEventMoves"));
            assertEquals(c[1], count == 50, view.isDraw());
        }
    }

    @Test
    public void sideLeftWithoutMoveLoses() throws Exception {
        // After 33-44, colour 1's only piece, on 17, can step only to 06, which colour 0 holds,
        // and cannot jump it off the board, so colour 1 has no move.
        load(view, 0, 0, "006 117 033");
        play("33-44");
        assertTrue(view.isLocalWin());
    }

    @Test
    public void gameDataRoundTripsThroughUpdateFromMatch() throws Exception {
        // playMove reports through the game callback, so an empty one is set first.
        view.setGameCallback((match, data, passTurn, cpuMove) -> { });
        for (String[] c : new String[][]{{"", "33-44"}, {" 144K", "33-55"}}) {
            // The second case adds a colour-1 king on 44, so the saved move 33-55 is a capture.
            load(view, 0, 7, "033K 020 177K 157" + c[0]);
            view.playMove(find(view, c[1]), false);
            JSONObject data = view.getGameData();
            // playMove stores lastMoveShown in the data, and the copy must reload it unchanged.
            assertTrue(data.has("lastMoveShown"));
            CheckersView copy = newView(ctx);
            GameState state = new GameState(ctx);
            state.setData(data);
            copy.updateFromMatch(state);
            assertTrue(c[1], GameUtils.jsonEquals(data, copy.getGameData()));
            assertEquals(moves(view), moves(copy));
        }

        // A man taken by the saved move comes back on undo and moves again.
        load(view, 1, 0, "033 066 144 177K");
        view.playMove(find(view, "44-22"), false);
        CheckersView copy = newView(ctx);
        GameState state = new GameState(ctx);
        state.setData(view.getGameData());
        copy.updateFromMatch(state);
        for (CheckersView v : new CheckersView[]{view, copy}) {
            // Colour 1 undoes 44-22, which brings the man on 33 back, and then the king jumps
            // 77-55 over 66. The copy can do this only if its loaded data restores the taken man.
            v.undoMove(v.lastMove);
            v.applyMove(find(v, "77-55"), true);
        }
        // With 55 now taken, colour 0's man on 33 cannot jump 44, so its only move is 33-42.
        assertEquals(set("33-42"), moves(copy));
        assertEquals(moves(view), moves(copy));
    }
}
