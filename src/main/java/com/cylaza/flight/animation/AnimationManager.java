/*
 * Loads animation definitions from one JSON file per directory into a static registry keyed
 * "dir@name", and unloads them together with the directory's texture atlases. loadAnimations reads
 * each entry's origin, size, scripts and frames, where every frame has a delay, its own scripts
 * and a list of placed elements built by parseElement. Script lines are split into parts through
 * EventScripts before they are stored, so animation and frame scripts are both held as String[][].
 * All state is static and shared, and a directory that already has animations is not parsed again
 * until unloadAnimations removes its entries.
 */
package com.cylaza.flight.animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.action.script.EventScripts;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Log2;
import com.cylaza.flight.core.StringUtils;

public class AnimationManager {

    /**
     * Keyed by joinKey(dir, name); the duplicate check in loadAnimations and the prefix match in
     * unloadAnimations both rely on that key shape.
     */
    private static ObjectMap<String, Animation> animations = new ObjectMap();
    /**
     * Texture atlas base names per directory; unloadAnimations releases each one as the name plus
     * ".pack".
     */
    private static ObjectMap<String, Array<String>> atlasNames =
        new ObjectMap();
    private static Callback animationScriptListener, frameScriptListener;

    /**
     * One parsed animation: frames[j] and elements[j] share the index j, so elements holds one row
     * of drawable parts per frame.
     */
    public static class Animation {
        Element[][] elements;
        Frame[] frames;
        float height;
        /**
         * Animation-level script lines, each already split into its parts; null when the JSON had
         * none.
         */
        String[][] scripts;
        String name;
        float originX, originY;
        String dir;
        float width;

        public Animation(String dir, String name, float originX, float originY,
                         float w, float h, String[][] scripts,
                         Frame[] frames, Element[][] elements) {
            this.elements = elements;
            this.frames = frames;
            this.height = h;
            this.scripts = scripts;
            this.name = name;
            this.originX = originX;
            this.originY = originY;
            this.dir = dir;
            this.width = w;
        }

    }

    /**
     * One drawable part of a frame, with its resource reference, placement, origin, scale,
     * rotation, argb color and transMode.
     */
    public static class Element {
        public int argb;
        public short curFrame;
        public float height;
        public String name;
        public float originX, originY;
        public String resDir, resName;
        public byte resType;
        public float rotation;
        public float scaleX, scaleY;
        public String[] script;
        public byte transMode;
        public float width;
        public float x, y;

        /**
         * Copies every field from clone, or leaves the defaults when clone is null; the script
         * array reference is shared rather than duplicated.
         */
        public Element(Element clone) {
            if (clone != null) {
                argb = clone.argb;
                curFrame = clone.curFrame;
                height = clone.height;
                name = clone.name;
                originX = clone.originX;
                originY = clone.originY;
                resDir = clone.resDir;
                resName = clone.resName;
                resType = clone.resType;
                rotation = clone.rotation;
                scaleX = clone.scaleX;
                scaleY = clone.scaleY;
                script = clone.script;
                transMode = clone.transMode;
                width = clone.width;
                x = clone.x;
                y = clone.y;
            }
        }
    }

    public static class Frame {
        /**
         * Tick count taken from the JSON delay and truncated to int; FramePlayer uses its absolute
         * value as the frame's length and marks negative values.
         */
        public int duration;
        public String[][] scripts;

        public Frame(int duration, String[][] scripts) {
            this.duration = duration;
            this.scripts = scripts;
        }
    }

    public interface Drawer {
        void onFinished(Actor actor);
    }

    public interface Callback {
        void onFrame(Actor actor, String[][] scripts);
    }

    public interface NameResolver {
        String resolve(String dir, String resName);
    }

    public static Array<String> getAtlasNames(String dir) {
        // Null for a directory that never loaded an animation.
        return atlasNames.get(dir);
    }

    public static Callback getAnimationScriptListener() {
        return animationScriptListener;
    }

    /**
     * resType 2 makes the element point at the directory being loaded instead of its stored
     * res_dir; curFrame and transMode are narrowed to short and byte, so out-of-range JSON values
     * wrap.
     */
    private static Element parseElement(String dir, JsonValue root) {

        Element element = new Element(null);
        element.resDir = root.getString("res_dir");
        element.resName = root.getString("res_name");
        element.resType = (byte) root.getInt("res_type");

        if (element.resType == 2)
            element.resDir = dir;

        element.name = root.getString("name");
        element.curFrame = (short) root.getInt("curFrame");
        element.x = root.getFloat("x");
        element.y = root.getFloat("y");
        element.width = root.getFloat("w");
        element.height = root.getFloat("h");
        element.originX = root.getFloat("originX");
        element.originY = root.getFloat("originY");
        element.scaleX = root.getFloat("scaleX");
        element.scaleY = root.getFloat("scaleY");
        element.rotation = root.getFloat("rotation");
        element.transMode = (byte) root.getInt("transMode");
        element.argb = root.getInt("argb");
        element.script = StringUtils.toStringArray(root.get("script"));
        return element;
    }

    /**
     * E.g. ("fx", "boom") gives "fx@boom".
     */
    protected static String joinKey(String dir, String name) {
        return dir + "@" + name;
    }

    // Splits every script line into its parts; null when there are no lines
    private static String[][] collectScripts(String[] src) {

        String[][] scripts = null;

        if ((src != null) && (src.length != 0)) {

            Array<Object> list =
                new Array();

            for (int i = 0; i < src.length; i++) {

                String[] splits = EventScripts.splitCommand(src[i]);

                // Lines for which splitCommand gives null are dropped, so input made only of such
                // lines yields an empty array rather than null.
                if (splits != null)
                    list.add(splits);
            }

            scripts = list.toArray(String[].class);
        }

        return scripts;
    }

    /**
     * Expects the full "dir@name" key.
     */
    protected static Animation findAnimation(String name) {
        return animations.get(name);
    }

    protected static Animation findAnimationByKey(String dir, String name) {
        return animations.get(joinKey(dir, name));
    }

    public static String[] getAnimationNames() {

        // Names come back as full "dir@name" keys, in the map's iteration order.
        Array<String> list = animations.keys().toArray();

        return list.toArray(String.class);
    }

    public static Callback getFrameScriptListener() {
        return frameScriptListener;
    }

    /**
     * Tests the raw key, so a caller must pass a full "dir@name" key.
     */
    public static boolean hasAnimation(String name) {
        return animations.containsKey(name);
    }

    /**
     * Linear scan over every loaded animation that compares dir exactly; loadAnimations uses it to
     * skip directories that are already loaded.
     */
    public static boolean containsAnimation(String dir) {

        for (Animation a : animations.values())
            if (a.dir.equals(dir))
                return true;

        return false;
    }

    /**
     * Load animation data from dir
     */
    public static void loadAnimations(String dir) {

        // A directory whose JSON produced no animations is never recorded, so its file is parsed
        // again on every call.
        if (containsAnimation(dir))
            return;

        // The file is the resolved directory path plus ".json", and its root is read as an array
        // of animation objects.
        JsonValue root =
            new JsonReader().parse(DataSource.getFile(DataSource.resolvePath(dir) + ".json"));

        final int len = root.size;
        int i = 0;

        while (i < len) {

            JsonValue dataItemRoot = root.get(i);
            String name = dataItemRoot.getString("name");

            // When a name repeats inside one file, the first entry is kept, because later ones
            // find the key already present.
            if (!hasAnimation(joinKey(dir, name))) {

                float originX = dataItemRoot.getFloat("originX");
                float originY = dataItemRoot.getFloat("originY");
                float width = dataItemRoot.getFloat("w");
                float height = dataItemRoot.getFloat("h");
                String[] script =
                    StringUtils.toStringArray(dataItemRoot.get("script"));
                JsonValue framesRoot = dataItemRoot.get("frames");

                Frame[] frames = new Frame[framesRoot.size];
                Element[][] elements = new Element[frames.length][];

                for (int j = 0; j < frames.length; j++) {

                    JsonValue frameRoot = framesRoot.get(j);
                    // The delay is read as a float and cast to int below, so 2.7 becomes 2.
                    float duration = frameRoot.getFloat("delay");
                    JsonValue elementsRoot = frameRoot.get("elements");
                    elements[j] = new Element[elementsRoot.size];

                    for (int k = 0; k < elementsRoot.size; k++) {

                        JsonValue elementRoot = elementsRoot.get(k);
                        elements[j][k] = parseElement(dir, elementRoot);
                    }

                    String[] scripts =
                        StringUtils.toStringArray(frameRoot.get("script"));

                    frames[j] = new Frame((int) duration,
                        collectScripts(scripts));
                }

                // The animation-level script is split the same way as the frame scripts before it
                // is stored.
                animations.put(joinKey(dir, name), 
                    new Animation(dir, name, originX, originY, width, height,
                    collectScripts(script), frames, elements));

                // Each new animation replaces the directory's atlas-name list with a new empty one.
                atlasNames.put(dir, new Array<String>());
            }
            i++;
        }
    }

    /**
     * Unload animation data from dir
     */
    public static void unloadAnimations(String dir) {
        
        // Matches the "dir@" prefix, so "fx" leaves "fx2@..." alone; keys are copied out before
        // entries are removed.
        for (String animName : animations.keys().toArray())
            if (animName.startsWith(joinKey(dir, "")))
                animations.remove(animName);
        
        // getAtlasNames returns null for a directory whose data held no animations.
        if (getAtlasNames(dir) != null)
            for (String tex : getAtlasNames(dir)) {

                // Each atlas is released under its base name plus ".pack".
                GameAssets.releaseTextureAtlas(tex + ".pack");
                Log2.debug("GAnimationManager",
                    "animation unload texture _____________ " + tex + ".pack");
            }
        
        Log2.debug("GAnimationManager",
            "animation unload _____________ " + DataSource.resolvePath(dir));
        // The directory's own asset is released after its animations and atlases, and this step
        // runs even when nothing from the directory was loaded.
        GameAssets.releaseAsset(dir);
    }
}
