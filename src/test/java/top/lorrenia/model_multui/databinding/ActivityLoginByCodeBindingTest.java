/*
 * Checks the generated binding for activity_login_by_code built three ways: inflated into a
 * parent, inflated alone, and bound to a view inflated separately. For each, every listed field is
 * non-null and is the same view that findViewById returns under its root.
 */
package top.lorrenia.model_multui.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

import top.lorrenia.model_multui.R;
import top.lorrenia.test.AppTest;

/** The login layout's binding, made before any other binding of the module is used. */
public class ActivityLoginByCodeBindingTest extends AppTest {

    @Test
    public void inflateAndBindPutEachViewInItsField() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent true the root becomes the parent's first child.
        ActivityLoginByCodeBinding attached = ActivityLoginByCodeBinding.inflate(inflater, parent, true);
        assertSame(parent.getChildAt(0), attached.getRoot());
        assertFields(attached);
        assertFields(ActivityLoginByCodeBinding.inflate(inflater));
        assertFields(ActivityLoginByCodeBinding.bind(View.inflate(context, R.layout.activity_login_by_code, null)));
    }

    private static void assertFields(ActivityLoginByCodeBinding b) {
        View root = b.getRoot();
        // ids and fields pair up by index, so a new view must go into both at the same place.
        int[] ids = {R.id.checkbox, R.id.edCode, R.id.edInvCode, R.id.edPhone, R.id.edPwd, R.id.ivCode, R.id.tvCode,
                R.id.tvLogin, R.id.tvPwdLogin, R.id.tvTip, R.id.tvUserXY, R.id.tvYinShiXY};
        View[] fields = {b.checkbox, b.edCode, b.edInvCode, b.edPhone, b.edPwd, b.ivCode, b.tvCode, b.tvLogin,
                b.tvPwdLogin, b.tvTip, b.tvUserXY, b.tvYinShiXY};
        for (int i = 0; i < ids.length; i++) {
            assertNotNull(fields[i]);
            assertSame(root.findViewById(ids[i]), fields[i]);
        }
    }
}
