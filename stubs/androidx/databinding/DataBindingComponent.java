// Stand-in for the androidx data-binding runtime (androidx.databinding): the component handed to bindings;
// this app's layouts use no binding adapters, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
