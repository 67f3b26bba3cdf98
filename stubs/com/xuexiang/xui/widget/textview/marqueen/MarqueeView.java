package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Replacement for XUI's MarqueeView (not the library's code): a ViewFlipper that shows the rows
 * of its MarqueeFactory one after another (every 3 s), each sliding in from below while the
 * previous one slides out at the top.
 */
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<?, ?> mFactory;
    private long mAnimDuration = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        applyAnimations();
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        if (mFactory != null) {
            mFactory.attachTo(null);
        }
        mFactory = factory;
        factory.attachTo(this);
        showViews(factory.getMarqueeViews());
    }

    /** Duration of the slide between two rows, in ms. */
    public void setAnimDuration(long duration) {
        mAnimDuration = duration;
        applyAnimations();
    }

    private void applyAnimations() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(mAnimDuration);
        out.setDuration(mAnimDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    void showViews(List<? extends View> views) {
        removeAllViews();
        for (View view : views) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
