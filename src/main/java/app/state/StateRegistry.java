/*
 * Holds saved state per key. restoredState is a bundle of bundles keyed by name, and providers
 * maps each key to the object that produces its bundle on save. Restored entries can be read only
 * after isRestored has been set.
 */
package app.state;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;

@SuppressLint({"RestrictedApi"})
public final class StateRegistry {
    public boolean isAllowingSave;
    public boolean isRestored;
    public Bundle restoredState;
    public final SafeIterableMap<String, StateProvider> providers = new SafeIterableMap<>();

    public interface OnRecreateListener {
        void onRecreated(androidx.savedstate.SavedStateRegistryOwner savedStateOwner);
    }

    public interface StateProvider {
        Bundle saveState();
    }

    // Returns the bundle for the key and removes it, so a second call with the same key gives
    // null. Once the last entry is taken, the whole restored bundle is dropped. The call throws if
    // restoration has not been marked yet.
    public final Bundle consumeRestoredStateForKey(String str) {
        if (!this.isRestored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component".toString());
        }
        Bundle bundle = this.restoredState;
        if (bundle != null) {
            Bundle bundle2 = bundle.getBundle(str);
            Bundle bundle3 = this.restoredState;
            if (bundle3 != null) {
                bundle3.remove(str);
            }
            Bundle bundle4 = this.restoredState;
            if (!(bundle4 != null ? !bundle4.isEmpty() : false)) {
                this.restoredState = null;
            }
            return bundle2;
        }
        return null;
    }

    // Keys must be unique. putIfAbsent keeps the provider already registered, and the duplicate
    // registration throws.
    public final void registerSavedStateProvider(String str, StateProvider stateProvider) {
        if (!(this.providers.putIfAbsent(str, stateProvider) == null)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered".toString());
        }
    }
}
