/*
 * Runs the player's plane as an Enemy subclass marked playerSide: it is steered by input, collects
 * supplies and trails a formation of WingPlane escorts. loadModel sets the plane up by building
 * its effect group and calling selectPlane, which loads the animation, hit box, wings and shot
 * patterns. Each update then ticks the power, blink, invulnerability and entry timers and keeps
 * the effect group on the plane. Every move made through setPosition or moveBy is summed into
 * static pending deltas, which recordHistory stores in a ten-slot ring buffer for the wings to
 * replay after their own delays. Weapon level lives in GameState, and level 4 is a timed
 * transformed state that updatePowerTimer ends by dropping back to level 3.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.animation.AnimationManager;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.LevelConfig;
import com.cylaza.flight.data.UpgradeData;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.pickup.Supply;
import com.cylaza.flight.scene.sprite.EffectActor;

public class PlayerPlane extends Enemy {
    /**
     * Static, so every instance shares it; createGroup puts it inside this.group, so particles
     * spawned into it at 0,0 appear on the plane.
     */
    protected static BlendGroup effectOrigin = new BlendGroup();
    /**
     * Ring buffer of per-update movement deltas: historyIndex is the next slot to write and
     * historyCount is how many slots hold data, capped at 10; all of it is static.
     */
    private static float[] historyX = new float[10];
    private static float[] historyY = new float[10];
    private static int historyCount = 0;
    private static int historyIndex = 0;
    /**
     * Lag per wing slot, indexed like wingOffsetX/Y; createWings and recordHistory index these
     * arrays by wing slot, so the spread must be at most six.
     */
    private static final int[] wingDelays = {2, 2, 4, 4, 3, 3};
    /**
     * Movement summed since the last recordHistory call; setPosition and moveBy add to it, and
     * recordHistory drains it into the buffer.
     */
    private static float pendingDx = 0.0f;
    private static float pendingDy = 0.0f;
    /**
     * Static, so isEntering gives the same answer for every instance; updateEntry clears it when
     * entryTimer runs out, and loadModel also clears it.
     */
    protected static boolean entering = false;
    /**
     * Formation offsets from the plane, in mirrored pairs: slot 0 sits at x-60, y-15 and slot 1 at
     * x+60, y-15.
     */
    private static final int[] wingOffsetX = {-60, 60, -80, 80, -45, 45};
    private static final int[] wingOffsetY = {-15, -15, 25, 25, 55, 55};
    /**
     * Animation names by plane number; selectPlane indexes this array, so plane must be 0 to 3.
     */
    public static final String[] PLANE_NAMES = {"airplane", "airplane2", "airplane3", "zuheji"};
    protected boolean transformed;
    protected boolean combatEnabled = true;
    /**
     * While positive, updateInvulnerability pulls goods toward the player each update, and the
     * StageManager is paused once the timer runs out.
     */
    protected float invulnTimer;
    protected EffectActor shieldEffect;
    protected EffectActor superEffect;
    /**
     * Seconds left at weapon level 4, set from GameState.getPowerDuration by max-level pickups.
     */
    protected float powerTimer;
    protected EffectActor transformEffectA;
    protected EffectActor transformEffectB;
    protected float blinkTimer;
    protected float dragTimer = 0.0f;
    protected float idleTimer = 0.0f;
    /**
     * Set to 3 s by startEntry, which matches the 1 s delay plus the 2 s fly-in move.
     */
    protected float entryTimer;
    protected WingPlane[] wings;
    /**
     * Passed to startShootingAt; prepareShots reads element 0 for models 0 and 1, so the array
     * must not be empty there.
     */
    protected int[] shotIndices;
    protected EffectActor centerEffect;
    /**
     * Holds effectOrigin and the shield, center and transform particles; it sits in the UI group
     * rather than the plane's parent, so syncGroupPosition has to move it each update.
     */
    protected com.badlogic.gdx.scenes.scene2d.Group group;

    public PlayerPlane() {
        // A single hit-box slot, which selectPlane fills from LevelConfig.
        this.boxes = new int[1][];
    }

    /**
     * Wings are added to the plane's parent group, so the plane must already have a parent. Wing i
     * is placed at its formation offset, and the history is reset so no earlier moves are replayed
     * on the new wings.
     */
    public void createWings() {
        int wingCount = GameState.getSpread();
        this.wings = new WingPlane[wingCount];
        for (int i = 0; i < wingCount; i++) {
            this.wings[i] = new WingPlane();
            // In model 3 each pair of wings takes its own plane type (slots 0-1 type 0, 2-3 type
            // 1, 4-5 type 2); other models use their own model for every wing.
            int planeType = this.model == 3 ? i / 2 : this.model;
            // Only type-0 wings in even slots (the negative-x side) are flipped; WingPlane uses
            // the flag to choose between its two type-0 patterns.
            this.wings[i].configure(planeType, planeType == 0 && i % 2 == 0);
            this.wings[i].setPosition(getX() + wingOffsetX[i], getY() + wingOffsetY[i]);
            getParentGroup().addActor(this.wings[i]);
        }
        historyIndex = 0;
        historyCount = 0;
        pendingDy = 0.0f;
        pendingDx = 0.0f;
    }

    public void reloadWeapon() {
        GameState.setWeaponLevel(UpgradeData.get(4).getLevel());
        updateShieldEffect();
    }

    public void createGroup() {
        // attachedEffects goes into the background group, while the plane's own effect group goes
        // into the UI group. This must run before updateShieldEffect and createCenterEffect, which
        // spawn into this.group.
        GameScene.getBackgroundGroup().addActor(this.attachedEffects);
        this.group = new com.badlogic.gdx.scenes.scene2d.Group();
        this.group.setPosition(getX(), getY());
        this.group.addActor(effectOrigin);
        GameScene.getUiGroup().addActor(this.group);
        updateShieldEffect();
        createCenterEffect();
    }

    public void setShotIndices(int[] indices) {
        this.shotIndices = indices;
    }

    @Override
    public void startShooting() {
        // Does nothing while combat is disabled or the plane is dead. The wings must already
        // exist, because this loop does not check for null.
        if (this.combatEnabled && isAlive()) {
            super.startShootingAt(this.shotIndices);
            for (WingPlane wingPlane : this.wings) {
                wingPlane.startShooting();
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (WingPlane wingPlane : this.wings) {
            wingPlane.setVisible(visible);
        }
    }

    /**
     * Stops all shots and fire effects, so afterwards startShooting must be called to fire again
     * at the current level.
     */
    private void prepareShots() {
        String effectName;
        int[] indices;
        stopShooting();
        clearFireEffects();
        // Only models 0 and 1 restart their fire effect here; other models just have their shots
        // and fire effects stopped.
        switch (this.model) {
            case 0:
                effectName = "user_fire";
                indices = new int[]{this.shotIndices[0]};
                break;
            case 1:
                effectName = "user_firedian";
                indices = new int[]{this.shotIndices[0]};
                break;
            default:
                return;
        }
        setFireEffectAt(effectName, indices);
    }

    public void playShieldUseEffect() {
        GameScene.spawnParticle("useshield", effectOrigin, 0.0f, 0.0f, false);
    }

    public void createCenterEffect() {
        // Clearing first means repeated calls replace the center effect instead of stacking
        // copies.
        clearCenterEffect();
        this.centerEffect = GameScene.spawnParticle("center", this.group, 0.0f, 0.0f, true);
    }

    public void updateShieldEffect() {
        // The null check keeps repeated calls from stacking shield particles; a count of zero or
        // less removes the particle.
        if (GameState.getShields() > 0 && this.shieldEffect == null) {
            this.shieldEffect = GameScene.spawnParticle("shield", this.group, 0.0f, 0.0f, true);
        } else if (GameState.getShields() <= 0) {
            clearShieldEffect();
        }
    }

    public void syncGroupPosition() {
        this.group.setPosition(getX(), getY());
    }

    public boolean isEntering() {
        return entering;
    }

    /** Not flying in: the plane's entry is over. */
    public boolean isReady() {
        return !isEntering();
    }

    public com.badlogic.gdx.scenes.scene2d.Group getParentGroup() {
        // Null until the plane has been added to a group, and createWings depends on it.
        return getParent();
    }

    /** The pose is the name of the animation last set, which initAnimation gives the actor. */
    public String getPose() {
        return getName();
    }

    public float getPowerTimer() {
        return this.powerTimer;
    }

    @Override
    public void stopShooting() {
        super.stopShooting();
        // The null check lets this run while no wings exist, such as after disposeWings.
        if (this.wings != null) {
            for (WingPlane wingPlane : this.wings) {
                wingPlane.stopShooting();
            }
        }
    }

    public boolean isBlinking() {
        return this.blinkTimer > 0.0f;
    }

    public boolean isEnabled() {
        return this.combatEnabled;
    }

    private void updatePowerTimer() {
        // Frozen while combat is disabled. Once powerTimer reaches zero or below at level 4, the
        // plane drops to level 3 and reverts the transform; at lower levels an expired timer does
        // nothing.
        if (!this.combatEnabled) {
            return;
        }
        if (this.powerTimer > 0.0f) {
            this.powerTimer -= Gdx.graphics.getDeltaTime();
        } else if (GameState.getWeaponLevel() == 4) {
            GameState.setWeaponLevel(3);
            setTransformed(false);
        }
    }

    public void clearShieldEffect() {
        if (this.shieldEffect != null) {
            this.shieldEffect.fireFinished();
            this.shieldEffect = null;
        }
    }

    public void clearCenterEffect() {
        if (this.centerEffect != null) {
            this.centerEffect.fireFinished();
            this.centerEffect = null;
        }
    }

    public void collectSupply(Supply supply) {
        // Ignored while the plane is dead or still entering. Every supply except crystals also
        // spawns the goods particle on the plane.
        if (this.hp <= 0 || !isReady()) {
            return;
        }
        int supplyModel = supply.getModel();
        BlendGroup pickupGroup = GameScene.getPickupGroup();
        switch (supplyModel) {
            case 1:
                // Power supply: at level 4 it only refreshes the timer. Otherwise the level rises,
                // and if raiseWeaponLevel returns 4 the plane transforms; any lower result refires
                // at the new level, so level 2 goes to 3 with a fresh prepareShots and
                // startShooting.
                if (GameState.getWeaponLevel() == 4) {
                    this.powerTimer = GameState.getPowerDuration();
                } else if (GameState.raiseWeaponLevel() == 4) {
                    this.powerTimer = GameState.getPowerDuration();
                    setTransformed(true);
                    GameScene.spawnParticle("powermax", GameScene.getEffectGroup(), 240.0f, GameMain.screenHeight / 2, false);
                    SoundManager.playSoundInstant("levelmax" + com.badlogic.gdx.math.MathUtils.random(1, 2) + ".ogg");
                } else {
                    prepareShots();
                    startShooting();
                    GameScene.spawnParticle("powerup", pickupGroup, getX(), getY(), false);
                    SoundManager.playSoundInstant("powerup.ogg");
                }
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
            case 2:
                // Max supply: any level below 3 jumps straight to 3, level 3 goes to 4 and
                // transforms, and level 4 only refreshes the timer.
                if (GameState.getWeaponLevel() < 3) {
                    GameState.setWeaponLevel(3);
                    prepareShots();
                    startShooting();
                } else if (GameState.getWeaponLevel() == 3) {
                    GameState.setWeaponLevel(4);
                    this.powerTimer = GameState.getPowerDuration();
                    GameScene.spawnParticle("powermax", GameScene.getEffectGroup(), 240.0f, GameMain.screenHeight / 2, false);
                    SoundManager.playSoundInstant("levelmax" + com.badlogic.gdx.math.MathUtils.random(1, 2) + ".ogg");
                    setTransformed(true);
                    SoundManager.playSoundInstant("powerup.ogg");
                } else if (GameState.getWeaponLevel() == 4) {
                    this.powerTimer = GameState.getPowerDuration();
                }
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
            case 3:
                GameScene.spawnParticle("shieldup", pickupGroup, getX(), getY(), false);
                SoundManager.playSoundInstant("shield.ogg");
                GameState.addShield();
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
            case 4:
                GameScene.spawnParticle("lifeup", pickupGroup, getX(), getY(), false);
                SoundManager.playSoundInstant("life.ogg");
                GameState.addLife();
                // The lives display is refreshed here because addLife alone does not update it.
                InGameMenu.refreshLives();
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
            case 5:
                GameScene.spawnParticle("bombup", pickupGroup, getX(), getY(), false);
                SoundManager.playSoundInstant("bomb.ogg");
                GameState.addBomb();
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
            case 6:
            case 7:
            case 8:
                // Supply models 6, 7 and 8 give 1, 2 and 3 crystals.
                int crystals = supplyModel - 5;
                SoundManager.playSoundInstant("crystal.ogg");
                GameState.addHitReward(crystals);
                GameScene.spawnParticleChecked("getcrystal", effectOrigin, 0.0f, 0.0f, false, true);
                return;
            default:
                GameScene.spawnParticle("goods", effectOrigin, 0.0f, 0.0f, false);
                return;
        }
    }

    public void startEntry() {
        // Resets hp, weapon level, pose and transform before the fly-in, so an entry always starts
        // from the base weapon.
        entering = true;
        setVisible(true);
        setHp(100);
        GameState.resetWeaponLevel();
        prepareShots();
        setPose("g_3");
        setPendingPose(null);
        clearTransform();
        // This jump also goes into the pending deltas, so the wings follow it through the history.
        setPosition(340.0f, GameMain.screenHeight + 100);
        GameScene.shiftCameraSmooth(this, 1.0f);
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction delay = com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.0f);
        // The offset is taken after the jump above: x 340-340 = 0 and y
        // (screenHeight-200)-(screenHeight+100) = -300, so the plane moves 300 down over 2 s after
        // a 1 s wait.
        com.badlogic.gdx.scenes.scene2d.actions.MoveByAction move = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(340.0f - getX(), (GameMain.screenHeight - 200) - getY(), 2.0f, com.badlogic.gdx.math.Interpolation.pow3Out);
        this.entryTimer = 3.0f;
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(delay, move));
        // Blinks for 5 s, which is 2 s longer than the 3 s entry.
        setBlinkTimer(5.0f);
    }

    public void enterScreen() {
        // In sprite-layer coordinates, this is screen x 240 whatever the layer's current scroll.
        int startX = (int) -Layer.sprite.getGroup().getX() + 240;
        // A zero move sends the pose back to its resting animation before the scripted flight.
        moveWithInput(0.0f, 0.0f);
        GameScene.setVisible(false);
        clearActions();
        // The plane drops to y -150 over 1 s and waits 2.5 s. It then jumps above the screen at
        // startX and moves 382 down over 1 s, ending at screenHeight-282.
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), -150.0f, 1.0f, com.badlogic.gdx.math.Interpolation.pow2In), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(2.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(startX, GameMain.screenHeight + 100), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, -382.0f, 1.0f, com.badlogic.gdx.math.Interpolation.pow3Out)));
    }

    public void leaveScreen() {
        GameScene.setVisible(false);
        // Clearing actions first stops any running entry or exit motion from fighting this one.
        clearActions();
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX(), -500.0f, 1.5f, com.badlogic.gdx.math.Interpolation.pow2In));
    }

    private void updateInvulnerability() {
        if (this.invulnTimer <= 0.0f) {
            return;
        }
        // Runs every update while the timer is positive, not only once.
        GameScene.attractGoods();
        this.invulnTimer -= Gdx.graphics.getDeltaTime();
        if (this.invulnTimer <= 0.0f) {
            StageManager.setPaused(true);
        }
    }

    private void updateEntry() {
        if (!entering) {
            return;
        }
        this.entryTimer -= Gdx.graphics.getDeltaTime();
        if (this.entryTimer <= 0.0f) {
            // Shooting starts only when the fly-in has finished.
            entering = false;
            startShooting();
        }
    }

    public void updateBlink() {
        if (this.blinkTimer > 0.0f) {
            this.blinkTimer -= Gdx.graphics.getDeltaTime();
            // The clamp makes the last step reach exactly zero, so the else branch restores full
            // opacity.
            this.blinkTimer = Math.max(0.0f, this.blinkTimer);
            // (int)(t*20)%10 counts 0 to 9 every 0.5 s, and |5-n| turns that into a 0..5 triangle,
            // giving alpha 0.5 to 1.0. For example, t = 4.93 gives 98 % 10 = 8, |5-8| = 3 and
            // alpha 0.8.
            int pulse = Math.abs(5 - (((int) (this.blinkTimer * 20.0f)) % 10));
            if (this.blinkTimer > 0.0f) {
                setColor(1.0f, 1.0f, 1.0f, 0.5f + (pulse / 10.0f));
            } else {
                setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }

    @Override
    public void update() {
        // recordHistory runs after super.update, so moves made during super.update are replayed in
        // the same frame. syncGroupPosition comes after all moves, and updateEntry runs last.
        super.update();
        updatePowerTimer();
        recordHistory();
        updateBlink();
        updateInvulnerability();
        syncGroupPosition();
        updateEntry();
    }

    // Wings replay the player's movement, each with its own frame delay.
    public void recordHistory() {
        if (historyCount < 10) {
            historyCount++;
        }
        historyX[historyIndex] = pendingDx;
        historyY[historyIndex] = pendingDy;
        pendingDx = 0.0f;
        pendingDy = 0.0f;
        // The current delta now sits at historyIndex-1, so a delay of d reads the entry written
        // d-1 calls earlier and a delay of 1 reads this call's.
        historyIndex = (historyIndex + 1) % 10;
        for (int i = 0; i < this.wings.length; i++) {
            int delay = wingDelays[i];
            // The wing holds still until enough entries exist, then replays each delta exactly
            // once, so no move is skipped and the formation keeps its shape. For example, on the
            // second call historyIndex is 2 and a delay-2 wing reads slot 0, the first delta.
            if (delay <= historyCount) {
                int slot = ((historyIndex + 10) - delay) % 10;
                this.wings[i].moveBy(historyX[slot], historyY[slot]);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // The delta is taken before super.setPosition moves the plane, so absolute moves also
        // feed the wing history.
        float dx = x - getX();
        float dy = y - getY();
        super.setPosition(x, y);
        accumulateOffset(dx, dy);
    }

    public void placeWings() {
        // Snaps the wings to the formation and clears the history, so stale deltas cannot shift
        // them a second time.
        for (int i = 0; i < this.wings.length; i++) {
            this.wings[i].setPosition(getX() + wingOffsetX[i], getY() + wingOffsetY[i]);
        }
        historyIndex = 0;
        historyCount = 0;
        pendingDy = 0.0f;
        pendingDx = 0.0f;
    }

    public void accumulateOffset(float dx, float dy) {
        pendingDx += dx;
        pendingDy += dy;
    }

    @Override
    public void moveBy(float dx, float dy) {
        super.moveBy(dx, dy);
        // Both explicit moves and input moves reach the wings through this accumulation.
        accumulateOffset(dx, dy);
    }

    /**
     * Resets the transform without playing any animation. It expects transformEffectB to exist
     * whenever transformEffectA does, since setTransformed creates them together.
     */
    public void clearTransform() {
        this.transformed = false;
        this.powerTimer = 0.0f;
        if (this.transformEffectA != null) {
            this.transformEffectA.fireFinished();
            this.transformEffectB.fireFinished();
            this.transformEffectA = null;
            this.transformEffectB = null;
        }
    }

    @Override
    public void loadModel(int plane) {
        this.playerSide = true;
        entering = false;
        this.transformed = false;
        // The plane is positioned before createGroup so the new group starts on it. createGroup
        // runs before selectPlane, whose prepareShots and effects need the group, and the plane
        // must already have a parent for the wings.
        setPosition(340.0f, 600.0f);
        createGroup();
        selectPlane(plane);
        setLevel(GameState.getHpBonus());
        setHp(100);
        // Copies hp after setHp, so fullHp holds whatever value setHp stored under the level set
        // just above.
        this.fullHp = this.hp;
        setCallback(new AnimationManager.Drawer() {
            @Override
            public void onFinished(Actor animation) {
                // The callback receives the plane itself. When the g_13 transform animation
                // finishes, the weapon is refired at the new level, and then any queued pose is
                // applied.
                if (((PlayerPlane) animation).getPose().equals("g_13")) {
                    PlayerPlane.this.prepareShots();
                    PlayerPlane.this.startShooting();
                }
                PlayerPlane.this.applyPendingPose();
            }
        });
    }

    public void setSuperEffect(boolean isVisible) {
        if (isVisible) {
            // The null check stops repeated calls from stacking super particles.
            if (this.superEffect == null) {
                this.superEffect = GameScene.spawnParticle("super", effectOrigin, 0.0f, 0.0f, true);
            }
        } else if (this.superEffect != null) {
            this.superEffect.fireFinished();
            this.superEffect = null;
        }
    }

    public void setTransformed(boolean isTransformed) {
        // Model 3 has no transform pose and keeps transformed false; it only refires its weapon.
        if (this.model == 3) {
            prepareShots();
            startShooting();
        } else {
            this.transformed = isTransformed;
        }
        // Turning on plays g_13 with mode 2 and queues g_8 as the new resting pose. Two copies of
        // the transforming particle are spawned, the second mirrored, and the name comes from the
        // model, so model 0 uses transforming1.
        if (isTransformed) {
            if (this.model != 3) {
                setAnimation("g_13", (byte) 2);
                setPendingPose("g_8");
            }
            GameScene.spawnParticle("transform", effectOrigin, 0.0f, 0.0f, false);
            SoundManager.playSoundInstant("transform.ogg");
            String effectName = "transforming" + (this.model + 1);
            this.transformEffectA = GameScene.spawnParticle(effectName, this.group, 0.0f, 0.0f, true);
            this.transformEffectB = GameScene.spawnParticle(effectName, this.group, 0.0f, 0.0f, true);
            this.transformEffectB.setFlipX(true);
            return;
        }
        if (this.model != 3) {
            // Turning off plays g_13 with mode 3 and queues g_3. Both transform effects must exist
            // at this point, as an earlier true call leaves them.
            setAnimation("g_13", (byte) 3);
            setPendingPose("g_3");
        }
        this.transformEffectA.fireFinished();
        this.transformEffectB.fireFinished();
        this.transformEffectA = null;
        this.transformEffectB = null;
    }

    public void setCombatEnabled(boolean enabled) {
        this.combatEnabled = enabled;
        // Shots stop whether combat is being enabled or disabled, so after enabling, startShooting
        // must be called.
        stopShooting();
    }

    public void setInvulnTimer(float seconds) {
        this.invulnTimer = seconds;
    }

    public void setBlinkTimer(float seconds) {
        this.blinkTimer = seconds;
    }

    public void moveWithInput(float dx, float dy) {
        float clampedDx;
        String pose = getPose();
        // From g_3 or g_8, a positive dx plays g_6 or g_11 and then holds g_7 or g_12, while a
        // negative dx plays g_4 or g_9 and then holds g_5 or g_10. From g_5 or g_10 with dx >= 0,
        // or from g_7 or g_12 with dx <= 0, the turn animation plays with mode 3 and queues the
        // resting pose. Any other pose except g_13 returns to rest when there is no input. The
        // transformed flag picks which set of names is used.
        if (!pose.equals("g_3") && !pose.equals("g_8")) {
            if (!pose.equals("g_5") && !pose.equals("g_10")) {
                if (!pose.equals("g_7") && !pose.equals("g_12")) {
                    if (dx == 0.0f && dy == 0.0f && !pose.equals("g_13")) {
                        setAnimation(pose, (byte) 3);
                        setPendingPose(!this.transformed ? "g_3" : "g_8");
                    }
                } else if (dx <= 0.0f) {
                    setAnimation(this.transformed ? "g_11" : "g_6", (byte) 3);
                    setPendingPose(!this.transformed ? "g_3" : "g_8");
                }
            } else if (dx >= 0.0f) {
                setAnimation(this.transformed ? "g_9" : "g_4", (byte) 3);
                setPendingPose(!this.transformed ? "g_3" : "g_8");
            }
        } else if (dx > 0.0f) {
            setAnimation(this.transformed ? "g_11" : "g_6", (byte) 2);
            setPendingPose(this.transformed ? "g_12" : "g_7");
        } else if (dx < 0.0f) {
            setAnimation(this.transformed ? "g_9" : "g_4", (byte) 2);
            setPendingPose(this.transformed ? "g_10" : "g_5");
        }
        float x = getX();
        float y = getY();
        // Keep the plane inside the visible area.
        if (GameScene.isStarted()) {
            float layerX = StageRenderer.getLayer(Layer.sprite).getX();
            // Keeps x within screen 0..480 in layer coordinates. For example, with layerX -100, x
            // 550 and dx 40, the bound is 480+100-550 = 30, so the plane stops at 580.
            clampedDx = Math.max((-layerX) - x, Math.min(dx, (480.0f - layerX) - x));
        } else {
            // Before the game starts, x is kept within 0..680 and the layer offset is ignored.
            clampedDx = Math.max(-x, Math.min(dx, 680.0f - x));
        }
        // y is clamped to 0..screenHeight by the plane's own position, without taking its size
        // into account.
        moveBy(clampedDx, Math.max(-y, Math.min(dy, GameMain.screenHeight - y)));
    }

    public void disposeWings() {
        // Returns at once when no wings exist, so selectPlane can call it on the first load.
        if (this.wings == null) {
            return;
        }
        for (WingPlane wingPlane : this.wings) {
            wingPlane.destroy();
        }
        this.wings = null;
    }

    public void selectPlane(int plane) {
        // The model must be set before createWings, because the wing types depend on it. The old
        // wings are removed before the new ones are built.
        setModel(plane);
        this.combatEnabled = true;
        loadAnimation(PLANE_NAMES[plane], "g_3");
        this.boxes[0] = LevelConfig.getHitBox();
        disposeWings();
        createWings();
        placeWings();
        // Plane numbers map to patterns from 1, so plane 0 uses user1.
        addShots(BulletPattern.getPatterns("user" + (plane + 1)));
        // shotIndices is assigned before prepareShots, which reads its first element.
        this.shotIndices = LevelConfig.getFireArgs();
        prepareShots();
        clearActions();
        this.transformed = false;
        this.pendingPose = null;
        setBlinkTimer(5.0f);
        setColor(com.badlogic.gdx.graphics.Color.WHITE);
        setVisible(true);
    }

    @Override
    public boolean destroy() {
        releaseEffect();
        disposeWings();
        return super.destroy();
    }

    @Override
    public void releaseEffect() {
        // Adding the group to the background group takes it out of the UI group, and remove then
        // detaches it, so the group ends up outside both.
        GameScene.getBackgroundGroup().addActor(this.group);
        this.group.remove();
        if (this.shieldEffect != null) {
            this.shieldEffect.fireFinished();
            this.shieldEffect = null;
        }
        if (this.transformEffectA != null) {
            this.transformEffectA.fireFinished();
            this.transformEffectB.fireFinished();
            this.transformEffectA = null;
            this.transformEffectB = null;
        }
        setSuperEffect(false);
    }
}
