package com.cylaza.flight.bullet;

import com.badlogic.gdx.utils.aa;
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

	private Shot currentSpawn;

	private float targetDistance;

	private float damageRatio;

	int hitCounter;

	com.badlogic.gdx.graphics.g2d.h.a[] beamSegments = new com.badlogic.gdx.graphics.g2d.h.a[3];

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
		// A point already inside the box counts as distance 1, the lower clamp.
		if (target.isPointInBox(l(), m(), box))
			return 1;
		final float[] points = target.getCornersAt(box[2]
				/ 2, box[3]
				/ 2, box);
		final float result = (float) Math.sqrt((points[0] - l())
				* (points[0] - l()) + (points[1] - m()) * (points[1] - m()));
		// 57.295776 converts radians to degrees.
		final float angle = (float) Math.acos((points[0] - l()) / result) * 57.295776f;
		final float trueAbg = points[1] - m() > 0.0f ? 360.0f - angle : angle;
		// The distance is clamped to between 1 and 10000.
		return Math.min(Math.max(com.badlogic.gdx.math.c.c(trueAbg + u()) * result, 1.0f), 10000.0f);
	}

	/**
	 * 绘制雷射.
	 *
	 * @param batch
	 *            绘制对象
	 */
	private void drawBeam(com.badlogic.gdx.graphics.g2d.g batch)
	{
		final int stripHeight = beamSegments[1].s();
		final int width = beamSegments[1].r();
		final int x = (int) (l() - width / 2);
		// The beam is drawn as a scrolled top strip, then full strips, then a partial one; for
		// example 130 length, offset 10 and strip height 50 gives two full strips and a remainder
		// of 20.
		final int fullWidth = (int) ((targetDistance - scrollOffset) / stripHeight);
		final int remainder = (int) ((targetDistance - scrollOffset) % stripHeight);
		scrollOffset = Math.min(scrollOffset, (int) targetDistance);
		if (scrollOffset >= 1)
		{
			beamSegments[0]
					.a(beamSegments[1].q() + stripHeight - scrollOffset);
			beamSegments[0].c(scrollOffset); // 高
			batch.a(beamSegments[0], x, m() - scrollOffset, width / 2,
					stripHeight, width, scrollOffset, s(), 1, 0);
		}
		for (int j = 0; j < fullWidth; ++j)
			batch
					.a(beamSegments[1], x, m() - stripHeight
							- scrollOffset - j * stripHeight,
							width / 2, stripHeight, width, stripHeight, s(), 1, 0);
		if (remainder >= 1)
		{
			beamSegments[2].c(remainder);
			batch.a(beamSegments[2], x, m() - scrollOffset - fullWidth
					* stripHeight - remainder, width / 2, stripHeight, width,
					remainder, s(), 1, 0);
		}
	}

	private void initSegments(com.badlogic.gdx.graphics.g2d.h.a region)
	{
		for (int i = 0; i < beamSegments.length; ++i)
		{
			beamSegments[i] = new com.badlogic.gdx.graphics.g2d.h.a(region);
			beamSegments[i].a(false, true);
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
		final float offset = getLevel() - target.getTier();
		final int curDamage = (int) (damageRatio * offset);
		// Damage grows with accumulated time, so this frame's share is the difference between the
		// totals now and one frame ago; low per-frame values truncate to 0.
		final int lastDamage = (int) ((damageRatio - StageRenderer.getDeltaTime()) * offset);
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
	public void refreshEffect()
	{
		super.refreshEffect();
		damageRatio += StageRenderer.getDeltaTime();
		// Follows the firing slot on the owner each frame so the beam stays attached while the
		// owner moves.
		final float[] corners = currentSpawn.getOwner().getBoxCorners(currentSpawn
				.getPosX(), currentSpawn.getPosY());
		final float offsetX = corners[0] - l();
		final float offsetY = corners[1] - m();
		b(offsetX, offsetY);
		if (hitEffect != null)
			hitEffect.b(offsetX, offsetY);
		if (fireEffect != null)
			fireEffect.b(offsetX, offsetY);
	}

	@Override
	public void a(float delta)
	{
		final int segmentHeight = beamSegments[1].s();
		scrollOffset += scrollStep;
		// The modulo keeps the scroll offset in the range from 0 up to one strip height, giving a
		// looping animation.
		scrollOffset %= segmentHeight; // 卷动模组
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.g batch, float parentAlpha)
	{
		final com.badlogic.gdx.graphics.b oldColor = batch.e();
		batch.a(v());
		drawBeam(batch);
		batch.a(oldColor);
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
		if (beamTarget == null || distance < targetDistance)
		{
			beamTarget = target;
			targetDistance = distance;
		}
	}

	@Override
	public void applyAnimation(Shot shot)
	{
		// With no target the beam spans the full stage height.
		targetDistance = StageRenderer.getStageHeight();
		super.applyAnimation(shot);
		setPiercing(shot.getShape().isCanThrough());
		currentSpawn = shot;
		damageRatio = 0.0f;
		initEffects();
		updateDecay();
	}

	@Override
	public void applyData(com.cylaza.flight.data.Bullet data)
	{
	}

	@Override
	public boolean collidesWith(Entity sprite)
	{
		// Returns no collision when the sprite reports isActive() as true.
		if (sprite.isActive())
			return false;
		boolean any = false;
		for (final int[] box : boxes)
		{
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
					// A piercing beam damages the first overlapping sprite and stops; a
					// non-piercing beam records the nearest hit instead.
					if (piercing)
					{
						sprite.damage(calcDamage(sprite));
						((Enemy) sprite).showHitEffect();
						return true;
					}
					recordTarget(sprite, calcDistance(sprite, spriteBox));
					any = true;
				}
			}
		}
		return any;
	}

	@Override
	public void acquireTarget()
	{
		// Reset each frame so the nearest target is chosen again by recordTarget.
		targetDistance = StageRenderer.getStageHeight();
		final aa enemies = GameScene.getEnemyGroup()
				.B();
		clearTarget();
		for (int i = enemies.b - 1; i >= 0; --i)
			collidesWith((Enemy) enemies.a(i));
		final Entity target = getTarget();
		if (!piercing)
			if (target != null)
			{
				// onHit gets true on every tenth consecutive frame with a target.
				hitCounter = (hitCounter + 1) % 10;
				((Enemy) target).onHit(hitCounter == 0);
				target.damage(calcDamage(target));
				if (hitEffect != null)
				{
					hitEffect.a(true);
					hitEffect.moveTo(l(), m() - targetDistance);
				}
			}
			else
				hitEffect.a(false);
	}

	@Override
	public void playFireSound()
	{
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
		final com.badlogic.gdx.graphics.g2d.h pack = GameAssets
				.getTextureAtlas("sucai.pack");
		String beamName = null;
		String hitName = null;
		switch (layer)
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
		if (beamName != null)
		{
			initSegments(pack.a(beamName));
			// Laser-beam textures scroll 25 pixels a step; the laser3 fallback scrolls 15.
			scrollStep = 25;
		}
		else
		{
			initSegments(pack.a("laser3"));
			scrollStep = 15;
		}
		fireEffect = GameScene.spawnParticle("laser_fire", GameScene
				.getBulletGroup(), l(), m(), true);
		hitEffect = GameScene.spawnParticle(hitName, GameScene
				.getPickupGroup(), 0, 0, true);
		hitEffect.a(false);
	}

	public void updateDecay()
	{
		float value = 0.0f;
		switch (layer)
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
