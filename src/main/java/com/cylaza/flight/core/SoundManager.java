/*
 * Keeps static caches of Sound and Music objects fetched from GameAssets on first use, and
 * controls playback and pausing. A cooldown map blocks a sound id from being started again until
 * 0.1 seconds of updater time have passed. The updater that does this is registered with
 * StageRenderer when the class loads. One music track, currentMusic, is controlled at a time, and
 * the soundsDisabled flag gates both ways of starting a sound.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.utils.ObjectMap;

public class SoundManager {

    private static float musicVolume = 1;

    private static float soundVolume = 1;
    /**
     * Maps a sound id to the seconds since it was last started; a present key means the id is
     * still on cooldown.
     */
    private static ObjectMap<String, Float> soundTimers = new ObjectMap<>();
    private static ObjectMap<String, com.badlogic.gdx.audio.Sound> sounds = new ObjectMap<>();
    static ObjectMap<String, com.badlogic.gdx.audio.Music> musics = new ObjectMap<>();
    private static boolean musicPaused;
    /**
     * Maps the instance id returned by a looping play back to its sound id.
     */
    private static com.badlogic.gdx.utils.LongMap<String> soundIds = new com.badlogic.gdx.utils.LongMap<>();
    static com.badlogic.gdx.audio.Music currentMusic;
    private static boolean soundsDisabled;

    static {
        registerUpdater();
    }

    public static void stopAll() {
        if (currentMusic != null) {
            currentMusic.stop();
        }
        pauseSounds();
    }

    /**
     * Pauses the previous track and makes the named one current, fetching it from GameAssets only
     * on the first request. It does not start playback; resumeMusic does that.
     */
    public static void playMusic(String value) {
        pauseMusic();
        if (!musics.containsKey(value)) {
            currentMusic = GameAssets.getMusic(value);
            musics.put(value, currentMusic);
        }
        currentMusic = musics.get(value);
    }

    public static void setMusicPaused(boolean paused) {
        musicPaused = paused;
        if (currentMusic != null) {
            if (musicPaused) {
                currentMusic.pause();
            } else {
                resumeMusic();
            }
        }
    }

    public static void stopMusic() {
        if (currentMusic != null)
            currentMusic.stop();
    }

    public static void preloadSound(String id) {
        if (!sounds.containsKey(id)) {
            com.badlogic.gdx.audio.Sound sound = GameAssets.getSound(id);
            sounds.put(id, sound);
        }
        sounds.put(id, GameAssets.getSound(id));
    }

    public static void setAllPaused(boolean paused) {
        setMusicPaused(paused);
        setSoundsDisabled(paused);
    }

    /**
     * Starts the sound looping at the current sound volume and records its instance id. Returns -1
     * when sounds are disabled or the same id was started within the last 0.1 seconds.
     */
    public static long playSound(String id) {
        if (!soundsDisabled) {
            if (!soundTimers.containsKey(id)) {
                long instanceId = getSound(id).loop(soundVolume);
                soundIds.put(instanceId, id);
                soundTimers.put(id, 0f);
                return instanceId;
            }
        }
        return -1;
    }


    public static void pauseSounds() {
        for (com.badlogic.gdx.audio.Sound sound : sounds.values()) {
            sound.pause();
        }
    }

    public static void setSoundsDisabled(boolean soundsDisabled) {
        SoundManager.soundsDisabled = soundsDisabled;
        if (SoundManager.soundsDisabled) {
            stopAllSounds();
        }
    }

    /**
     * Plays the sound once. The cooldown is set before the lookup, so an id with no loaded sound
     * is still blocked for 0.1 seconds. Returns -1 when sounds are disabled, the id is on cooldown
     * or the sound is null.
     */
    public static long playSoundInstant(String soundId) {
        if (!soundsDisabled) {
            if (!soundTimers.containsKey(soundId)) {
                soundTimers.put(soundId, 0f);
                com.badlogic.gdx.audio.Sound sound = getSound(soundId);
                if (sound != null) {
                    return sound.play(soundVolume);
                }
            }
        }
        return -1;
    }

    public static void resumeMusic() {
        // Starts the track only when it is not already playing and music is not paused, so
        // repeated calls do not restart it; each start reapplies the volume and looping.
        if (currentMusic != null && !musicPaused && !currentMusic.isPlaying()) {
            currentMusic.setVolume(musicVolume);
            currentMusic.setLooping(true);
            currentMusic.play();
        }
    }

    public static void resumeAll() {
        resumeMusic();
        resumeSounds();
    }

    /**
     * Stops every instance of this sound and clears its cooldown, so it can be started again at
     * once.
     */
    public static void stopSound(String id) {
        getSound(id).stop();
        soundTimers.remove(id);
        soundIds.remove(soundIds.findKey(id, true, -1L));
    }

    /**
     * Loads the sound on first use, so callers never have to preload it.
     */
    private static com.badlogic.gdx.audio.Sound getSound(String id) {
        if (!sounds.containsKey(id)) {
            SoundManager.preloadSound(id);
        }
        return sounds.get(id);
    }

    public static void resumeSounds() {
        for (com.badlogic.gdx.audio.Sound sound : sounds.values()) {
            sound.resume();
        }
    }

    public static void pauseMusic() {
        if (currentMusic != null)
            currentMusic.pause();
    }

    public static void stopAllSounds() {
        for (String id : sounds.keys()) {
            stopSound(id);
        }
    }

    // Drops a sound's cooldown entry once 0.1 seconds have passed since it was played
    private static void registerUpdater() {
        // Returning false keeps this updater registered for good. While StageRenderer updates are
        // paused, it does not run and cooldowns do not expire.
        StageRenderer.addUpdater("soundUpdate", new StageRenderer.Updater() {
            @Override
            public boolean update(float delta) {
                for (String key : soundTimers.keys()) {
                    float elapsed = soundTimers.get(key);

                    elapsed += delta;
                    // With a delta of 0.04 per update, the entry holds 0.04, then 0.08, and is
                    // dropped on the third update at 0.12.
                    if (elapsed >= 0.1f) {
                        soundTimers.remove(key);
                    } else {
                        soundTimers.put(key, elapsed);
                    }
                }
                return false;
            }
        });
    }
}
