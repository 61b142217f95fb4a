/*
 * Keeps the player's progress and derived combat stats in static fields shared by the whole game,
 * with no instances. Upgrade levels from UpgradeData feed the update methods, which cache values
 * such as fire rate, spread, speed and maximum energy; refreshAll recomputes them all. Score,
 * total score and kill count unlock achievements at fixed thresholds as they rise. load and save
 * handle the persistent fields, including some held by MenuScreen2 and PlaneSelectScreen, in one
 * fixed order that both must keep. Changing energy or shields through the setters refreshes the
 * current player's shield effect when a player exists.
 */
package com.cylaza.flight.data;

import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.enemy.Boss;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.menu.MenuScreen2;
import com.cylaza.flight.menu.PlaneSelectScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class GameState {
    /**
     * raiseWeaponLevel and setWeaponLevel cap this at 4 and call LevelConfig.applyToPlayer after a
     * change.
     */
    private static int weaponLevel;
    private static int level = 1;
    private static boolean muted;
    private static boolean dirty;
    private static int energy;
    private static int killCount;
    private static int selectedPlane;
    private static int score;
    private static int points;
    private static int totalScore;
    private static int sessionCount;
    /**
     * Weapon tier from upgrade 2. resetWeaponLevel drops weaponLevel back to this value.
     */
    private static int resetLevel;
    /**
     * Twelve entries, written and read as 12 raw bytes.
     */
    private static byte[] levelStars = new byte[12];
    /**
     * getItemCount returns this length, so save and load handle exactly 20 booleans.
     */
    private static boolean[] unlocked = new boolean[20];
    /**
     * Indexed by selectedPlane in updateCounters.
     */
    private static byte[] counters = new byte[4];
    private static Boss currentBoss;
    private static int stage = 1;
    private static int bombs = 2;
    private static int speed = 3;
    private static int spreadPower;
    private static int spread;
    private static int fireRate;
    private static int bonus;
    private static int maxEnergy = 100;
    private static int powerDuration = 5;
    /**
     * Leftover hundredths of a point from addHitReward. Each full 100 becomes one extra point.
     */
    private static int coinProgress;
    /**
     * Read by load and written back unchanged by save.
     */
    private static byte saveVersion;
    private static int shields;
    private static int gems;
    private static int diamonds;
    private static int progress;
    private static boolean vibrationOff;
    private static int savedLevel = 1;

    public static int getSpread() {
        return spread;
    }

    /**
     * Returns the level even when it is already 4 and nothing changes.
     */
    public static int raiseWeaponLevel() {
        if (weaponLevel < 4) {
            weaponLevel += 1;
            LevelConfig.applyToPlayer();
        }
        return weaponLevel;
    }

    /**
     * progress follows the new stage, so 2 becomes 3 for both.
     */
    public static void nextStage() {
        ++stage;
        progress = stage;
    }

    public static int useBomb() {
        --bombs;
        return bombs;
    }

    public static int useEnergy() {
        --energy;
        return energy;
    }

    public static void resetWeaponLevel() {
        weaponLevel = resetLevel;
        LevelConfig.applyToPlayer();
    }

    /**
     * For example, upgrade level 3 gives 100 + 60 = 160.
     */
    public static void updateMaxEnergy() {
        maxEnergy = 100 + UpgradeData.get(5).getLevel() * 20;
    }

    /**
     * For example, upgrade level 2 gives speed 5.
     */
    public static void updateSpeed() {
        speed = 3 + UpgradeData.get(3).getLevel();
    }

    public static void updateFireRate() {
        fireRate = calcBaseRate(UpgradeData.get(0).getLevel());
    }

    /**
     * Each update reads a different upgrade slot (0 to 5) and writes different fields, so their
     * order here does not matter. Call it whenever an upgrade level changes so the cached stats
     * match.
     */
    public static void refreshAll() {
        updateFireRate();
        updateSpread();
        updateWeaponTier();
        updateSpeed();
        updatePowerDuration();
        updateMaxEnergy();
    }

    /**
     * For example, upgrade level 3 gives resetLevel (3 + 1) / 2 = 2 and bonus 3 / 2 * 50 = 50.
     */
    public static void updateWeaponTier() {
        final int value = UpgradeData.get(2).getLevel();
        resetLevel = calcWeaponTier(value);
        bonus = calcShieldBonus(value);
    }

    public static void updatePowerDuration() {
        powerDuration = 5 + UpgradeData.get(4).getLevel();
    }

    /**
     * For example, upgrade level 3 gives spread 4 and spreadPower 50.
     */
    public static void updateSpread() {
        final int value = UpgradeData.get(1).getLevel();
        spread = calcSpreadValue(value);
        spreadPower = calcSpreadBonus(value);
    }

    /**
     * Score and points rise together, but only points drives achievements 13 to 15. Every call
     * above a threshold calls unlock again, which does nothing after the first time.
     */
    public static void addScore(final int value) {
        score += value;
        points += value;
        if (points >= 10000) {
            Achievement.unlock(13);
        }
        if (points >= 50000) {
            Achievement.unlock(14);
        }
        if (points >= 100000) {
            Achievement.unlock(15);
        }
    }

    /**
     * Achievement 27 needs a positive star count on all 12 levels. A zero or negative count on any
     * level blocks it.
     */
    public static void setLevelStars(final int index, final int value) {
        // The byte cast wraps values above 127 to negative numbers, which then keep achievement 27
        // locked.
        levelStars[index] = (byte)value;
        // The minimum starts from the first entry and scans all twelve, so the index just set is
        // included.
        int min = levelStars[0];
        for (final byte b : levelStars) {
            min = Math.min(b, min);
        }
        if (min > 0) {
            Achievement.unlock(27);
        }
    }

    public static void setUnlocked(final int index, final boolean value) {
        unlocked[index] = value;
    }

    public static void setCurrentBoss(final Boss boss) {
        currentBoss = boss;
    }

    /**
     * Each read must match the type and position of the matching write in save. A changed field
     * shifts every later value. Because save writes the current calendar date, the three
     * start-date ints hold the date of the last save.
     */
    public static void load(final DataInputStream dataInputStream) throws IOException {
        saveVersion = dataInputStream.readByte();
        muted = dataInputStream.readBoolean();
        MenuScreen2.startYear = dataInputStream.readInt();
        MenuScreen2.startMonth = dataInputStream.readInt();
        MenuScreen2.startDay = dataInputStream.readInt();
        MenuScreen2.dayStreak = dataInputStream.readByte();
        MenuScreen2.lastPlayMillis = dataInputStream.readLong();
        MenuScreen2.showOpeningCg = dataInputStream.readBoolean();
        // stage, bombs and selectedPlane are stored as single bytes.
        stage = dataInputStream.readByte();
        bombs = dataInputStream.readByte();
        selectedPlane = dataInputStream.readByte();
        killCount = dataInputStream.readInt();
        energy = dataInputStream.readShort();
        score = dataInputStream.readInt();
        points = dataInputStream.readInt();
        totalScore = dataInputStream.readInt();
        sessionCount = dataInputStream.readShort();
        // This fills the 12 level star counts, then the 4 counters, from raw bytes.
        dataInputStream.read(levelStars);
        dataInputStream.read(counters);
        // The locked array's length must be the same when saving and loading, or the following
        // fields are misread.
        for (int i = 0; i < PlaneSelectScreen.locked.length; ++i) {
            PlaneSelectScreen.locked[i] = dataInputStream.readBoolean();
        }
        for (int j = 0; j < getItemCount(); ++j) {
            unlocked[j] = dataInputStream.readBoolean();
        }
        shields = dataInputStream.readInt();
        gems = dataInputStream.readInt();
        diamonds = dataInputStream.readInt();
        progress = dataInputStream.readInt();
        // Sound pause state follows the loaded muted flag.
        SoundManager.setAllPaused(isMuted());
    }

    public static void save(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeByte(saveVersion);
        dataOutputStream.writeBoolean(muted);
        dataOutputStream.writeInt(MenuScreen2.calendar.get(Calendar.YEAR));
        // Calendar months count from 0, so 1 is added to store January as 1.
        dataOutputStream.writeInt(MenuScreen2.calendar.get(Calendar.MONTH) + 1);
        dataOutputStream.writeInt(MenuScreen2.calendar.get(Calendar.DAY_OF_MONTH));
        dataOutputStream.writeByte(MenuScreen2.dayStreak);
        dataOutputStream.writeLong(MenuScreen2.lastPlayMillis);
        dataOutputStream.writeBoolean(MenuScreen2.showOpeningCg);
        // writeByte keeps only the low 8 bits of stage.
        dataOutputStream.writeByte(stage);
        // Saving with a stage above 12 sets the dirty flag. The flag itself is not written.
        if (stage > 12) {
            markDirty();
        }
        dataOutputStream.writeByte(bombs);
        dataOutputStream.writeByte(selectedPlane);
        dataOutputStream.writeInt(killCount);
        dataOutputStream.writeShort(energy);
        dataOutputStream.writeInt(score);
        dataOutputStream.writeInt(points);
        dataOutputStream.writeInt(totalScore);
        dataOutputStream.writeShort(sessionCount);
        dataOutputStream.write(levelStars);
        dataOutputStream.write(counters);
        for (int i = 0; i < PlaneSelectScreen.locked.length; ++i) {
            dataOutputStream.writeBoolean(PlaneSelectScreen.locked[i]);
        }
        for (int j = 0; j < getItemCount(); ++j) {
            dataOutputStream.writeBoolean(unlocked[j]);
        }
        dataOutputStream.writeInt(shields);
        dataOutputStream.writeInt(gems);
        dataOutputStream.writeInt(diamonds);
        dataOutputStream.writeInt(progress);
    }

    public static void setMuted(final boolean value) {
        muted = value;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void markDirty() {
        dirty = true;
    }

    /**
     * fireRate acts as a percentage bonus on value. Example with fireRate 40 and value 7: scaled
     * is 280, so 2 + 7 = 9 points are added and 80 goes to coinProgress. On a second such call
     * coinProgress reaches 160, one more point is added and 60 remains.
     */
    public static void addHitReward(final int value) {
        final int scaled = fireRate * value;
        final int wholePoints = scaled / 100;
        addScore(wholePoints + value);
        coinProgress += scaled % 100;
        if (coinProgress >= 100) {
            addScore(1);
            coinProgress -= 100;
        }
    }

    /**
     * Hides the in-game tip group if it exists, then returns the new count, so 4 becomes 5.
     */
    public static int nextSession() {
        if (InGameMenu.tipGroup != null) {
            InGameMenu.tipGroup.setVisible(false);
        }
        return ++sessionCount;
    }

    /**
     * Same threshold scheme as addScore, but for totalScore and achievements 16 to 18.
     */
    public static void addTotalScore(final int value) {
        totalScore += value;
        if (totalScore >= 100000) {
            Achievement.unlock(16);
        }
        if (totalScore >= 200000) {
            Achievement.unlock(17);
        }
        if (totalScore >= 500000) {
            Achievement.unlock(18);
        }
    }

    public static byte getLevelStars(final int index) {
        return levelStars[index];
    }

    /**
     * The selected plane indexes counters, so it must be in the range 0 to 3. Each counter stops at
     * 127, the byte maximum. Achievement 9 fires only when the last counter reaches 3.
     */
    public static void updateCounters() {
        if (counters[selectedPlane] < 127) {
            ++counters[selectedPlane];
        }
        for (int i = 0; i < counters.length; ++i) {
            if (counters[i] >= 3 && i == counters.length - 1) {
                Achievement.unlock(9);
            }
        }
    }

    /**
     * The upgrade level is clamped to 0 to 5, so 7 gives 100 and -1 gives 0. Steps are 20.
     */
    public static int calcBaseRate(final int upgradeLevel) {
        final int clamped = Math.max(0, Math.min(5, upgradeLevel));
        return clamped * 20;
    }

    /**
     * Each call past a threshold repeats its unlock, as addScore does.
     */
    public static void incKillCount() {
        ++killCount;
        if (killCount >= 500) {
            Achievement.unlock(10);
        }
        if (killCount >= 1000) {
            Achievement.unlock(11);
        }
        if (killCount >= 2000) {
            Achievement.unlock(12);
        }
    }

    public static int addBomb() {
        return ++bombs;
    }

    public static boolean isUnlocked(final int index) {
        return unlocked[index];
    }

    /**
     * Returns the new energy after the shield effect refresh.
     */
    public static int addEnergy() {
        ++energy;
        if (GameScene.getPlayer() != null) {
            GameScene.getPlayer().updateShieldEffect();
        }
        return energy;
    }

    /**
     * Integer division pairs the levels: 0 and 1 give 0, 2 and 3 give 50, 4 and 5 give 100.
     */
    public static int calcShieldBonus(final int upgradeLevel) {
        final int clamped = Math.max(0, Math.min(5, upgradeLevel));
        return clamped / 2 * 50;
    }

    /**
     * This reduces to bonus + 100, so a bonus of 50 gives 150.
     */
    public static int getHpBonus() {
        return (bonus + 100) * 100 / 100;
    }

    /**
     * Clamped levels 0 to 5 map to tiers 0, 1, 1, 2, 2, 3.
     */
    public static int calcWeaponTier(final int upgradeLevel) {
        final int clamped = Math.max(0, Math.min(5, upgradeLevel));
        return (clamped + 1) / 2;
    }

    public static int getSessionCount() {
        return sessionCount;
    }

    /**
     * Clamped levels 0 to 5 map to 0, 2, 2, 4, 4, 6.
     */
    public static int calcSpreadValue(final int upgradeLevel) {
        final int clamped = Math.max(0, Math.min(5, upgradeLevel));
        return (clamped + 1) / 2 * 2;
    }

    /**
     * Same mapping as calcShieldBonus, used for spreadPower.
     */
    public static int calcSpreadBonus(final int upgradeLevel) {
        final int clamped = Math.max(0, Math.min(5, upgradeLevel));
        return clamped / 2 * 50;
    }

    public static Boss getCurrentBoss() {
        return currentBoss;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * Only score drops. points, and with it achievements 13 to 15, is left untouched.
     */
    public static void subtractScore(final int value) {
        score -= value;
    }

    public static int getSpeed() {
        return speed;
    }

    /**
     * A negative count leaves the tip group as it is.
     */
    public static void setSessionCount(final int sessionCount) {
        GameState.sessionCount = sessionCount;
        if (InGameMenu.tipGroup != null && sessionCount >= 0) {
            InGameMenu.tipGroup.setVisible(false);
        }
    }

    public static int getScore() {
        return score;
    }

    public static void setLevel(final int level) {
        GameState.level = level;
    }

    public static int getFireRate() {
        return fireRate;
    }

    public static void setScore(final int score) {
        GameState.score = score;
    }

    /**
     * Returns 0 when no player is in the scene.
     */
    public static float getPlayerProgress() {
        final PlayerPlane player = GameScene.getPlayer();
        if (player != null) {
            return player.getPowerTimer();
        }
        return 0.0f;
    }

    public static void setSelectedPlane(final int planeIndex) {
        selectedPlane = planeIndex;
    }

    public static int getSelectedPlane() {
        return selectedPlane;
    }

    /**
     * Only the upper bound is capped, so a value of 6 stores 4. The player is updated only when
     * the stored level actually changes.
     */
    public static void setWeaponLevel(final int value) {
        final int capped = Math.min(value, 4);
        if (weaponLevel != capped) {
            weaponLevel = capped;
            LevelConfig.applyToPlayer();
        }
    }

    public static void setBombs(final int bombs) {
        GameState.bombs = bombs;
    }

    public static boolean isMuted() {
        return muted;
    }

    public static int getItemCount() {
        return unlocked.length;
    }

    public static void setEnergy(final int value) {
        energy = value;
        if (GameScene.getPlayer() != null) {
            GameScene.getPlayer().updateShieldEffect();
        }
    }

    public static int getKillCount() {
        return killCount;
    }

    public static void setSpread(final int spread) {
        GameState.spread = spread;
    }

    public static int getWeaponLevel() {
        return weaponLevel;
    }

    public static int getBombs() {
        return bombs;
    }

    public static int getStage() {
        return stage;
    }

    public static int getTotalScore() {
        return totalScore;
    }

    public static int getEnergy() {
        return energy;
    }

    public static int getPoints() {
        return points;
    }

    /**
     * Like getHpBonus, this reduces to spreadPower + 100.
     */
    public static int getSpreadPower() {
        return (spreadPower + 100) * 100 / 100;
    }

    public static int getShields() {
        return shields;
    }

    /** Like setEnergy, this refreshes the player's shield effect when a player exists. */
    public static void setShields(final int value) {
        shields = value;
        if (GameScene.getPlayer() != null) {
            GameScene.getPlayer().updateShieldEffect();
        }
    }

    /**
     * Both adjusters go through setShields, so the shield effect is refreshed.
     */
    public static void addShield() {
        setShields(shields + 1);
    }

    public static void consumeShield() {
        setShields(shields - 1);
    }

    /** Extra lives; one is spent to revive. */
    public static int getGems() {
        return gems;
    }

    public static void setGems(final int value) {
        gems = value;
    }

    public static void addLife() {
        ++gems;
    }

    public static int getDiamonds() {
        return diamonds;
    }

    public static void setDiamonds(final int value) {
        diamonds = value;
    }

    public static int getProgress() {
        return progress;
    }

    public static void setProgress(final int value) {
        progress = value;
    }

    /**
     * Unlike nextStage, this leaves stage unchanged.
     */
    public static void resetProgress() {
        progress = 0;
    }

    /** A player who has cleared no stage past the first; Boss-mode level 1 opens as the first is cleared. */
    public static boolean isNewPlayer() {
        return stage <= 2;
    }

    public static boolean isVibrationOff() {
        return vibrationOff;
    }

    public static int getMaxEnergy() {
        return maxEnergy;
    }

    /** Seconds the top power level lasts: 5 plus upgrade 4. */
    public static int getPowerDuration() {
        return powerDuration;
    }

    /** The Boss-mode level last picked on the level map; the plane screen's setLevel(6) leaves it alone. */
    public static int getSavedLevel() {
        return savedLevel;
    }

    public static void setSavedLevel(final int value) {
        savedLevel = value;
    }

    /**
     * Returns the same field as getSavedLevel.
     */
    public static int getSelectedLevel() {
        return savedLevel;
    }

    /** Records the stars won on a Boss-mode level (the best result stays) and saves the game. */
    public static void saveLevelResult(final int index, final int stars) {
        // A lower or equal result still leads to the save below.
        if (stars > levelStars[index]) {
            setLevelStars(index, stars);
        }
        GameStorage.saveGame(0, null);
    }

    /**
     * Counts one kill and adds value to totalScore, so both sets of kill and total-score
     * thresholds are checked.
     */
    public static void addKill(final int value) {
        incKillCount();
        addTotalScore(value);
    }
}
