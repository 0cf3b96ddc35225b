/*
 * Binder interface with an abstract stub that registers a fixed descriptor string; asInterface
 * turns a raw binder into an ObjectWrapper and returns null for a null binder.
 */
package ads.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderStub;

public interface ObjectWrapper extends IInterface {

  public static abstract class ObjectWrapperStub extends BinderStub implements ObjectWrapper {

    /**
     * Convert a binder object into an ObjectWrapper interface instance.
     */
    public static ObjectWrapper asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface queryLocalInterface =
          binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      // An in-process object registered under the same descriptor is returned directly; any other
      // binder is wrapped in a proxy.
      if (queryLocalInterface instanceof ObjectWrapper) {
        return (ObjectWrapper) queryLocalInterface;
      }
      return new ObjectWrapperProxy(binder);
    }

    /**
     * Create a new ObjectWrapperStub.
     */
    public ObjectWrapperStub() {
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }
  }
}
