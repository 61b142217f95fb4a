// Stand-in for libGDX assets.AssetManager: queues assets, loads one (with its dependencies) per update() through the registered loaders, counts references.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.a.a.b;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.h;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AssetManager extends com.badlogic.gdx.a.e implements com.badlogic.gdx.utils.e {
    private static class Entry {
        final Class type;
        final Object asset;
        final List<String> deps;
        int refs = 1;
        Entry(Class type, Object asset, List<String> deps) { this.type = type; this.asset = asset; this.deps = deps; }
    }

    private static class Task {
        final AssetDescriptor desc;
        final boolean dependency;
        b loader;
        com.badlogic.gdx.c.a file;
        List<AssetDescriptor> deps;
        boolean cancelled;
        Task(AssetDescriptor desc, boolean dependency) { this.desc = desc; this.dependency = dependency; }
    }

    private final Map<String, Entry> assets = new LinkedHashMap<>();
    private final Map<Class, b> loaders = new HashMap<>();
    private final List<AssetDescriptor> queue = new ArrayList<>();
    private final Deque<Task> tasks = new ArrayDeque<>();
    private AssetErrorListener listener;
    private int toLoad, loaded;

    public AssetManager() {
        com.badlogic.gdx.a.a.a.a internal = new com.badlogic.gdx.a.a.a.a();
        setLoader(BitmapFont.class, new BitmapFontLoader(internal));
        setLoader(ParticleEffect.class, new ParticleEffectLoader(internal));
        setLoader(Sound.class, fileLoader(internal, Sound::new));
        setLoader(Music.class, fileLoader(internal, Music::new));
    }

    /** A loader for assets made straight from their (existing) file. */
    private static b fileLoader(com.badlogic.gdx.a.a.d resolver, Supplier<Object> make) {
        return new b<Object, Object>(resolver) {
            public com.badlogic.gdx.utils.a_2<com.badlogic.gdx.a.a_2> a(String fileName, com.badlogic.gdx.c.a file, Object params) { return null; }
            public void a(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, Object params) {
                if (!file.c()) throw new h("File not found: " + file);
            }
            public Object b(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, Object params) { return make.get(); }
        };
    }

    /** The game's loaders make obfuscated textures and atlases; they are stored under the real-named classes. */
    private static Class key(Class type) {
        if (type == com.badlogic.gdx.graphics.l.class) return Texture.class;
        if (type == com.badlogic.gdx.graphics.g2d.h.class) return TextureAtlas.class;
        return type;
    }

    public synchronized void setLoader(Class type, b loader) { loaders.put(key(type), loader); }

    public synchronized void setErrorListener(AssetErrorListener listener) { this.listener = listener; }

    /** load(fileName, type, params): a loaded asset gets one more reference at once, others are queued. */
    public synchronized void load(String fileName, Class type, AssetLoaderParameters params) {
        Entry e = assets.get(fileName);
        if (e != null && e.type != key(type))
            throw new h("Asset with name '" + fileName + "' already loaded, but has different type (" + e.type.getSimpleName() + ")");
        if (e != null) { e.refs++; return; }
        queue.add(new AssetDescriptor(fileName, key(type), params));
        toLoad++;
    }

    /** update(): loads the next queued asset; true when everything queued is loaded. */
    public synchronized boolean a() {
        Task task = null;
        try {
            if (tasks.isEmpty()) {
                if (queue.isEmpty()) { toLoad = loaded = 0; return true; }
                AssetDescriptor next = queue.remove(0);
                Entry e = assets.get(next.a);
                if (e != null) { e.refs++; loaded++; return done(); }
                tasks.push(new Task(next, false));
            }
            do { task = tasks.peek(); step(task); } while (!tasks.isEmpty());
        } catch (Throwable t) {
            fail(task, t);
        }
        return done();
    }

    private boolean done() {
        if (!queue.isEmpty() || !tasks.isEmpty()) return false;
        toLoad = loaded = 0;
        return true;
    }

    private void step(Task task) {
        String name = task.desc.a;
        if (task.deps == null) {
            task.loader = loaders.get(task.desc.type);
            if (task.loader == null) throw new h("No loader for type: " + task.desc.type.getSimpleName());
            task.file = task.loader.resolve(name);
            com.badlogic.gdx.utils.a_2<com.badlogic.gdx.a.a_2> deps = task.loader.a(name, task.file, task.desc.params);
            task.deps = new ArrayList<>();
            if (deps != null) for (com.badlogic.gdx.a.a_2 d : deps) {
                AssetDescriptor dep = d instanceof AssetDescriptor ? (AssetDescriptor) d : new AssetDescriptor(d.a, d.type, d.params);
                dep = new AssetDescriptor(dep.a, key(dep.type), dep.params);
                task.deps.add(dep);
                Entry e = assets.get(dep.a);
                if (e != null) e.refs++;
                else if (!inProgress(dep.a)) tasks.push(new Task(dep, true));
            }
            if (tasks.peek() != task) return;
        }
        task.loader.a(this, name, task.file, task.desc.params);
        Object asset = task.loader.b(this, name, task.file, task.desc.params);
        if (asset == null) throw new h("Couldn't load asset: " + name);
        if (task.desc.type == TextureAtlas.class && !(asset instanceof TextureAtlas)) asset = new TextureAtlas((com.badlogic.gdx.graphics.g2d.h) asset);
        if (task.desc.type == Texture.class) asset = Texture.of((com.badlogic.gdx.graphics.l) asset);
        List<String> depNames = new ArrayList<>();
        for (AssetDescriptor d : task.deps) depNames.add(d.a);
        tasks.pop();
        if (!task.dependency) loaded++;
        Entry existing = assets.get(name);
        if (existing != null) { existing.refs++; return; }
        assets.put(name, new Entry(task.desc.type, asset, depNames));
        if (task.cancelled) b(name);
    }

    private boolean inProgress(String name) {
        for (Task t : tasks) if (t.desc.a.equals(name)) return true;
        return false;
    }

    /** A failed load drops every task in progress, releases the dependencies they got, and goes to the error listener. */
    private void fail(Task failed, Throwable t) {
        AssetDescriptor desc = failed != null ? failed.desc : null;
        while (!tasks.isEmpty()) {
            Task task = tasks.pop();
            if (!task.dependency) loaded++;
            if (task.deps != null) for (AssetDescriptor d : task.deps) if (assets.containsKey(d.a)) b(d.a);
        }
        if (listener != null) listener.error(desc, t);
        else throw t instanceof h ? (h) t : new h("Couldn't load asset: " + (desc == null ? "?" : desc.a), t);
    }

    /** finishLoading() */
    public void b() { while (!a()) { } }

    /** getProgress(): 0 to 1 */
    public synchronized float c() { return toLoad == 0 ? 1 : Math.min(1, loaded / (float) toLoad); }

    /** get(fileName) */
    public synchronized <T> T a(String fileName) {
        Entry e = assets.get(fileName);
        if (e == null) throw new h("Asset not loaded: " + fileName);
        return (T) e.asset;
    }

    /** getAssetFileName(asset), or null */
    public synchronized String a(Object asset) {
        for (Map.Entry<String, Entry> e : assets.entrySet()) if (e.getValue().asset == asset) return e.getKey();
        return null;
    }

    /** isLoaded(fileName) */
    public synchronized boolean c(String fileName) { return assets.containsKey(fileName); }

    /** isLoaded(fileName, type) */
    public synchronized boolean b(String fileName, Class type) {
        Entry e = assets.get(fileName);
        return e != null && e.type == key(type);
    }

    /** unload(fileName): drops one reference; the last one disposes the asset and releases its dependencies. */
    public synchronized void b(String fileName) {
        for (int k = 0; k < queue.size(); k++)
            if (queue.get(k).a.equals(fileName)) { queue.remove(k); toLoad--; return; }
        Entry e = assets.get(fileName);
        if (e == null) {
            for (Task t : tasks) if (t.desc.a.equals(fileName) && !t.cancelled) { t.cancelled = true; return; }
            throw new h("Asset not loaded: " + fileName);
        }
        if (--e.refs > 0) return;
        assets.remove(fileName);
        if (e.asset instanceof com.badlogic.gdx.utils.e) ((com.badlogic.gdx.utils.e) e.asset).d();
        for (String dep : e.deps) if (assets.containsKey(dep)) b(dep);
    }

    /** dispose(): unloads everything. */
    public synchronized void d() {
        queue.clear(); tasks.clear();
        for (Entry e : assets.values()) if (e.asset instanceof com.badlogic.gdx.utils.e) ((com.badlogic.gdx.utils.e) e.asset).d();
        assets.clear();
        toLoad = loaded = 0;
    }
}
