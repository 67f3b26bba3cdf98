package androidx.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent (not the library's code): the
 * per-app holder of binding adapters. The app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
