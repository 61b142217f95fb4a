// Stand-in for libGDX assets.AssetManager: queues assets, loads one (with its dependencies) per update() through the registered loaders, counts references.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AssetManager implements com.badlogic.gdx.utils.Disposable {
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
        AsynchronousAssetLoader loader;
        com.badlogic.gdx.files.FileHandle file;
        List<AssetDescriptor> deps;
        boolean cancelled;
        Task(AssetDescriptor desc, boolean dependency) { this.desc = desc; this.dependency = dependency; }
    }

    private final Map<String, Entry> assets = new LinkedHashMap<>();
    private final Map<Class, AsynchronousAssetLoader> loaders = new HashMap<>();
    private final List<AssetDescriptor> queue = new ArrayList<>();
    private final Deque<Task> tasks = new ArrayDeque<>();
    private AssetErrorListener listener;
    private int toLoad, loaded;

    // Only these four types get a loader here, unlike libGDX's AssetManager, which also registers
    // loaders for Texture, TextureAtlas and other types; so the Texture pages a BitmapFont asks
    // for, and an atlas a ParticleEffect names, fail here with "No loader for type".
    public AssetManager() {
        com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver internal = new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver();
        setLoader(BitmapFont.class, new BitmapFontLoader(internal));
        setLoader(ParticleEffect.class, new ParticleEffectLoader(internal));
        // Sound and Music are built without reading the file, which only has to exist, whereas
        // libGDX's loaders create them from the file through Gdx.audio.
        setLoader(Sound.class, fileLoader(internal, Sound::new));
        setLoader(Music.class, fileLoader(internal, Music::new));
    }

    /** A loader for assets made straight from their (existing) file. */
    private static AsynchronousAssetLoader fileLoader(com.badlogic.gdx.assets.loaders.FileHandleResolver resolver, Supplier<Object> make) {
        return new AsynchronousAssetLoader<Object, AssetLoaderParameters<Object>>(resolver) {
            public com.badlogic.gdx.utils.Array<com.badlogic.gdx.assets.AssetDescriptor> getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, AssetLoaderParameters<Object> params) { return null; }
            public void loadAsync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, AssetLoaderParameters<Object> params) {
                if (!file.exists()) throw new GdxRuntimeException("File not found: " + file);
            }
            public Object loadSync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, AssetLoaderParameters<Object> params) { return make.get(); }
        };
    }

    public synchronized void setLoader(Class type, AsynchronousAssetLoader loader) { loaders.put(type, loader); }

    public synchronized void setErrorListener(AssetErrorListener listener) { this.listener = listener; }

    /** load(fileName, type, params): a loaded asset gets one more reference at once, others are queued. */
    public synchronized void load(String fileName, Class type, AssetLoaderParameters params) {
        Entry e = assets.get(fileName);
        if (e != null && e.type != type)
            throw new GdxRuntimeException("Asset with name '" + fileName + "' already loaded, but has different type (" + e.type.getSimpleName() + ")");
        if (e != null) { e.refs++; return; }
        queue.add(new AssetDescriptor(fileName, type, params));
        toLoad++;
    }

    /** update(): loads the next queued asset; true when everything queued is loaded. */
    public synchronized boolean update() {
        Task task = null;
        try {
            if (tasks.isEmpty()) {
                if (queue.isEmpty()) { toLoad = loaded = 0; return true; }
                AssetDescriptor next = queue.remove(0);
                Entry e = assets.get(next.fileName);
                if (e != null) { e.refs++; loaded++; return done(); }
                tasks.push(new Task(next, false));
            }
            // One update() call runs the next queued asset and all its dependencies to the end on
            // the calling thread, unlike libGDX, whose update() advances a task by a step and runs
            // loadAsync on a worker thread.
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
        String name = task.desc.fileName;
        if (task.deps == null) {
            task.loader = loaders.get(task.desc.type);
            if (task.loader == null) throw new GdxRuntimeException("No loader for type: " + task.desc.type.getSimpleName());
            task.file = task.loader.resolve(name);
            com.badlogic.gdx.utils.Array<AssetDescriptor> deps = task.loader.getDependencies(name, task.file, (AssetLoaderParameters) task.desc.params);
            task.deps = new ArrayList<>();
            if (deps != null) for (AssetDescriptor dep : deps) {
                task.deps.add(dep);
                Entry e = assets.get(dep.fileName);
                if (e != null) e.refs++;
                else if (!inProgress(dep.fileName)) tasks.push(new Task(dep, true));
            }
            if (tasks.peek() != task) return;
        }
        AssetLoaderParameters params = (AssetLoaderParameters) task.desc.params;
        task.loader.loadAsync(this, name, task.file, params);
        Object asset = task.loader.loadSync(this, name, task.file, params);
        if (asset == null) throw new GdxRuntimeException("Couldn't load asset: " + name);
        List<String> depNames = new ArrayList<>();
        for (AssetDescriptor d : task.deps) depNames.add(d.fileName);
        tasks.pop();
        if (!task.dependency) loaded++;
        Entry existing = assets.get(name);
        if (existing != null) { existing.refs++; return; }
        assets.put(name, new Entry(task.desc.type, asset, depNames));
        if (task.cancelled) unload(name);
    }

    private boolean inProgress(String name) {
        for (Task t : tasks) if (t.desc.fileName.equals(name)) return true;
        return false;
    }

    /** A failed load drops every task in progress, releases the dependencies they got, and goes to the error listener. */
    private void fail(Task failed, Throwable t) {
        AssetDescriptor desc = failed != null ? failed.desc : null;
        while (!tasks.isEmpty()) {
            Task task = tasks.pop();
            if (!task.dependency) loaded++;
            if (task.deps != null) for (AssetDescriptor d : task.deps) if (assets.containsKey(d.fileName)) unload(d.fileName);
        }
        if (listener != null) listener.error(desc, t);
        else throw t instanceof GdxRuntimeException ? (GdxRuntimeException) t : new GdxRuntimeException("Couldn't load asset: " + (desc == null ? "?" : desc.fileName), t);
    }

    public void finishLoading() { while (!update()) { } }

    /** getProgress(): 0 to 1 */
    public synchronized float getProgress() { return toLoad == 0 ? 1 : Math.min(1, loaded / (float) toLoad); }

    public synchronized <T> T get(String fileName) {
        Entry e = assets.get(fileName);
        if (e == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
        return (T) e.asset;
    }

    /** getAssetFileName(asset), or null */
    public synchronized String getAssetFileName(Object asset) {
        for (Map.Entry<String, Entry> e : assets.entrySet()) if (e.getValue().asset == asset) return e.getKey();
        return null;
    }

    public synchronized boolean isLoaded(String fileName) { return assets.containsKey(fileName); }

    public synchronized boolean isLoaded(String fileName, Class type) {
        Entry e = assets.get(fileName);
        return e != null && e.type == type;
    }

    /** unload(fileName): drops one reference; the last one disposes the asset and releases its dependencies. */
    public synchronized void unload(String fileName) {
        for (int k = 0; k < queue.size(); k++)
            if (queue.get(k).fileName.equals(fileName)) { queue.remove(k); toLoad--; return; }
        Entry e = assets.get(fileName);
        if (e == null) {
            for (Task t : tasks) if (t.desc.fileName.equals(fileName) && !t.cancelled) { t.cancelled = true; return; }
            throw new GdxRuntimeException("Asset not loaded: " + fileName);
        }
        if (--e.refs > 0) return;
        assets.remove(fileName);
        if (e.asset instanceof com.badlogic.gdx.utils.Disposable) ((com.badlogic.gdx.utils.Disposable) e.asset).dispose();
        for (String dep : e.deps) if (assets.containsKey(dep)) unload(dep);
    }

    /** dispose(): unloads everything. */
    public synchronized void dispose() {
        queue.clear(); tasks.clear();
        for (Entry e : assets.values()) if (e.asset instanceof com.badlogic.gdx.utils.Disposable) ((com.badlogic.gdx.utils.Disposable) e.asset).dispose();
        assets.clear();
        toLoad = loaded = 0;
    }
}
