package com.cylaza.flight.core;

import com.badlogic.gdx.utils.s;

public class SoundManager {

    private static float musicVolume = 1;

    private static float soundVolume = 1;
    private static s<String, Float> soundTimers = new s<>();
    private static s<String, com.badlogic.gdx.b.b> sounds = new s<>();
    static s<String, com.badlogic.gdx.b.a> musics = new s<>();
    private static boolean musicPaused;
    private static com.badlogic.gdx.utils.p<String> soundIds = new com.badlogic.gdx.utils.p<>();
    static com.badlogic.gdx.b.a currentMusic;
    private static boolean soundsDisabled;

    static {
        registerUpdater();
    }

    public static void stopAll() {
        if (currentMusic != null) {
            currentMusic.b();
        }
        pauseSounds();
    }

    /**
     * Pauses the previous track and caches each track on first use, but does not start playback;
     * resumeMusic does that.
     */
    public static void playMusic(String value) {
        pauseMusic();
        if (!musics.d(value)) {
            currentMusic = GameAssets.getMusic(value);
            musics.a(value, currentMusic);
        }
        currentMusic = musics.a(value);
    }

    public static void setMusicPaused(boolean paused) {
        musicPaused = paused;
        if (currentMusic != null) {
            if (musicPaused) {
                currentMusic.c();
            } else {
                resumeMusic();
            }
        }
    }

    public static void stopMusic() {
        if (currentMusic != null)
            currentMusic.b();
    }

    public static void preloadSound(String id) {
        if (!sounds.d(id)) {
            com.badlogic.gdx.b.b sound = GameAssets.getSound(id);
            sounds.a(id, sound);
        }
        sounds.a(id, GameAssets.getSound(id));
    }

    public static void setAllPaused(boolean paused) {
        setMusicPaused(paused);
        setSoundsDisabled(paused);
    }

    /**
     * A sound already in soundTimers was played under 0.1 seconds ago, so it is skipped and -1 is
     * returned; the same happens while sounds are disabled.
     */
    public static long playSound(String id) {
        if (!soundsDisabled) {
            if (!soundTimers.d(id)) {
                long sound = getSound(id).b(soundVolume);
                soundIds.a(sound, id);
                soundTimers.a(id, 0f);
                return sound;
            }
        }
        return -1;
    }


    public static void pauseSounds() {
        for (com.badlogic.gdx.b.b sound : sounds.c()) {
            sound.b();
        }
    }

    public static void setSoundsDisabled(boolean soundsDisabled) {
        SoundManager.soundsDisabled = soundsDisabled;
        if (SoundManager.soundsDisabled) {
            stopAllSounds();
        }
    }

    /**
     * Plays through a different call than playSound and does not record the id in soundIds, so
     * stopSound cannot look this instance up by id.
     */
    public static long playSoundInstant(String soundId) {
        if (!soundsDisabled) {
            if (!soundTimers.d(soundId)) {
                soundTimers.a(soundId, 0f);
                com.badlogic.gdx.b.b sound = getSound(soundId);
                if (sound != null) {
                    return sound.a(soundVolume);
                }
            }
        }
        return -1;
    }

    /**
     * Starts looping at musicVolume only when the track is not already playing and music is not
     * paused.
     */
    public static void resumeMusic() {
        if (currentMusic != null && !musicPaused && !currentMusic.e()) {
            currentMusic.a(musicVolume);
            currentMusic.a(true);
            currentMusic.a();
        }
    }

    public static void resumeAll() {
        resumeMusic();
        resumeSounds();
    }

    /**
     * Stops every instance of the sound and clears its cooldown so the next play is not throttled.
     */
    public static void stopSound(String id) {
        getSound(id).a();
        soundTimers.b(id);
        soundIds.b(soundIds.a(id, true, -1L));
    }

    /**
     * Loads and caches on first request, so callers never handle a missing entry here.
     */
    private static com.badlogic.gdx.b.b getSound(String id) {
        if (!sounds.d(id)) {
            SoundManager.preloadSound(id);
        }
        return sounds.a(id);
    }

    public static void resumeSounds() {
        for (com.badlogic.gdx.b.b sound : sounds.c()) {
            sound.c();
        }
    }

    public static void pauseMusic() {
        if (currentMusic != null)
            currentMusic.c();
    }

    public static void stopAllSounds() {
        for (String id : sounds.d()) {
            stopSound(id);
        }
    }

    // Drops a sound's cooldown entry once 0.1 seconds have passed since it was played
    private static void registerUpdater() {
        StageRenderer.addUpdater("soundUpdate", new StageRenderer.Updater() {
            @Override
            public boolean update(float delta) {
                for (String key : soundTimers.d()) {
                    float elapsed = soundTimers.a(key);

                    elapsed += delta;
                    if (elapsed >= 0.1f) {
                        soundTimers.b(key);
                    } else {
                        soundTimers.a(key, elapsed);
                    }
                }
                return false;
            }
        });
    }
}
