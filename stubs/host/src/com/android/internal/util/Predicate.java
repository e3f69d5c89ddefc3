// Stand-in for a piece of the old Android framework (host): Fresco 1.3.0 uses this hidden interface,
// which the SDK 35 host under Robolectric lacks. On the test classpath only.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
