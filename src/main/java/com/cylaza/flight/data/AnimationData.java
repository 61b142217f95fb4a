/*
 * Loads two static tables of animation records from binary streams, one for bosses and one for
 * enemies, and hands them out by index. Each loader reads a short record count, allocates its
 * table, then reads every record field by field, so the stream must hold the fields in exactly the
 * order that loader reads them. Boss records carry a key, image, frame rows, duration rows, name
 * and part names. Enemy records carry an image, one four-value frame, a name and part names. The
 * getters return the stored arrays themselves.
 */
package com.cylaza.flight.data;

import com.cylaza.flight.core.StringUtils;

import java.io.DataInputStream;

public class AnimationData {
    /**
     * Only loadEnemy assigns this table, so calling getEnemy before that load throws
     * NullPointerException.
     */
    private static AnimationData[] enemyAnis;
    private static AnimationData[] bossAnis;

    private String[] parts;
    private String name;
    private int[][] frames;
    private int[][] durations;
    private String image;
    private String key;

    /**
     * Indexes the table built by loadBoss. An index outside 0 to count minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AnimationData getBoss(int i) {
        return bossAnis[i];
    }

    public AnimationData() {
    }

    public String getName() {
        return this.name;
    }

    public String[] getParts() {
        return this.parts;
    }

    public int[][] getFrames() {
        return this.frames;
    }

    public int[][] getDurations() {
        return this.durations;
    }

    public String getImage() {
        return this.image;
    }

    public String getKey() {
        return this.key;
    }

    // Strings are length-prefixed UTF-8; the literal "Null" marks an absent value.
    public static void loadBoss(DataInputStream dataInputStream) {
        // Any exception, including a stream that ends early, stops the whole load here. The table
        // is already assigned, so entries from the failing record on stay null or half filled.
        try {
            short numAnimations = dataInputStream.readShort();

            bossAnis = new AnimationData[numAnimations];

            for (int i = 0; i < numAnimations; i++) {
                bossAnis[i] = new AnimationData();

                byte[] keyBytes = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(keyBytes);

                String key = new String(keyBytes, "UTF-8");
                byte[] imageBytes;

                if (key.equals("Null")) {
                    key = null;
                }
                // Boss record field order: key, image, frames, durations, name, parts.
                bossAnis[i].key = key;

                imageBytes = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(imageBytes);

                String image = new String(imageBytes, "UTF-8");
                if (image.equals("Null")) {
                    image = null;
                }
                bossAnis[i].image = image;

                byte[] buf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(buf);

                String framesStr = new String(buf, "UTF-8");

                // For example, "1,2/3" splits into the rows "1,2" and "3". The comma pieces of
                // each row go through GeometryUtil.parseInts, giving one array per row. "Null"
                // leaves frames null.
                if (!framesStr.equals("Null")) {
                    String[] frameRows = StringUtils.split(framesStr, "/");
                    int[][] frames = new int[frameRows.length][];

                    for (int j = 0; j < frameRows.length; ++j) {
                        String[] frameParts = StringUtils.split(frameRows[j], ",");
                        frames[j] = GeometryUtil.parseInts(frameParts);
                    }
                    bossAnis[i].frames = frames;
                }

                buf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(buf);

                String durationsStr = new String(buf, "UTF-8");

                // Durations use the same row and column layout as frames.
                if (!durationsStr.equals("Null")) {
                    String[] durationRows = StringUtils.split(durationsStr, "/");
                    int[][] durations = new int[durationRows.length][];

                    for (int j = 0; j < durationRows.length; ++j) {
                        String[] durationParts = StringUtils.split(durationRows[j], ",");
                        durations[j] = GeometryUtil.parseInts(durationParts);
                    }
                    bossAnis[i].durations = durations;
                }

                buf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(buf);

                // Unlike the other fields, the name is not checked for "Null", so that literal
                // text is kept.
                bossAnis[i].name = new String(buf, "UTF-8");

                buf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(buf);

                String partsStr = new String(buf, "UTF-8");

                // Parts form a single comma-separated list with no rows.
                if (!partsStr.equals("Null")) {
                    String[] parts = StringUtils.split(partsStr, ",");
                    bossAnis[i].parts = parts;
                }
            }
        } catch (Exception e) {
            System.err.println("read bossAni error!");
            e.printStackTrace();
        }
    }

    public static AnimationData getEnemy(int i) {
        return enemyAnis[i];
    }

    public static void loadEnemy(DataInputStream dataInputStream) {
        try {
            short numAnimations = dataInputStream.readShort();

            enemyAnis = new AnimationData[numAnimations];

            for (int i = 0; i < numAnimations; ++i) {
                enemyAnis[i] = new AnimationData();
                // Every enemy record gets this fixed key; none is read from the stream.
                enemyAnis[i].key = "dijiall";

                byte[] imageBuf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(imageBuf);

                String image = new String(imageBuf, "UTF-8");

                if (image.equals("Null")) {
                    image = null;
                }
                enemyAnis[i].image = image;

                // Enemies carry a single frame of four shorts.
                int[][] frames = new int[1][4];

                // These four values are read as raw shorts, not as text. Durations stays null for
                // every enemy record.
                frames[0][0] = dataInputStream.readShort();
                frames[0][1] = dataInputStream.readShort();
                frames[0][2] = dataInputStream.readShort();
                frames[0][3] = dataInputStream.readShort();
                enemyAnis[i].frames = frames;

                byte[] nameBuf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(nameBuf);
                // As with bosses, the name keeps any "Null" text as is.
                enemyAnis[i].name = new String(nameBuf, "UTF-8");

                byte[] partsBuf = new byte[dataInputStream.readShort()];

                dataInputStream.readFully(partsBuf);

                String partsStr = new String(partsBuf, "UTF-8");

                if (!partsStr.equals("Null")) {
                    String[] parts = StringUtils.split(partsStr, ",");
                    enemyAnis[i].parts = parts;
                }
            }
        } catch (Exception e) {
            System.err.println("read enemyAni error!");
            e.printStackTrace();
        }
    }
}
