/*
 * Forwards only the end of an animation to a ToolbarCallback as onAnimationFinished; start and
 * repeat events are ignored, and the callback must be non-null when the animation ends.
 */
package com.lenovo.lsf.lenovoid.toolbar;

import android.view.animation.Animation;

class ToolbarAnimationListener implements Animation.AnimationListener {

    private ToolbarCallback callback;

    public ToolbarAnimationListener(ToolbarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        callback.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

}
