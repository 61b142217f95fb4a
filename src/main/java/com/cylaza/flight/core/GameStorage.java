package com.cylaza.flight.core;

import com.badlogic.gdx.e_2;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.UpgradeData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

public class GameStorage {
    
    public interface SaveCallback {
    }
    
    public interface LoadCallback {
    }
    
    /** Load saved game data from file (slot = save slot index, 0-based) */
    public static void loadGame(int slot, LoadCallback callback) {
        // Each slot uses its own file, so slot 0 maps to "g_game_0".
        String filename = "g_game_" + slot;
        com.badlogic.gdx.c.a handle = e_2.e.c(filename);
        // When no save file exists, nothing is loaded and the defaults stay in place.
        if (!handle.c()) {
            File file = new File(e_2.e.b());
            new com.badlogic.gdx.c.a(file);
        } else {
            DataInputStream dis = new DataInputStream(handle.b());
            try (dis) {
                // The read order must match saveGame exactly, because the stream has no field
                // markers.
                GameState.load(dis);
                Achievement.loadProgress(dis);
                UpgradeData.loadLevels(dis);
                RewardManager.readState(dis);
            } catch (Exception e) {
                // Any error is only logged, so a broken or short file can leave state partly
                // loaded. The stream is closed on either path.
                e.printStackTrace();
            }
        }
    }
    
    /** Save game data to file (slot = save slot index, 0-based) */
    public static void saveGame(int slot, SaveCallback callback) {
        String filename = "g_game_" + slot;
        com.badlogic.gdx.c.a handle = e_2.e.c(filename);
        // Passing false overwrites the file instead of appending; callback is not used.
        DataOutputStream dos = new DataOutputStream(handle.a(false));
        
        try {
            GameState.save(dos);
            Achievement.saveAll(dos);
            UpgradeData.save(dos);
            RewardManager.writeState(dos);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
