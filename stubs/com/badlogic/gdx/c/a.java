// Stand-in for libGDX files.FileHandle (obfuscated name c.a): internal files read the app's assets, local ones its files folder.
package com.badlogic.gdx.c;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.h;
import java.io.*;
import java.nio.charset.StandardCharsets;

public class a {
    /** Path relative to the root (assets or files folder), or a plain path when both roots are null. */
    protected final String path;
    /** Root of local files; null for internal and absolute files. */
    protected final File root;
    /** The app's assets; non-null only for internal files. */
    protected final android.content.res.AssetManager assets;

    public a(File file) { this(file.getPath(), null, null); }
    public a(String path, File root, android.content.res.AssetManager assets) {
        String p = path.replace('\\', '/');
        while (p.startsWith("./")) p = p.substring(2);
        if (assets != null) while (p.startsWith("/")) p = p.substring(1);
        this.path = p; this.root = root; this.assets = assets;
    }

    protected FileHandle make(String p) { return new FileHandle(p, root, assets); }

    public String path() { return path; }
    public String name() { int i = path.lastIndexOf('/'); return i < 0 ? path : path.substring(i + 1); }
    public String nameWithoutExtension() { String n = name(); int i = n.lastIndexOf('.'); return i < 0 ? n : n.substring(0, i); }

    /** The java.io.File behind a local or absolute handle (internal ones only name the path). */
    public File file() { return root == null ? new File(path) : new File(root, path); }

    /** parent() */
    public a a() { return parent(); }
    public FileHandle parent() { int i = path.lastIndexOf('/'); return make(i < 0 ? "" : path.substring(0, i)); }
    public FileHandle child(String name) { return make(path.isEmpty() ? name : path.endsWith("/") ? path + name : path + "/" + name); }
    public FileHandle sibling(String name) { return parent().child(name); }

    /** read() */
    public InputStream b() {
        try {
            if (assets != null) return assets.open(path);
            return new FileInputStream(file());
        } catch (IOException ex) { throw new h("Error reading file: " + this, ex); }
    }

    /** readBytes() */
    public byte[] l() {
        try (InputStream in = b()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException ex) { throw new h("Error reading file: " + this, ex); }
    }

    public String readString() { return new String(l(), StandardCharsets.UTF_8); }

    /** exists() */
    public boolean c() {
        if (assets == null) return file().exists();
        try { assets.open(path).close(); return true; } catch (IOException ex) {
            try { String[] l = assets.list(path); return l != null && l.length > 0; } catch (IOException ex2) { return false; }
        }
    }

    /** write(append) */
    public OutputStream a(boolean append) {
        if (assets != null) throw new h("Cannot write to an internal file: " + path);
        File f = file();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try { return new FileOutputStream(f, append); } catch (IOException ex) { throw new h("Error writing file: " + this, ex); }
    }

    /** writeString(string, append) */
    public void a(String string, boolean append) {
        try (OutputStream out = a(append)) { out.write(string.getBytes(StandardCharsets.UTF_8)); } catch (IOException ex) { throw new h("Error writing file: " + this, ex); }
    }

    public String toString() { return path; }
}
