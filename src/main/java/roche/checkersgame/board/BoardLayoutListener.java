/*
 * Waits for the next layout pass, detaches itself so it runs once, then animates the view's last
 * move.
 */
package roche.checkersgame.board;

import android.view.ViewTreeObserver;

class BoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CheckersView view;
	
	BoardLayoutListener(CheckersView view) {
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.view.lastMove.animate();
    }

}
