package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

/**
 * Replacement for the data binding runtime's DataBindingUtil (not the library's code). The
 * generated layout-to-binding mapper of the real build is replaced by a registry: each module
 * registers a factory per layout id with {@link #register(int, BindingFactory)}, e.g.
 * {@code DataBindingUtil.register(R.layout.fragment_me, FragmentMeBindingImpl::new)}. As the
 * runtime loads the app's mapper, this class has the app's modules register when it loads.
 */
public class DataBindingUtil {

    /** Makes the binding of one layout from its inflated root view. */
    public interface BindingFactory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<BindingFactory> sFactories = new SparseArray<>();

    static {
        top.lorrenia.model_multui.DataBinderMapperImpl.register();
    }

    private DataBindingUtil() {
    }

    /** Registers the binding factory of a layout; a later call for the same id replaces it. */
    public static synchronized void register(int layoutId, BindingFactory factory) {
        sFactories.put(layoutId, factory);
    }

    /** The app sets no binding adapters, so there is no default component. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** Makes the binding of layoutId for root through the registered factory. */
    static ViewDataBinding bind(Object component, View root, int layoutId) {
        BindingFactory factory;
        synchronized (DataBindingUtil.class) {
            factory = sFactories.get(layoutId);
        }
        if (factory == null) {
            throw new IllegalArgumentException("No binding registered for layout 0x" + Integer.toHexString(layoutId));
        }
        return factory.create((DataBindingComponent) component, root);
    }
}
