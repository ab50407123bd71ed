/*
 * Main screen that switches between a match list and a game board, driving Google Play Games
 * turn-based play as well as local games against the computer. List rows, dialogs and the game
 * view report back through the interfaces it implements. Server requests hand their results to
 * callback objects built with this activity, and the package-private onMatch… methods take those
 * result types and update the list and board. Shared state is currentMatch (the server match on
 * screen), playerId (filled on sign-in) and variant (stored before the opponent picker returns).
 * Local games never reach the server; their moves are kept on the list entry.
 */
package roche.checkersgame.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

import roche.checkersgame.R;

public class MainActivity extends BaseGameActivity implements
        View.OnClickListener, OnInvitationReceivedListener, OnTurnBasedMatchUpdateReceivedListener,
        SwipeRefreshLayout.OnRefreshListener, MatchActionCallback, GameLayoutCallback {

    /**
     * Holds the dialog from the latest showProgress; each new call replaces the reference.
     * hideProgress dismisses it and is called on pause, on resume and from most result handlers.
     */
    private ProgressDialog progressDialog;

    /**
     * Server match shown or last loaded; it is null for local games and after going home or back.
     * offerRematch reads it without a null check.
     */
    TurnBasedMatch currentMatch;


    /**
     * Current player's id, set only in onSignInSucceeded and null until then; it is passed along
     * whenever server matches are bound or started.
     */
    String playerId;
    MatchListLayout matchListLayout;
    private GameLayout gameView;
    private ViewFlipper mScreenSwitcher;
    /**
     * Variant for the next match. choosePlayers stores it before the opponent picker opens, and
     * onActivityResult reads it when building the match config; startComputerMatch overwrites it
     * too.
     */
    private int variant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        matchListLayout = new MatchListLayout(this);
        matchListLayout.setOnClickListener(this);
        matchListLayout.setOnRefreshListener(this);
        matchListLayout.setMatchLayoutCallback(this);
        matchListLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                  android.R.color.holo_blue_dark, android.R.color.holo_blue_bright,
                  android.R.color.holo_blue_dark);

        gameView = new GameLayout(this);
        gameView.setGameLayoutCallback(this);

        // The content view must be set before findViewById can find the menu anchor and the view
        // flipper.
        setContentView(R.layout.activity_main);

        settingsMenu = new PopupMenu(this, findViewById(R.id.settings_icon));
        settingsMenu.getMenuInflater().inflate(R.menu.main_menu, settingsMenu.getMenu());

        mScreenSwitcher = findViewById(R.id.screen_switcher);
        // Index 0 is the list and 1 is the game; showMatchList, showMatchScreen and every
        // getDisplayedChild check rely on this order.
        mScreenSwitcher.addView(matchListLayout, 0);
        mScreenSwitcher.addView(gameView, 1);



        showMatchList();

        // Sets the automatic sign-in attempt limit to the largest int.
        getGameHelper().setMaxAutoSignInAttempts(Integer.MAX_VALUE);

        // If sign-in will start on its own, the online button is shown but disabled until
        // onSignInSucceeded enables it.
        if (mHelper.willSignInOnStart())
        {
            findViewById(R.id.google_signin_btn).setVisibility(View.GONE);
            findViewById(R.id.new_online_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.new_online_btn).setEnabled(false);

        }
    }


    public void onDeleteClicked(View view) {
        confirmRemoveGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHelper = null;
    }

    /**
     * Also called with a null view after a successful sign-in result; when already signed in, it
     * only swaps the buttons.
     */
    public void onGoogleSignInClicked(View view) {
        findViewById(R.id.new_online_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.google_signin_btn).setVisibility(View.GONE);
        if (!isSignedIn()) {
            findViewById(R.id.new_online_btn).setEnabled(false);
            beginUserInitiatedSignIn();
        }
    }

    public void onHomeClicked(View view) {
        currentMatch = null;
        showMatchList();
    }

    public void onNewOfflineMatchClicked(View view) {
        matchListLayout.startNewMatch(false);
    }

    /**
     * When signed out, the alert appears and the sign-in button comes back.
     */
    public void onNewOnlineMatchClicked(View view) {
        if (isSignedIn())
            matchListLayout.startNewMatch(true);
        else {
            showAlert("You are not signed in");
            onSignInFailed();

        }
    }

    public void onReplayClicked(View view) {
        gameView.redrawBoard();
    }


    /**
     * Leaving the activity always returns to the list; unlike going home, it keeps currentMatch.
     */
    @Override
    public void onStop() {
        super.onStop();
        showMatchList();
    }

    public void onViewAchiClicked(View view) {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 0);
        } else {
            showAlert("You are not connected to Google play");
            onSignInFailed();
        }
    }

    public void onViewAchiClickedMenu(MenuItem item) {
        onViewAchiClicked(null);
    }

    public void showMenu(View view) {
        settingsMenu.show();
    }

    /**
     * The buttons are reset before the helper signs out.
     */
    public void signOut(MenuItem item) {
        onSignInFailed();
        mHelper.signOut();
    }


    final void showMatchList() {
        mScreenSwitcher.setDisplayedChild(0);
    }

    private void showMatchScreen() {
        mScreenSwitcher.setDisplayedChild(1);
    }


    /**
     * Only the OK button gets a listener; Cancel just closes the dialog.
     */
    private void confirmRemoveGame() {
        showAlert(
                "Are you sure that you want to remove this game?",
                "Remove Game?",
                new DialogNegativeListener(this)
        );
    }

    /**
     * A server match is cancelled remotely, and its row is left for onMatchCancelled to remove,
     * while a local match is dropped from the list at once. In both cases the list screen shows
     * right away, without waiting for the server.
     */
    final void removeCurrentMatch() {
        if (currentMatch != null) {
            showProgress();
            Games.TurnBasedMultiplayer.cancelMatch(getApiClient(), gameView.getMatchId()).
                    setResultCallback(new MatchCancelledCallback(this));
        } else
            matchListLayout.removeMatchById(gameView.getMatchId());
        showMatchList();
    }

    /**
     * Empties the list, then loads invitations and matches in every turn status; onMatchesLoaded,
     * which takes the LoadMatchesResult, refills it.
     */
    private void startAutoMatch() {
        matchListLayout.clear();
        Games.TurnBasedMultiplayer.loadMatchesByStatus(
                getApiClient(), 0, TurnBasedMatch.MATCH_TURN_STATUS_ALL).
                setResultCallback(new MatchesLoadedCallback(this));
    }

    private void showAlert(String message, String title, DialogInterface.OnClickListener clickListener) {
        showTwoButtonAlert(message, title, clickListener, null);
    }

    /**
     * A null listener leaves that button just closing the dialog.
     */
    private void showTwoButtonAlert(String message,
                                    String title,
                                    DialogInterface.OnClickListener okListener,
                                    DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(R.string.ok, okListener);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.setMessage(message).setTitle(title);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showProgress() {
        progressDialog = ProgressDialog.show(
                this,
                "",
                "Please wait...",
                true
        );
    }

    /**
     * Guards against a call made before any showProgress.
     */
    private void hideProgress() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * Applies only when the current server match is marked locally modified. The board is redrawn
     * from that match, the server copy is requested, and true tells onMoveMade to skip sending the
     * turn. It returns false when there is no current match or the match is unmodified.
     */
    private boolean resyncIfNeeded(GameState match) {
        boolean needsSync = false;
        if (currentMatch != null && currentMatch.isLocallyModified()) {
            showAlert("Resynching with the server", "Client Synch Error", null);
            GameState resyncMatch = matchListLayout.addMatch(currentMatch, playerId);
            gameView.updateMatch(resyncMatch, playerId);
            showProgress();
            Games.TurnBasedMultiplayer.loadMatch(getApiClient(), match.getMatchId()).
                    setResultCallback(new MatchLeftCallback(this));
            needsSync = true;
        }
        return needsSync;
    }

    /**
     * The board stays disabled until the new match arrives, and currentMatch is cleared at once
     * rather than when the result comes back.
     */
    void rematch(GameState match) {
        showProgress();
        gameView.disableBoard();
        Games.TurnBasedMultiplayer.rematch(getApiClient(), match.getMatchId()).
                setResultCallback(new MatchUpdatedCallback(this));
        currentMatch = null;
    }


    PopupMenu settingsMenu;

    /**
     * When signed out, the list is cleared and the spinner stopped here; otherwise onMatchesLoaded
     * stops the spinner after the reload.
     */
    @Override
    public void onRefresh() {
        if (isSignedIn())
            startAutoMatch();
        else {
            onSignInFailed();
            matchListLayout.clear();
            matchListLayout.setRefreshing(false);
        }
    }

    /**
     * Computer variants are stored with 100 added, so variant 2 becomes 102, both in the field and
     * in the new match.
     */
    @Override
    public void startComputerMatch(int variant, int difficulty) {
        this.variant = variant + 100;
        createComputerMatch(this.variant, difficulty);
    }


    /**
     * The clicked view must be a GameState row for this cast to hold. Invitations are opened in
     * the list. Server matches start on the board with playerId while a fresh copy loads, and
     * local matches start with a null player id.
     */
    @Override
    public void onClick(View v) {
        GameState match = (GameState) v;
        matchListLayout.setRefreshing(false);
        if (match.isInvitation())
            matchListLayout.openMatch(match.getMatchId());
        else {
            if (match.needsServerSync() ) {
                if (match.needsProgress())
                    showProgress();
                Games.TurnBasedMultiplayer.loadMatch(getApiClient(), match.getMatchId()).
                        setResultCallback(new MatchRemovedCallback(this));
                gameView.startGame(match, playerId);
            } else {
                gameView.startGame(match, null);
            }
            showMatchScreen();
        }
    }

    /**
     * The row is removed at once, without waiting for the server.
     */
    @Override
    public void declineInvitation(String matchId) {
        Games.TurnBasedMultiplayer.declineInvitation(getApiClient(), matchId);
        matchListLayout.removeMatchById(matchId);
    }

    /**
     * acceptInvitation returns an InitiateMatchResult, the type onMatchInitiated takes.
     */
    @Override
    public void acceptInvitation(String matchId) {
        showProgress();
        Games.TurnBasedMultiplayer.acceptInvitation(getApiClient(), matchId).
                setResultCallback(new MatchDeletedCallback(this));
    }




    /**
     * Opens the opponent picker for exactly one opponent, with auto-match allowed; request code
     * 10000 routes its result to onActivityResult.
     */
    @Override
    public void choosePlayers(int variant) {
        this.variant = variant;
        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(
                getApiClient(), 1, 1, true);
        startActivityForResult(intent, 10000);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9001 is handled as a sign-in result. The buttons are reset first; then a success
        // retries through onGoogleSignInClicked, and anything else shows an error.
        if (requestCode == 9001) {

            onSignInFailed();
            if (resultCode == Activity.RESULT_OK) {
                onGoogleSignInClicked(null);
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_other_error);
            }
        } else if (requestCode == 10000) {
            // A cancelled picker creates nothing.
            if (resultCode != Activity.RESULT_OK) {
                hideProgress();
                return;
            }
            ArrayList<String> invitees = data.getStringArrayListExtra("players");

            Bundle autoMatchCriteria = null;

            int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
            int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

            // Auto-match criteria are added only when the picker asked for random players. For
            // example, min 1 and max 1 requests one random player, while min 0 leaves the criteria
            // null.
            if (minAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                        minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            }

            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers(invitees)
                    .setAutoMatchCriteria(autoMatchCriteria)
                    .setVariant(variant)
                    .build();

            showProgress();
            Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).
                    setResultCallback(new MatchCreatedCallback(this));
        }
    }

    /**
     * On the game screen, back returns to the list. On the list, it dismisses progress,
     * disconnects the client and leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (mScreenSwitcher.getDisplayedChild() != 0) {
            showMatchList();
            currentMatch = null;
        } else {
            hideProgress();
            getApiClient().disconnect();
            super.onBackPressed();
        }
    }


    @Override
    public void onTurnBasedMatchRemoved(String matchId) {
        Toast.makeText(this, "A match was removed.", Toast.LENGTH_SHORT).show();
        matchListLayout.removeMatchById(matchId);
    }


    /**
     * Every received match updates the list, but the board is touched only when this match is
     * open. There, status 4 sends the user to the list with a cancel alert, and any other status
     * redraws the board.
     */
    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
        if (match.getMatchId() == null) {
            GameUtils.handleError(this, R.string.match_not_found);
        } else {
            GameState state = matchListLayout.addMatch(match, playerId);
            if (mScreenSwitcher.getDisplayedChild() == 1
                    && gameView.getMatchId().equals(match.getMatchId())) {
                currentMatch = match;
                if (match.getStatus() == 4) {
                    showMatchList();
                    showAlert("Match Cancelled", "Your opponent cancelled the match");
                }
                else {
                    gameView.updateMatch(state, playerId);
                }
            } else {
                Toast.makeText(this, "A match was updated.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        Toast.makeText(this, "An invitation has arrived from "
                + invitation.getInviter().getDisplayName(), Toast.LENGTH_SHORT).show();
        matchListLayout.addInvitation(invitation);
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        Toast.makeText(this, "An invitation was removed.", Toast.LENGTH_SHORT).show();
        matchListLayout.removeMatchById(invitationId);
    }


    /**
     * Synchronized on the activity, so concurrent calls run one at a time. A server match is
     * rolled back while signed out, and sent while signed in unless a resync runs; a local match
     * is only stored on the list.
     */
    @Override
    public synchronized void onMoveMade(GameState state, JSONObject data, boolean passTurn) {
        if (state.needsServerSync()) {
            if (!isSignedIn()) {
                // Without a connection the move is not sent. If the move passed the turn,
                // isPlayerTurn is flipped back before the board is redrawn.
                if(passTurn)
                    state.setIsPlayerTurn(!state.isPlayerTurn());
                gameView.updateMatch(state, playerId);
                showAlert("Unable to connect to the server", "Connection Error", null);
                if(!getApiClient().isConnecting()) {
                    onSignInFailed();
                    showMatchList();
                }
            } else if (!resyncIfNeeded(state)) {
                String participantId;
                // The last takeTurn argument is the participant who moves next. That is the
                // opponent's id when passTurn is true, and this player's own id otherwise.
                if(passTurn)
                    participantId = state.getOppParticipantId();
                else
                    participantId = state.getMyParticipantId();
                showProgress();
                // takeTurn returns an UpdateMatchResult, the type onMatchLoaded takes.
                Games.TurnBasedMultiplayer.takeTurn(
                        getApiClient(), state.getMatchId(), GameUtils.toBytes(data), participantId).
                        setResultCallback(new MatchReloadedCallback(this));
            }
        } else {
            // A local match keeps its move time and board data on the state, which is then handed
            // back to the list.
            state.setLastMoveTime(System.currentTimeMillis());
            state.setData(data);
            matchListLayout.addMatchView(state);
        }
    }

    /**
     * The isComplete flag makes repeated calls finish only once. Only the match open on the board
     * is finished: server matches through finishMatch, local ones by dropping their row. Otherwise
     * the match is just marked complete.
     */
    @Override
    public void onGameOver(GameState state) {
        if (!state.isComplete()) {
            state.setIsComplete(true);
            if (mScreenSwitcher.getDisplayedChild() == 1
                    && gameView.getMatchId().equals(state.getMatchId())) {
                if (state.needsServerSync()) {
                    Games.TurnBasedMultiplayer.finishMatch(getApiClient(), state.getMatchId()).
                            setResultCallback(new MatchTurnCallback(this, state));
                } else {
                    matchListLayout.removeMatchById(state.getMatchId());
                }
            }
        }
    }


    /**
     * Each win unlocks the first-win achievement and adds one step to each of the four counting
     * ones, whatever gameType is.
     */
    @Override
    public void onGameWon(int gameType) {
        Games.Achievements.unlock(getApiClient(), getString(R.string.win_1_checkers));
        Games.Achievements.increment(getApiClient(), getString(R.string.win_5_checkers), 1);
        Games.Achievements.increment(getApiClient(), getString(R.string.win_10_checkers), 1);
        Games.Achievements.increment(getApiClient(), getString(R.string.win_25_checkers), 1);
        Games.Achievements.increment(getApiClient(), getString(R.string.win_50_checkers), 1);
    }




    /**
     * Also called to reset the buttons after sign-out, after refused online actions and after
     * sign-in results.
     */
    @Override
    public void onSignInFailed() {
        findViewById(R.id.new_online_btn).setVisibility(View.GONE);
        findViewById(R.id.google_signin_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Local matches get a random UUID as their id and start on the player's turn. If createBoard
     * returns null, nothing is added or shown, but progress is hidden either way.
     */
    private void createComputerMatch(int variant, int difficulty) {
        GameState match = new GameState(this);

        match.setMatchId(UUID.randomUUID().toString());
        match.setParticipant("vs CPU (Level " + difficulty +")");
        match.setLastMoveTime(System.currentTimeMillis());
        match.setVariant(variant);
        match.setDifficulty(difficulty);
        match.setIsPlayerTurn(true);
        GameBoardView gameBoard = gameView.createBoard(match);
        if(gameBoard!=null) {
            match.setData(gameBoard.getGameData());
            matchListLayout.addMatchView(match);
            showMatchScreen();
            gameView.startGame(match, null);
        }
        hideProgress();
    }

    @Override
    public void onSignInSucceeded() {
        Toast.makeText(this, R.string.online_mode, Toast.LENGTH_SHORT).show();

        findViewById(R.id.new_online_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.new_online_btn).setEnabled(true);
        findViewById(R.id.google_signin_btn).setVisibility(View.GONE);

        Games.Invitations.
                registerInvitationListener(getApiClient(),this);
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(getApiClient(), this);

        // playerId is read before any match is bound, because both the helper's match below and
        // the reload pass it along.
        playerId = Games.Players.getCurrentPlayerId(getApiClient());

        // A match the helper already holds opens straight away, before the list reloads.
        if (getGameHelper().hasTurnBasedMatch()) {
            currentMatch = getGameHelper().getTurnBasedMatch();
            GameState state = matchListLayout.addMatch(currentMatch, playerId);
            showMatchScreen();
            gameView.startGame(state, playerId);
        }

        Games.Notifications.clearAll(getApiClient());

        startAutoMatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!getGameHelper().isSignedIn() && isSignedIn()){
            Toast.makeText(this, R.string.offline_mode, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }



    /**
     * The dialog is shown only when the current match allows a rematch; the match is handed to the
     * OK button's listener.
     */
    public void offerRematch(GameState match) {
        if (currentMatch.canRematch()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setPositiveButton(R.string.ok, new DialogAcceptListener(this, match));
            builder.setNeutralButton(R.string.cancel, new DialogDismissListener(this));
            builder.setNegativeButton(R.string.decline, new DialogRetryListener(this));
            builder.setMessage(R.string.msg_rematch_accept).setTitle(R.string.title_rematch_accept);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    void onMatchCancelled(TurnBasedMultiplayer.CancelMatchResult result) {
        hideProgress();
        matchListLayout.removeMatchById(result.getMatchId());
    }

    /**
     * A false result from handleError means failure and leads back to a reloaded list. A match
     * that already has data opens on the board. A match without data goes to startTurnBasedMatch,
     * which lays out the first board.
     */
    void onMatchInitiated(TurnBasedMultiplayer.InitiateMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        hideProgress();
        if (!GameUtils.handleError(this, result.getStatus().getStatusCode())) {
            showMatchList();
            startAutoMatch();
        } else if (match.getData() != null) {
            currentMatch = match;
            GameState state = matchListLayout.addMatch(currentMatch, playerId);
            showMatchScreen();
            gameView.startGame(state, playerId);
        } else {
            startTurnBasedMatch(match);
        }
    }

    /**
     * Fills the list with the loaded invitations and matches and ends the refresh.
     */
    void onMatchesLoaded(TurnBasedMultiplayer.LoadMatchesResult result) {
        matchListLayout.setRefreshing(false);
        // Rows are added only on success; the spinner is stopped either way.
        if (GameUtils.handleError(this, result.getStatus().getStatusCode())) {
            for (Invitation invitation : result.getInvitations())
                matchListLayout.addInvitation(invitation);
            for (TurnBasedMatch match : result.getMatches())
                matchListLayout.addMatch(match, playerId);
        }
    }

    /**
     * On success, the loaded match becomes current, the list and board are refreshed, and a
     * rematch is offered if the match allows one.
     */
    void onMatchUpdated(TurnBasedMultiplayer.LoadMatchResult result) {
        hideProgress();
        if (!GameUtils.handleError(this, result.getStatus().getStatusCode())) {
            startAutoMatch();
        } else {
            currentMatch = result.getMatch();
            GameState state = matchListLayout.addMatch(currentMatch, playerId);
            gameView.updateMatch(state, playerId);
            if (currentMatch.canRematch()) {
                offerRematch(state);
            }
        }
    }

    /**
     * Sets up a new server match. The board is created locally, the player's turn is set, and the
     * initial data is sent with this player's own participant id as the next mover, so the turn
     * stays here. If createBoard returns null, the match's row is removed instead.
     */
    public void startTurnBasedMatch(TurnBasedMatch match) {
        // The player id is fetched from the client here rather than taken from playerId.
        String currentPlayerId = Games.Players.getCurrentPlayerId(getApiClient());
        String myParticipantId = match.getParticipantId(currentPlayerId);

        currentMatch = match;
        GameState state = new GameState(this);
        state.bindMatch(currentMatch, currentPlayerId);
        GameBoardView gameBoard = gameView.createBoard(state);
        if(gameBoard!=null) {
            showProgress();
            state.setData(gameBoard.getGameData());
            state.setIsPlayerTurn(true);

            matchListLayout.addMatchView(state);
            showMatchScreen();
            gameView.startGame(state, currentPlayerId);
            Games.TurnBasedMultiplayer.takeTurn(
                    getApiClient(),  match.getMatchId(), GameUtils.toBytes(state.getData()), myParticipantId).
                    setResultCallback(new MatchRematchedCallback(this));
        }
        else {
            hideProgress();
            matchListLayout.removeMatchById(state.getMatchId());
        }

    }

    /**
     * On success the list always takes the result, but the board is redrawn only when this match
     * is open.
     */
    void onMatchLoaded(TurnBasedMultiplayer.UpdateMatchResult result) {
        final TurnBasedMatch match = result.getMatch();
        hideProgress();
        if (GameUtils.handleError(this, result.getStatus().getStatusCode())) {
            GameState state = matchListLayout.addMatch(match, playerId);
            if (mScreenSwitcher.getDisplayedChild() == 1
                    && gameView.getMatchId().equals(match.getMatchId())) {
                gameView.updateMatch(state, playerId);
            }
        }
    }

}
