/*
 * Plain fragment that only inflates fragment_main and adds nothing to the base setup.
 */
package top.lorrenia.model_multui.fragment;

import android.view.View;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;

public class MainFragment extends SuperBaseFragment {


    @Override
    public int initLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void initRootData(View rootView) {
        super.initRootData(rootView);

    }

}
