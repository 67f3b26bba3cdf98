/*
 * Gives MeFragment typed access to the views of fragment_me. FragmentMeBindingImpl looks up the
 * views and passes them to the constructor, which stores them in final fields. The static bind
 * methods turn an already inflated fragment_me view into this binding through ViewDataBinding.
 */
package top.lorrenia.model_multui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.lorrenia.model_multui.R;

/**
 * Binding for fragment_me. It holds one final field for each view that MeFragment uses, and no
 * variables.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {

  /**
   * Fields declared as plain View expose only View methods, such as listeners and visibility. Only
   * tvName, tvPhone, ivAvatar and flContainer have a more specific widget type.
   */
  @NonNull
  public final View clToShare;

  @NonNull
  public final View clToShoper;

  @NonNull
  public final View clTopAvatar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final View ivInputAddress;

  @NonNull
  public final View ivLogout;

  @NonNull
  public final View toGetOrder;

  @NonNull
  public final View toMoney;

  @NonNull
  public final View tvGoodsOrder1;

  @NonNull
  public final View tvGoodsOrder2;

  @NonNull
  public final View tvGoodsOrder3;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View tvOrder0;

  @NonNull
  public final View tvOrder1;

  @NonNull
  public final View tvOrder2;

  @NonNull
  public final TextView tvPhone;

  /**
   * The parameter order is alphabetical by field name. FragmentMeBindingImpl passes its bindings
   * slots in exactly this order.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clToShare, View clToShoper, View clTopAvatar, FrameLayout flContainer,
      ImageView ivAvatar, View ivInputAddress, View ivLogout, View toGetOrder, View toMoney,
      View tvGoodsOrder1, View tvGoodsOrder2, View tvGoodsOrder3, TextView tvName,
      View tvOrder0, View tvOrder1, View tvOrder2, TextView tvPhone) {
    // The base class keeps the root view, the component and the count of observed fields. The view
    // fields are assigned after it and stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.clToShare = clToShare;
    this.clToShoper = clToShoper;
    this.clTopAvatar = clTopAvatar;
    this.flContainer = flContainer;
    this.ivAvatar = ivAvatar;
    this.ivInputAddress = ivInputAddress;
    this.ivLogout = ivLogout;
    this.toGetOrder = toGetOrder;
    this.toMoney = toMoney;
    this.tvGoodsOrder1 = tvGoodsOrder1;
    this.tvGoodsOrder2 = tvGoodsOrder2;
    this.tvGoodsOrder3 = tvGoodsOrder3;
    this.tvName = tvName;
    this.tvOrder0 = tvOrder0;
    this.tvOrder1 = tvOrder1;
    this.tvOrder2 = tvOrder2;
    this.tvPhone = tvPhone;
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    // Uses whatever component was last set through DataBindingUtil. This is null when none has
    // been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_me. The layout id passed here selects this binding class.
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}
