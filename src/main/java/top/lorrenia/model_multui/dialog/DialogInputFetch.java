/*
 * Bottom-anchored dialog that collects three text fields and passes them to a SureAddListener when
 * the user confirms. bindList fills a picker from a JSON array, and the picker writes the chosen
 * string into the first field. The tvSel button hides the soft keyboard and then opens that
 * picker. bindList reads the first field's context, so it must run after initView has bound the
 * views. It must also run before tvSel is tapped, because the click calls show on the picker.
 */
package top.lorrenia.model_multui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.hutool.json.JSONArray;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

import java.util.ArrayList;

import top.lorrenia.model_multui.R;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogInputFetch extends BaseCustomDialog {


    /**
     * Bound in initView; the picker also writes its selection into this field.
     */
    private EditText mEdKdTip;
    private EditText mEdKdCode;
    private EditText edKdPhone;
    /**
     * Null until bindList builds it.
     */
    private OptionsPickerView<String> mPvOptions;
    /**
     * Given to the picker as its decor view, so the picker is laid out inside this dialog's root.
     */
    private ViewGroup mRootView;

    public interface SureAddListener {
        void onSure(String kdTip, String expCode, String phone);
    }

    SureAddListener sureAddListener;


    public DialogInputFetch(Context context) {
        super(context);
    }

    @Override
    protected void initView(View contentView) {
        mEdKdTip = contentView.findViewById(R.id.edKdTip);
        mEdKdCode = contentView.findViewById(R.id.edKdCode);
        edKdPhone = contentView.findViewById(R.id.edKdPhone);
        mRootView=contentView.findViewById(R.id.rootView);
        contentView.findViewById(R.id.tvSel).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
            mPvOptions.show();
        });
        contentView.findViewById(R.id.tvToAdd).setOnClickListener(v -> {
            // With no listener set, the tap does nothing and the dialog stays open. With one, the
            // three raw strings, which may be empty, are passed on and then the dialog closes.
            if (sureAddListener != null) {
                sureAddListener.onSure(mEdKdTip.getText().toString(), mEdKdCode.getText().toString(), edKdPhone.getText().toString());
                dismiss();
            }
        });
    }

    public DialogInputFetch setSureAddListener(SureAddListener sureAddListener) {
        this.sureAddListener = sureAddListener;
        return this;
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_input_fetch;
    }

    @Override
    public int setWidth(int widthScale) {
        return super.setWidth(10);
    }

    @Override
    public int setHeight() {
        // 40 percent of the screen height; for example, 2000 px gives 800.
        return (int) (ScreenUtils.getScreenHeight() * 0.4f);

    }

    @Override
    public int setAnim() {
        return top.lorrenia.model_privacy.R.style.AnimBottom;
    }


    /**
     * Each element becomes a string through toString, so non-string entries appear as their JSON
     * text. An empty array gives an empty picker.
     */
    public DialogInputFetch bindList(JSONArray areaTags) {
        ArrayList<String> items = new ArrayList<>();
        for (Object areaTag : areaTags) {
            items.add(areaTag.toString());
        }
        mPvOptions = new OptionsPickerBuilder(mEdKdTip.getContext(), (v, options1, options2, options3) -> {
            //返回的分别是三个级别的选中位置
            mEdKdTip.setText(items.get(options1));
            return false;
        }).setTitleText("")
                .setDecorView(mRootView)
                .isDialog(true)
                .setDividerColor(Color.parseColor("#efefef"))
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(20)
                .isDialog(false)//是否显示为对话框样式
                .setSelectOptions(0)//设置默认选中项
                .build();
        mPvOptions.setPicker(items);//添加数据
        return this;
    }
    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }

}
