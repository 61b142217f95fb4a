/*
 * Stores six upgrade tracks, each with five values and names read from game data and a current
 * level from 0 to 5. load builds the static array. loadLevels and save then read and write only
 * the levels, one byte per track in array order, so load must run before either of them. Levels
 * change only through levelUp or setMaxLevel, and both mark GameState dirty.
 */
package com.cylaza.flight.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UpgradeData {
    public static UpgradeData[] upgrades;
    private String[] names;
    private int[] values;
    private int level;

    /**
     * Every track has five slots, one per level step, and starts at level 0.
     */
    public UpgradeData() {
        names=new String[5];
        values=new int[5];
        level=0;
    }

    /**
     * Returns the lowest level across all tracks; for levels 2, 5, 3, 5, 5, 5 the result is 2.
     */
    public static int getMinLevel(){
        int min=Integer.MAX_VALUE;
        for(int i=0;i<upgrades.length;i++){
            min=Math.min(upgrades[i].level,min);
        }
        return min;
    }

    public static UpgradeData get(int type){
        return upgrades[type];
    }

    public static void load(DataInputStream pDataInputStream) {
        // Format: a leading short that is skipped, then for each of six tracks, five records, each
        // an int value followed by a short byte length and that many UTF-8 bytes for the name.
        try {
            /***************************记录开始***************************/
            pDataInputStream.readShort();
            upgrades=new UpgradeData[6];

            for (int i = 0; i < upgrades.length; i++){
                upgrades[i] = new UpgradeData();
                for(int j=0;j<5;j++){
                    //读取记录
                    upgrades[i].values[j]=pDataInputStream.readInt();
                    byte[] nameBytes = new byte[pDataInputStream.readShort()];
                    pDataInputStream.readFully(nameBytes);
                    String name = new String(nameBytes,"UTF-8");
                    upgrades[i].names[j]=name;
                }
            }
            /***************************记录结束***************************/

        } catch (Exception exception) {
            exception.printStackTrace();
            System.err.println("read upgrade error!");
        }
    }

    /**
     * Writes one byte per track in array order; loadLevels reads them back in the same order.
     */
    public static void save(DataOutputStream stream){
        for(UpgradeData data : upgrades){
            try {
                stream.writeByte(data.level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadLevels(DataInputStream stream){
        for(UpgradeData data : upgrades){
            try {
                // A failed read is printed, and the loop moves on to the next track, leaving that
                // track's level unchanged.
                data.level = stream.readByte();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getLevel(){
        return level;
    }

    public int getValue(int pos){
        return values[pos];
    }

    /**
     * Jumps straight to level 5; when the track is already at 5 it returns false and does not mark
     * GameState dirty.
     */
    public boolean setMaxLevel(){
        if(level<5){
            level=5;
            GameState.markDirty();
            return true;
        }
        return false;
    }

    /**
     * Raises the level by one up to 5; for example, 4 becomes 5 and returns true, and any later
     * call returns false.
     */
    public boolean levelUp(){
        if(level<5){
            level++;
            GameState.markDirty();
            return true;
        }
        return false;
    }

}
