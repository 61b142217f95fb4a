/*
 * Loads the static table of enemy types from a binary data section; get returns entries by index
 * and works only after loadAll.
 */
package com.cylaza.flight.data;

import java.io.DataInputStream;

public class Enemy
{
    private static Enemy[] enemies;

    private boolean elite;

    private int speed;

    private String modelName;

    private int fireInterval;

    private int health;

    private int type;

    private int score;


    public static Enemy get(int id)
    {
        return enemies[id];
    }


    /**
     * After a signed short count, each record is a boolean elite flag, a short speed, a
     * short-prefixed UTF-8 model name, ints for score, fire interval and health, and a byte type.
     * A read failure prints to stderr and leaves the later slots null.
     */
    public static void loadAll(DataInputStream in)
    {
    	try
    	{
	    	int count = in.readShort();
	    	enemies = new Enemy[count];
	    	
	    	for (int i = 0; i < enemies.length; ++i)
	        {
	            enemies[i] = new Enemy();
	
	            enemies[i].elite = in.readBoolean();
	            enemies[i].speed = in.readShort();
	            
	            byte[] bs = new byte[in.readShort()];
	            in.readFully(bs);
	            String model = new String(bs, "UTF-8");// read string
	            // The literal text "Null" in the data marks an enemy with no model, so
	            // getModelName can return null.
	            enemies[i].modelName = model.equals("Null") ? null : model;
	            enemies[i].score = in.readInt();
	            enemies[i].fireInterval = in.readInt();
	            enemies[i].health = in.readInt();
	            enemies[i].type = in.readByte();
	        }
    	}
    	catch(Exception ex)
    	{
    		System.err.println("read enemy error!");
    	}

    }


    public int getHealth()
    {
        return health;
    }


    public int getType()
    {
        return type;
    }


    public int getScore()
    {
        return score;
    }


    public boolean isElite()
    {
        return elite;
    }


    public int getSpeed()
    {
        return speed;
    }


    public int getFireInterval()
    {
        return fireInterval;
    }


    public String getModelName()
    {
        return modelName;
    }

}
