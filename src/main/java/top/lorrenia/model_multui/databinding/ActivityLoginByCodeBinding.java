/*
 * Abstract data binding base for the activity_login_by_code layout. It holds one final reference
 * per view with an id and offers static factories that either inflate the layout or attach to an
 * already inflated view. Every factory ends in ViewDataBinding's own inflateInternal or bind with
 * this layout id, which yields the generated subclass. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package top.lorrenia.model_multui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.lorrenia.model_multui.R;

public abstract class ActivityLoginByCodeBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edInvCode;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText edPwd;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPwdLogin;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUserXY;

  @NonNull
  public final TextView tvYinShiXY;

  /**
   * Each field is set once here from the subclass, which passes the views in this parameter order.
   */
  protected ActivityLoginByCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, EditText edCode, EditText edInvCode, EditText edPhone, EditText edPwd,
      ImageView ivCode, TextView tvCode, TextView tvLogin, TextView tvPwdLogin, TextView tvTip,
      TextView tvUserXY, TextView tvYinShiXY) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.edCode = edCode;
    this.edInvCode = edInvCode;
    this.edPhone = edPhone;
    this.edPwd = edPwd;
    this.ivCode = ivCode;
    this.tvCode = tvCode;
    this.tvLogin = tvLogin;
    this.tvPwdLogin = tvPwdLogin;
    this.tvTip = tvTip;
    this.tvUserXY = tvUserXY;
    this.tvYinShiXY = tvYinShiXY;
  }

  @NonNull
  public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers need none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ActivityLoginByCodeBinding>inflateInternal(inflater, R.layout.activity_login_by_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginByCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view's layout params are not generated from any container
    // and nothing is attached.
    return ViewDataBinding.<ActivityLoginByCodeBinding>inflateInternal(inflater, R.layout.activity_login_by_code, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityLoginByCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginByCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id so the binding generated for it is returned.
    return (ActivityLoginByCodeBinding)bind(component, view, R.layout.activity_login_by_code);
  }
}
