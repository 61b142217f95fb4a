/*
 * Firing point of an owning entity: it holds a bullet pattern, a position in the owner's box space
 * and the action that drives its firing. attach builds a SpiralAction from the pattern and adds it
 * to the owner; fire creates a bullet, places it at the owner-transformed position and passes it
 * to GameScene. detach removes that action and destroys a kept laser bullet. Instances come from
 * and return to one static pool.
 */
package com.cylaza.flight.entity;

import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.action.SpiralAction;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.bullet.Bullet;
import com.cylaza.flight.bullet.BulletType;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.GeometryUtil;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;

public class Shot implements Pool.Poolable {

	static ObjectPool<Shot> pool = ObjectPool.obtainWithReuse(Shot.class, 150, false);

	/**
	 * Action currently added to the owner; null while the shot is detached.
	 */
	protected SpiralAction handle;

	protected BulletPattern pattern;

	protected String fireEffect;

	/**
	 * Countdown in seconds to the next fire-effect spawn.
	 */
	protected float timer;

	protected Entity owner;

	/**
	 * Last bullet fired; only a laser bullet is reused by the next fire.
	 */
	protected Bullet bullet;

	protected float posX;

	protected float posY;

	public static Shot obtain() {
		return pool.obtain();
	}

	public void setPosX(float value) {
		posX = value;
	}

	public void fire(float heading, float moveSpeed) {
		BulletType bulletType = pattern.getBulletType();

		if (bulletType != BulletType.laser || bullet == null) {
			bullet = (Bullet) Entity.create(bulletType);
		}
		bullet.loadModel(pattern.getModel());
		bullet.setPlayerSide(owner.isPlayerSide());

		owner.getBoxCorners(posX, posY);
		float startX = GeometryUtil.getOffsetX();
		float startY = GeometryUtil.getOffsetY();
		bullet.setPosition(startX, startY);

		// Integer arithmetic: level 7 with cost 50 gives 350 / 100 = 3.
		bullet.setLevel(owner.getLevel() * bullet.getCost() / 100);
		bullet.setMoveSpeed(moveSpeed);
		bullet.setHeading(heading);
		bullet.updateRotation();
		bullet.applyShot(this);
		bullet.startMoving();
		bullet.playFireSound();
		GameScene.addBullet(bullet);
	}

	public void setOwner(Entity value) {
		owner = value;
	}

	public void setPattern(BulletPattern pattern) {
		this.pattern = pattern;
	}

	public void setFireEffect(String name) {
		fireEffect = name;
	}

	@Override
	public void reset() {
		// Pattern and position survive reset; addShots sets them again on each use.
		owner = null;
		fireEffect = null;
		timer = 0.0f;
		bullet = null;
		handle = null;
	}

	public void setPosY(float value) {
		posY = value;
	}

	public void moveBy(float dx, float dy) {
		posX += dx;
		posY += dy;
	}

	public void clearHandle() {
		handle = null;
	}

	/**
	 * Spawns the fire effect at most once every 0.05 seconds while one is set.
	 */
	public void updateFireEffect() {
		if (fireEffect == null) {
			return;
		}
		timer -= StageRenderer.getDeltaTime();

		if (timer > 0.0f) {
			return;
		}
		timer = 0.05f;

		BlendGroup group = owner.getAttachedEffects();

		if (owner.playerSide) {
			GameScene.spawnParticle(fireEffect, group, 0, 0, false);
		} else {
			GameScene.spawnParticleChecked(fireEffect, group, getPosX(), getPosY(), false, true);
		}
	}

	public void free() {
		pool.free(this);
	}

	public BulletPattern getPattern() {
		return pattern;
	}

	public Entity getOwner() {
		return owner;
	}

	public float getAngle() {
		PlayerPlane player = GameScene.getPlayer();

		float[] corners = owner.getBoxCorners(posX, posY);
		float aimX = corners[0];
		float aimY = corners[1];
		float targetX = player.getX();
		float targetY = player.getY();
		float dx = aimX - targetX;
		float dy = aimY - targetY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);

		if (distance == 0) {
			return 0;
		}
		// The constant converts radians to degrees; acos gives 0 to 180, so a player above the
		// point is mirrored: point 0,0 with the player at 0,10 gives 90, then 270, and the player
		// at 10,0 gives 0.
		float angle = (float) (Math.acos((targetX - aimX) / distance) * 57.2957763671875);

		if (targetY > aimY) {
			angle = 360 - angle;
		}
		return angle;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void attach() {
		// Detaching first keeps at most one action per shot on the owner and also clears any laser
		// bullet and the timer.
		detach();
		handle = pattern.createSpiralAction(this);
		owner.addAction(handle);
	}

	public void detach() {
		if (handle != null) {
			owner.removeAction(handle);
			handle = null;
		}
		// A laser bullet outlives a single fire, so it is destroyed here instead.
		if (pattern.getBulletType() == BulletType.laser && bullet != null) {
			bullet.destroy();
			bullet = null;
		}
		timer = 0.0f;
	}
}
