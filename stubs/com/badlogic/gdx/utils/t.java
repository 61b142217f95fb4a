// Stand-in for libGDX utils.Pool (obfuscated name t): the real Pool's work under the obfuscated names.
package com.badlogic.gdx.utils;

public abstract class t<T> extends Pool<T> {
    /** max */
    public final int b_3;

    public t(int initialCapacity, int max) { super(initialCapacity, max); b_3 = max; }

    /** newObject() */
    protected abstract T b();
    @Override protected final T newObject() { return b(); }

    /** obtain() */
    public T c() { return super.obtain(); }
    @Override public final T obtain() { return c(); }

    /** free(T) */
    public void a(T object) { super.free(object); }
    @Override public final void free(T object) { a(object); }

    /** getFree() */
    public int e() { return getFree(); }

    /** Poolable (obfuscated): reset() */
    public interface a {
        void b();
    }
}
