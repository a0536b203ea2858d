// Stand-in for AndroidX Lifecycle's LifecycleObserver (obfuscated androidx.lifecycle.g_2): a marker interface.
package androidx.lifecycle;

public interface g_2 {
}
