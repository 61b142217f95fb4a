/*
 * Pooled, animated game object that carries hit boxes, hit points, an optional trailing particle
 * effect and a list of Shot objects that fire its bullets. create takes an instance from the pool
 * for its type and remembers that pool, so recycle and destroy can hand it back. collidesWith
 * walks every pair of hit boxes, fills the shared static corner buffers through GeometryUtil, and
 * lets checkCollision test them in three stages. Those buffers, tmpPoint and GeometryUtil's offset
 * are static state shared by every entity, so collision and corner calls must not overlap.
 */
package com.cylaza.flight.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.animation.AnimationManager;
import com.cylaza.flight.animation.SimpleAnimation;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.core.ShapeDrawer;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.GeometryUtil;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.scene.sprite.EffectActor;

public abstract class Entity extends SimpleAnimation implements Pool.Poolable {

	/**
	 * Scratch corners of this entity's current box as four x,y pairs; collidesWith fills it right
	 * before each checkCollision call.
	 */
	protected static final float[] cornersA = new float[8];

	/**
	 * Scratch corners of the other entity's current box, in the same layout as cornersA.
	 */
	protected static final float[] cornersB = new float[8];

	static Pool<SimpleAnimation> entityPool = Pools.get(SimpleAnimation.class);

	/**
	 * Installed by addCallback; it casts the finished actor to Entity, so it may only be set on
	 * entities.
	 */
	private static AnimationManager.Drawer flushDrawer = new AnimationManager.Drawer() {
		@Override
		public void onFinished(Actor actor) {
			((Entity) actor).flushPending();
		}
	};

	/**
	 * Scratch point for isPointInBox, shared by all entities.
	 */
	private static Vector2 tmpPoint = new Vector2();

	/**
	 * Each entry is x offset, y offset, width and height, relative to the entity position; entries
	 * whose width or height is not positive take no part in collisions.
	 */
	protected int[][] boxes;

	/**
	 * hitX and hitY are written by another entity's checkCollision: the centre of the two boxes'
	 * bounding-rectangle overlap.
	 */
	protected float hitX;

	protected float hitY;

	protected int hp;

	protected int fullHp;

	protected boolean playerSide;

	protected float turnRate;

	protected float maxSpeed;

	protected float minSpeed;

	protected short model;

	protected String pendingPose;

	protected EffectActor effect;

	protected float offsetX;

	protected float offsetY;

	protected short cost;

	protected float moveSpeed;

	/**
	 * Set only by create and cleared by recycle; while it is null, recycle just resets the object.
	 */
	private Pool pool;

	protected int level;

	protected String deathEffect;

	protected boolean blocking;

	protected int defense;

	protected float heading;

	protected float acceleration;

	protected boolean speedReversing;

	protected String[] parts;

	protected Array<Shot> shots = new Array<Shot>();

	/**
	 * -1 after reset; collidesWith treats any entity with a non-negative value as one that cannot
	 * be hit.
	 */
	protected int activeIndex = -1;

	protected float duration;

	protected BlendGroup attachedEffects;

	/**
	 * Recording the pool lets recycle return the object to the same pool, and clearActions drops
	 * actions left from the object's previous use.
	 */
	public static Entity create(Typed type) {
		Pool pool = ObjectPool.obtainFor(type);
		Entity object = (Entity) pool.obtain();
		object.setPool(pool);
		object.clearActions();
		return object;
	}

	private void setPool(Pool pool) {
		this.pool = pool;
	}

	public void flushPending() {
		applyPendingPose();
	}

	public void clearFireEffects() {
		for (int i = 0; i < shots.size; i++) {
			shots.get(i).setFireEffect(null);
		}
	}

	public void releaseShots() {
		stopShooting();

		// Shots are stopped first so their actions leave this entity and any laser bullet is
		// destroyed; freeing from the end keeps removeIndex from shifting entries not yet visited.
		for (int i = shots.size - 1; i >= 0; i--) {
			shots.get(i).free();
			shots.removeIndex(i);
		}
	}

	public void onDeath() {

	}

	public void recycle() {
		if (pool != null) {
			pool.free(this);
			pool = null;
		} else {
			reset();
		}
	}

	public int getLevel() {
		return level;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public int getDefense() {
		return defense;
	}

	public float getHeading() {
		return heading;
	}

	public BlendGroup getAttachedEffects() {
		return attachedEffects;
	}

	public int[][] getBoxes() {
		return boxes;
	}

	public float getHitX() {
		return hitX;
	}

	public float getHitY() {
		return hitY;
	}

	public int getHp() {
		return hp;
	}

	public int getFullHp() {
		return fullHp;
	}

	public boolean isPlayerSide() {
		return playerSide;
	}

	public int getModel() {
		return model;
	}

	public int getCost() {
		return cost;
	}

	public boolean isAlive() {
		return hp > 0;
	}

	public boolean isActive() {
		return activeIndex >= 0;
	}

	/**
	 * Always returns true, so destroyIfOffScreen can pass the result on directly.
	 */
	public boolean destroy() {
		remove();
		recycle();
		clearActions();
		releaseEffect();
		releaseShots();
		return true;
	}

	public void releaseEffect() {
		if (effect == null) {
			return;
		}
		effect.fireFinished();
		effect = null;
	}

	public void update() {
		moveEffect();
	}

	public void moveEffect() {
		if (effect == null) {
			return;
		}
		effect.moveTo(getX() + offsetX, getY() + offsetY);
	}

	public void addCallback() {
		setCallback(flushDrawer);
	}

	public void startShooting() {
		for (int i = 0; i < shots.size; i++) {
			shots.get(i).attach();
		}
	}

	public void setBox(int index, int[] data) {
		boxes[index] = data;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// While paused, each hit box is outlined in red, scaled and rotated about the entity
		// position; for box {10, 20, 30, 40} at scale 2 and position 100,50 the rectangle starts
		// at 120,90, is 60 by 80, and its pivot -20,-40 is the entity position.
		super.draw(batch, parentAlpha);

		if (GameMain.isPaused) {
			for (int[] data : boxes) {
				float gx = data[0] * getScaleX() + getX();
				float gy = data[1] * getScaleY() + getY();
				float width = data[2] * getScaleX();
				float height = data[3] * getScaleY();
				float originX = -data[0] * getScaleX();
				float originY = -data[1] * getScaleY();
				ShapeDrawer.drawRotatedRect(batch, Color.RED, gx, gy, width, height, originX, originY,
						getRotation(), false);
			}
		}
	}

	public void setFireEffectAt(String name, int... indices) {
		for (int each : indices) {
			// Indices at or beyond the number of shots are skipped; the same holds in
			// startShootingAt and stopShootingAt.
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).setFireEffect(name);
		}
	}

	public void startShootingAt(int... indices) {
		for (int each : indices) {
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).attach();
		}
	}

	/**
	 * With null the current shots stay; otherwise they are replaced by one shot per pattern,
	 * placed at that pattern's offset but not yet attached until startShooting runs.
	 */
	public void addShots(BulletPattern[] patterns) {
		if (patterns == null) {
			return;
		}
		releaseShots();

		for (int i = 0; i < patterns.length; i++) {
			Shot object = Shot.obtain();
			object.setOwner(this);
			object.setPattern(patterns[i]);
			object.setPosX(patterns[i].getOffX());
			object.setPosY(patterns[i].getOffY());
			shots.add(object);
		}
	}

	public void setParts(String[] parts) {
		this.parts = parts;
	}

	public void setBoxes(int[][] boxes) {
		this.boxes = boxes;
	}

	public boolean isHpAtMost(int limit) {
		return hp <= limit;
	}

	/**
	 * Stops at the first pair of boxes that checkCollision reports as touching.
	 */
	public boolean collidesWith(Entity other) {
		if (other.isActive()) {
			return false;
		}
		boolean result = false;

		for (int[] a : boxes) {
			if (a[2] <= 0 || a[3] <= 0) {
				continue;
			}
			GeometryUtil.fillBounds(this, a, cornersA);

			for (int[] b : other.getBoxes()) {
				if (b[2] <= 0 || b[3] <= 0) {
					continue;
				}
				GeometryUtil.fillBounds(other, b, cornersB);

				if ((result = checkCollision(a, other, b))) {
					break;
				}
			}

			if (result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Reads cornersA and cornersB as filled for a and b, so it may only run right after
	 * fillBounds.
	 */
	protected boolean checkCollision(int[] a, Entity other, int[] b) {
		float aminx = cornersA[0];
		float aminy = cornersA[1];
		float amaxx = aminx;
		float amaxy = aminy;

		float bminx = cornersB[0];
		float bminy = cornersB[1];
		float bmaxx = bminx;
		float bmaxy = bminy;

		// The loop advances two places each turn, reading x at i and y at i + 1.
		for (int i = 0; i < cornersA.length; i++) {
			aminx = Math.min(aminx, cornersA[i]);
			amaxx = Math.max(amaxx, cornersA[i]);
			aminy = Math.min(aminy, cornersA[i + 1]);
			amaxy = Math.max(amaxy, cornersA[i + 1]);

			bminx = Math.min(bminx, cornersB[i]);
			bmaxx = Math.max(bmaxx, cornersB[i]);
			bminy = Math.min(bminy, cornersB[i + 1]);
			bmaxy = Math.max(bmaxy, cornersB[i + 1]);

			i++;
		}

		// Bounding rectangles that only share an edge count as apart, because the tests use >= and
		// <=.
		if (aminx >= bmaxx || amaxx <= bminx || aminy >= bmaxy || amaxy <= bminy) {
			return false;
		}

		// With a spanning x 0 to 10 and b spanning 6 to 20 this gives (6 + 10) / 2 = 8; the point
		// is stored even when the later stages find no hit.
		other.hitX = (Math.max(aminx, bminx) + Math.min(amaxx, bmaxx)) / 2;

		other.hitY = (Math.max(aminy, bminy) + Math.min(amaxy, bmaxy)) / 2;

		boolean result = false;

		// A corner of b inside box a of this entity, or a corner of a inside box b of other.
		for (int i = 0; i < cornersA.length; i++) {
			if ((result = isPointInBox(cornersB[i], cornersB[i + 1], a))
					|| (result = other.isPointInBox(cornersA[i], cornersA[i + 1], b))) {
				break;
			}
			i++;
		}

		if (result) {
			return true;
		}
		// test intersections of the lines joining opposite edge midpoints
		for (int i = 0; !result && i < 4; i += 2) {
			float ux = (cornersA[i] + cornersA[i + 2]) / 2;
			float uy = (cornersA[i + 1] + cornersA[i + 3]) / 2;
			float vx = (cornersA[(i + 4) % 8] + cornersA[(i + 6) % 8]) / 2;
			float vy = (cornersA[(i + 5) % 8] + cornersA[(i + 7) % 8]) / 2;

			for (int j = 0; j < 4; j += 2) {
				float px = (cornersB[j] + cornersB[j + 2]) / 2;
				float py = (cornersB[j + 1] + cornersB[j + 3]) / 2;
				float qx = (cornersB[(j + 4) % 8] + cornersB[(j + 6) % 8]) / 2;
				float qy = (cornersB[(j + 5) % 8] + cornersB[(j + 7) % 8]) / 2;

				// intersectOffset leaves the crossing point in GeometryUtil's offset, and it
				// counts only when that point lies inside box a.
				if (GeometryUtil.intersectOffset(ux, uy, vx, vy, px, py, qx, qy)
						&& isPointInBox(GeometryUtil.getOffsetX(), GeometryUtil.getOffsetY(), a)) {
					return true;
				}
			}
		}
		return result;
	}

	public float[] getCornersAt(float x, float y, int[] box) {
		return getBoxCorners(x + box[0], y + box[1]);
	}

	public void stopShooting() {
		for (int i = 0; i < shots.size; i++) {
			shots.get(i).detach();
		}
	}

	public void applyPendingPose() {
		if (pendingPose != null) {
			setPose(pendingPose);
			pendingPose = null;
		}
	}

	public Shot getShot(int index) {
		return shots.get(index);
	}

	public Array<Shot> getShots() {
		return shots;
	}

	/**
	 * Met once the entity is more than 100 pixels off the screen; it is destroyed then.
	 */
	public boolean destroyIfOffScreen() {
		// The right edge is the fixed value 780, while the top uses screenHeight plus 100 and is
		// hit on equality.
		if (getX() < -100 || getX() > 780 || getY() < -100 || getY() >= GameMain.screenHeight + 100) {
			return destroy();
		}
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		// Scale and rotation are restored, but shots, hit points and the effect are kept.
		setScale(1.0f, 1.0f);
		setRotation(0.0f);
		activeIndex = -1;
		pendingPose = null;
	}

	public void setBlocking(boolean value) {
		blocking = value;
	}

	public boolean isPointInBox(float x, float y, int[] array) {
		int left = array[0];
		int top = array[1];
		int right = left + array[2];
		int bottom = top + array[3];
		float originX = getOriginX();
		float originY = getOriginY();

		// The origin is zeroed so the inverse transform rotates and scales about the entity
		// position, as getBoxCorners does; it is restored after the call.
		setOrigin(0.0F, 0.0F);
		parentToLocalCoordinates(tmpPoint.set(x, y));

		setOrigin(originX, originY);
		// Left and top edges are inclusive and right and bottom exclusive: for box {0, 0, 10, 10}
		// a local point at 10,5 is outside.
		return tmpPoint.x >= left && tmpPoint.x < right && tmpPoint.y >= top
				&& tmpPoint.y < bottom;
	}

	public void stopShootingAt(int... indices) {
		for (int each : indices) {
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).detach();
		}
	}

	public float[] getBoxCorners(float x, float y) {
		// Shot.fire reads GeometryUtil's offset after this call to get its bullet start.
		GeometryUtil.setOffset(x, y);

		float originX = getOriginX();
		float originY = getOriginY();
		setOrigin(0.0F, 0.0F);
		float[] bounds = GeometryUtil.computeBounds(this);
		setOrigin(originX, originY);
		return bounds;
	}

	public void loadModel(int value) {
		setModel(value);
	}

	@Override
	public void setRotation(float value) {
		// negate and normalize to [0, 360)
		value = -value % 360;
		// Negated and wrapped into 0 to 360: 90 becomes 270, 450 gives -90 and so 270, and -30
		// becomes 30.
		super.setRotation(value < 0 ? 360 + value : value);
	}

	/**
	 * The previous effect is finished only while it still has a parent; the new effect is always
	 * spawned in the bullet group at 0,0.
	 */
	public void setEffect(String name) {
		if (effect != null && effect.getParent() != null) {
			effect.fireFinished();
		}
		// moveEffect keeps this effect at the entity position plus offsetX and offsetY on each
		// update.
		effect = GameScene.spawnParticle(name, GameScene.getBulletGroup(), 0, 0, true);
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setSpeedReversing(boolean value) {
		speedReversing = value;
	}

	public void damage(int value) {
		// Hit points are not clamped, so 5 minus 8 leaves -3 and onDeath runs again on every
		// further hit.
		hp -= value;

		if (hp <= 0) {
			onDeath();
		}
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public void setDeathEffect(String value) {
		deathEffect = value;
	}

	public void setAcceleration(float value) {
		acceleration = value;
	}

	public void setDuration(float value) {
		duration = value;
	}

	public void setPlayerSide(boolean value) {
		playerSide = value;
	}

	public void setLevel(int value) {
		level = value;
	}

	public void setPendingPose(String value) {
		pendingPose = value;
	}

	public void setHp(int value) {
		hp = value;
	}

	public void setModel(int value) {
		model = (short) value;
	}

	public void setTurnRate(float value) {
		turnRate = value;
	}

	public void setMaxSpeed(float value) {
		maxSpeed = value;
	}

	public void setMinSpeed(float value) {
		minSpeed = value;
	}

	public void setMoveSpeed(float value) {
		moveSpeed = value;
	}

	public void setCost(int value) {
		cost = (short) value;
	}

	public void spawnDeathEffect() {
		BlendGroup group = GameScene.getPickupGroup();
		GameScene.spawnParticle(deathEffect, group, getX(), getY(), false);
	}

	public void playDeathSound() {

	}
}
