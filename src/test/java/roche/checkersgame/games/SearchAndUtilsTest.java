/*
 * Tests of the computer player's search and of the JSON helper. They check how a difficulty level
 * maps to search limits, and that a level-0 search on a real board picks the expected capture
 * within its time limit and leaves the board as it found it. They also check that
 * GameUtils.jsonEquals compares structure without regard to order.
 */
package roche.checkersgame.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roche.checkersgame.board.*;

@RunWith(RobolectricTestRunner.class)
public class SearchAndUtilsTest {

    @Test
    public void levelSetsSearchDepthAndTime() {
        // Each row is level, expected max depth and time limit in milliseconds. Minimum depth is 1
        // for every level, and both 9 and -1 get depth 100 and 3000 ms.
        int[][] table = {{0, 1, 1000}, {5, 6, 1000}, {8, 12, 2500}, {9, 100, 3000}, {-1, 100, 3000}};
        for (int[] row : table) {
            // A null view is accepted here because only the limits are read.
            AiSearchTask task = new AiSearchTask(null, row[0]);
            assertEquals("level " + row[0], 1, task.minDepth);
            assertEquals("level " + row[0], row[1], task.maxDepth);
            assertEquals("level " + row[0], row[2], task.timeLimit);
        }
    }

    @Test
    public void levelZeroSearchTakesTheKingAndRestoresTheBoard() throws Exception {
        CheckersView view = BoardRulesTest.newView(RuntimeEnvironment.getApplication());
        // four captures for the cpu king on 44: position weights favour 33/35, the king bonus makes 55 best
        BoardRulesTest.load(view, 1, 0, "144K 033 035 053 055K");
        JSONObject before = view.getGameData();
        AiSearchTask task = new AiSearchTask(view, 0);
        SearchNode[] best = new SearchNode[1];
        Thread search = new Thread(() -> best[0] = task.searchBestMove());
        search.start();
        // sleeping means the search pass is done; then run the timeout posted on the paused main looper
        long deadline = System.currentTimeMillis() + 10000;
        while (search.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        // Advancing the looper by exactly timeLimit milliseconds is enough for the posted timeout
        // to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(task.timeLimit));
        search.join(2000);
        boolean stopped = !search.isAlive();
        ((MinimaxSearchTask) task).searching = false;
        assertTrue("search did not stop at its time limit", stopped);
        assertEquals("44-66", BoardRulesTest.name((Move) best[0]));
        assertTrue(GameUtils.jsonEquals(before, view.getGameData()));
    }

    @Test
    public void jsonEqualsIgnoresOrderButNotValues() throws Exception {
        JSONObject a = new JSONObject("{\"x\":1,\"b\":{\"p\":[1,2,{\"k\":true}]}}");
        // The reversed array still matches, so element order inside arrays is ignored as well,
        // while a changed leaf value breaks equality.
        assertTrue(GameUtils.jsonEquals(a, new JSONObject("{\"b\":{\"p\":[{\"k\":true},2,1]},\"x\":1}")));
        assertFalse(GameUtils.jsonEquals(a, new JSONObject("{\"x\":1,\"b\":{\"p\":[1,2,{\"k\":false}]}}")));
    }
}
