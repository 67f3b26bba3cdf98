package top.lorrenia.model_multui;

/**
 * Tab 3: a plain page on layout_test.
 */
public class TestFragment extends SuperBaseFragment {

    @Override
    public int initLayout() {
        return top.lorrenia.model_ui.R.layout.layout_test;
    }
}
