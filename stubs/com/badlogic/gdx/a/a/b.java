// Stand-in for libGDX assets.loaders.AsynchronousAssetLoader (obfuscated name b): the loader type the asset manager drives.
package com.badlogic.gdx.a.a;

import com.badlogic.gdx.utils.a_2;

public abstract class b<T, P> {
    private final d resolver;

    public b(d resolver) { this.resolver = resolver; }

    public com.badlogic.gdx.c.a resolve(String fileName) { return resolver.a(fileName); }

    /** getDependencies(fileName, file, params): assets to load first, or null */
    public abstract a_2<com.badlogic.gdx.a.a_2> a(String fileName, com.badlogic.gdx.c.a file, P params);
    /** loadAsync(manager, fileName, file, params) */
    public abstract void a(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, P params);
    /** loadSync(manager, fileName, file, params): the asset */
    public abstract T b(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, P params);
}
