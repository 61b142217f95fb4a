package com.cylaza.flight.bullet;

import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.ShakeAction;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.entity.Shot;
import com.cylaza.flight.core.KeyManager;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.enemy.Enemy;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.scene.sprite.EffectActor;

/**
 * 子弹.
 */
public class Bullet extends Entity
{

	protected boolean hit;

	protected boolean triggered;

	protected boolean rotating;

	/**
	 * 构造函数.
	 */
	public Bullet()
	{
		// A single box row holding damage, speed, width and height, in the order setBox writes
		// them.
		boxes = new int[1][4];
	}

	@Override
	public void update()
	{
		super.update();
		// Off-screen bullets are destroyed here, so they never reach collision checks.
		if (isInScreen())
		{
			checkHits();
			checkBulletHits(); // 判断子弹与子弹的碰撞行为
		}
		else
			destroy();
	}

	/**
	 * 设置碰撞盒.
	 *
	 * @param damage
	 *            伤害
	 * @param speed
	 *            速度
	 * @param width
	 *            宽,用于碰撞判定
	 * @param height
	 *            高,用于碰撞判定
	 */
	public void setBox(int damage, int speed, int width, int height)
	{
		boxes[0][0] = damage;
		boxes[0][1] = speed;
		boxes[0][2] = width;
		boxes[0][3] = height;
	}

	/**
	 * 应用动画参数.
	 *
	 * @param shot
	 *            子弹发射器
	 */
	public void applyShot(Shot shot)
	{
		setDuration(shot.getPattern().getDuration());
	}

	@Override
	public void loadModel(int model)
	{
		super.loadModel(model);
		// Reset because bullets are reused through loadModel; a stale hit flag would make
		// checkHits() skip every collision.
		hit = false;
		triggered = false;
		com.cylaza.flight.data.Bullet data = com.cylaza.flight.data.Bullet.get(model);
		applyData(data);
		// Height is passed in the width slot and width in the height slot; collision boxes follow
		// this swapped order.
		setBox(data.getDamage(), data.getSpeed(), data.getSpriteHeight(), data
				.getSpriteWidth());
		setCost(data.getFireDelay());
		setRotating(data.isHoming());
	}

	/**
	 * 应用数据库参数.
	 *
	 * @param data
	 *            子弹数据库对象
	 */
	public void applyData(com.cylaza.flight.data.Bullet data)
	{
		final String filename = data.getName();
		if (data.getPattern() == 0)
			loadAnimation(filename, "g_0");
		else if (data.getPattern() == 1)
			setEffect(filename);
	}

	/**
	 * 设置是否有旋转效果.
	 *
	 * @param rotate
	 *            是否有旋转效果
	 */
	public void setRotating(boolean rotate)
	{
		rotating = rotate;
	}

	/**
	 * 创建单位动作
	 */
	public void startMoving()
	{
	}

	/**
	 * 获取屏幕上的子弹，判断是否与自己产生碰撞
	 *
	 */
	public void checkBulletHits()
	{
		// Only bullets that are both player-side and blocking check the enemy bullet group; the
		// first collision destroys that bullet and ends this one.
		if (playerSide)
			if (blocking)
			{
				SnapshotArray bullets = GameScene.getEnemyBulletGroup().getChildren();
				for (int i = bullets.size - 1; i >= 0; --i)
				{
					final Bullet bullet = (Bullet) bullets.get(i);
					if (blocking)
					{
						if (collidesWith(bullet))
						{
							bullet.destroy();
							onEnd();
							return;
						}
					}
				}
			}
	}

	/**
	 * 检测与敌人的碰撞.
	 */
	public void checkEnemyHits()
	{
		if (!GameScene.getPlayer().isEnabled())
			return;
		final SnapshotArray enemies = GameScene.getEnemyGroup().getChildren();
		for (int i = enemies.size - 1; i >= 0; --i)
		{ // 获取到玩家发出的子弹,判断是否与敌人产生碰撞
			final Enemy enemy = (Enemy) enemies.get(i);
			if (enemy.isBlocking())
				if (collidesWith(enemy)) // 子弹与敌人碰撞
				{
					hit = true;
					enemy.showHitEffect(); // 显示粒子特效
					// Damage is level minus enemy defense, clamped at zero; for example level 3
					// against defense 5 deals 0 rather than healing.
					final int damage = Math.max(getLevel() - enemy.getDefense(),
							0);
					enemy.damage(damage); // 减伤,敌机的血会减少
					// Returning after the first hit means a bullet damages at most one enemy per
					// frame.
					onDestroy(); // 子弹销毁并移除
					return;
				}
		}
	}

	/**
	 * 发动攻击,检测碰撞.
	 */
	public void checkHits()
	{
		if (hit) // 判断子弹是否产生碰撞
			return;
		if (playerSide) // 玩家子弹
			checkEnemyHits();
		else
			checkPlayerHit();
	}

	/**
	 * 玩家中弹.
	 */
	public void checkPlayerHit()
	{
		final PlayerPlane player = GameScene.getPlayer(); // 获取玩家飞机
		// A blinking or already dead player ignores enemy bullets entirely.
		if (player.isBlinking() || player.getHp() <= 0)
			return;
		if (collidesWith(player)) // 子弹与玩家碰撞
		{
			player.addAction(ShakeAction.create(0.5f, Layer.sprite));
			final EffectActor effect = GameScene.spawnParticle("user_hited",
					GameScene.getEffectGroup(), 240, 424, false); // 播放玩家中弹效果
			effect.setTransform(true);
			// The particle is scaled against an 800-pixel reference height, so a 1600-pixel screen
			// gives a scale of 2.
			effect.setScaleY(GameMain.screenHeight
					/ 800.0f);
			final long[] pattern = {100, 500};
			if (!GameState.isVibrationOff()) // 是否开启震动
				KeyManager.vibrate(pattern, // 手机震动一下
						-1);
			final BlendGroup effectGroup = GameScene.getPickupGroup();
			// A shield absorbs the hit and returns before onDestroy, so the bullet stays alive;
			// the one-second invulnerability keeps it from hitting again at once.
			if (GameState.getShields() > 0)
			{ // 使用护盾
				GameState.consumeShield(); // 护盾数量-1
				player.updateShieldEffect();
				player.playShieldUseEffect(); // 护盾播放动画
				player.setBlinkTimer(3.0f); // 飞机闪烁
				player.setInvulnTimer(1.0f); // 玩家无敌时间
				GameScene.spawnParticle("useshield", effectGroup,
						player.getX(), player.getY(), false);
				SoundManager.playSoundInstant("shield.ogg");
				return;
			}
			onDestroy(); // 子弹销毁并移除
			Achievement.unlock(6);
			GameScene.spawnParticle("boom_m", effectGroup, player.getX(),
					player.getY(), false); // 播放玩家死亡特效
			player.stopShooting();
			player.setVisible(false);
			SoundManager.playSoundInstant("boom_m.ogg");
			player.spawnRewardOf(3); // 玩家死亡后，掉落道具
			// With a bomb left the player respawns through startEntry; otherwise hp goes to zero,
			// the game pauses and a shop dialog opens.
			if (GameState.getBombs() > 0)
			{ // 使用炸弹道具
				GameState.useBomb();
				player.spawnRewardOf(1);
				player.spawnRewardOf(1);
				InGameMenu.refreshLives();
				player.startEntry();
				player.reloadWeapon();
			}
			else
			{
				player.spawnGoods(new int[]{100});
				player.spawnRewardOf(2);
				player.setHp(0);
				GameScene.setPaused(true);
				SoundManager.stopMusic();
				if (GameMain.isPushGift
						&& InGameMenu.mode != 0)
				{
					InGameMenu.libaoPending = true;
					DialogHelper.showShop(15);
				}
				else
					DialogHelper.showShop(4);
				// Moves the dead plane 100 pixels below the screen height so it is out of view
				// while the dialog is shown.
				player.setPosition(340, GameMain.screenHeight + 100);
			}
			player.placeWings();
		}
	}

	/**
	 * 对象销毁.
	 */
	public void onDestroy()
	{
		destroy();
	}

	/**
	 * 活动结束.
	 */
	public void onEnd()
	{
		destroy();
	}

	/**
	 * 在屏幕上.
	 *
	 * @return true:在屏幕上, false:不在屏幕上
	 */
	public boolean isInScreen()
	{
		// Screen bounds are padded by 100 pixels, so x runs from -100 to 780 and y from -100 to
		// screenHeight+99.
		return !(getX() < -100 || getX() > 780 || getY() < -100 || getY() >= GameMain.screenHeight + 100);
	}

	/**
	 * 播放射击音效
	 */
	public void playFireSound()
	{
		// Only player-side bullets play a fire sound, and only for the listed models.
		if (!playerSide)
			return;
		String soundFile;
		switch (model)
		{
			case 15:
			case 16:
				soundFile = "bullet1.ogg";
				break;
			case 22:
			case 23:
			case 34:
				soundFile = "bullet2.ogg";
				break;
			default:
				return;
		}
		SoundManager.playSoundInstant(soundFile);
	}

	/**
	 * 更新旋转角度.
	 */
	public void updateRotation()
	{
		if (rotating) // 产生旋转效果
			setRotation(getHeading()
					- (playerSide ? 90 : 270));
	}

}
