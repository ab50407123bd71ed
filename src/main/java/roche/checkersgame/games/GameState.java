/*
 * A list row that also carries one match's state. bindMatch and bindInvitation fill it from the
 * server, and the setters fill it for a game against the computer. prepare turns the fields into
 * the two-line row text, and no setter updates that text, so prepare must run again after fields
 * change. The board reads data, turn, difficulty and the finished and thinking flags, and writes
 * moves back through setData, setIsPlayerTurn and setIsComplete. The online flag separates the two
 * kinds of game and changes the answers of isFinished, isCpuThinking, needsServerSync and
 * isLocalGame.
 */
package roche.checkersgame.games;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.json.JSONObject;

import roche.checkersgame.R;

/**
 * One match, and its row in MatchList: the opponent's name and whose turn it is, or that it is an
 * invitation. A game against the computer lives only here; an online match is bound from the
 * server's TurnBasedMatch.
 */
public class GameState extends TextView {
    /**
     * setAsPlaceholder sets this to the empty string, so a row without a game is recognised by an
     * empty id; rows are also replaced and removed by this id through MatchListLayout.
     */
    private String matchId;
    /**
     * The saved board as JSON, null until setData is called, which is what needsProgress reports.
     * bindMatch reads the server's bytes only to learn isWon and leaves this field unchanged.
     */
    private JSONObject data;
    private long lastMoveTime;
    private String participant;
    private int variant;
    private int difficulty;
    private boolean invitation;
    private boolean online;
    /**
     * Written by bindMatch from the pending participant and by setIsPlayerTurn; prepare picks the
     * your-turn or their-turn text from it.
     */
    private boolean playerTurn;
    private boolean complete;
    /**
     * serverComplete comes only from the match status. complete starts equal to it but can also be
     * set locally through setIsComplete, while isFinished and isWinRecorded read only
     * serverComplete.
     */
    private boolean serverComplete;
    private boolean won;
    private boolean cpuThinking;
    private String myParticipantId;
    private String oppParticipantId;

    public GameState(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 density-independent pixels converted to pixels and truncated, e.g. 32 on a screen of
        // density 2.0, used for the left and right padding only.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Takes ids, turn, names, variant and time from the match; its saved board tells whether the
     * game was won. Cancelled (4) and expired (3) matches have nothing to show.
     */
    public boolean bindMatch(TurnBasedMatch match, String playerId) {
        online = true;
        matchId = match.getMatchId();
        variant = match.getVariant();
        lastMoveTime = match.getLastUpdatedTimestamp();
        myParticipantId = match.getParticipantId(playerId);
        // Reset before the loop so a row bound again does not keep an earlier opponent; if no
        // other participant id exists it stays null and the row shows the auto_match string.
        oppParticipantId = null;
        // In a two-player match the one id that differs from ours is the opponent; with more ids
        // the last one in the list is kept.
        for (String id : match.getParticipantIds()) {
            if (!id.equals(myParticipantId)) {
                oppParticipantId = id;
            }
        }
        participant = oppParticipantId == null ? getContext().getString(R.string.auto_match)
                : match.getParticipant(oppParticipantId).getDisplayName();
        // False whenever the player has no participant id in this match, even when a pending id
        // exists.
        playerTurn = myParticipantId != null && myParticipantId.equals(match.getPendingParticipantId());
        serverComplete = match.getStatus() == 2;
        complete = serverComplete;
        // A null parse result counts as not won.
        JSONObject matchData = GameUtils.parseJson(match.getData());
        won = matchData != null && matchData.optBoolean("isWon");
        // The result tells the caller whether to list the row; a completed match (status 2) still
        // returns true and shows as game over.
        return match.getStatus() != 3 && match.getStatus() != 4;
    }

    /**
     * Always returns true. The invitation flag makes prepare show the invited text whatever else
     * is set, and no participant ids or turn are filled in here.
     */
    public boolean bindInvitation(Invitation invitation) {
        this.invitation = true;
        online = true;
        matchId = invitation.getInvitationId();
        variant = invitation.getVariant();
        lastMoveTime = invitation.getCreationTimestamp();
        participant = invitation.getInviter().getDisplayName();
        return true;
    }

    /**
     * Sets the text directly; a later call to prepare would replace it with the participant and
     * state lines.
     */
    public void setAsPlaceholder() {
        matchId = "";
        setText(R.string.no_games);
    }

    public void prepare() {
        String state;
        if (invitation) {
            state = getContext().getString(R.string.invited_you);
        } else if (isFinished() || complete) {
            state = getContext().getString(R.string.game_over);
        } else {
            state = getContext().getString(playerTurn ? R.string.your_turn : R.string.their_turn);
        }
        setText(participant + "\n" + state);
    }

    public void release() {
        // Drops the click listener so the row no longer calls back into whoever set it.
        setOnClickListener(null);
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public long getLastMoveTime() {
        return lastMoveTime;
    }

    public void setLastMoveTime(long lastMoveTime) {
        this.lastMoveTime = lastMoveTime;
    }

    public boolean isInvitation() {
        return invitation;
    }

    public boolean needsServerSync() {
        return online;
    }

    /**
     * An online match without board data waits for the server's copy.
     */
    public boolean needsProgress() {
        return data == null;
    }

    public boolean isLocalGame() {
        return !online;
    }

    public boolean isPlayerTurn() {
        return playerTurn;
    }

    public void setIsPlayerTurn(boolean playerTurn) {
        this.playerTurn = playerTurn;
    }

    public String getMyParticipantId() {
        return myParticipantId;
    }

    public String getOppParticipantId() {
        return oppParticipantId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setIsComplete(boolean complete) {
        this.complete = complete;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public int getGameType() {
        return variant;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setIsWon(boolean won) {
        this.won = won;
    }

    /**
     * Only an online match finishes here: once its board is won or the server completed it. A
     * game against the computer ends through the board's own win state.
     */
    public boolean isFinished() {
        return online && (won || serverComplete);
    }

    /**
     * The win was recorded when the match was finished on the server.
     */
    public boolean isWinRecorded() {
        return serverComplete;
    }

    /**
     * Always true for an online match, so the board never starts the computer's search there.
     */
    public boolean isCpuThinking() {
        return cpuThinking || online;
    }

    public void setCpuIsThinking(boolean cpuThinking) {
        this.cpuThinking = cpuThinking;
    }
}
