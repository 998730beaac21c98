/*
 * Static helpers that load a view animation resource and restart it on a view through
 * runAnimation. slide_up hides a container's children before animating it, and slide_down makes
 * them visible again only when its animation ends, so the children appear after the slide rather
 * than during it.
 */
package com.daltelin.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daltelin.R;

public class FX {

    public static void slide_down(final Context ctx, final View v) {
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        runAnimation(animation, v);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // v must be a ViewGroup, otherwise the cast throws ClassCastException when the
                // animation ends.
                for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                    View child = ((ViewGroup)v).getChildAt(i);
                    child.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public static void slide_up(Context ctx, View v){
        for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
            View child = ((ViewGroup)v).getChildAt(i);
            // INVISIBLE keeps each child's layout space, so the container's size does not change
            // while it slides.
            child.setVisibility(View.INVISIBLE);
        }

        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        runAnimation(animation, v);
    }

    public static void slide_in_bottom(Context ctx, View v){
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.abc_slide_in_bottom);
        runAnimation(animation, v);
    }

    public static void slide_out_bottom(Context ctx, View v){
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.abc_slide_out_bottom);
        runAnimation(animation, v);
    }



    private static void runAnimation(Animation animation, View v) {
        if (animation != null){
            // Reset rewinds an animation that may already have run, and clearAnimation stops
            // whatever is playing on the view, so the new one always starts from its beginning; a
            // null view is skipped, leaving the animation loaded but not started.
            animation.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(animation);
            }
        }
    }
}
