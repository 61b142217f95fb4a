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

	protected static final float[] cornersA = new float[8];

	protected static final float[] cornersB = new float[8];

	static Pool<SimpleAnimation> entityPool = Pools.get(SimpleAnimation.class);

	private static AnimationManager.Drawer flushDrawer = new AnimationManager.Drawer() {
		@Override
		public void draw(Actor s) {
			((Entity) s).flushPending();
		}
	};

	private static Vector2 tmpPoint = new Vector2();

	protected int[][] boxes;

	protected float centerX;

	protected float centerY;

	protected int hp;

	protected int armor;

	protected boolean fixed;

	protected float scaleX;

	protected float scaleY;

	protected float speed;

	protected short layer;

	protected String pendingSound;

	protected EffectActor effect;

	protected float offsetX;

	protected float offsetY;

	protected short cost;

	protected float depth;

	private Pool pool;

	protected int level;

	protected String name;

	protected boolean blocking;

	protected int tier;

	protected float range;

	protected float alpha;

	protected boolean enabled;

	protected String[] frames;

	protected Array<Shot> shots = new Array<Shot>();

	protected int activeIndex = -1;

	protected float timer;

	protected BlendGroup weapon;

	/**
	 * Takes an instance from the pool for this type and records that pool so recycle returns it
	 * there.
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
		playPendingSound();
	}

	public void stopAll() {
		for (int e = 0; e < shots.size; e++) {
			shots.get(e).setSound(null);
		}
	}

	/**
	 * Shots are detached first, then returned to the shot pool from the end of the list so removal
	 * by index does not skip any.
	 */
	public void releaseShots() {
		resetShots();

		for (int e = shots.size - 1; e >= 0; e--) {
			shots.get(e).free();
			shots.removeIndex(e);
		}
	}

	public void onDeath() {

	}

	/**
	 * Instances from create go back to their pool exactly once, because the pool is cleared after
	 * freeing; instances without a pool are only reset.
	 */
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

	public int getTier() {
		return tier;
	}

	public float getRange() {
		return range;
	}

	public BlendGroup getWeapon() {
		return weapon;
	}

	public int[][] getBoxes() {
		return boxes;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public int getHp() {
		return hp;
	}

	public int getArmor() {
		return armor;
	}

	public boolean isFixed() {
		return fixed;
	}

	public int getLayer() {
		return layer;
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
	 * Order matters: recycle runs before the effect and shots are released, so this entity may
	 * already be back in its pool while those steps run. Always returns true.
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

	public void refreshEffect() {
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

	public void updateShots() {
		for (int e = 0; e < shots.size; e++) {
			shots.get(e).attach();
		}
	}

	public void setBox(int index, int[] data) {
		boxes[index] = data;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// While paused, each hit box is drawn as a rotated rectangle whose origin is the entity
		// position, scaled by the entity scale.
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

	/**
	 * Indices at or past the shot count are skipped; a negative index is not checked.
	 */
	public void setSoundAt(String sound, int... indices) {
		for (int each : indices) {
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).setSound(sound);
		}
	}

	public void updateShotsAt(int... indices) {
		for (int each : indices) {
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).attach();
		}
	}

	/**
	 * A null array keeps the current shots; otherwise all existing shots are released and replaced
	 * by one shot per pattern, placed at the pattern offset.
	 */
	public void addShots(BulletPattern[] patterns) {
		if (patterns == null) {
			return;
		}
		releaseShots();

		for (int e = 0; e < patterns.length; e++) {
			Shot object = Shot.obtain();
			object.setOwner(this);
			object.setShape(patterns[e]);
			object.setPosX(patterns[e].getOffX());
			object.setPosY(patterns[e].getOffY());
			shots.add(object);
		}
	}

	public void setFrames(String[] frames) {
		this.frames = frames;
	}

	public void setBoxes(int[][] boxes) {
		this.boxes = boxes;
	}

	/**
	 * True once hp has dropped to the given value or below.
	 */
	public boolean fireEvent(int flag) {
		return hp <= flag;
	}

	/**
	 * Returns false at once when the other entity is active. Boxes with zero or negative width or
	 * height are ignored, and the first overlapping pair ends the search. cornersA and cornersB
	 * are shared static buffers, so this is not reentrant.
	 */
	public boolean collidesWith(Entity e) {
		if (e.isActive()) {
			return false;
		}
		boolean result = false;

		for (int[] a : boxes) {
			if (a[2] <= 0 || a[3] <= 0) {
				continue;
			}
			GeometryUtil.fillBounds(this, a, cornersA);

			for (int[] b : e.getBoxes()) {
				if (b[2] <= 0 || b[3] <= 0) {
					continue;
				}
				GeometryUtil.fillBounds(e, b, cornersB);

				if ((result = checkCollision(a, e, b))) {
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
	 * Expects cornersA and cornersB filled with four x,y corners each. First rejects on
	 * axis-aligned bounds, then stores the centre of the bound overlap on the other entity, then
	 * tests corners and finally midline crossings.
	 */
	protected boolean checkCollision(int[] a, Entity e, int[] b) {
		float aminx = cornersA[0];
		float aminy = cornersA[1];
		float amaxx = aminx;
		float amaxy = aminy;

		float bminx = cornersB[0];
		float bminy = cornersB[1];
		float bmaxx = bminx;
		float bmaxy = bminy;

		// Steps two floats per pass, one corner at a time; the increment at the end of the body
		// supplies the second step.
		for (int e2 = 0; e2 < cornersA.length; e2++) {
			aminx = Math.min(aminx, cornersA[e2]);
			amaxx = Math.max(amaxx, cornersA[e2]);
			aminy = Math.min(aminy, cornersA[e2 + 1]);
			amaxy = Math.max(amaxy, cornersA[e2 + 1]);

			bminx = Math.min(bminx, cornersB[e2]);
			bmaxx = Math.max(bmaxx, cornersB[e2]);
			bminy = Math.min(bminy, cornersB[e2 + 1]);
			bmaxy = Math.max(bmaxy, cornersB[e2 + 1]);

			e2++;
		}

		// Bounds that only touch edge to edge do not count as a hit.
		if (aminx >= bmaxx || amaxx <= bminx || aminy >= bmaxy || amaxy <= bminy) {
			return false;
		}

		e.centerX = (Math.max(aminx, bminx) + Math.min(amaxx, bmaxx)) / 2;

		e.centerY = (Math.max(aminy, bminy) + Math.min(amaxy, bmaxy)) / 2;

		boolean result = false;

		// A corner of b inside box a of this entity, or a corner of a inside box b of e.
		for (int e2 = 0; e2 < cornersA.length; e2++) {
			if ((result = isPointInBox(cornersB[e2], cornersB[e2 + 1], a))
					|| (result = e.isPointInBox(cornersA[e2], cornersA[e2 + 1], b))) {
				break;
			}
			e2++;
		}

		if (result) {
			return true;
		}
		// test intersections of the lines joining opposite edge midpoints
		for (int e2 = 0; result == false && e2 < 4; e2 += 2) {
			float ux = (cornersA[e2] + cornersA[e2 + 2]) / 2;
			float uy = (cornersA[e2 + 1] + cornersA[e2 + 3]) / 2;
			// For a corner order 0..3, this joins the midpoint of edge 0-1 with that of edge 2-3,
			// then on the next pass edge 1-2 with edge 3-0; the modulo wraps index 8 back to 0.
			float vx = (cornersA[(e2 + 4) % 8] + cornersA[(e2 + 6) % 8]) / 2;
			float vy = (cornersA[(e2 + 5) % 8] + cornersA[(e2 + 7) % 8]) / 2;

			for (int f = 0; f < 4; f += 2) {
				float px = (cornersB[f] + cornersB[f + 2]) / 2;
				float py = (cornersB[f + 1] + cornersB[f + 3]) / 2;
				float qx = (cornersB[(f + 4) % 8] + cornersB[(f + 6) % 8]) / 2;
				float qy = (cornersB[(f + 5) % 8] + cornersB[(f + 7) % 8]) / 2;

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

	public void resetShots() {
		for (int e = 0; e < shots.size; e++) {
			shots.get(e).detach();
		}
	}

	public void playPendingSound() {
		if (pendingSound != null) {
			setPose(pendingSound);
			pendingSound = null;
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
	public boolean isConditionMet() {
		if (getX() < -100 || getX() > 780 || getY() < -100 || getY() >= GameMain.screenHeight + 100) {
			return destroy();
		}
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		setScale(1.0f, 1.0f);
		setRotation(0.0f);
		activeIndex = -1;
		pendingSound = null;
	}

	public void setBlocking(boolean value) {
		blocking = value;
	}

	/**
	 * The point is turned into local coordinates with the origin temporarily set to zero, then the
	 * origin is restored. Left and top edges count as inside, right and bottom edges do not.
	 */
	public boolean isPointInBox(float x, float y, int[] array) {
		int left = array[0];
		int top = array[1];
		int right = left + array[2];
		int bottom = top + array[3];
		float originX = getOriginX();
		float originY = getOriginY();

		setOrigin(0.0F, 0.0F);
		parentToLocalCoordinates(tmpPoint.set(x, y));

		setOrigin(originX, originY);
		return tmpPoint.x >= left && tmpPoint.x < right && tmpPoint.y >= top
				&& tmpPoint.y < bottom;
	}

	public void resetShotsAt(int... indices) {
		for (int each : indices) {
			if (each >= shots.size) {
				continue;
			}
			shots.get(each).detach();
		}
	}

	/**
	 * The corner result depends on a zero origin, so the origin is cleared for the computation and
	 * put back afterwards. The offset stays stored in GeometryUtil for callers that read it.
	 */
	public float[] getBoxCorners(float x, float y) {
		GeometryUtil.setOffset(x, y);

		float originX = getOriginX();
		float originY = getOriginY();
		setOrigin(0.0F, 0.0F);
		float[] bounds = GeometryUtil.computeBounds(this);
		setOrigin(originX, originY);
		return bounds;
	}

	public void setLayerIndex(int value) {
		setLayer(value);
	}

	/**
	 * The angle is negated before normalizing, so 90 becomes 270 and -30 becomes 30.
	 */
	@Override
	public void setRotation(float value) {
		// negate and normalize to [0, 360)
		value = -value % 360;
		super.setRotation(value < 0 ? 360 + value : value);
	}

	/**
	 * The previous effect is finished only when its getParent() is not null; the new effect is always
	 * spawned in the bullet group at 0,0.
	 */
	public void setEffect(String pose) {
		if (effect != null && effect.getParent() != null) {
			effect.fireFinished();
		}
		effect = GameScene.spawnParticle(pose, GameScene.getBulletGroup(), 0, 0, true);
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * onDeath runs on every hit that leaves hp at zero or below, not only the first.
	 */
	public void damage(int value) {
		hp -= value;

		if (hp <= 0) {
			onDeath();
		}
	}

	public void setRange(float range) {
		this.range = range;
	}

	public void setEffectName(String value) {
		name = value;
	}

	public void setAlpha(float value) {
		alpha = value;
	}

	public void setTimer(float value) {
		timer = value;
	}

	public void setFixed(boolean value) {
		fixed = value;
	}

	public void setLevel(int value) {
		level = value;
	}

	public void setPendingSound(String value) {
		pendingSound = value;
	}

	public void setHp(int value) {
		hp = value;
	}

	/**
	 * Stored as a short, so values outside the short range wrap.
	 */
	public void setLayer(int value) {
		layer = (short) value;
	}

	public void setScaleFactorX(float value) {
		scaleX = value;
	}

	public void setScaleFactorY(float value) {
		scaleY = value;
	}

	public void setSpeed(float value) {
		speed = value;
	}

	public void setDepth(float value) {
		depth = value;
	}

	public void setCost(int value) {
		cost = (short) value;
	}

	public void buildFrame() {
		BlendGroup group = GameScene.getPickupGroup();
		GameScene.spawnParticle(name, group, getX(), getY(), false);
	}

	public void onSpawn() {

	}
}
