package top.lorrenia.model_multui;

import androidx.databinding.DataBindingUtil;

import top.lorrenia.model_multui.databinding.ActivityLoginByCodeBindingImpl;
import top.lorrenia.model_multui.databinding.FragmentMeBindingImpl;

/**
 * This module's layout-to-binding mapping, the part a data binding build generates: each layout
 * with a binding class and the factory that makes its binding.
 */
public class DataBinderMapperImpl {

    private static boolean sRegistered;

    /**
     * Registers every binding of the module with DataBindingUtil; later calls do nothing.
     */
    public static synchronized void register() {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        DataBindingUtil.register(R.layout.activity_login_by_code,
                ActivityLoginByCodeBindingImpl::new);
        DataBindingUtil.register(R.layout.fragment_me, FragmentMeBindingImpl::new);
    }
}
