/*
 * Draws a beam from the bullet's position toward lower y, tiled from three vertically flipped
 * copies of one atlas region, and scrolls it in act. The beam length is targetDistance.
 * checkEnemyHits resets it each frame to the stage height and shortens it to the nearest enemy the
 * beam overlaps. Each update re-anchors the beam and its two effects to the firing Shot's position
 * on its owner. Damage comes from beamTime, so per-frame damage adds up over time. Piercing beams
 * damage every enemy they touch, while other beams damage only the nearest one.
 */
package com.cylaza.flight.bullet;

import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.entity.Shot;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.GeometryUtil;
import com.cylaza.flight.enemy.Enemy;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.scene.sprite.EffectActor;

/**
 * 雷射.
 */
public class LaserBullet extends Bullet
{

	private EffectActor fireEffect;

	private EffectActor hitEffect;

	private Entity beamTarget;

	/**
	 * 雷射是否穿透.
	 */
	private boolean piercing;

	private Shot sourceShot;

	private float targetDistance;

	private float beamTime;

	int hitCounter;

	/**
	 * Index 0 is the scrolled top piece, 1 is the full strip and 2 is the bottom remainder.
	 */
	com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion[] beamSegments = new com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion[3];

	int scrollOffset = 0;

	int scrollStep = 5;

	/**
	 * 计算点到目标的距离.
	 *
	 * @param target
	 *            目标
	 * @return 距离
	 */
	private float calcDistance(Entity target, int[] box)
	{
		// A beam origin inside the box counts as distance 1, the lower clamp.
		if (target.isPointInBox(getX(), getY(), box))
			return 1;
		final float[] points = target.getCornersAt(box[2]
				/ 2, box[3]
				/ 2, box);
		final float distance = (float) Math.sqrt((points[0] - getX())
				* (points[0] - getX()) + (points[1] - getY()) * (points[1] - getY()));
		// The angle is converted to degrees; it is flipped to 360 minus the angle when the corner
		// lies above the origin. With rotation 0 and a corner 100 below, the result is sin(90)·100
		// = 100; a corner 100 above gives sin(270)·100, which is clamped to 1.
		final float angle = (float) Math.acos((points[0] - getX()) / distance) * 57.295776f;
		final float trueAngle = points[1] - getY() > 0.0f ? 360.0f - angle : angle;
		return Math.min(Math.max(com.badlogic.gdx.math.MathUtils.sinDeg(trueAngle + getRotation()) * distance, 1.0f), 10000.0f);
	}

	/**
	 * 绘制雷射.
	 *
	 * @param batch
	 *            绘制对象
	 */
	private void drawBeam(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
	{
		final int stripHeight = beamSegments[1].getRegionHeight();
		final int width = beamSegments[1].getRegionWidth();
		final int x = (int) (getX() - width / 2);
		// These are computed from the unclamped offset. For example, a strip height of 64,
		// targetDistance 200 and offset 10 give 2 full strips and a 62 remainder, which draw 10 +
		// 128 + 62 = 200 pixels in all.
		final int fullStrips = (int) ((targetDistance - scrollOffset) / stripHeight);
		final int remainder = (int) ((targetDistance - scrollOffset) % stripHeight);
		scrollOffset = Math.min(scrollOffset, (int) targetDistance);
		if (scrollOffset >= 1)
		{
			// Shifting the region's Y shows the last scrollOffset rows of the strip, so the
			// pattern appears to move along the beam.
			beamSegments[0]
					.setRegionY(beamSegments[1].getRegionY() + stripHeight - scrollOffset);
			beamSegments[0].setRegionHeight(scrollOffset); // 高
			batch.draw(beamSegments[0], x, getY() - scrollOffset, width / 2,
					stripHeight, width, scrollOffset, getScaleX(), 1, 0);
		}
		for (int j = 0; j < fullStrips; ++j)
			batch
					.draw(beamSegments[1], x, getY() - stripHeight
							- scrollOffset - j * stripHeight,
							width / 2, stripHeight, width, stripHeight, getScaleX(), 1, 0);
		if (remainder >= 1)
		{
			beamSegments[2].setRegionHeight(remainder);
			batch.draw(beamSegments[2], x, getY() - scrollOffset - fullStrips
					* stripHeight - remainder, width / 2, stripHeight, width,
					remainder, getScaleX(), 1, 0);
		}
	}

	private void initSegments(com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region)
	{
		for (int i = 0; i < beamSegments.length; ++i)
		{
			// Separate copies are needed because drawBeam changes the Y and height of copies 0 and
			// 2 each frame; the middle strip's size must stay unchanged.
			beamSegments[i] = new com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion(region);
			beamSegments[i].flip(false, true);
		}
	}

	/**
	 * 计算伤害.
	 *
	 * @param target
	 *            目标
	 * @return 本帧伤害
	 */
	private int calcDamage(Entity target)
	{
		final float levelGap = getLevel() - target.getDefense();
		// Cumulative damage is truncated and then differenced, so fractional damage carries over.
		// With a gap of 10 and a delta of 0.05, beamTime 0.25 deals 2 − 2 = 0, and beamTime 0.3
		// deals 3 − 2 = 1. A negative gap gives 0.
		final int curDamage = (int) (beamTime * levelGap);
		final int lastDamage = (int) ((beamTime - StageRenderer.getDeltaTime()) * levelGap);
		return Math.max(curDamage - lastDamage, 0);
	}

	@Override
	public boolean destroy()
	{
		SoundManager.stopSound("laser.ogg");
		if (hitEffect != null)
		{
			hitEffect.fireFinished();
			hitEffect = null;
		}
		if (fireEffect != null)
		{
			fireEffect.fireFinished();
			fireEffect = null;
		}
		return super.destroy();
	}

	@Override
	public void update()
	{
		// Collision runs first at the old position; then the beam and both effects move by the
		// same offset to the owner's box corner.
		super.update();
		beamTime += StageRenderer.getDeltaTime();
		final float[] corners = sourceShot.getOwner().getBoxCorners(sourceShot
				.getPosX(), sourceShot.getPosY());
		final float offsetX = corners[0] - getX();
		final float offsetY = corners[1] - getY();
		moveBy(offsetX, offsetY);
		if (hitEffect != null)
			hitEffect.moveBy(offsetX, offsetY);
		if (fireEffect != null)
			fireEffect.moveBy(offsetX, offsetY);
	}

	@Override
	public void act(float delta)
	{
		final int segmentHeight = beamSegments[1].getRegionHeight();
		// For example, a strip height of 64 and a step of 25 move the offset from 50 to 75 % 64 =
		// 11.
		scrollOffset += scrollStep;
		scrollOffset %= segmentHeight; // 卷动模组
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha)
	{
		final com.badlogic.gdx.graphics.Color oldColor = batch.getColor();
		// The batch is tinted with this actor's color for the beam only, and the previous color is
		// put back afterwards.
		batch.setColor(getColor());
		drawBeam(batch);
		batch.setColor(oldColor);
	}

	/**
	 * 记录目标.
	 *
	 * @param target
	 *            目标
	 * @param distance
	 *            距离
	 */
	public void recordTarget(Entity target, float distance)
	{
		// The first record is always accepted; after that, only a shorter distance replaces it.
		if (beamTarget == null || distance < targetDistance)
		{
			beamTarget = target;
			targetDistance = distance;
		}
	}

	@Override
	public void applyShot(Shot shot)
	{
		// The distance is reset before anything else, so a reused bullet starts with a full-length
		// beam.
		targetDistance = StageRenderer.getStageHeight();
		super.applyShot(shot);
		setPiercing(shot.getPattern().isCanThrough());
		sourceShot = shot;
		beamTime = 0.0f;
		// initEffects switches on model, so loadModel must already have set it.
		initEffects();
		updateBeamWidth();
	}

	/**
	 * Empty, so loadModel loads no animation or effect here; the beam is drawn by drawBeam.
	 */
	@Override
	public void applyData(com.cylaza.flight.data.Bullet data)
	{
	}

	@Override
	public boolean collidesWith(Entity sprite)
	{
		if (sprite.isActive())
			return false;
		boolean any = false;
		for (final int[] box : boxes)
		{
			// Boxes with a non-positive width or height are skipped on both sides.
			if (box[2] <= 0 || box[3] <= 0)
				continue;
			GeometryUtil.fillBounds(this, box, cornersA);
			for (final int[] spriteBox : sprite.getBoxes())
			{
				if (spriteBox[2] <= 0
						|| spriteBox[3] <= 0)
					continue;
				GeometryUtil.fillBounds(sprite, spriteBox, cornersB);
				if (checkCollision(box, sprite, spriteBox))
				{
					// A piercing beam damages the sprite at its first overlapping box pair and
					// returns at once without recording a distance.
					if (piercing)
					{
						sprite.damage(calcDamage(sprite));
						((Enemy) sprite).showHitEffect();
						return true;
					}
					// A non-piercing beam records every overlap, and recordTarget keeps the
					// nearest.
					recordTarget(sprite, calcDistance(sprite, spriteBox));
					any = true;
				}
			}
		}
		return any;
	}

	@Override
	public void checkEnemyHits()
	{
		targetDistance = StageRenderer.getStageHeight();
		final SnapshotArray enemies = GameScene.getEnemyGroup()
				.getChildren();
		// Each enemy is tested, so after the loop getTarget holds the nearest one. With no
		// overlap, targetDistance stays at the stage height and the beam draws at full length.
		clearTarget();
		for (int i = enemies.size - 1; i >= 0; --i)
			collidesWith((Enemy) enemies.get(i));
		final Entity target = getTarget();
		if (!piercing)
			if (target != null)
			{
				// The counter cycles from 0 to 9, so onHit receives true on every tenth frame with
				// a target.
				hitCounter = (hitCounter + 1) % 10;
				((Enemy) target).onHit(hitCounter == 0);
				target.damage(calcDamage(target));
				if (hitEffect != null)
				{
					hitEffect.setVisible(true);
					// The hit effect sits at the beam's end, targetDistance below the origin.
					hitEffect.moveTo(getX(), getY() - targetDistance);
				}
			}
			else
				hitEffect.setVisible(false);
	}

	@Override
	public void playFireSound()
	{
		// Unlike the base class, this plays for every model and both sides; destroy stops the same
		// sound.
		SoundManager.playSound("laser.ogg");
	}

	/**
	 * 获取目标.
	 *
	 * @return 雷射击中,返回击中的单位;雷射没有击中,返回null;
	 */
	public Entity getTarget()
	{
		return beamTarget;
	}

	/**
	 * 初始化特效.
	 */
	public void initEffects()
	{
		final com.badlogic.gdx.graphics.g2d.TextureAtlas pack = GameAssets
				.getTextureAtlas("sucai.pack");
		String beamName = null;
		String hitName = null;
		switch (model)
		{
			case 17:
				beamName = "laser1";
				hitName = "laser_hited";
				break;
			case 25:
			case 26:
				hitName = "laser_hited_red2";
				break;
			case 27:
			case 28:
				hitName = "laser_hited_red";
				break;
			case 29:
				beamName = "laser2";
				hitName = "laser_hited";
				break;
			case 37:
				hitName = "laser_hited_red2";
				break;
			default:
				// 未知类型使用 laser3 光束贴图与 laser_hited 击中特效
				hitName = "laser_hited";
				break;
		}
		// Models 17 and 29 use their own strip and scroll 25 per frame; every other model uses
		// laser3 and scrolls 15.
		if (beamName != null)
		{
			initSegments(pack.findRegion(beamName));
			scrollStep = 25;
		}
		else
		{
			initSegments(pack.findRegion("laser3"));
			scrollStep = 15;
		}
		fireEffect = GameScene.spawnParticle("laser_fire", GameScene
				.getBulletGroup(), getX(), getY(), true);
		// The hit effect starts hidden; checkEnemyHits shows it only while a non-piercing beam has
		// a target.
		hitEffect = GameScene.spawnParticle(hitName, GameScene
				.getPickupGroup(), 0, 0, true);
		hitEffect.setVisible(false);
	}

	public void updateBeamWidth()
	{
		float value = 0.0f;
		// Only models 25, 26, 27 and 37 change the horizontal scale; any other model keeps its
		// current scale.
		switch (model)
		{
			case 37:
			case 25:
				value = 0.25f;
				break;
			case 26:
				value = 0.5f;
				break;
			case 27:
				value = 0.75f;
				break;
			default:
				return;
		}
		setScaleX(value);
	}

	/**
	 * 清空目标.
	 */
	public void clearTarget()
	{
		beamTarget = null;
	}

	/**
	 * 设置雷射是否穿透.
	 */
	public void setPiercing(boolean piercing)
	{
		this.piercing = piercing;
	}

}
