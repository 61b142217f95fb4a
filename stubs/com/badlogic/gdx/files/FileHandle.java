// Stand-in for libGDX files.FileHandle (real name): the obfuscated c.a under its real name; every handle made is one.
package com.badlogic.gdx.files;

import java.io.File;

public class FileHandle extends com.badlogic.gdx.c.a {
    public FileHandle(String path, File root, android.content.res.AssetManager assets) { super(path, root, assets); }
}
