package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

/**
 * Replacement for florent37's ViewAnimator (not the library's code): animate(views) starts an
 * AnimationBuilder; start() plays its property animators together in an AnimatorSet.
 */
public class ViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    ViewAnimator(List<Animator> animators) {
        mAnimatorSet.playTogether(animators);
    }

    ViewAnimator start() {
        mAnimatorSet.start();
        return this;
    }
}
