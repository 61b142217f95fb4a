package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Where the game's files live: every name is a path under the app's assets, except the
 * extension-less waypoint and decor numbers, the map names and the animation dirs, which get a
 * fixed folder (and extension).
 */
public class DataSource {
	/**
	 * These are read when applyFilters runs, so changing them only affects textures filtered
	 * afterwards.
	 */
	public static Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
	public static Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

	public static String atlasPath(String name) { return name; }

	public static String audioPath(String name) { return name; }

	public static String fontPath(String name) { return name; }

	public static String particlePath(String name) { return name; }

	public static String resolve(String name) { return name; }

	public static String internalFile(String name) { return name; }

	public static String localFile(String name) { return name; }

	public static String getMapPath(String name) { return "map/" + name; }

	/**
	 * Example: n "3" gives "data/waypoint3.json".
	 */
	public static String getWaypointPath(String n) { return "data/waypoint" + n + ".json"; }

	public static String getDecorPath(String n) { return "data/decor" + n + ".json"; }

	/** The animation file of a dir, without its ".json". */
	public static String resolvePath(String dir) { return "anim/" + dir; }

	public static FileHandle getFile(String path) { return Gdx.files.internal(path); }

	public static FileHandle open(String path) { return Gdx.files.internal(path); }

	public static String readText(com.badlogic.gdx.files.FileHandle file) { return file.readString(); }

	public static void applyFilters(Texture tex) {
		tex.setFilter(minFilter, magFilter);
	}

	/** A region of w x h pixels at x, y inside the given region. */
	public static TextureAtlas.AtlasRegion subRegion(TextureAtlas.AtlasRegion region, int x, int y, int width, int height) {
		// The copy keeps the source's name, index and packing data. setRegion then narrows the
		// bounds, with x and y measured from the source region's own corner.
		TextureAtlas.AtlasRegion sub = new TextureAtlas.AtlasRegion(region);
		sub.setRegion(region, x, y, width, height);
		return sub;
	}
}
