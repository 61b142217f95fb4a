/*
 * Loads a level's waypoints from JSON into a static array and keeps the current level number
 * separately. The JSON needs a "data" array whose objects carry integer x, y and id values; each
 * load replaces the previous array.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.GameAssets;

public class Waypoint
{

    private static Waypoint[] waypoints;
    private int posX;
    private int posY;
    private int pointId;
    private static int currentLevel;

    /**
     * Loads the file into the static array and returns true as the stored value, so callers read
     * the points through getWaypoints.
     */
    public static GameAssets.DataFactory loader = new GameAssets.DataFactory()
    {
        @Override
        public Object create(String resourceName, FileHandle fileHandle)
        {
            load(fileHandle);
            return true;
        }

    };


    public static int getCurrentLevel()
    {
        return currentLevel;
    }


    public static void setCurrentLevel(int currentLevel)
    {
        Waypoint.currentLevel = currentLevel;
    }


    public static void load(FileHandle waypointFile)
    {
        JsonValue root = new JsonReader().parse(DataSource.readText(waypointFile)).get("data");
        waypoints = new Waypoint[root.size];

        for (int index = 0; index < root.size; index++)
        {
            JsonValue wp = root.get(index);
            waypoints[index] = new Waypoint();
            waypoints[index].posX = wp.getInt("x");
            waypoints[index].posY = wp.getInt("y");
            waypoints[index].pointId = wp.getInt("id");
        }
    }


    /**
     * Returns the shared array itself, which is null before the first load.
     */
    public static Waypoint[] getWaypoints()
    {
        return waypoints;
    }


    public int getId()
    {
        return pointId;
    }


    public int getX()
    {
        return posX;
    }


    public int getY()
    {
        return posY;
    }
}
