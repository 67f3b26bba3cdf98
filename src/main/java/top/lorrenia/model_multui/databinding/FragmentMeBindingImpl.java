/*
 * Binds the fragment_me layout without any variables. The public constructor has mapBindings place
 * each view with an id into its slot, and the private constructor casts those slots into the typed
 * fields that FragmentMeBinding declares. Since nothing is bound or observed, the dirty-flag code
 * only records that a first binding pass is pending, and clears that mark when executeBindings
 * runs.
 */
package top.lorrenia.model_multui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.lorrenia.model_multui.R;

/**
 * Maps fragment_me's views into the fields of FragmentMeBinding. Nothing is bound from variables.
 */
public class FragmentMeBindingImpl extends FragmentMeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings fills only the root slot and the slots for
        // views with ids.
        sIncludes = null;

        // Each key is a view id and each value is its slot in the bindings array. Slot 0 is the
        // root, so slots 1 to 17 are used.
        sViewsWithIds = new SparseIntArray();
        // The put order here does not matter; the casts in the private constructor depend only on
        // the slot numbers.
        sViewsWithIds.put(R.id.clTopAvatar, 1);
        sViewsWithIds.put(R.id.ivAvatar, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvPhone, 4);
        sViewsWithIds.put(R.id.ivLogout, 5);
        sViewsWithIds.put(R.id.toMoney, 6);
        sViewsWithIds.put(R.id.tvOrder0, 7);
        sViewsWithIds.put(R.id.tvOrder1, 8);
        sViewsWithIds.put(R.id.tvOrder2, 9);
        sViewsWithIds.put(R.id.tvGoodsOrder1, 10);
        sViewsWithIds.put(R.id.tvGoodsOrder2, 11);
        sViewsWithIds.put(R.id.tvGoodsOrder3, 12);
        sViewsWithIds.put(R.id.toGetOrder, 13);
        sViewsWithIds.put(R.id.clToShoper, 14);
        sViewsWithIds.put(R.id.clToShare, 15);
        sViewsWithIds.put(R.id.ivInputAddress, 16);
        sViewsWithIds.put(R.id.flContainer, 17);
    }
    // views
    @NonNull
    private final View mboundView0;

    public FragmentMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root in slot 0 plus the seventeen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds, in the alphabetical order of FragmentMeBinding's
        // constructor. The local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[14]
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[17]
                , (android.widget.ImageView) bindings[2]
                , (android.view.View) bindings[16]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[12]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[8]
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[4]
        );
        // Slot 0 holds the root. Clearing its tag removes the layout marker that mapBindings read,
        // and setRootTag then stores this binding on the root view.
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks one pass as pending so the first rebind is scheduled, even though executeBindings
        // sets nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, because there are no variables to take further bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, so a caller sees any variable as accepted, though none is
        // stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable ever reports a change here, so the answer is
        // always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no view takes its value from a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
