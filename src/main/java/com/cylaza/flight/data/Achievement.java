/*
 * Keeps a static table of achievements read from a binary data section, each with an unlocked flag
 * and a claimed flag. loadAll must run first, because it sizes and fills the table that every
 * other static method indexes into. unlock sets the flag and shows a banner once, and claim grants
 * the reward once through GameState. loadProgress and saveAll read and write the two flags for
 * each entry in table order.
 */
package com.cylaza.flight.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Achievement
{

   
    /**
     * Null until loadAll runs; every static method below dereferences it.
     */
    private static Achievement[] achievements;
	
    private String name;

    private String description;

    /**
     * Selects the reward: 0 adds rewardId as score, and 3, 4 and 5 add one shield, life or bomb.
     * Any other value grants nothing and shows empty text.
     */
    private int rewardType;

    private int rewardId;

    private boolean unlocked;

    private boolean claimed;
    
    public Achievement()
    {
    }

    public static int countUnlocked()
    {
        int count = 0;

        for (int i = 0; i < achievements.length; ++i)
        {
            if (achievements[i].isUnlocked())
            {
                ++count;
            }
        }

        return count;
    }
    
    /**
     * Counts entries that are unlocked but not yet claimed, which are the rewards waiting to be
     * collected.
     */
    public static int countPending()
    {
        int count = 0;

        for (int i = 0; i < achievements.length; ++i)
        {
            if (achievements[i].isUnlocked() && !achievements[i].isClaimed())
            {
                ++count;
            }
        }

        return count;
    }
    
    public static void unlock(int index)
    {
        // Repeat calls do nothing, so the banner shows only on the first unlock of an entry.
        if (!achievements[index].isUnlocked())
        {
        	achievements[index].setUnlocked(true);
        	DialogHelper.showAchievementBanner(index);
        }
    }


    public static Achievement get(int id)
    {
        return achievements[id];
    }


    /**
     * After a signed short count, each record is a short-prefixed UTF-8 name, a short-prefixed
     * UTF-8 description, one byte of reward type and a short reward id. On a read failure it
     * prints a message and stops, leaving the remaining table slots null.
     */
    public static void loadAll(DataInputStream in)
    {
    	try
    	{
	    	int count = in.readShort();
	    	// The table is replaced before reading, so flags loaded earlier are lost and must be
	    	// read again with loadProgress.
	    	achievements = new Achievement[count];
	    	
	    	for (int i = 0; i < achievements.length; ++i)
	        {
	            achievements[i] = new Achievement();
	            
	            byte[] bs = new byte[in.readShort()];
	            in.readFully(bs);
	            achievements[i].name = new String(bs, "UTF-8");
	            bs = new byte[in.readShort()];
	            in.readFully(bs);
	            achievements[i].description = new String(bs, "UTF-8");

	            achievements[i].rewardType = in.readByte();
	            achievements[i].rewardId = in.readShort();
	            // For these fixed indices, the name or description read from the stream is
	            // replaced by literal text, so changing those fields in the data file has no
	            // effect.
	            switch (i)
				{
					case 5:
					{
						achievements[i].description = "击毁“幽鬼”";
						break;
					}
					case 8:
					{
						achievements[i].name = "9.终极机甲";
						achievements[i].description = "开启终极机甲";
						break;
					}
					case 21:
					{
						achievements[i].description = "“僚机威力”升至满级";
						break;
					}
					case 22:
					{
						achievements[i].name = "23.核电武器";
						break;
					}
					case 23:
					{
						achievements[i].description = "“暴走攻击”升至满级";
						break;
					}
					case 27:
					{
						achievements[i].description = "BOSS挑战普通难度通关";
						break;
					}
					case 28:
					{
						achievements[i].description = "BOSS挑战困难难度通关";
						break;
					}
					case 29:
					{
						achievements[i].description = "BOSS挑战地狱难度通关";
						break;
					}
				}
	
	        }
    	}
    	catch(Exception ex)
    	{
    		System.out.println("read achieve error!");
    	}
    }


    public String getDescription()
    {
        return description;
    }


    public String getName()
    {
        return name;
    }


    /**
     * Crystal rewards append the amount to the label; for example, rewardId 500 gives the crystal
     * text followed by 500. The other handled types show a label with no amount.
     */
    public String getRewardText()
    {
        String text = "";

        switch (rewardType)
        {
            case 0: // CRYSTAL
                return GameText.crystal.getText() + rewardId;

            case 3: // SHIELD
                text = GameText.shield1.getText();
                break;

            case 4: // LIFE
                text = GameText.life1.getText();
                break;

            case 5: // BOMB
                text = GameText.bomb1.getText();
                break;
        }

        return text;
    }
    
    
    public boolean isClaimed()
    {
        return claimed;
    }


    public void setUnlocked(boolean flag)
    {
        unlocked = flag;
    }


    public void claim()
    {
        // claimed is set before the reward is granted, so a second call grants nothing.
        if (!claimed)
        {
            claimed = true;

            switch (rewardType)
            {
                case 0: // CRYSTAL
                    GameState.addScore(rewardId);
                    break;

                case 3: // SHIELD
                    GameState.addShield();
                    break;

                case 4: // LIFE
                    GameState.addLife();
                    break;

                case 5: // Bomb
                    GameState.addBomb();
                    break;
            }
        }
    }
    


    public boolean isUnlocked()
    {
        return unlocked;
    }


    /**
     * Reads two booleans per entry with no count, so the stream must come from saveAll with a
     * table of the same size; call this after loadAll.
     */
    public static void loadProgress(DataInputStream in) throws IOException
    {
        for (Achievement ach:achievements)
        {
            ach.unlocked = in.readBoolean();
            ach.claimed = in.readBoolean();
        }
    }


    public static int count()
    {
        return achievements.length;
    }


    /**
     * Writes unlocked and then claimed for each entry in table order, which is the layout
     * loadProgress reads.
     */
    public static void saveAll(DataOutputStream dos) throws IOException
    {
        for (Achievement ach:achievements)
        {
            dos.writeBoolean(ach.unlocked);
            dos.writeBoolean(ach.claimed);
        }
    }
    
}
