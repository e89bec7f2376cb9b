/*
 * Shrinks a view, fades it and slides it toward the top-right of the screen. Five property
 * animators share the base duration and a quint ease-out curve, and they run together.
 */
package com.tv.shipinjiasu.animator;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tv.shipinjiasu.MyApplication;

public class TakingOnAnimator extends BaseViewAnimator {
	@Override
	protected void prepare(View target) {
		// Each offset is half the screen size minus a tenth of the view size, using integer
		// division. For example, a 200 px wide view on a 1920 px screen moves 960 - 20 = 940 px
		// right.
		getAnimatorAgent().playTogether(
				Glider.glide(Skill.QuintEaseOut, getDuration(),
						ObjectAnimator.ofFloat(target, "scaleX", 1, 0.2f)),
				Glider.glide(Skill.QuintEaseOut, getDuration(),
						ObjectAnimator.ofFloat(target, "scaleY", 1, 0.2f)),
				Glider.glide(Skill.QuintEaseOut, getDuration(),
						ObjectAnimator.ofFloat(target, "alpha", 1, 0.1f)),
				Glider.glide(Skill.QuintEaseOut, getDuration(),
						ObjectAnimator.ofFloat(target, "translationX", 0,
								MyApplication.CURRENT_SCREEN_WIDTH / 2f - target.getWidth()/10)),
				Glider.glide(Skill.QuintEaseOut, getDuration(),
						ObjectAnimator.ofFloat(target, "translationY", 0, -(MyApplication.CURRENT_SCREEN_HEIGHT / 2f - target.getHeight()/10))));
	}
}
