/*
 * Turns a front and back view about the Y axis as an animator runs, with only one of them visible
 * at a time. Up to half the animated fraction, the front rotates from 0 to 90 degrees. Past that
 * point the views swap and the back turns from -90 back to 0; for example, fraction 0.75 gives (1
 * - 0.75) * -180 = -45.
 */
package roche.checkersgame.games;

import android.animation.ValueAnimator;
import android.view.View;

public class FlipAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final View frontView;
    private final View backView;
    private boolean showingBack;

    public FlipAnimator(View frontView, View backView) {
        this.frontView = frontView;
        this.backView = backView;
        this.backView.setVisibility(View.GONE);
    }

    public void setShowingBack(boolean showingBack) {
        this.showingBack = showingBack;
        frontView.setVisibility(showingBack? View.GONE : View.VISIBLE);
        backView.setVisibility(showingBack? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = animation.getAnimatedFraction();
        if(val <= .5f) {
            frontView.setRotationY(180f * val);
            if(showingBack) {
                setShowingBack(false);
            }
        } else {
            backView.setRotationY((1 - val) * -180f);
            if(!showingBack) {
                setShowingBack(true);
            }
        }
    }
}
