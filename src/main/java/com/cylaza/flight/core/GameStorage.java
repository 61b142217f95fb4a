package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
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
        com.badlogic.gdx.files.FileHandle handle = Gdx.files.local(filename);
        // When no save file exists, nothing is loaded and the defaults stay in place.
        if (!handle.exists()) {
            File file = new File(Gdx.files.getLocalStoragePath());
            new com.badlogic.gdx.files.FileHandle(file);
        } else {
            DataInputStream dis = new DataInputStream(handle.read());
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
        com.badlogic.gdx.files.FileHandle handle = Gdx.files.local(filename);
        // Passing false overwrites the file instead of appending; callback is not used.
        DataOutputStream dos = new DataOutputStream(handle.write(false));
        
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
