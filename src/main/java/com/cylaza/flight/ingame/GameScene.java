package com.cylaza.flight.ingame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.BlinkAction;
import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.bullet.Bullet;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.Log2;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.Waypoint;
import com.cylaza.flight.enemy.Enemy;
import com.cylaza.flight.enemy.EnemyType;
import com.cylaza.flight.enemy.InsurancePlane;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.pickup.ItemType;
import com.cylaza.flight.pickup.Supply;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.scene.sprite.EffectActor;

import java.util.HashMap;

/**
 * Central manager for the in-game scene. Holds all actor groups and the
 * particle asset table, and provides utility methods for particle spawning,
 * enemy/item management and scene setup.
 */
public class GameScene {

    // === Actor groups ===
    private static Group backgroundGroup = new Group();
    private static Group uiGroup = new Group();
    private static Group hitGroup = new Group();

    private static BlendGroup bulletGroup = new BlendGroup();

    private static BlendGroup pickupGroup = new BlendGroup();
    private static BlendGroup effectGroup = new BlendGroup();
    private static Group playerGroup = new Group(); // Player plane and player-side enemies
    private static Group goodsGroup = new Group();        // Collectible items

    private static Group enemyGroup = new Group();
    private static Group enemyBulletGroup = new Group();

    private static Group friendlyBulletGroup = new Group();

    // Overlay used for flash effects
    private static ShapeActor flashOverlay = new ShapeActor();

    // === State flags ===
    private static boolean started;
    private static boolean paused;
    private static BaseScreen context;
    private static boolean visible;

    private static PlayerPlane player;

    // === Particle atlas system ===
    //
    // Each folder holds .p particle definitions, bundled into a matching .pack atlas.

    /** Particle directory names. Each contains {@code .p} definitions. */
    private static String[] atlasFolders = {"p0", "p0_2", "p1", "p2", "p"};

    /** Pack file names without extension (same order as atlasFolders). */
    private static String[] packNames = {"p/particleAtlas0", "p/particleAtlas0", "p/particleAtlas1", "p/particleAtlas2", "p/tuhaojin"};

    /** Per-folder flag passed to {@code AssetCache.setKeepLoaded}. */
    private static boolean[] preloadFlags = new boolean[]{true, false, false, false, false};

    /**
     * Particle asset manifest. Each folder entry is an Object[] of pairs
     * [particleName, instanceCount, ...]. The instanceCount is passed to the
     * AssetCache as both of its pool sizes.
     */
    private static Object[][] assetTable = {
            // Folder p0
            {
                    "baoxian", 8, "bombup", 1, "boom_m", 10, "boom_s", 10,
                    "boss_fire1", 50, "boss_fire2", 50, "bossdeath", 13,
                    "dianqiu", 1, "diaobao", 17, "diji06", 10,
                    "fireball", 50, "fireball_boom", 30, "gaonengball", 20,
                    "getcrystal", 20, "goods", 3, "hited", 50, "hurt", 5,
                    "laser_fire", 12, "laser_hited", 1, "laser_hited_red", 10,
                    "laser_hited_red2", 10, "lifeup", 1, "lightball1", 20,
                    "lightball1_jz", 20, "lightball2", 20, "lightball2_jz", 20,
                    "lock", 40, "mission", 1, "powermax", 1, "powerup", 5,
                    "shieldup", 3, "super", 1, "super2", 1, "super3", 1,
                    "tocrystal", 50, "transform", 1, "user_fire", 5,
                    "user_firedian", 5, "user_hited", 1, "user3boom", 20,
                    "useshield", 2, "victory", 1
            },
            // Folder p0_2: UI particles
            {
                    "tishi", 1, "tishi2", 1, "ui_addmoney", 1, "ui_baoshi", 1,
                    "ui_bigbutton", 3, "ui_choose_text", 1, "ui_countdown", 1,
                    "ui_fanguang", 3, "ui_fanji", 1, "ui_guangyun", 1,
                    "ui_magic_blue", 1, "ui_magic_bluepao", 1, "ui_magic_green", 1,
                    "ui_magic_greenpao", 1, "ui_magic_lanenergy", 1,
                    "ui_magic_porengergy", 3, "ui_magic_red", 1,
                    "ui_magic_redpao", 1, "ui_payscan", 1, "ui_payshine", 1,
                    "ui_plat_light", 1, "ui_plat_smoke", 1,
                    "ui_rank_scan", 1, "ui_rank_shine", 1, "ui_ruqin", 1,
                    "ui_strengthen", 1, "ui_strenth_dianci", 1,
                    "ui_strenth_uplevel", 5, "ui_strenth_uplevel1", 1,
                    "ui_tishi1", 1, "ui_tishi2", 1, "ui_tishi3", 1, "ui_libao", 1,
                    "ui_shanguanggift", 1
            },
            // Folder p1: plane transformation + rank particles
            {
                    "shield", 1, "transforming1", 2, "transforming2", 2,
                    "transforming3", 2, "transforming4", 2,
                    "ui_current_rank", 1, "ui_rank_suipian", 1
            },
            // Folder p2: UI navigation arrows
            {"ui_leftarrow", 1, "ui_rightarrow", 1},
            // Folder p
            {"tuhaojin", 1}
    };

    /** Map from particle name → .p file path, populated during asset loading. */
    public static HashMap<String, String> particlePaths = new HashMap<String, String>();

    /**
     * Calls update on every entity in the player group and the enemy group.
     */
    public static void updatePlanes() {
        SnapshotArray friendlies = getPlayerGroup().getChildren();
        // The loop runs from the end so that an entry removed during update does not cause
        // a skip. The group holds the player as well, so every child must be an Enemy.
        for (int i = friendlies.size - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) friendlies.get(i);
            enemy.update();
        }

        SnapshotArray hostiles = getEnemyGroup().getChildren();
        for (int i = hostiles.size - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) hostiles.get(i);
            enemy.update();
        }
    }

    /** Calls update on every collectible item. */
    private static void updateGoods() {
        SnapshotArray goods = goodsGroup.getChildren();
        for (int i = goods.size - 1; i >= 0; --i) {
            Supply supply = (Supply) goods.get(i);
            supply.update();
        }
    }

    /**
     * Spawn a named particle effect from the asset cache.
     * Delegates to spawnParticleChecked with no capacity check.
     *
     * @param name Particle asset name
     * @param group The group to add the particle to
     * @param x Spawn X position
     * @param y Spawn Y position
     * @param looping Whether the particle effect repeats indefinitely
     * @return The spawned EffectActor, or null if not found
     */
    public static com.cylaza.flight.scene.sprite.EffectActor spawnParticle(String name, com.badlogic.gdx.scenes.scene2d.Group group, float x, float y, boolean looping) {
        return spawnParticleChecked(name, group, x, y, looping, false);
    }

    /**
     * Spawn a particle effect with optional capacity check.
     *
     * <p>When {@code skipIfFull} is set, spawning is skipped if the pool is
     * exhausted (size() == 0).
     *
     * @param name Particle asset name (e.g. "tocrystal", "transform")
     * @param group The group to add the particle to
     * @param x Spawn X position
     * @param y Spawn Y position
     * @param looping Whether the particle loops indefinitely
     * @param skipIfFull If true, skip spawning when pool has no available instances
     * @return The spawned EffectActor, or null if not found or pool full
     */
    public static com.cylaza.flight.scene.sprite.EffectActor spawnParticleChecked(String name, com.badlogic.gdx.scenes.scene2d.Group group, float x, float y, boolean looping, boolean skipIfFull) {
        AssetCache cache = findParticleCache(name);
        if (cache != null) {
            if (group != null) {
                // Check capacity before attempting to obtain from pool
                if (skipIfFull && cache.remainingCapacity() == 0) {
                    return null;
                }
                EffectActor effect = cache.obtain(group, x, y);
                effect.setLooping(looping);
                // Effects in a BlendGroup get touch disabled and their position/flip set
                if (group instanceof BlendGroup) {
                    effect.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                    effect.setFlipX(false);
                    effect.moveTo(x, y);
                    effect.setFlipY(true);
                }
                return effect;
            }
            // Reached only when the cache exists but no group was passed, and nothing is spawned.
            Log2.error("GScene", "group======null");
        } else {
            Log2.error("GScene", "can't find partical " + name + "!!");
        }
        return null;
    }

    /**
     * Look up the cached particle pool for a given particle name.
     * Resolves name → .p file path via particlePaths HashMap, then finds the asset cache.
     *
     * @param name Particle name (e.g. "boom_m", "user_fire")
     * @return The AssetCache for obtaining effects, or null if not found
     */
    public static AssetCache findParticleCache(String name) {
        String path = particlePaths.get(name);
        if (path != null) {
            return AssetCache.find(path);
        }
        return null;
    }

    /**
     * Find a target.
     *
     * Behavior:
     *  - forPlayer=true → the first entity of the player group (the player)
     *  - forPlayer=false → a random enemy
     *
     * @param forPlayer Whether to target the player
     * @return The found target entity, or null if none available
     */
    public static Entity findTarget(boolean forPlayer) {
        if (forPlayer) {
            // Assumes the player is child 0 of the player group. ensurePlayer adds it there first,
            // and later player-side enemies are appended after it. This fails if the group is
            // empty.
            return (PlayerPlane) playerGroup.getChildren().get(0);
        } else {
            SnapshotArray children = enemyGroup.getChildren();
            if (children.size > 0) {
                // The upper bound of MathUtils.random is given as size - 1, so every enemy index can
                // be picked. The non-empty check above prevents a negative bound.
                return (Enemy) children.get(MathUtils.random(children.size - 1));
            }
            return null;
        }
    }

    /**
     * Turns every on-screen enemy bullet into a collectible item, shows a
     * "tocrystal" particle at its position and destroys the bullet.
     */
    public static void attractGoods() {
        SnapshotArray bullets = enemyBulletGroup.getChildren();
        // The loop runs backwards because destroy can remove the bullet from this group while it is
        // being walked.
        for (int i = bullets.size - 1; i >= 0; --i) {
            Bullet bullet = (Bullet) bullets.get(i);
            if (isOnScreen(bullet)) {
                Supply supply = (Supply) Entity.create(ItemType.goods);
                supply.loadModel(6);
                supply.spawnDrifting(0.5f, 30);
                supply.spawnFlying(1.5f, -1, 1200);
                supply.setPosition(bullet.getX(), bullet.getY());
                addGoods(supply);
                // The capacity check is on, so once the "tocrystal" pool is exhausted the item is
                // still spawned but without its particle.
                spawnParticleChecked("tocrystal", pickupGroup,
                        bullet.getX(), bullet.getY(), false, true);
                bullet.destroy();
            }
        }
    }

    /**
     * Run a flash effect on the overlay: a delay followed by a BlinkAction.
     *
     * @param delay Initial delay
     * @param shownTime seconds shown per blink
     * @param hiddenTime seconds hidden per blink
     * @param blinkCount number of blinks
     */
    public static void addFlashEffect(float delay, float shownTime, float hiddenTime, int blinkCount) {
        SequenceAction action = Actions.sequence(
                Actions.delay(delay),
                BlinkAction.create(shownTime, hiddenTime, blinkCount));
        flashOverlay.addAction(action);
    }

    /**
     * Adjust parallax camera offset based on player position.
     *
     * The map layer and sprite layer shift at different rates of the player's X position.
     *
     * @param player The player entity
     */
    public static void shiftCamera(Actor player) {
        float playerX = player.getX();
        // Both offsets scale linearly with the player's X across the 680-wide play area, so the
        // sprite layer moves five times as far as the map layer. Example: X = 340 gives a sprite
        // offset of 100 and a map offset of 20, so the layers sit at -100 and -20.
        float spriteOffset = 200.0f * playerX / 680.0f;
        float mapOffset = 40.0f * playerX / 680.0f;

        StageRenderer.getLayer(Layer.map).setX(-mapOffset);
        StageRenderer.getLayer(Layer.sprite).setX(-spriteOffset);
    }

    /**
     * Adjust parallax camera offset with an animated move instead of an instantaneous jump.
     *
     * @param player The player entity
     * @param duration Animation duration in seconds
     */
    public static void shiftCameraSmooth(Actor player, float duration) {
        float playerX = player.getX();
        // Same targets as shiftCamera: X = 680 gives 200 for the sprite layer and 40 for the map
        // layer.
        float spriteOffset = 200.0f * playerX / 680.0f;
        float mapOffset = 40.0f * playerX / 680.0f;

        Group mapLayer = StageRenderer.getLayer(Layer.map);
        Group spriteLayer = StageRenderer.getLayer(Layer.sprite);

        // The move is relative, so the layer's current X is subtracted to land on the same
        // absolute target as shiftCamera, whatever offset the layer already has.
        mapLayer.addAction(
                Actions.moveBy(-mapOffset - mapLayer.getX(), 0, duration));
        spriteLayer.addAction(
                Actions.moveBy(-spriteOffset - spriteLayer.getX(), 0, duration));
    }

    /**
     * Destroy all children in a group and clear their list.
     *
     * @param group The group to clear
     */
    public static void clearGroup(Group group) {
        SnapshotArray children = group.getChildren();
        // Uses the backing array while looping backwards so a destroy that removes its actor from
        // this group does not shift the entries still to be visited.
        Actor[] items = (Actor[]) children.begin();
        for (int i = children.size - 1; i >= 0; --i) {
            ((Entity) items[i]).destroy();
        }
        // Ends the snapshot that begin() began.
        children.end();
    }

    /**
     * Load the "loading" particle and register it if it is not cached yet.
     */
    public static void loadLoadingScreen() {
        GameAssets.prepareParticleEffectWithAtlas("p/loading.p", "p/loading.pack");
        GameAssets.finishLoading();
        // The atlas is loaded on every call, but the cache is created only once. A cache is found
        // only when the name is already in particlePaths.
        if (findParticleCache("loading") == null) {
            particlePaths.put("loading", "p/loading.p");
            // The pool size is 1, so only one loading effect is available at a time.
            new AssetCache("p/loading.p", "p/loading.pack", 1, 1);
        }
    }

    /**
     * Register every particle of the asset table and create its cache.
     */
    public static void loadAllParticles() {
        for (int f = 0; f < atlasFolders.length; ++f) {
            String folder = atlasFolders[f];
            // assetTable, packNames and preloadFlags are read by the same index f, so all three
            // must stay the same length and order as atlasFolders.
            Object[] entries = assetTable[f];
            // "p0" and "p0_2" share the atlas "p/particleAtlas0", so both folders draw from one
            // pack.
            String pack = packNames[f] + ".pack";
            boolean keepLoaded = preloadFlags[f];

            // Entries come in name/count pairs, so an odd-length row would fail at entries[i + 1]
            // with an index error.
            for (int i = 0; i < entries.length; i += 2) {
                String name = entries[i].toString();
                // The count must be boxed as an Integer; any other type in that slot fails the
                // cast.
                int count = (Integer) entries[i + 1];
                String path = folder + "/" + name + ".p";
                // A name that appears in more than one folder is overwritten here, so the path of
                // the later folder wins.
                particlePaths.put(name, path);
                AssetCache cache = new AssetCache(path, pack, count, count);
                cache.setKeepLoaded(keepLoaded);
            }
        }
    }

    /**
     * Set up the in-game scene: register the groups on their layers,
     * place the player and play the entry sound.
     */
    public static void enterGame(BaseScreen screen) {
        context = screen;
        // Stays false until startGame runs. Entry setup happens before the game counts as started.
        started = false;
        setVisible(true);

        SoundManager.resumeMusic();

        // Register groups onto layers
        StageRenderer.addToLayer(Layer.sprite, enemyGroup);
        StageRenderer.addToLayer(Layer.sprite, hitGroup);
        StageRenderer.addToLayer(Layer.sprite, friendlyBulletGroup);
        StageRenderer.addToLayer(Layer.sprite, bulletGroup);
        StageRenderer.addToLayer(Layer.sprite, backgroundGroup);
        StageRenderer.addToLayer(Layer.sprite, playerGroup);
        StageRenderer.addToLayer(Layer.sprite, goodsGroup);
        StageRenderer.addToLayer(Layer.sprite, enemyBulletGroup);
        StageRenderer.addToLayer(Layer.sprite, pickupGroup);
        StageRenderer.addToLayer(Layer.sprite, uiGroup);
        StageRenderer.addToLayer(Layer.effect, effectGroup);

        flashOverlay.setColor(com.badlogic.gdx.graphics.Color.WHITE);
        // Overlay rectangle (480 × screenHeight)
        flashOverlay.setRectangle(true, 0.0f, 0.0f, 480.0f, GameMain.screenHeight);
        flashOverlay.setVisible(false);
        StageRenderer.addToLayer(Layer.effect, GameScene.flashOverlay);

        // Position player above the screen (y + 100) for the entry animation
        getPlayer().setPosition(340.0f, GameMain.screenHeight + 100);

        GameState.nextSession();
        getPlayer().selectPlane(GameState.getSelectedPlane());

        shiftCamera(getPlayer());
        getPlayer().startEntry();

        // Player-side bullets left over from a previous run are removed before the player becomes
        // active.
        clearFriendlyBullets();

        getPlayer().setInvulnTimer(0.0f);
        getPlayer().updateShieldEffect();

        SoundManager.playSoundInstant("entry.ogg");
    }

    /**
     * Mark the game as started and spawn a collectible item at each waypoint.
     */
    public static void startGame() {
        started = true;
        PlayerPlane plane = getPlayer();
        plane.setSuperEffect(true);
        plane.setCombatEnabled(false);

        Waypoint[] waypoints = Waypoint.getWaypoints();
        float layerX = StageRenderer.getLayer(Layer.sprite).getX();

        // Each row is indexed by waypoint id and the xOffsets/yOffsets rows by level, so ids must
        // lie in 0..4 and the level in 0..1. Any other value throws an index error.
        int[] itemModels = {6, 7, 8, 5, 3};
        int[][] xOffsets = {
                {20, 46, 45, 38, 38},
                {58, 62, 78, 78, 78}
        };
        int[][] yOffsets = {
                {19, 38, 43, 38, 38},
                {22, 29, 37, 38, 38}
        };
        int level = Waypoint.getCurrentLevel();

        for (Waypoint wp : waypoints) {
            int id = wp.getId();
            Supply supply = (Supply) Entity.create(ItemType.goods);
            supply.loadModel(itemModels[id]);
            // The item is offset by minus the sprite layer's x plus a per-level nudge, and Y is
            // pushed 5500 below the waypoint.
            supply.setX(-layerX + wp.getX() + xOffsets[level][id]);
            supply.setY(wp.getY() + yOffsets[level][id] - 5500);
            supply.spawnFlying(0.0f, 100, 1200);
            // The item rises 6000 over 8 seconds, which lifts it 500 above its waypoint's Y plus
            // the nudge.
            supply.setAction(Actions.sequence(
                    Actions.moveBy(0.0f, 6000.0f, 8.0f),
                    ConditionAction.obtain()));
            // Added directly to goodsGroup rather than through addGoods. The effect is the same.
            goodsGroup.addActor(supply);
        }
    }

    /**
     * Add a bullet: player-side bullets go to the friendly bullet group, others to the enemy
     * bullet group.
     *
     * @param bullet The bullet entity
     */
    public static void addBullet(Bullet bullet) {
        // Player-side bullets go to friendlyBulletGroup, which clearFriendlyBullets empties at game
        // entry. Enemy bullets go to enemyBulletGroup, which attractGoods converts into items.
        if (bullet.isPlayerSide()) {
            friendlyBulletGroup.addActor(bullet);
        } else {
            enemyBulletGroup.addActor(bullet);
        }
    }

    /**
     * Add a collectible item to the items group.
     *
     * @param item The collectible item entity
     */
    public static void addGoods(Supply item) {
        goodsGroup.addActor(item);
    }

    /**
     * Add an enemy: player-side ones go to the player group, others to the enemy group.
     *
     * @param enemy The enemy entity
     */
    public static void addMonster(Enemy enemy) {
        // Player-side enemies share the group with the player, so findTarget(true) still depends on
        // the player being child 0.
        if (enemy.isPlayerSide()) {
            addToPlayerGroup(enemy);
        } else {
            addToEnemies(enemy);
        }
    }

    private static void addToPlayerGroup(Enemy enemy) {
        getPlayerGroup().addActor(enemy);
    }

    private static void addToEnemies(Enemy enemy) {
        getEnemyGroup().addActor(enemy);
    }

    /**
     * Load a particle definition with its atlas and register it under the given name
     * if it is not cached yet.
     */
    public static void loadParticle(String name, String particlePath, String atlasPath) {
        // Like loadLoadingScreen, the cache is registered only if the name is not yet in
        // particlePaths, so a second call with a new path for the same name is ignored.
        GameAssets.getTextureAtlas(atlasPath);
        GameAssets.prepareParticleEffectWithAtlas(particlePath, atlasPath);
        GameAssets.finishLoading();

        if (findParticleCache(name) == null) {
            particlePaths.put(name, particlePath);
            new AssetCache(particlePath, atlasPath, 1, 1);
        }
    }

    /**
     * Check whether an entity's position is within the visible play area.
     * Play area: x ∈ [0, 680), y ∈ [0, screenHeight).
     */
    public static boolean isOnScreen(Entity entity) {
        // The bounds are half-open: X = 680 or Y = screenHeight counts as off screen.
        return entity.getX() >= 0.0f && entity.getX() < 680.0f
                && entity.getY() >= 0.0f && entity.getY() < GameMain.screenHeight;
    }

    /**
     * Destroy all bullets in the enemy bullet group.
     */
    public static void clearEnemyBullets() {
        SnapshotArray bullets = enemyBulletGroup.getChildren();
        for (int i = bullets.size - 1; i >= 0; --i) {
            Bullet bullet = (Bullet) bullets.get(i);
            bullet.destroy();
        }
    }

    /**
     * Abruptly finish all active particle effects in a group and recursively in child groups.
     */
    public static void finishEffects(Group group) {
        SnapshotArray children = group.getChildren();
        // Reads the backing array and walks it from the end, so an effect that leaves the group
        // when it finishes does not make the loop skip a sibling.
        Actor[] items = (Actor[]) children.begin();
        for (int i = children.size - 1; i >= 0; --i) {
            Actor actor = items[i];
            if (actor instanceof EffectActor) {
                ((EffectActor) actor).fireFinished();
            } else if (actor instanceof Group) {
                finishEffects((Group) actor);
            }
        }
        // Ends the snapshot that begin() began. the children stay in the group.
        children.end();
    }

    /**
     * Pause/resume all stage layers.
     */
    public static void setPaused(boolean flag) {
        paused = flag;
        StageRenderer.getLayer(Layer.map).setPaused(flag);
        StageRenderer.getLayer(Layer.sprite).setPaused(flag);
        StageRenderer.getLayer(Layer.effect).setPaused(flag);
        // A pending in-game popup is released only when resuming, never when pausing.
        if (!paused && InGameMenu.popupGroup != null) {
            InGameMenu.popupGroup.remove();
            InGameMenu.popupGroup = null;
        }
    }

    /**
     * Destroy all bullets in the friendly bullet group.
     */
    public static void clearFriendlyBullets() {
        SnapshotArray bullets = friendlyBulletGroup.getChildren();
        for (int i = bullets.size - 1; i >= 0; --i) {
            Bullet bullet = (Bullet) bullets.get(i);
            bullet.destroy();
        }
    }

    /** Mark whether the game has started. */
    public static void setStarted(boolean flag) {
        started = flag;
    }

    /** Create the player plane entity if it doesn't exist yet. */
    public static void ensurePlayer() {
        // Runs only once. The player is never rebuilt after that, so later calls leave it
        // unchanged.
        if (player == null) {
            player = (PlayerPlane) Entity.create(EnemyType.user);
            getPlayerGroup().addActor(getPlayer());
            getPlayer().loadModel(GameState.getSelectedPlane());
        }
    }

    /** Set the scene active/hidden. */
    public static void setVisible(boolean flag) {
        GameScene.visible = flag;
    }

    /** Destroy all game entities, finish running effects and reset the layer positions. */
    public static void clearAll() {
        // The player group is not cleared, so the player survives clearAll and clearAll expects it
        // to exist. Calling this before ensurePlayer fails on the null player.
        clearGroup(goodsGroup);
        clearGroup(enemyGroup);
        clearGroup(enemyBulletGroup);
        clearGroup(friendlyBulletGroup);
        InsurancePlane.releaseAll();

        getPlayer().clearShieldEffect();
        getPlayer().stopShooting();

        finishEffects(StageRenderer.getLayer(Layer.sprite));
        finishEffects(StageRenderer.getLayer(Layer.effect));

        // Only the sprite and effect layers are reset to the origin. The map layer keeps its
        // parallax offset.
        StageRenderer.getLayer(Layer.sprite).setPosition(0.0f, 0.0f);
        StageRenderer.getLayer(Layer.effect).setPosition(0.0f, 0.0f);
    }

    /** Get the background group. */
    public static Group getBackgroundGroup() {
        return backgroundGroup;
    }

    /** Get the UI overlay group. */
    public static Group getUiGroup() {
        return uiGroup;
    }

    /** Get the enemy bullet group. */
    public static Group getEnemyBulletGroup() {
        return enemyBulletGroup;
    }

    /** Get the enemy group. */
    public static Group getEnemyGroup() {
        return enemyGroup;
    }

    /** Get the overlay for flash effects. */
    public static Actor getFlashOverlay() {
        return flashOverlay;
    }

    /** Get the hit group. */
    public static Group getHitGroup() {
        return hitGroup;
    }

    /** Get the bullet group. */
    public static BlendGroup getBulletGroup() {
        return bulletGroup;
    }

    /** Get the pickup group. */
    public static BlendGroup getPickupGroup() {
        return pickupGroup;
    }

    /** Get the effect group. */
    public static BlendGroup getEffectGroup() {
        return effectGroup;
    }

    /** Get the player group. */
    public static Group getPlayerGroup() {
        return playerGroup;
    }

    /** Get the friendly bullet group. */
    public static Group getFriendlyBulletGroup() {
        return friendlyBulletGroup;
    }

    /** Get the player entity. */
    public static PlayerPlane getPlayer() {
        return player;
    }

    /** Check whether the game has started. */
    public static boolean isStarted() {
        return started;
    }

    /** Check whether game is paused. */
    public static boolean isPaused() {
        return paused;
    }

    /** Check whether scene is visible. */
    public static boolean isVisible() {
        return visible;
    }

    /**
     * Queue the particle definitions of the asset table for loading.
     */
    public static void preloadAssets() {
        // Uses the same folder and pack pairing as loadAllParticles, so those loads should finish
        // before that method builds caches from these paths.
        for (int f = 0; f < atlasFolders.length; ++f) {
            String folder = atlasFolders[f];
            Object[] entries = assetTable[f];
            String pack = packNames[f] + ".pack";

            for (int i = 0; i < entries.length; i += 2) {
                String name = entries[i].toString();
                String path = folder + "/" + name + ".p";
                GameAssets.prepareParticleEffectWithAtlas(path, pack);
            }
        }
    }

    /** Refresh the effects of all entities unless the game is paused. */
    public static void updateAll() {
        // While paused, no update runs in any group, and the insurance planes are not
        // refreshed either.
        if (paused) {
            return;
        }
        updatePlanes();
        updateBullets();
        updateGoods();
        InsurancePlane.tickBombTimer();
    }

    /** Calls update on every bullet in the enemy bullet group and the friendly bullet group. */
    public static void updateBullets() {
        SnapshotArray enemyBullets = enemyBulletGroup.getChildren();
        for (int i = enemyBullets.size - 1; i >= 0; --i) {
            Bullet bullet = (Bullet) enemyBullets.get(i);
            bullet.update();
        }

        SnapshotArray friendlyBullets = friendlyBulletGroup.getChildren();
        for (int i = friendlyBullets.size - 1; i >= 0; --i) {
            Bullet bullet = (Bullet) friendlyBullets.get(i);
            bullet.update();
        }
    }
}
