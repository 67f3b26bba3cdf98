package top.lorrenia.model_multui.activity;

import android.view.View;
import android.widget.FrameLayout;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.fragment.ChatFragment;
import top.lorrenia.model_ui.activity.BaseActivity;

/**
 * The chat tab as a screen of its own: ChatFragment fills it, and its back control closes it.
 */
public class ChatActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return 0;
    }

    /**
     * No layout of its own: a bare container holds the fragment.
     */
    @Override
    protected View initRootView() {
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.flFragment);
        return root;
    }

    @Override
    public void initData() {
        // A recreated activity already holds its restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.flFragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flFragment, new ChatFragment())
                    .commit();
        }
    }
}
