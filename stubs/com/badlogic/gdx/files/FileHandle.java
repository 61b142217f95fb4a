// Stand-in for libGDX files.FileHandle: internal files read the app's assets, local ones its files folder.
package com.badlogic.gdx.files;

import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.*;
import java.nio.charset.StandardCharsets;

/**
 * Unlike libGDX's FileHandle, this one has no FileType or type(): the kind of file follows only
 * from which of root and assets is set, and a handle made from a File has neither.
 */
public class FileHandle {
    /** Path relative to the root (assets or files folder), or a plain path when both roots are null. */
    protected final String path;
    /** Root of local files; null for internal and absolute files. */
    protected final File root;
    /** The app's assets; non-null only for internal files. */
    protected final android.content.res.AssetManager assets;

    public FileHandle(File file) { this(file.getPath(), null, null); }
    public FileHandle(String path, File root, android.content.res.AssetManager assets) {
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

    public FileHandle parent() { int i = path.lastIndexOf('/'); return make(i < 0 ? "" : path.substring(0, i)); }
    public FileHandle child(String name) { return make(path.isEmpty() ? name : path.endsWith("/") ? path + name : path + "/" + name); }
    public FileHandle sibling(String name) { return parent().child(name); }

    public InputStream read() {
        try {
            if (assets != null) return assets.open(path);
            return new FileInputStream(file());
        } catch (IOException ex) { throw new GdxRuntimeException("Error reading file: " + this, ex); }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException ex) { throw new GdxRuntimeException("Error reading file: " + this, ex); }
    }

    public String readString() { return new String(readBytes(), StandardCharsets.UTF_8); }

    public boolean exists() {
        if (assets == null) return file().exists();
        try { assets.open(path).close(); return true; } catch (IOException ex) {
            try { String[] l = assets.list(path); return l != null && l.length > 0; } catch (IOException ex2) { return false; }
        }
    }

    public OutputStream write(boolean append) {
        if (assets != null) throw new GdxRuntimeException("Cannot write to an internal file: " + path);
        File f = file();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try { return new FileOutputStream(f, append); } catch (IOException ex) { throw new GdxRuntimeException("Error writing file: " + this, ex); }
    }

    public void writeString(String string, boolean append) {
        try (OutputStream out = write(append)) { out.write(string.getBytes(StandardCharsets.UTF_8)); } catch (IOException ex) { throw new GdxRuntimeException("Error writing file: " + this, ex); }
    }

    public String toString() { return path; }
}
