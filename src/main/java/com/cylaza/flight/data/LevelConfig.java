package com.cylaza.flight.data;

import com.cylaza.flight.core.StringUtils;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;

import java.io.DataInputStream;

/**
 * Per-plane config: for each of 5 plane levels, a four-short hit box plus a variable-length list of
 * fire arguments.
 */
public class LevelConfig {
    private int[][] hitBoxes = new int[5][4];
    private int[][] fireArgs = new int[5][];
    private static LevelConfig[] configs;

    public static void load(DataInputStream pDataInputStream) {
        try {
            /***************************记录开始***************************/
            pDataInputStream.readShort();
            // Four plane configs are expected; plane index must be in 0..3.
            configs=new LevelConfig[4];

            for (int i = 0; i < configs.length; i++){
                configs[i] = new LevelConfig();

                // Covers levels 0 through 4 inclusive, matching the 5 rows of hit boxes and fire arguments.
                for(int j=0;j<=4;j++) {
                    configs[i].hitBoxes[j][0] = pDataInputStream.readShort();
                    configs[i].hitBoxes[j][1] = pDataInputStream.readShort();
                    configs[i].hitBoxes[j][2] = pDataInputStream.readShort();
                    configs[i].hitBoxes[j][3] = pDataInputStream.readShort();

                    byte[] argBytes = new byte[pDataInputStream.readShort()];
                    pDataInputStream.readFully(argBytes);
                    String argText = new String(argBytes,"UTF-8");
                    // Fire arguments are stored as one comma-separated string, e.g. "10,20,30" becomes
                    // {10, 20, 30}.
                    String[] argStrings = StringUtils.split(argText,",");
                    configs[i].fireArgs[j]=GeometryUtil.parseInts(argStrings);
                }
            }
            /***************************记录结束***************************/


        } catch (Exception exception) {
            exception.printStackTrace();
            System.err.println("read user error");
        }

    }

    /**
     * Indexes by the current plane and its level, so both must be in range of the loaded tables.
     */
    public static int[] getHitBox() {
        return current().hitBoxes[GameState.getWeaponLevel()];
    }

    public static LevelConfig current() {
        return configs[GameState.getSelectedPlane()];
    }

    public static int[] getFireArgs() {
        return current().fireArgs[GameState.getWeaponLevel()];
    }

    /**
     * Pushes the current plane's hit box and fire arguments onto the player plane; needs the player
     * to exist in the scene.
     */
    public static void applyToPlayer() {
        PlayerPlane playerPlane = GameScene.getPlayer();
        playerPlane.setBox(0, LevelConfig.getHitBox());
        playerPlane.setShotIndices(LevelConfig.getFireArgs());
    }

}
