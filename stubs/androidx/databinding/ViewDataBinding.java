package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the data binding runtime's ViewDataBinding (not the library's code): the base
 * of the generated-style bindings in the app. It finds the views of a layout by id
 * (mapBindings), keeps the binding on its root view, and runs executeBindings on the main thread
 * after requestRebind. Layout-to-binding lookups go through {@link DataBindingUtil#register}.
 */
public abstract class ViewDataBinding {

    /** Tag key under which the root view keeps its binding (an app-range id no resource uses). */
    private static final int BINDING_TAG = 0x7fff0001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Included layouts of a binding. The views of an included layout are found by id like any
     * other view under the root; no nested binding is made for them.
     */
    public static class IncludedLayouts {
    }

    private final View mRoot;
    private boolean mPendingRebind;
    private boolean mExecuting;
    private final Runnable mRebindRunnable = () -> {
        synchronized (ViewDataBinding.this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    /** Schedules executePendingBindings on the main thread, once however often it is asked. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG, this);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View view, int layoutId) {
        return (T) DataBindingUtil.bind(bindingComponent, view, layoutId);
    }

    /** Inflates layoutId (into parent when attachToParent) and returns the layout's binding. */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        int before = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent && parent != null ? parent.getChildAt(before) : view;
        return bind(bindingComponent, root, layoutId);
    }

    /**
     * Finds the views under root whose ids are keys of viewsWithIds and puts each into the slot
     * its value names (the first in tree order wins, as findViewById). The root goes into slot 0
     * unless an id names slot 0; a root whose id is a key also goes into that slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        boolean idInSlot0 = viewsWithIds != null && viewsWithIds.indexOfValue(0) >= 0;
        if (!idInSlot0 && numBindings > 0) {
            bindings[0] = root;
        }
        if (viewsWithIds != null) {
            mapViews(root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int id = view.getId();
        if (id != View.NO_ID) {
            int index = viewsWithIds.get(id, -1);
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
