/*
 * Runs one play session of a stage, keeping almost all of its state in static fields. loadStage
 * picks the map file and boss, decor and scenery assets from the game mode, stage number and
 * difficulty, and queues them. While those load, decorLoader builds the decor layer. enter then
 * builds the scrolling background, decor layer and bonus image and reads the wave steps. Each
 * frame, update plays the intro cues, spawns wave steps as the timeline reaches them, and finally
 * runs the timed end-of-stage sequence in updateEvents. leave releases what loadStage queued, so
 * the mode and stage number must not change in between.
 */
package com.cylaza.flight.ingame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.animation.AnimationManager;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.enemy.Enemy;
import com.cylaza.flight.enemy.EnemyType;
import com.cylaza.flight.enemy.Formation;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.WaveStep;
import com.cylaza.flight.data.Waypoint;
import com.cylaza.flight.menu.MenuScreen;
import com.cylaza.flight.menu.MenuScreen2;
import com.cylaza.flight.menu.RankSelectScreen;

/**
 * Singleton whose only object is instance; instance fields hold the atlases, bonus image and
 * timeline frame, while everything else is static and shared.
 */
public class StageManager
{
    private static BaseScreen screen;
    /**
     * flashScreen reaches the bonus image through this object because the method itself is static.
     */
    private static StageManager instance = new StageManager();
    /**
     * Seconds per timeline frame, used to turn elapsedTime into the frame positions that wave
     * steps are keyed on.
     */
    private static float frameDuration = 0.0166666F;
    /**
     * Index of the next wave step to spawn; only updateStage advances it and enter resets it.
     */
    private static int waveIndex = 0;
    private static ScrollingBackground background;
    public static int stageFlags = 0;
    private TextureAtlas bgAtlas;
    private static DecorLayer decorLayer;
    private TextureAtlas decAtlas;
    private static int killCount;
    private static float elapsedTime;
    private static int spawnedCount;
    /**
     * Mode 0 plays ranks from RankSelectScreen and unlocks achievements, while any other value
     * plays a level chosen by GameState with a difficulty suffix and saves a level result.
     */
    private static byte gameMode;
    private int timelineFrame;
    private static String mapFileName;
    private static byte difficulty;
    private Image bonusImage;
    private static WaveStep[] waves;
    private static int stageNumber;
    /**
     * Passed to GameAssets.loadGameData in loadStage, so decorLayer exists only after that load
     * has run; the returned true stands as the loaded data.
     */
    private static GameAssets.DataFactory decorLoader = new GameAssets.DataFactory() {
        @Override
        public Object create(String id, com.badlogic.gdx.files.FileHandle file)
        {
            loadDecor(file);
            return true;
        }
    };
    /**
     * finished switches updateStage from spawning waves to the end sequence, which counts endTimer
     * down to zero.
     */
    static boolean finished;
    static float endTimer;
    /**
     * Set to 6 by enter; while it is positive updateStage only plays intro cues and the wave
     * timeline does not move.
     */
    public static float introTimer;
    /**
     * Indexed by getScenePack, so one entry exists per scenery pack.
     */
    int[] decorWrapWidths = {2400, 2400, 2400, 800};

    private StageManager()
    {
    }

    public static StageManager getInstance()
    {
        return instance;
    }

    /**
     * Only queues assets; enter fetches them after loading finishes. Example: mode 0, rank 3 gives
     * "3.map", padded to "03.map"; another mode with level 11 and difficulty 2 gives "11hard.map".
     */
    public static void loadStage()
    {
        mapFileName = "";
        if (gameMode == 0) {
            stageNumber = RankSelectScreen.selectedRank;
            // Ranks of 13 or more fall back to stage 1.
            if (stageNumber >= 13) {
                stageNumber = 1;
            }
            mapFileName = stageNumber + ".map";
        }
        else {
            stageNumber = GameState.getSelectedLevel();
            String[] difficultyNames = {"easy", "normal", "hard"};
            // difficulty must be 0, 1 or 2 to index this array.
            mapFileName = stageNumber + difficultyNames[difficulty] + ".map";
        }

        // Mode 0 stage 12 loads the bosses of stages 6 through 12 (bossNames indices 5 to 11), and
        // every other case loads only this stage's boss, so stageNumber must be at least 1.
        if (gameMode != 0 || stageNumber != 12) {
            GameDataLoader.loadAssets(new String[]{GameDataLoader.bossNames[stageNumber - 1]});
        }
        else
        {
            for (int i = 6; i <= 12; i++) {
                GameDataLoader.loadAssets(new String[]{GameDataLoader.bossNames[i - 1]});
            }
        }

        // The pad is added in front of any difficulty suffix, so "5normal.map" becomes
        // "05normal.map".
        if (stageNumber < 10) {
            mapFileName = "0" + mapFileName;
        }

        int resourcePackIndex = getScenePack(stageNumber);
        GameAssets.prepareTextureAtlas("scene/bg" + resourcePackIndex + ".pack");
        GameAssets.prepareTextureAtlas("scene/dec" + resourcePackIndex + ".pack");
        GameAssets.prepareTextureAtlas("scene/bg_bonus.pack");
        GameAssets.loadGameData(DataSource.getMapPath(mapFileName), WaveStep.loader);

        // Waypoint data depends only on stage parity: odd stages use set "1" and even stages use
        // set "0".
        String waypointFile = DataSource.getWaypointPath("" + stageNumber % 2);
        Waypoint.setCurrentLevel(stageNumber % 2);
        GameAssets.loadGameData(waypointFile, Waypoint.loader);
        GameAssets.loadGameData(DataSource.getDecorPath("" + resourcePackIndex), decorLoader);
        // Prepared now so updateStage can switch to it as soon as an elite enemy spawns.
        GameAssets.prepareMusic("bgm_boss.ogg");
    }

    private static void loadDecor(com.badlogic.gdx.files.FileHandle file)
    {
        decorLayer = new DecorLayer();
        decorLayer.loadDecorData(file);
    }

    /**
     * Mode 0 unlocks achievements keyed on GameState.getStage(). Other modes restart endTimer at 8
     * and save the result with a zero-based level index and a difficulty of 1 to 3.
     */
    public static void openStageEnd()
    {
        if (gameMode == 0) {
            // spawnedCount adds up the enemy count of every spawned wave step, and killCount
            // counts countKill() calls; the achievement is unlocked only when the two are equal.
            if (killCount == spawnedCount) {
                Achievement.unlock(4);
            }

            switch (GameState.getStage()) {
                case 1:
                    Achievement.unlock(0);
                    break;
                case 5:
                    Achievement.unlock(5);
                    break;
                case 6:
                    Achievement.unlock(2);
                    break;
                case 12:
                    Achievement.unlock(3);
            }

        }
        else
        {
            // In these modes the countdown starts below every cue except the 3 s exit, so the
            // player only leaves the screen before returning to level select.
            endTimer = 8f;
            GameState.saveLevelResult(GameState.getSelectedLevel() - 1, difficulty + 1);
        }
    }

    /**
     * Called from updateStage after the timeline advances. Until finished it only checks for the
     * end of the stage; afterwards it runs the countdown and returns early.
     */
    public static void updateEvents()
    {
        PlayerPlane player = GameScene.getPlayer();
        if (finished) {
            BlendGroup effectLayer = GameScene.getEffectGroup();
            float centerY = GameMain.screenHeight / 2;
            // A cue fires on the frame where endTimer drops past its threshold. From 23 in mode 0,
            // the intro dialog comes at 18.5, the victory and openStageEnd at 18, the flash at 15,
            // the rush at 13, the exit at 3 and the results screen at 0.
            float oldTimer = endTimer;
            endTimer -= Gdx.graphics.getDeltaTime();
            if (endTimer <= 0f) {
                if (gameMode == 1) {
                    screen.setScreen(GameMain.createLevelSelectScreen());
                } else {
                    // Saved progress advances only when the rank just played equals the stored
                    // stage.
                    if (GameState.getStage() == RankSelectScreen.selectedRank) {
                        GameState.nextStage();
                    }

                    GameScene.setStarted(false);
                    MenuScreen.animated = true;
                    screen.setScreen(GameMain.createResultScreen());
                }
            } else if (oldTimer > 3f && endTimer <= 3f) {
                player.leaveScreen();
            } else if (oldTimer > 13f && endTimer <= 13f) {
                GameScene.setVisible(true);
                GameScene.startGame();
                GameScene.spawnParticle("super3", effectLayer, 240.0F, centerY, true);
                SoundManager.playSoundInstant("rush.ogg");
            } else if (oldTimer > 15f && endTimer <= 15f) {
                flashScreen();
                GameScene.spawnParticle("super2", effectLayer, 240.0F, centerY, false);
            } else if (oldTimer > 18f && endTimer <= 18f) {
                player.enterScreen();
                SoundManager.pauseMusic();
                GameScene.spawnParticle("victory", effectLayer, 240.0F, centerY, false);
                SoundManager.playSoundInstant("mission_complete.ogg");
                openStageEnd();
            } else if (oldTimer > 18.5f && endTimer <= 18.5f && gameMode == 0 && GameState.getStage() == RankSelectScreen.selectedRank) {
                MenuScreen2.showIntroDialog(9);
            }
            return;
        }

        // The stage ends once every wave step has spawned and the enemy group is empty.
        if (waveIndex >= waves.length && GameScene.getEnemyGroup().getChildren().size == 0) {
            finished = true;
            if (gameMode == 0) {
                // Mode 0 gets the full 23-second sequence and calls openStageEnd later at the 18 s
                // cue. Other modes call it at once.
                endTimer = 23f;
            } else {
                openStageEnd();
            }

            player.setCombatEnabled(false);
            GameMain.platformBridge.showInterstitialAd();
        }
    }

    /**
     * Needs loadStage's assets to be fully loaded, since it fetches the atlases, map data and
     * decorLayer they produce. It also resets every per-run counter.
     */
    public void enter(BaseScreen newScreen)
    {
        screen = newScreen;
        timelineFrame = 0;
        elapsedTime = 0.0F;
        waveIndex = 0;
        finished = false;
        spawnedCount = 0;
        killCount = 0;
        int resourcePackIndex = getScenePack(stageNumber);
        bgAtlas = GameAssets.getTextureAtlas("scene/bg" + resourcePackIndex + ".pack");
        decAtlas = GameAssets.getTextureAtlas("scene/dec" + resourcePackIndex + ".pack");
        // ScrollingBackground is an inner class, so it can only be built here through an instance.
        background = new ScrollingBackground(bgAtlas.findRegion("bg"));
        TextureAtlas bonusAtlas = GameAssets.getTextureAtlas("scene/bg_bonus.pack");
        // Hidden and stretched to 480 by screen height until flashScreen shows it.
        bonusImage = new Image(bonusAtlas.findRegion("0"));
        bonusImage.setVisible(false);
        bonusImage.setWidth(480.0F);
        bonusImage.setHeight(GameMain.screenHeight);
        // The cast relies on WaveStep.loader producing an array of steps for the map path.
        waves = (WaveStep[]) GameAssets.getGameData(DataSource.getMapPath(mapFileName), WaveStep.loader);
        // decorLayer is created by decorLoader while loadStage's data loads, so it must exist
        // before enter() runs.
        decorLayer.setAtlas(decAtlas);
        decorLayer.setWrapWidth(decorWrapWidths[resourcePackIndex]);
        decorLayer.loadRegions();
        StageRenderer.addToLayer(Layer.map, background);
        StageRenderer.addToLayer(Layer.map, decorLayer);
        StageRenderer.addToLayer(Layer.map, bonusImage);
        introTimer = 6f;
        SoundManager.playMusic("bgm_game.ogg");
        SoundManager.resumeMusic();
    }

    /**
     * Each call counts toward the all-kills achievement checked in openStageEnd.
     */
    public static void countKill()
    {
        ++killCount;
    }

    /**
     * Rebuilds every asset name from stageNumber, gameMode and the scene pack exactly as loadStage
     * did, so those values must be unchanged since then.
     */
    public void leave()
    {
        StageRenderer.clearLayer(Layer.map);
        StageRenderer.getLayer(Layer.map).setPosition(0.0F, 0.0F);
        int resourcePackIndex = getScenePack(stageNumber);
        GameAssets.releaseTextureAtlas("scene/bg" + resourcePackIndex + ".pack");
        GameAssets.releaseTextureAtlas("scene/dec" + resourcePackIndex + ".pack");
        GameAssets.releaseTextureAtlas("scene/bg_bonus.pack");
        GameAssets.releaseAsset(DataSource.getMapPath(mapFileName));
        GameAssets.releaseAsset(DataSource.getWaypointPath("" + stageNumber % 2));
        GameAssets.releaseAsset(DataSource.getDecorPath("" + resourcePackIndex));
        if (gameMode != 0 || stageNumber != 12) {
            AnimationManager.unloadAnimations(GameDataLoader.bossNames[stageNumber - 1]);
        }
        else
        {
            for (int i = 6; i <= 12; i++) {
                AnimationManager.unloadAnimations(GameDataLoader.bossNames[i - 1]);
            }
        }

        // Lets the queued releases complete before the next screen loads.
        GameAssets.finishLoading();
        // After this, updateStage cannot run until loadStage and enter set up waves again.
        waves = null;
    }

    /**
     * Needs enter to have run, since both background and decorLayer are read without checks.
     */
    public static void setPaused(boolean paused)
    {
        background.setVisible(paused);
        decorLayer.setVisible(paused);
    }

    public void update()
    {
        updateStage();
    }

    public static byte getGameMode()
    {
        return gameMode;
    }

    public static void setGameMode(byte mode)
    {
        gameMode = mode;
    }

    // Maps a stage number to one of the four scenery pack indices.
    public static int getScenePack(int stage)
    {
        // Stage 1 maps to pack 0, stage 4 to 3, stage 5 back to 0. The result also indexes
        // decorWrapWidths, so it must stay in 0 to 3.
        return (stage + 3) % 4;
    }

    /**
     * Runs in three phases: the intro countdown, a pause while the player has no HP, then wave
     * spawning followed by updateEvents.
     */
    public void updateStage()
    {
        if (introTimer > 0f) {
            float oldTimer = introTimer;
            introTimer -= Gdx.graphics.getDeltaTime();
            // From 6, the dialog fires after 2.5 s at the 3.5 s mark and the mission banner after
            // 3 s. It uses else-if, so each cue belongs to its own crossing.
            if (oldTimer >= 3.5f && introTimer < 3.5f) {
                if (gameMode == 0) {
                    if (GameState.getStage() == RankSelectScreen.selectedRank) {
                        MenuScreen2.showIntroDialog(3);
                    }
                }
            } else if (oldTimer >= 3f && introTimer < 3f) {
                InGameMenu.showMission();
                SoundManager.playSoundInstant("mission_start.ogg");
                if (gameMode == 0) {
                    if (GameState.getStage() == 2) {
                        Achievement.unlock(1);
                    }
                }
            }
            return;
        }

        PlayerPlane player = GameScene.getPlayer();
        // With no HP the timeline freezes: elapsedTime stops growing and updateEvents is not
        // called.
        if (player.getHp() <= 0) {
            return;
        }

        // Elapsed time converted to a frame position on the wave timeline.
        timelineFrame = (int) (elapsedTime / frameDuration);
        // Example: elapsedTime 2.5 s gives 2.5 / 0.0166666 = 150.0006, truncated to frame 150.
        boolean waiting = false;
        // A step is due once its frame position reaches timelineFrame; several due steps are all
        // spawned in the same frame, in file order.
        while (waveIndex < waves.length && (waves[waveIndex]).getPos() <= timelineFrame) {
            WaveStep wave = waves[waveIndex];
            // A wait-previous step holds the whole timeline while any enemy is alive: the loop
            // breaks before waveIndex advances, and the early return below also stops
            // elapsedTime from growing, so the same step is retried next frame.
            if (wave.isWaitPrev()) {
                if (GameScene.getEnemyGroup().getChildren().size > 0) {
                    waiting = true;
                    break;
                }
            }

            // The enemy data's elite flag picks the boss entity type and the boss cues below.
            int modelId = wave.getModel();
            com.cylaza.flight.data.Enemy enemyData = com.cylaza.flight.data.Enemy.get(modelId);
            EnemyType enemyType;
            if (enemyData.isElite()) {
                enemyType = EnemyType.boss;
            } else {
                enemyType = EnemyType.enemy;
            }

            // Added before spawning, so spawnedCount counts every enemy the steps ask for.
            spawnedCount += wave.getNum();
            // Steps with more than one enemy go through Formation.spawnGroup. A single enemy is
            // placed directly and gets the step's action after the step's delay.
            if (wave.getNum() > 1) {
                Formation formation = new Formation();
                formation.spawnGroup(enemyType, wave);
            } else {
                Enemy enemy = (Enemy) Entity.create(enemyType);
                enemy.loadModel(modelId);
                // The step's x is multiplied by a fixed factor; y is used as stored.
                enemy.setX(wave.getX() * 1.3076922F);
                enemy.setY(wave.getY());
                enemy.addAction(Actions.sequence(Actions.delay(wave.getDelay()),
                        GameDataLoader.createEventAction(wave.getAction())));
                GameScene.addMonster(enemy);
            }

            // An elite model triggers the boss warning, switches to boss music and disables the
            // player through setCombatEnabled(false).
            if (enemyData.isElite()) {
                GameScene.spawnParticle("warning", GameScene.getEffectGroup(), 240.0F, GameMain.screenHeight / 2, false);
                SoundManager.playSoundInstant("warning.ogg");
                SoundManager.playMusic("bgm_boss.ogg");
                SoundManager.resumeMusic();
                GameScene.getPlayer().setCombatEnabled(false);
            }

            waveIndex++;
        }

        if (waiting) {
            return;
        }

        // Time advances only after the due steps spawn, so a step due at frame N spawns on the
        // first frame that reaches N.
        elapsedTime += Gdx.graphics.getDeltaTime();
        updateEvents();
    }

    public static void setDifficulty(byte value)
    {
        difficulty = value;
    }

    public static byte getDifficulty()
    {
        return difficulty;
    }

    /**
     * Called at the 15 s mark of the end sequence. It fades the bonus image in over 1 s and runs a
     * separate flash on GameScene's overlay.
     */
    public static void flashScreen()
    {
        // Negating the map layer's x puts the image at the screen's left edge even when the layer
        // is scrolled.
        float screenX = -StageRenderer.getLayer(Layer.map).getX();
        instance.bonusImage.setPosition(screenX, 0.0F);
        instance.bonusImage.setVisible(true);
        instance.bonusImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        instance.bonusImage.addAction(Actions.fadeIn(1.0F));
        // The sequence waits 0.7 s, shows the overlay, fades it out over 0.5 s, then hides it.
        SequenceAction flashSequence = Actions.sequence();
        flashSequence.addAction(Actions.delay(0.7F));
        flashSequence.addAction(Actions.visible(true));
        flashSequence.addAction(Actions.fadeOut(0.5F));
        flashSequence.addAction(Actions.visible(false));
        GameScene.getFlashOverlay().addAction(flashSequence);
    }

    /**
     * One decoration from the decor JSON. Its region is filled in later by loadRegion, using the
     * id as the region name, so id 7 looks up "7".
     */
    public static class DecorItem
    {
        TextureAtlas.AtlasRegion region;
        int id;
        int transMode;
        int rotation;
        int x;
        int y;
        String exData;

        public void setId(int value)
        {
            id = value;
        }

        public TextureAtlas.AtlasRegion getRegion()
        {
            return region;
        }

        public void loadRegion(TextureAtlas atlas)
        {
            region = atlas.findRegion(String.valueOf(id));
        }

        public int getRotation()
        {
            return rotation;
        }

        public void setRotation(int value)
        {
            rotation = value;
        }

        public void setTransMode(int value)
        {
            transMode = value;
        }

        public int getTransMode()
        {
            return transMode;
        }

        public void setExData(String value)
        {
            exData = value;
        }

        public int getX()
        {
            return x;
        }

        public int getY()
        {
            return y;
        }

        public void setX(int value)
        {
            x = value;
        }

        public void setY(int value)
        {
            y = value;
        }
    }

    /**
     * Draws the decor items as a pattern that repeats vertically and scrolls at scrollSpeed pixels
     * per second, wrapping every wrapWidth pixels.
     */
    public static class DecorLayer extends Actor
    {
        int scrollOffset;
        int scrollSpeed = 200;
        int wrapWidth = 800;
        TextureAtlas atlas;
        DecorItem[] items;

        /**
         * Reads the "data" array; every entry needs id, x, y, transMode, rotation and exDat
         * fields, and items gets one slot per entry.
         */
        private void loadDecorData(com.badlogic.gdx.files.FileHandle file)
        {
            JsonValue root = new JsonReader().parse(file).get("data");
            items = new DecorItem[root.size];
            for (int i = 0; i < root.size; ++i) {
                items[i] = new DecorItem();
                JsonValue item = root.get(i);
                items[i].setId(item.getInt("id"));
                items[i].setX(item.getInt("x"));
                items[i].setY(item.getInt("y"));
                items[i].setTransMode(item.getInt("transMode"));
                items[i].setRotation(item.getInt("rotation"));
                items[i].setExData(item.getString("exDat"));
            }
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);
            // Example: offset 790, speed 200 and delta 0.1 give (790 + 20) % 800 = 10.
            scrollOffset = (int) ((scrollOffset + scrollSpeed *
                    delta) % wrapWidth);
        }

        public void setWrapWidth(int value)
        {
            wrapWidth = value;
        }

        @Override
        public void draw(SpriteBatch batch, float alpha)
        {
            // Copies start one wrap above the offset so the top of the screen is covered. With
            // offset 10, wrap 800 and height 800, the pattern is drawn at -790 and 10.
            for (int baseY = scrollOffset - wrapWidth; baseY <
                    GameMain.screenHeight; baseY += wrapWidth) {
                for (int i = 0; i < items.length; ++i) {
                    TextureAtlas.AtlasRegion region =
                            items[i].getRegion();
                    int x = items[i].getX();
                    int y = items[i].getY() + baseY;
                    int w = region.getRegionWidth();
                    int h = region.getRegionHeight();
                    int rotation = items[i].getRotation();
                    int transMode = items[i].getTransMode();

                    int sx = 1;
                    int sy = 1;
                    // Bit 0 of transMode mirrors the item horizontally and bit 1 mirrors it
                    // vertically. Both flips are scales around the item's centre.
                    if ((transMode & 1) != 0) {
                        sx = -1;
                    }
                    if ((transMode & 2) != 0) {
                        sy = -1;
                    }
                    // Items wholly above or below the screen are skipped.
                    if (y + h < 0 || y > GameMain.screenHeight) {
                        continue;
                    }
                    // Origin is the region centre with integer halves, and rotation is in degrees
                    // as SpriteBatch.draw expects.
                    batch.draw(region, x, y, w / 2, h / 2, w, h, sx, sy, rotation);
                }
            }

            super.draw(batch, alpha);
        }

        public void setAtlas(TextureAtlas value)
        {
            atlas = value;
        }

        /**
         * setAtlas must run first, and loadDecorData must have filled items.
         */
        public void loadRegions()
        {
            for (DecorItem item : items) {
                item.loadRegion(atlas);
            }
        }
    }

    /**
     * Tiles one background region vertically and scrolls it at speed pixels per second, wrapping
     * every tileHeight pixels.
     */
    public class ScrollingBackground extends Image
    {
        int speed = 100;
        int tileHeight;
        int offset;

        public ScrollingBackground(com.badlogic.gdx.graphics.g2d.TextureRegion region)
        {
            super(region);
            tileHeight = region.getRegionHeight();
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);
            offset = (int) ((offset + speed * delta) % tileHeight);
        }

        @Override
        public void draw(SpriteBatch batch, float alpha)
        {
            float baseY = getY();
            float step = tileHeight;
            // The image is drawn once per tile by moving its Y, then Y is restored so layout is
            // unaffected. With tileHeight 400, offset 50, Y 0 and a screen height of 800, tiles
            // land at -350, 50 and 450.
            for (float y = baseY - step + offset; y < GameMain.screenHeight; y += step) {
                setY(y);
                super.draw(batch, alpha);
            }
            setY(baseY);
        }
    }
}
