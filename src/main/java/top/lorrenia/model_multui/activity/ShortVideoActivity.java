package top.lorrenia.model_multui.activity;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.fragment.VideoFragment;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The short-drama screen: VideoFragment fills it, and its back control closes it.
 */
public class ShortVideoActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_short_video;
    }

    @Override
    public void initData() {
        // A recreated activity already holds its restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.flFragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flFragment, new VideoFragment())
                    .commit();
        }
    }
}
