package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for florent37's AnimationBuilder (not the library's code): each property call adds
 * one ObjectAnimator per view through the given keyframe values; duration, repeatCount and
 * repeatMode apply to all of them at start().
 */
public class AnimationBuilder {

    private final View[] mViews;
    private final List<Animator> mAnimators = new ArrayList<>();
    private long mDuration = 3000;
    private int mRepeatCount;
    private int mRepeatMode = ValueAnimator.RESTART;

    AnimationBuilder(View[] views) {
        mViews = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : mViews) {
            mAnimators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    /** A rubber-band wobble: the views stretch and squash on both axes and settle back to 1. */
    public AnimationBuilder rubber() {
        property("scaleX", 1f, 1.25f, 0.75f, 1.15f, 0.95f, 1f);
        return property("scaleY", 1f, 0.75f, 1.25f, 0.85f, 1.05f, 1f);
    }

    public AnimationBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    /** Repeats after the first run; ValueAnimator.INFINITE (-1) repeats forever. */
    public AnimationBuilder repeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
        return this;
    }

    /** ValueAnimator.RESTART or ValueAnimator.REVERSE. */
    public AnimationBuilder repeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        return this;
    }

    public ViewAnimator start() {
        for (Animator animator : mAnimators) {
            ValueAnimator valueAnimator = (ValueAnimator) animator;
            valueAnimator.setDuration(mDuration);
            valueAnimator.setRepeatCount(mRepeatCount);
            valueAnimator.setRepeatMode(mRepeatMode);
        }
        return new ViewAnimator(mAnimators).start();
    }
}
