package com.lenovo.lsf.lenovoid.toolbar;

/**
 * Told when a toolbar animation ends.
 */
public interface ToolbarCallback {

    void onAnimationFinished();
}
