/*
 * Loads the static table of bullet types from a binary data section and exposes each type's stats
 * by index; loadAll must run before get.
 */
package com.cylaza.flight.data;

import java.io.DataInputStream;

public class Bullet
{
    private static Bullet[] bullets;

    private String name;

    private int spriteWidth;

    private int spriteHeight;

    private int damage;

    private int speed;

    private int fireDelay;

    private boolean homing;

    private boolean piercing;

    private int pattern;


    public static Bullet get(int id)
    {
        return bullets[id];
    }


    /**
     * After a signed short count, each record is a byte pattern, a short-prefixed UTF-8 name,
     * shorts for damage, speed, sprite height and then width, booleans for homing and piercing,
     * and a short fire delay. A read failure prints to stderr and leaves the later slots null.
     */
    public static void loadAll(DataInputStream in)
    {
    	try
    	{
	    	int count = in.readShort();
	    	bullets = new Bullet[count];
	    	
	    	for (int i = 0; i < bullets.length; ++i)
	        {
	    		
	            bullets[i] = new Bullet();
	
	            bullets[i].pattern = in.readByte();
	            
	            byte[] bs = new byte[in.readShort()];
	            in.readFully(bs);
	            bullets[i].name = new String(bs, "UTF-8");
	
	            bullets[i].damage = in.readShort();
	            bullets[i].speed = in.readShort();
	            // Height comes before width in the stream; swapping these two reads would swap the
	            // sprite dimensions.
	            bullets[i].spriteHeight = in.readShort();
	            bullets[i].spriteWidth = in.readShort();
	            bullets[i].homing = in.readBoolean();
	            bullets[i].piercing = in.readBoolean();
	            bullets[i].fireDelay = in.readShort();
	        }
    	}
    	catch(Exception ex)
    	{
    		System.err.println("read bullet error!");
    	}
    }


    public String getName()
    {
        return name;
    }


    public int getSpriteWidth()
    {
        return spriteWidth;
    }


    public int getSpriteHeight()
    {
        return spriteHeight;
    }


    public int getDamage()
    {
        return damage;
    }


    public int getSpeed()
    {
        return speed;
    }


    public int getFireDelay()
    {
        return fireDelay;
    }


    public boolean isHoming()
    {
        return homing;
    }


    public int getPattern()
    {
        return pattern;
    }
}
