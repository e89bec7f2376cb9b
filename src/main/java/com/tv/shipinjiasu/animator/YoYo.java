/*
 * Builds and starts a view animation in a fluent chain. with() takes the animator from a
 * Techniques value and the composer collects the settings. playOn() then copies those settings
 * into a YoYo, which configures the animator and starts it. The target only arrives through
 * playOn, and play() hands it to the animator before applying anything else.
 */
package com.tv.shipinjiasu.animator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class YoYo {

    private BaseViewAnimator animator;
    private Interpolator interpolator;
    private long duration;
    private long delay;
    private View target;
    private List<Animator.AnimatorListener> callbacks;

    private YoYo(AnimationComposer composer) {
        animator = composer.animator;
        duration = composer.duration;
        delay = composer.delay;
        interpolator = composer.interpolator;
        callbacks = composer.callbacks;
        target = composer.target;
    }

    public static AnimationComposer with(Techniques techniques) {
        return new AnimationComposer(techniques);
    }

    /**
     * Pushes the target, duration, interpolator, start delay and every collected listener into the
     * animator, then starts it and returns that same animator.
     */
    private BaseViewAnimator play() {

        animator.setTarget(target);

        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(delay);

        if (callbacks.size() > 0) {
            for (Animator.AnimatorListener listener : callbacks) {
                animator.addAnimatorListener(listener);
            }
        }

        animator.animate();

        return animator;
    }

    public final static class AnimationComposer {

        private BaseViewAnimator animator;
        private Interpolator interpolator;
        /**
         * Duration is 1000 ms and delay is 0 unless they are changed before playOn.
         */
        private long duration = 1000;
        private long delay = 0;
        private View target;
        private List<Animator.AnimatorListener> callbacks = new ArrayList<>();

        private AnimationComposer(Techniques techniques) {
            animator = techniques.getAnimator();
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call builds a new YoYo from the composer's current settings and starts the
         * animation immediately.
         */
        public YoYoString playOn(View view) {
            target = view;
            return new YoYoString(new YoYo(this).play(), target);
        }

    }
    public final static class  YoYoString{
        private YoYoString(BaseViewAnimator animator, View view){
        }
    }


}
