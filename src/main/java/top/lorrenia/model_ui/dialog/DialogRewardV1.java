/*
 * Reward dialog that plays a gif once, then swaps it for the reward panel. The coin amount appears
 * both as text and as a row of digit images. setEcpm builds that row. The get button calls the Get
 * listener, shows an interstitial through ADUtils and dismisses. initView must run before setEcpm,
 * because setEcpm uses the views and the digit list that initView creates.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import cn.hutool.core.util.NumberUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogRewardV1 extends BaseCustomDialog {
    public DialogRewardV1(Context context) {
        super(context);
    }

    private LinearLayoutCompat mLlReward;
    private TextView mTvMoney;
    private List<Integer> mDigitImages;

    @Override
    protected void initView(View contentView) {
        // Digit images 0-9, followed by the "x" sign at index 10
        mDigitImages = new ArrayList<>();
        mDigitImages.add(R.drawable.n0);
        mDigitImages.add(R.drawable.n1);
        mDigitImages.add(R.drawable.n2);
        mDigitImages.add(R.drawable.n3);
        mDigitImages.add(R.drawable.n4);
        mDigitImages.add(R.drawable.n5);
        mDigitImages.add(R.drawable.n6);
        mDigitImages.add(R.drawable.n7);
        mDigitImages.add(R.drawable.n8);
        mDigitImages.add(R.drawable.n9);
        mDigitImages.add(R.drawable.nx);
        mLlReward = contentView.findViewById(R.id.llReward);
        mTvMoney = contentView.findViewById(R.id.tvMoney);
        contentView.findViewById(R.id.ivBtnGet).setOnClickListener(v -> {
            if (null != getListener) {
                getListener.onGet();
            }
            // The interstitial is shown whether or not a listener was set, and after the listener
            // has been called.
            new ADUtils().showChaPing();
            dismiss();
        });

        ImageView ivBg01 = contentView.findViewById(R.id.ivBg01);
        View clBg = contentView.findViewById(R.id.clBg);

        Glide.with(getContext())
                .asGif()
                .load(R.drawable.giff)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // With a loop count of 1 the gif ends, which fires onAnimationEnd. That
                        // callback hides ivBg01 and makes clBg visible. Returning false lets Glide
                        // still put the drawable into the target.
                        resource.setLoopCount(1);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                ivBg01.setVisibility(View.GONE);
                                clBg.setVisibility(View.VISIBLE);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the load failure to Glide's default handling. No
                        // visibility is changed here.
                        return false;
                    }
                })
                .into(ivBg01);
    }

    private Get getListener;


    public DialogRewardV1 setGetLisenter(Get getListener) {
        this.getListener = getListener;
        return this;
    }

    @Override
    public int setWidth(int width) {
        // Ignores the argument and always passes 10 to the base implementation.
        return super.setWidth(10);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_reward_2;
    }

    /**
     * The text shows the given string unchanged, while the image row uses only its integer part.
     * For example, "125.7" becomes 125, giving images x, 1, 2, 5. removeAllViews makes a repeated
     * call replace the row instead of adding to it.
     */
    public DialogRewardV1 setEcpm(String ecpm) {
        mTvMoney.setText("到账" + ecpm + "金币");
        String money = NumberUtil.toBigDecimal(ecpm).intValue() + "";

        mLlReward.removeAllViews();
        // Parsing "10" gives index 10, the x sign, so every row begins with it.
        addView("10");
        for (int i = 0; i < money.length(); i++) {
            addView(money.substring(i, i + 1));
        }
        return this;
    }


    /**
     * The digit string is parsed as an index into mDigitImages, so only "0" through "10" map to an
     * image. Each image is 30 by 30 pixels and is created with the base class's mActivity.
     */
    private void addView(String digit) {
        Integer drawableId = mDigitImages.get(Integer.parseInt(digit));
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(30, 30));
        imageView.setImageResource(drawableId);
        if (mLlReward != null) {
            mLlReward.addView(imageView);
        }
    }

    public interface Get {
        void onGet();
    }
}
