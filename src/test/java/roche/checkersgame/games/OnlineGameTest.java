/*
 * Robolectric tests of the app's online mode, run against the in-memory GameServer that every
 * GoogleApiClient of the same application shares. The activity acts as the signed-in player, while
 * the inherited opp client and the extra clients made here act as opponents on the same server. A
 * call by one side reaches the other side's registered listeners only as callbacks posted to the
 * main looper, which is why most actions are followed by idle() before any check. Each test checks
 * the screen, then reads the server's side through loadMatch or loadMatchesByStatus on opp,
 * covering sign-in, awards, creating and joining matches, turns, invitations, wins, rematches and
 * cancellations.
 */
package roche.checkersgame.games;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import roche.checkersgame.R;

import static com.google.android.gms.games.Games.TurnBasedMultiplayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online matches through the games server, with the opponent playing through the same API.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest extends AppTest {

    @Test
    public void signInNeedsConsentOnceAndSignOutEndsIt() {
        launch();
        click("Sign in");
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, consent.requestCode);
        // A cancelled consent result counts as a failed sign-in: an error dialog appears and the
        // sign-in button stays on screen.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(activity.getString(R.string.signin_other_error), shadowOf(dialog()).getMessage().toString());
        assertTrue(activity.findViewById(R.id.google_signin_btn).isShown());

        signIn();
        assertTrue(activity.findViewById(R.id.new_online_btn).isShown());
        assertTrue(activity.findViewById(R.id.new_online_btn).isEnabled());
        assertEquals(activity.getString(R.string.online_mode), ShadowToast.getTextOfLatestToast());
        // A fresh launch still finds the player signed in, so sign-in outlives the activity; the
        // same check after signing out must fail.
        assertTrue(launch().isSignedIn());

        // Signing out through the settings menu brings the sign-in button back at once, without
        // waiting for the main looper.
        activity.settingsMenu.getMenu().performIdentifierAction(R.id.menu_sign_out, 0);
        assertTrue(activity.findViewById(R.id.google_signin_btn).isShown());
        assertFalse(activity.isSignedIn());
        assertFalse(launch().isSignedIn());
    }

    @Test
    public void achievementsShowOnlySignedIn() {
        launch();
        click("Awards");
        assertEquals("You are not connected to Google play", shadowOf(dialog()).getMessage().toString());
        signIn();
        // Once signed in, the same button starts the achievements screen. GameServer builds that
        // intent from the player's unlocked and incremented awards, so only its action is
        // compared.
        click("Awards");
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, shown.requestCode);
        assertEquals(Games.Achievements.getAchievementsIntent(activity.getApiClient()).getAction(), shown.intent.getAction());
    }

    @Test
    public void aNewOnlineMatchAgainstAPickedOpponentOrByAutoMatch() throws Exception {
        String matchId = startOnlineMatch();
        assertEquals(1, screen());
        // The match is read back through the opponent's client to see what the server holds rather
        // than what the app shows.
        TurnBasedMatch match = await(TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch();
        assertEquals(2, match.getVariant());
        assertTrue(GameUtils.jsonEquals(board().getGameData(), GameUtils.parseJson(match.getData())));
        // GameServer.createMatch makes the creator the pending participant, so the player who
        // starts a match moves first.
        assertEquals(match.getParticipantId(activity.playerId), match.getPendingParticipantId());

        GoogleApiClient other = new GoogleApiClient(RuntimeEnvironment.getApplication(), "other", "Oscar");
        // Oscar opens an auto-match of the same variant and plays a turn with no pending
        // participant, leaving it open for a second player.
        String open = await(TurnBasedMultiplayer.createMatch(other, TurnBasedMatchConfig.builder()
                .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).setVariant(2).build())).getMatch().getMatchId();
        JSONObject data = position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{5, 5, 0}});
        await(TurnBasedMultiplayer.takeTurn(other, open, GameUtils.toBytes(data), null));
        click("Home");
        // An empty invitee list auto-matches. GameServer.createMatch joins the oldest status-0
        // match of the same variant that another player created and sets pending to the joiner,
        // which gives Oscar's match, "Your turn" and the piece on 5,5 from his turn. A different
        // variant would open a new match instead.
        pickOpponent(new ArrayList<String>(), 1);
        assertEquals(open, activity.currentMatch.getMatchId());
        assertEquals(1, screen());
        assertEquals("Oscar\nYour turn", row(open).getText().toString());
        assertTrue(square(5, 5).isOccupied());
    }

    @Test
    public void onlineTurnsGoThroughTheServer() throws Exception {
        String matchId = startOnlineMatch();
        move(2, 2, 3, 3);
        JSONObject mine = board().getGameData();
        // The computer never plays the online opponent's turn.
        Thread.sleep(200);
        // The real sleeps give any background work time to run, and idleFor advances the paused
        // main looper by two seconds so delayed tasks fire before the server is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        idle();
        TurnBasedMatch match = await(TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch();
        // After the player's move, the server's pending participant is the opponent and its data
        // is exactly the local board.
        assertEquals(match.getParticipantId("opp"), match.getPendingParticipantId());
        assertTrue(GameUtils.jsonEquals(mine, GameUtils.parseJson(match.getData())));
        assertFalse(row(matchId).isPlayerTurn());

        // The opponent's reply arrives as a match update that replaces the board and hands the
        // turn back.
        JSONObject reply = oppPlays(matchId);
        assertTrue(GameUtils.jsonEquals(reply, board().getGameData()));
        assertTrue(row(matchId).isPlayerTurn());

        String other = invite(activity.playerId);
        // Accepting through the API directly sends the player no update, because
        // GameServer.notifyOthers skips the caller.
        await(TurnBasedMultiplayer.acceptInvitation(activity.getApiClient(), other));
        oppTurn(other, position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{5, 5, 0}}));
        // An update for a match that is not open only raises a toast; the open match and its board
        // stay as they were.
        assertEquals("A match was updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(matchId, board().match.getMatchId());
        assertTrue(GameUtils.jsonEquals(reply, board().getGameData()));

        // A match opened before its first turn shows the board of the turn that arrives.
        String third = invite(activity.playerId);
        await(TurnBasedMultiplayer.acceptInvitation(activity.getApiClient(), third));
        click("Home");
        // The refresh loads the accepted match into the list, so its row can be opened before any
        // turn has been taken.
        activity.onRefresh();
        idle();
        row(third).performClick();
        idle();
        JSONObject first = position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{5, 5, 0}});
        oppTurn(third, first);
        assertTrue(GameUtils.jsonEquals(first, board().getGameData()));

        // An update for another match leaves a game against the computer removed locally.
        click("Home");
        startComputerGame(1);
        String local = board().match.getMatchId();
        // The player joined this match, so GameServer.cancel notifies them with a status 4
        // snapshot while a computer game is open; no online match becomes current.
        await(TurnBasedMultiplayer.cancelMatch(opp, other));
        assertNull(activity.currentMatch);
        click("Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(row(local));
    }

    @Test
    public void refreshingLoadsMatchesAndInvitationsOrEmptiesTheListSignedOut() {
        launch();
        // A player id is available even before sign-in, so invitations can be sent to the player
        // while signed out.
        String me = Games.Players.getCurrentPlayerId(activity.getApiClient());
        String invitation = invite(me);
        String joined = invite(me);
        await(TurnBasedMultiplayer.acceptInvitation(activity.getApiClient(), joined));
        // Signed out, the list holds a single row whatever the server holds; the end of this test
        // shows that row has an empty match id.
        activity.onRefresh();
        idle();
        assertEquals(1, list().getChildCount());

        signIn();
        // Set by hand so the last check proves the refresh turns the spinner off.
        activity.matchListLayout.setRefreshing(true);
        activity.onRefresh();
        idle();
        // GameServer.loadMatches reports an unjoined match as an invitation and a joined one as a
        // match. GameServer.accept leaves pending unchanged, so the inviter's turn shows as "Their
        // turn".
        assertTrue(row(invitation).isInvitation());
        assertEquals("Olivia\nTheir turn", row(joined).getText().toString());
        assertFalse(activity.matchListLayout.isRefreshing());

        activity.settingsMenu.getMenu().performIdentifierAction(R.id.menu_sign_out, 0);
        activity.onRefresh();
        idle();
        assertEquals(1, list().getChildCount());
        assertTrue(row(0).getMatchId().isEmpty());
    }

    @Test
    public void invitationsArriveAndAreAcceptedDeclinedOrWithdrawn() {
        launch();
        signIn();
        String accepted = invite(activity.playerId);
        // GameServer.notifyInvited posts the invitation to the listener the player registered at
        // sign-in, which raises the toast and adds an invitation row.
        assertEquals("An invitation has arrived from Olivia", ShadowToast.getTextOfLatestToast());
        assertTrue(row(accepted).isInvitation());
        String declined = invite(activity.playerId);
        String withdrawn = invite(activity.playerId);

        row(declined).performClick();
        // Declining an unjoined invitation goes through GameServer.declineOrDismiss, which cancels
        // the whole match, giving status 4 on the server.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(row(declined));
        assertEquals(4, await(TurnBasedMultiplayer.loadMatch(opp, declined)).getMatch().getStatus());

        // The inviter's cancel reaches the player through onInvitationRemoved, because the player
        // never joined.
        await(TurnBasedMultiplayer.cancelMatch(opp, withdrawn));
        assertNull(row(withdrawn));
        assertEquals("An invitation was removed.", ShadowToast.getTextOfLatestToast());

        row(accepted).performClick();
        // Accepting opens the match on the game screen and turns its row into an ordinary match
        // row.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, screen());
        assertEquals(accepted, activity.currentMatch.getMatchId());
        assertFalse(row(accepted).isInvitation());
        TurnBasedMatch match = await(TurnBasedMultiplayer.loadMatch(opp, accepted)).getMatch();
        assertTrue(GameUtils.jsonEquals(board().getGameData(), GameUtils.parseJson(match.getData())));
    }

    @Test
    public void theWinIsRecordedOnceTheMatchFinishedAndARematchStarts() throws Exception {
        String matchId = startOnlineMatch();
        // This turn leaves a jump from 2,2 over 3,3 to 4,4, which the player then makes and
        // confirms.
        oppTurn(matchId, position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{3, 3, 0}}));
        tap(2, 2);
        tap(4, 4);
        find(activity.getWindow().getDecorView(), "Accept").performClick();
        // Locked at once, before the server answers.
        assertFalse(square(0, 0).isEnabled());
        idle();
        assertEquals(R.drawable.win, image(((ImageView) activity.findViewById(R.id.win_lose)).getDrawable()));
        TurnBasedMatch match = await(TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch();
        // GameServer.finish sets status 2 with no pending participant, and the data names the
        // player's participant id as winnerId.
        assertEquals(2, match.getStatus());
        assertEquals(match.getParticipantId(activity.playerId), GameUtils.parseJson(match.getData()).getString("winnerId"));

        click("Home");
        // Opening the finished row and confirming starts a rematch. The old match can no longer be
        // rematched, since GameServer.snapshot offers a rematch only for status 2 with no
        // rematchId, and the new match waits as the opponent's one invitation.
        row(matchId).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(matchId, activity.currentMatch.getMatchId());
        assertEquals(1, screen());
        assertFalse(await(TurnBasedMultiplayer.loadMatch(opp, matchId)).getMatch().canRematch());
        assertEquals(1, await(TurnBasedMultiplayer.loadMatchesByStatus(opp, 0, TurnBasedMatch.MATCH_TURN_STATUS_ALL)).getInvitations().size());

        Intent achievements = Games.Achievements.getAchievementsIntent(activity.getApiClient());
        // The achievements intent lists unlocked ids and carries step totals as int extras, so one
        // win unlocks one award and adds one step to the other.
        assertTrue(achievements.getStringArrayListExtra("unlocked").contains("win_1_checkers"));
        assertEquals(1, achievements.getIntExtra("win_50_checkers", 0));
    }

    @Test
    public void aMatchCancelledByTheOpponentOrDismissedElsewhereLeavesTheList() {
        String matchId = startOnlineMatch();
        // The opponent's cancel reaches the open match as a status 4 update, which sends the
        // player home with a dialog and drops the row.
        await(TurnBasedMultiplayer.cancelMatch(opp, matchId));
        assertEquals(0, screen());
        assertEquals("Your opponent cancelled the match", shadowOf(dialog()).getMessage().toString());
        assertNull(row(matchId));

        String dismissed = invite(activity.playerId);
        await(TurnBasedMultiplayer.acceptInvitation(activity.getApiClient(), dismissed));
        // A second client with the player's own id acts as the same player on another device.
        GoogleApiClient otherDevice = new GoogleApiClient(activity, activity.playerId, "Player");
        // Dismissing a joined match only hides it for that player. GameServer.declineOrDismiss
        // posts onTurnBasedMatchRemoved to the listener kept for that player id, so the activity
        // hears it.
        TurnBasedMultiplayer.dismissMatch(otherDevice, dismissed);
        idle();
        assertEquals("A match was removed.", ShadowToast.getTextOfLatestToast());
        assertNull(row(dismissed));
    }

    @Test
    public void aRefusedServerCallShowsItsMessage() throws Exception {
        launch();
        signIn();
        String matchId = invite(activity.playerId);
        await(TurnBasedMultiplayer.acceptInvitation(activity.getApiClient(), matchId));
        oppTurn(matchId, position(0, 0, new int[][]{{2, 2, 0}}, new int[][]{{5, 5, 0}}));
        // The opponent finishes the match so it can be rematched, and the row is opened before the
        // opponent rematches first.
        await(TurnBasedMultiplayer.finishMatch(opp, matchId));
        row(matchId).performClick();
        idle();
        // With the dialog open, the opponent's rematch sets rematchId, so the player's confirm
        // gets GameServer's ALREADY_REMATCHED code; the app shows its message and stays home.
        await(TurnBasedMultiplayer.rematch(opp, matchId));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.match_error_already_rematched), ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen());
    }
}
