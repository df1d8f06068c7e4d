/*
 * Supplies the toolbar's shared scale animations and looks up its icons and view ids by resource
 * name. The four animations are built lazily on first request and cached in static fields, so
 * every caller gets the same instance for the rest of the process. The two callback variants
 * replace that shared instance's listener on each call, so only the most recent caller's
 * ToolbarCallback hears the end. Icons and ids are resolved on every call through ResourceUtil
 * from fixed names: forum, strategy, gift, vip and mine each have a normal icon, an update icon
 * and an id, while close has only an icon and an id.
 */
package com.lenovo.lsf.lenovoid.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

public class ToolbarHelper {

    private static Animation leftScaleAnimation;

    private static Animation rightScaleAnimation;

    private static Animation leftScaleAnimationPlain;

    private static Animation rightScaleAnimationPlain;

    public static Animation getLeftScaleAnimation(ToolbarCallback callback) {

        if (leftScaleAnimation == null) {
            // Stretches width from 1.0 to 1.2 while height stays 1.0, pivoting on the view's own
            // left edge (x pivot 0.0), so the view grows to the right; a 100 px wide view ends 120
            // px wide, reaching 20 px further right.
            leftScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            leftScaleAnimation.setDuration(150);
            // OvershootInterpolator on its own runs past the end value and settles back; here it
            // reaches the animation only through InterpolatorWrapper.
            leftScaleAnimation.setInterpolator(new InterpolatorWrapper(
                    new OvershootInterpolator()));
        }
        // Runs on every call, not only at creation: the shared instance's single listener is
        // replaced, so a callback passed by an earlier caller no longer fires when the animation
        // ends.
        leftScaleAnimation.setAnimationListener(new ToolbarAnimationListener(callback));
        return leftScaleAnimation;
    }

    public static Animation getRightScaleAnimation(ToolbarCallback callback) {

        if (rightScaleAnimation == null) {
            // Same stretch as the left animation but pivoting on the right edge (x pivot 1.0), so
            // the view grows leftward; a 100 px view extends 20 px to the left.
            rightScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            rightScaleAnimation.setDuration(150);
            rightScaleAnimation.setInterpolator(new InterpolatorWrapper(
                    new OvershootInterpolator()));
        }
        // As on the left, each call swaps the listener on the shared instance.
        rightScaleAnimation.setAnimationListener(new ToolbarAnimationListener(callback));
        return rightScaleAnimation;
    }

    /**
     * Same left-pivot stretch as getLeftScaleAnimation, but held in its own field and never given
     * a listener here, so using it neither shares nor disturbs the callback set on the other
     * instance.
     */
    public static Animation getLeftScaleAnimationPlain() {
        if (leftScaleAnimationPlain == null) {
            leftScaleAnimationPlain = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            leftScaleAnimationPlain.setDuration(150);
            leftScaleAnimationPlain.setInterpolator(new InterpolatorWrapper(
                    new OvershootInterpolator()));
        }
        return leftScaleAnimationPlain;
    }

    /**
     * Right-pivot counterpart of getLeftScaleAnimationPlain, separate from the callback-bearing
     * right animation.
     */
    public static Animation getRightScaleAnimationPlain() {
        if (rightScaleAnimationPlain == null) {
            rightScaleAnimationPlain = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            rightScaleAnimationPlain.setDuration(150);
            rightScaleAnimationPlain.setInterpolator(new InterpolatorWrapper(
                    new OvershootInterpolator()));
        }
        return rightScaleAnimationPlain;
    }

    /**
     * The drawable id is resolved by name on every call; nothing is cached.
     */
    public static Drawable getForumIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_forum"));
    }

    /**
     * Update variant of the forum icon; each feature except close pairs a normal and an update
     * drawable.
     */
    public static Drawable getForumUpdateIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_forum_update"));
    }

    /**
     * Returns a view id resolved by name rather than a drawable; the strategy, close, gift, vip
     * and mine ids follow the same pattern.
     */
    public static int getForumId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_forum");
    }

    public static Drawable getStrategyIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_strategy"));
    }

    public static Drawable getStrategyUpdateIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_strategy_update"));
    }

    public static int getStrategyId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_strategy");
    }

    /**
     * Close has no update variant, unlike the other entries.
     */
    public static Drawable getCloseIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_close"));

    }

    public static int getCloseId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_close");
    }

    public static Drawable getGiftIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_gift"));
    }

    public static Drawable getGiftUpdateIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_gift_update"));
    }

    public static int getGiftId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_gift");
    }

    public static Drawable getVipIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_vip"));
    }

    public static Drawable getVipUpdateIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_vip_update"));
    }

    public static int getVipId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_vip");
    }

    public static Drawable getMineIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_mine"));
    }

    public static Drawable getMineUpdateIcon(Context context) {
        return context.getResources().getDrawable(
                ResourceUtil.getDrawableId(context, "com_lenovo_toolbar_icon_mine_update"));
    }

    public static int getMineId(Context context) {
        return ResourceUtil.getId(context, "com_lenovo_toolbar_id_mine");
    }
}
