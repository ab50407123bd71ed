/*
 * Screen for one game: hosts a single GameBoardView, two avatars whose flip shows whose turn it
 * is, score counters, an accept/cancel menu and a win/lose/draw panel. startGame builds the board
 * and match that the other calls rely on, so it must come first. Board moves arrive through
 * onMatchChanged; CPU moves apply at once, while the player's own moves and finishing updates wait
 * for accept or cancel. applyMatchUpdate flips the turn, reports to the GameLayoutCallback and
 * starts the opponent's turn; updateMatch folds in updates from the activity.
 */
package roche.checkersgame.games;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.json.JSONException;
import org.json.JSONObject;

import roche.checkersgame.R;
import roche.checkersgame.board.CheckersView;

// Base Layout for displaying games
public class GameLayout extends RelativeLayout implements View.OnClickListener, MatchChangeListener{
    private FrameLayout gameContainer;
    /**
     * Child 0 is the play area, child 1 the game-over panel.
     */
    private ViewSwitcher gameplaySwitcher;
    /**
     * Child 0 is the normal menu, child 1 the accept/cancel buttons for a held update.
     */
    private ViewSwitcher menuSwitcher;
    private ImageView winLoseImage;
    private ImageView plyAvatar;
    private ImageView oppAvatar;
    private ImageView ply1ScoreImg;
    private ImageView ply2ScoreImg;
    private TextView ply1ScoreText;
    private TextView ply2ScoreText;
    private GameLayoutCallback callback;

    /**
     * Fraction 1 marks the opponent's turn and 0 the player's, as refreshBoard sets it.
     */
    private ValueAnimator turnAnimator;
    private FlipAnimator avatarAnimator;
    private GameBoardView board;
    private String myParticipantId;
    private GameState match;
    /**
     * Data of the held or last applied update; updateMatch compares incoming data against it.
     */
    private JSONObject matchData;

    /**
     * passTurn of the update held behind the accept/cancel menu, replayed by onClick.
     */
    private boolean pendingPassTurn;

    public GameLayout(Context context) {
        super(context);
        setup(context);
    }

    private void updateScores(){
        ply1ScoreText.setText(Integer.toString(board.getPly1Score()));
        ply2ScoreText.setText(Integer.toString(board.getPly2Score()));
    }

    private boolean isAnimationAtEnd(){
        // Exact comparison, so a running or partly played animation counts as not at the end.
        return turnAnimator.getAnimatedFraction() == 1.0f;
    }

    private void toggleTurnAnimation(){
        if (isAnimationAtEnd()){
            turnAnimator.reverse();
        } else {
            turnAnimator.start();
        }
    }

    private void syncTurnAnimation(){
        // Toggles when the player's turn equals being at the end, meaning the avatars show the
        // wrong side: player's turn at 1 reverses, opponent's turn at 0 starts.
        if (!(board.isPlayerTurn() ^ isAnimationAtEnd())){
            toggleTurnAnimation();
        }
    }

    private void setup(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.game_layout, this, true);
        gameContainer = findViewById(R.id.game);
        gameplaySwitcher = findViewById(R.id.gameplay_menu_switcher);
        gameplaySwitcher.setAnimateFirstView(false);
        winLoseImage = findViewById(R.id.win_lose);
        menuSwitcher = findViewById(R.id.menu_switcher);
        menuSwitcher.setAnimateFirstView(false);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.accept_button).setOnClickListener(this);

        plyAvatar = findViewById(R.id.ply_avatar);
        oppAvatar = findViewById(R.id.opp_avatar);
        turnAnimator = ValueAnimator.ofFloat(0,1);
        avatarAnimator = new FlipAnimator(plyAvatar,oppAvatar);
        turnAnimator.addUpdateListener(avatarAnimator);
        // refreshBoard jumps to this duration to show the end state without playing.
        turnAnimator.setDuration(500);

        ply1ScoreImg = findViewById(R.id.ply1_score_img);
        ply2ScoreImg = findViewById(R.id.ply2_score_img);
        ply1ScoreText = findViewById(R.id.ply1_score);
        ply2ScoreText = findViewById(R.id.ply2_score);
    }

    public void disableBoard(){
        board.setEnabled(false);
    }

    public void showGameOver(GameState match){
        String winnerId = "";
        // A finished match takes its winner from the stored winnerId; an unfinished one that the
        // board reports as over uses board.isWon instead.
        if (match.isFinished()){
            try {
                if (match.getData().has("winnerId")){
                    winnerId = match.getData().getString("winnerId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Checked against both the match's own participant id and the id passed to startGame
            // or updateMatch.
            boolean iWin = winnerId.equals(match.getMyParticipantId()) ||  winnerId.equals(myParticipantId);
            setGameOverImage(iWin);
            // Without a recorded winner the image is set but the panel stays hidden and onGameOver
            // is not called.
            if (!winnerId.equals("")){
                // onGameWon fires only while the match says the win is not yet recorded.
                if (iWin && !match.isWinRecorded()){
                    callback.onGameWon(match.getGameType());
                }
                gameplaySwitcher.setDisplayedChild(1);
                callback.onGameOver(match);
            }
        }
        else {
            setGameOverImage(board.isWon());
            callback.onGameOver(match);
            gameplaySwitcher.setDisplayedChild(1);
        }
    }

    public synchronized void startGame(GameState match, String myParticipantId) {
        this.match = match;
        this.matchData = match.getData();

        // Both switchers reset and the previous board is removed before the new one is built.
        gameplaySwitcher.reset();
        menuSwitcher.reset();
        menuSwitcher.setDisplayedChild(0);
        gameContainer.removeAllViews();
        this.myParticipantId = myParticipantId;
        board = createBoard(match);
        // createBoard returns null for unknown game types, leaving the container empty and the
        // screens as reset.
        if (board != null){
            // A match with no data takes the board's initial data; otherwise the board loads its
            // position from the match.
            if (match.getData() == null){
                match.setData(board.getGameData());
            } else {
                board.updateFromMatch(match);
            }
            // The match difficulty is one-based; 1 becomes 0 after clamping.
            board.setCpuDifficulty(match.getDifficulty()-1);
            gameContainer.addView(board);
            board.setGameCallback(this);
            board.setTurn(match.isPlayerTurn());
            refreshBoard();
            updateScores();
            // On the opponent's turn of an unfinished match the enabled state is left as it is.
            if (match.isPlayerTurn()) {
                board.setEnabled(true);
            } else if (match.isFinished()){
                board.setEnabled(false);
            }

            board.redraw();
            if (board.isGameOver()){
                showGameOver(match);
            }
            else if (!match.isFinished() && !match.isPlayerTurn()){
                gameplaySwitcher.setDisplayedChild(0);
                // The board plays the opponent's turn at once when a match opens on it.
                board.beginTurn();
            }
            else {
                gameplaySwitcher.setDisplayedChild(0);
            }
        }
    }

    public void finishMove(GameState match, JSONObject data) {

        // winnerId is written before onMoveMade so the reported data names the winner; a local win
        // names the match's own participant, any other finish the opponent.
        if (match.isFinished()){
            board.setEnabled(false);
            // Record the winner in the match data
            try {
                if (board.isLocalWin()){
                    data.put("winnerId", match.getMyParticipantId());
                } else {
                    data.put("winnerId", match.getOppParticipantId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // passTurn is false here, so a finishing move never flips the turn.
        callback.onMoveMade(match, data, false);
        showGameOver(match);
    }

    @Override
    public void onMatchChanged(GameState newMatch, JSONObject data, boolean passTurn, boolean cpuMove) {
        // Updates for this match that finish it or are the player's own move wait behind the
        // accept/cancel menu; other matches' updates go straight through.
        if (newMatch.getMatchId().equals(match.getMatchId())){
            if (newMatch.isFinished() || !cpuMove){
                // Hold the update until the player accepts or cancels it
                board.setEnabled(false);
                // The held state stays in these fields until onClick applies or drops it.
                this.match = newMatch;
                this.matchData = data;
                this.pendingPassTurn = passTurn;
                menuSwitcher.setDisplayedChild(1);
            } else {
                applyMatchUpdate(newMatch, data, passTurn);
                // applyMatchUpdate runs first, so newMatch's turn flag is already flipped when the
                // board reloads from it.
                board.updateFromMatch(newMatch);
            }
            board.redraw();
        } else {
            // For another match applyMatchUpdate only flips its turn flag and forwards it.
            applyMatchUpdate(newMatch, data, passTurn);
        }
    }

    /**
     * For a move that passes the turn the turn flag is flipped here and the avatar flip started;
     * other matches only get the flag flipped before forwarding.
     */
    private synchronized void applyMatchUpdate(GameState newMatch, JSONObject moveData, boolean passTurn){

        if (newMatch.getMatchId().equals(match.getMatchId())){
            if (newMatch.isFinished()){
                board.setEnabled(false);
            } else if (passTurn){
                newMatch.setIsPlayerTurn(!newMatch.isPlayerTurn());
                toggleTurnAnimation();
            }

            // Any accept/cancel menu is dismissed once the update is applied.
            menuSwitcher.reset();
            menuSwitcher.setDisplayedChild(0);
            // A board now at game over goes through finishMove, which reports with passTurn false
            // and shows the result.
            if(board.isGameOver()){
                this.finishMove(newMatch, moveData);
            } else {
                callback.onMoveMade(newMatch, moveData, passTurn);
                updateScores();
                // After a move, let the board play the opponent's turn
                if (!newMatch.isFinished() && !newMatch.isPlayerTurn() && passTurn){
                    board.beginTurn();
                }
            }
        } else {
            if (passTurn){
                newMatch.setIsPlayerTurn(!newMatch.isPlayerTurn());
            }
            callback.onMoveMade(newMatch, moveData, passTurn);
        }

    }


    public GameBoardView createBoard(GameState match){
        GameBoardView result = null;
        // Types 2 and 102 both build a checkers board; any other type yields null.
        switch(match.getGameType()) {
            case 2:
            case 102: {
                result = new CheckersView(getContext());
                break;
            }
        }

        if (result != null){
            // initialize runs before setMatch, so the board is set up before it holds the match.
            result.initialize();
            result.setMatch(match);
        }

        return result;
    }

    public void refreshBoard(){
        // Snaps to the player's side first, then jumps to the end on the opponent's turn, so no
        // flip is animated.
        turnAnimator.setCurrentPlayTime(0);
        plyAvatar.setImageResource(board.getPlyAvatar());
        oppAvatar.setImageResource(board.getOppAvatar());
        avatarAnimator.setShowingBack(false);
        ply1ScoreImg.setImageResource(board.getPly1ImgResource());
        ply2ScoreImg.setImageResource(board.getPly2ImgResource());
        if (!board.isPlayerTurn()){
            turnAnimator.setCurrentPlayTime(turnAnimator.getDuration());
            avatarAnimator.setShowingBack(true);
        }
    }

    public synchronized void updateMatch(GameState m, String myParticipantId){
        // Updates for any other match are ignored.
        if (match.getMatchId().equals(m.getMatchId())){
            gameplaySwitcher.reset();
            this.myParticipantId = myParticipantId;
            match = m;
            if (m.getData() != null){
                // jsonEquals ignores key and array order, so equal data only swaps the match
                // reference and skips reloading the board.
                if (matchData == null || !GameUtils.jsonEquals(m.getData(), matchData)){
                    // Differing data also dismisses a held accept/cancel menu.
                    menuSwitcher.reset();
                    menuSwitcher.setDisplayedChild(0);
                    board.updateFromMatch(m);
                    matchData = m.getData();
                    board.redraw();
                } else {
                    board.setMatch(m);
                }
                updateScores();
                if (m.isPlayerTurn()) {
                    board.setEnabled(true);
                }
                else if (m.isFinished()){
                    board.setEnabled(false);
                }

                // Realigns the avatars with the new turn, animating the flip if they disagree.
                syncTurnAnimation();
            }

            if (board.isGameOver()){
                showGameOver(m);
            }
            else{
                gameplaySwitcher.setDisplayedChild(0);
            }
        }
    }

    public void redrawBoard(){
        board.redraw();
    }

    public String getMatchId(){
        return match.getMatchId();
    }

    @Override
    public void onClick(View source){
        menuSwitcher.reset();
        menuSwitcher.setDisplayedChild(0);
        if (source.getTag().equals("accept")){
            board.setEnabled(true);
            // Replays the held update with its saved passTurn.
            applyMatchUpdate(this.match, this.matchData, this.pendingPassTurn);
        }else if (source.getTag().equals("cancel")){
            // Cancel drops the held move: onMoveMade is not called, the turn returns to the player
            // and the board reloads from the held match.
            match.setIsPlayerTurn(true);
            board.setEnabled(true);
            board.updateFromMatch(match);
            board.setCpuDifficulty(match.getDifficulty() - 1);
        }
    }

    public void setGameLayoutCallback(GameLayoutCallback listener){
        callback = listener;
    }

    public void setGameOverImage(boolean ownerWon) {
        // A draw takes precedence over ownerWon.
        if (board.isDraw()){
            winLoseImage.setImageResource(R.drawable.draw);
        }
        else if (ownerWon){
            winLoseImage.setImageResource(R.drawable.win);
        }
        else {
            winLoseImage.setImageResource(R.drawable.lose);
        }
    }
}
