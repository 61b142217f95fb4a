/*
 * Reads the packed game database and loads animation assets. loadDatabase parses a table of
 * section names, then passes one shared stream to each section's loader in table order, so each
 * loader must consume exactly its own bytes. Sections it does not recognise are skipped using the
 * stored offsets. The asset and boss helpers load animations through one DataFactory, and only
 * when AnimationManager does not already hold them. readLines turns a text file into its trimmed,
 * non-blank lines.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylaza.flight.action.script.EventScripts;
import com.cylaza.flight.animation.AnimationManager;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.GameAssets;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GameDataLoader
{

    /**
     * The section names and their offsets exist only while loadDatabase runs; it sets both back to
     * null when it finishes.
     */
    static String[] names;

    private static EventScripts eventScripts;

    static int[] nameOffsets;


    /**
     * The table holds a short that must equal 'A', then a short count, then that many names, each
     * prefixed by a single unsigned length byte (so at most 255 bytes), then that many int
     * offsets. Returns the count, or -1 when the header mark does not match.
     */
    private static int readNameTable(DataInputStream in) throws IOException
    {
        if ((char) in.readShort() != 'A')
        {
            System.out.println("file format error");
            return -1;
        }

        int count = in.readShort();
        names = new String[count];

        nameOffsets = new int[count];

        for (int i = 0; i < count; i++)
        {
            byte[] buff = new byte[in.read()];
            in.readFully(buff);
            names[i] = new String(buff, "UTF-8");
        }

        for (int i = 0; i < count; i++)
        {
            nameOffsets[i] = in.readInt();
        }

        return count;
    }


    /**
     * Requires loadEventScripts to have run first; otherwise eventScripts is null.
     */
    public static Action createEventAction(String id)
    {
        return eventScripts.createEventAction(id);
    }

    /**
     * Loads the animations named by resourceName and returns true as the stored value; the file
     * handle is not used.
     */
    static final GameAssets.DataFactory assetLoader = new GameAssets.DataFactory()
    {
        @Override
        public Object create(String resourceName, FileHandle fileHandle)
        {
            AnimationManager.loadAnimations(resourceName);
            return true;
        }

    };


    public static final String[] textureNames =
    { "airplane", "airplane2", "airplane3", "baoshi06", "baoxian01", "bullet01", "bullet02", "bullet03", "bullet04",
            "bullet05", "bullet06", "bullet07", "bullet08", "bullet09", "bullet10", "bullet11", "bullet12", "bullet13",
            "bullet14", "bullet15", "bullet16", "bullet17", "bullet19", "bullet20", "bullet21", "bullet22", "bullet23",
            "bullet24", "bullet27", "bullet28", "bullet29", "bullet30", "bullet31", "bullet32", "dijiall", "huoli02",
            "huoli03", "jiaxie04", "jinbi06", "jinbi07", "jinbi08", "wing1", "wing2", "wing3", "zhuanhuan05",
            "zuheji", };


    /**
     * Names that AnimationManager already holds are skipped, so repeated calls do not reload them.
     */
    public static void loadAssets(String... assetNames)
    {
        for (String name:assetNames)
        {
            if (!AnimationManager.containsAnimation(name))
            {
                GameAssets.loadGameData(name, assetLoader);
            }
        }
    }

    public static final String[] bossNames =
    { "boss", "BOSS5", "BOSS2", "BOSS4", "BOSS3", "BOSS6", "boss7", "BOSS10", "BOSS8", "BOSS11", "BOSS9", "BOSS12", };


    public static void loadBosses()
    {
        for (String name:bossNames)
        {
            // Boss animations are stored under the listed name plus "_2", so "boss" becomes
            // "boss_2"; unloadBosses uses the same suffix.
            String fullName = name + "_2";

            if (!AnimationManager.containsAnimation(fullName))
            {
                GameAssets.loadGameData(fullName, assetLoader);
            }
        }
    }


    public static void loadDatabase()
    {
        InputStream rawStream = DataSource.open("data/db.pak").read();

        if (rawStream != null)
        {
            try
            {
                DataInputStream in = new DataInputStream(rawStream);
                readNameTable(in);

                // Sections are read strictly in table order, and each branch reads from wherever
                // the previous one left the stream.
                for (int i = 0; i < names.length; i++)
                {
                    try
                    {

                        if (names[i].equals("bullet"))
                        {
                            Bullet.loadAll(in);
                        }
                        else if (names[i].equals("plane"))
                        {
                            AnimationData.loadEnemy(in);
                        }
                        else if (names[i].equals("boss"))
                        {
                            AnimationData.loadBoss(in);
                        }
                        else if (names[i].equals("enemy"))
                        {
                            Enemy.loadAll(in);
                        }
                        else if (names[i].equals("upgrade"))
                        {
                            UpgradeData.load(in);
                        }
                        else if (names[i].equals("achieve"))
                        {
                        	Achievement.loadAll(in);
                        }
                        else if (names[i].equals("user"))
                        {
                            LevelConfig.load(in);
                        }
                        else
                        {
                            // Skip the section this loader does not handle
                            int offset = 0;

                            // Offsets mark where each section ends, so a section's length is its
                            // offset minus the previous one, and the first section starts at zero.
                            // For example, offsets 120 and then 300 give the second section 180
                            // bytes.
                            if (i != 0)
                            {
                                offset = nameOffsets[(i - 1)];
                            }

                            rawStream.skip(nameOffsets[i] - offset);
                        }

                    }
                    catch (Exception e)
                    {
                        // A failing section is reported, and the loop moves on to the next name
                        // from wherever the stream stopped.
                        e.printStackTrace();
                    }
                }

                in.close();
                rawStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        names = null;
        nameOffsets = null;
    }


    /**
     * The stored object must be an EventScripts or the cast throws ClassCastException;
     * createEventAction depends on this call.
     */
    public static void loadEventScripts(String path)
    {
        eventScripts = (EventScripts) GameAssets.getGameData(DataSource.resolve(path), null);
    }


    public static void unloadBosses()
    {
        for (String name:bossNames)
        {
            String animName = name + "_2";
            AnimationManager.unloadAnimations(animName);
        }
    }


    /**
     * Returns the file's lines trimmed, with blank lines dropped, and the reader uses the platform
     * default charset. If reading fails, the stack trace is printed and the lines read so far are
     * returned.
     */
    public static String[] readLines(String path)
    {
        InputStream raw = DataSource.open(path).read();
        BufferedReader reader = new BufferedReader(new InputStreamReader(raw));
        Vector<String> vector = new Vector<String>();
        String line;

        // Try-with-resources on an existing variable closes the reader, and the stream under it,
        // on both normal exit and error.
        try (reader)
        {
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();

                if (!line.equals(""))
                {
                    vector.add(line);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String[] lines = new String[vector.size()];
        vector.toArray(lines);
        return lines;
    }
}
