/*
 * Player-side bomb planes. triggerBomb spawns eight of them in two rows above the view, and they
 * ease down into formation while shooting. The static boomActive and boomTimer are shared by all
 * bombs; tickBombTimer must run each frame to advance the timer and to end the bomb after 5 + 0.7
 * × level seconds. In state 1 each plane tracks the sprite layer's horizontal scroll; after 4 +
 * 0.7 × level seconds it switches to state 2 and heads for a random enemy. In state 2, hitting an
 * enemy deals 500 damage to it and to others within 300, and then the plane is destroyed.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.bullet.Bullet;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.GeometryUtil;
import com.cylaza.flight.data.UpgradeData;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.ingame.GameScene;

public class InsurancePlane extends Enemy {

	/**
	 * The live bombs: triggerBomb adds them and destroy removes them.
	 */
	private static Array<InsurancePlane> activeBombs = new Array<InsurancePlane>(8);
	private static boolean boomActive = false;
	private static float boomTimer = 0.0f;
	/**
	 * Formation offset for each slot; the slot index is also the model passed to loadModel and the
	 * index into BOMB_ANGLES.
	 */
	private static int[][] BOMB_OFFSETS = {{  0,  0}, {-85, 60}, { 85, 60}, {-170, 120}, {  0, 120}, {170, 120}, {-85, 180}, { 85, 180}};
	/**
	 * Fallback heading for each slot, used when there are no enemies to chase.
	 */
	private static int[] BOMB_ANGLES = {0, 30, -30, 30, 0, -30, 30, -30};
	/**
	 * Rows of slot indices; triggerBomb uses only entry 5, giving rows {0,1,2,3,5} and {4,6,7}.
	 */
	private static int[][][] BOMB_PATTERNS = {
			{{0, 1, 2}},
			{{0, 1, 2}, {4, 0, 0}},
			{{0, 1, 2, 3, 5}},
			{{0, 1, 2, 3, 5}, {4, 0, 0, 0, 0}},
			{{0, 1, 2, 3, 5}, {6, 7}},
			{{0, 1, 2, 3, 5}, {4, 6, 7}},
	};
	
	/**移除所有炸弹*/
	public static void releaseAll(){
		// Walks backward because destroy removes each bomb from activeBombs.
		if(boomActive){
			boomActive = false;
			//遍历移除所有炸弹
			for(int i = activeBombs.size - 1; i >= 0; i--) {
				activeBombs.get(i).destroy();
			}
		}
	}
	
	public static void tickBombTimer(){
		// The check runs before the increment. Level 0 ends the bomb at 5 s and level 3 at 7.1 s,
		// one second after the planes switch to attack.
		int level = UpgradeData.get(5).getLevel();
		if(boomTimer >= 5 + level * 0.7f){
			boomActive = false;
		}
		boomTimer += StageRenderer.getDeltaTime();
	}
	
	/**触发炸弹*/
	public static void triggerBomb() {
		//炸弹已激活时不再响应触发
		if(boomActive)
			return;

		boomActive = true;
		boomTimer = 0.0f;

		// Makes the player blink for 3.
		GameScene.getPlayer().setBlinkTimer(3);
		//播放声音
		SoundManager.playSoundInstant("boom_user.ogg");

		// 240 minus the sprite layer's x, so the formation stays aligned in layer coordinates when
		// the layer is scrolled.
		float bombOffsetX = 240 - StageRenderer.getLayer(Layer.sprite).getX();		//计算横坐标的位置
		int[][] pattern = BOMB_PATTERNS[5];
		// The first row starts at y 908, and each later row starts 120 higher.
		int initY = 480 + 428;
		for(int j = 0; j < pattern.length; j++) {
			for(int i = 0; i < pattern[j].length; i++) {
				InsurancePlane bomb = (InsurancePlane)Entity.create(EnemyType.bomb);
				int patternIndex = pattern[j][i];
				bomb.formationX = BOMB_OFFSETS[patternIndex][0];
				bomb.formationY = BOMB_OFFSETS[patternIndex][1];	//记录相对位置坐标
				float initX = bomb.formationX + bombOffsetX;
				bomb.loadModel(patternIndex);
				bomb.setPosition(initX, initY);
				bomb.setPlayerSide(true);
				
				//为每个炸弹添加一个移动的动作
				int offsetY = bomb.formationY + 508 - initY;
				bomb.addAction(Actions.moveBy(0, offsetY, -offsetY / 300f, com.badlogic.gdx.math.Interpolation.pow2Out));
				bomb.startShooting();
				bomb.state = 1;
				
				activeBombs.add(bomb);
				GameScene.addMonster(bomb);
			}			
			initY += 120;
		}
	}

	public static boolean isBombActive() {
		return boomActive;
	}

	private int formationX, formationY;
	/**
	 * Stays 0 until triggerBomb sets 1.
	 */
	private int state = 0;	//状态：1-调整位置阶段，2-追敌阶段

	public InsurancePlane(){
		super();
		boxes = new int[][]{
				{-42, -35, 85, 60},
		};
	}


	@Override
	public boolean destroy() {
		activeBombs.removeValue(this, true);
		return super.destroy();
	}

	@Override
	public void update() {
		// Approach runs first, so a plane that turns to state 2 on this frame is already moving
		// before the collision check.
		updateApproach();
		explodeOnEnemies();
		hitBullets();
		super.update();
	}

	/**
	 * Destroys each enemy bullet that the plane touches, walking backward so that removals keep
	 * indices valid.
	 */
	public void hitBullets() {
		SnapshotArray bullets = GameScene.getEnemyBulletGroup().getChildren();
		for(int i = bullets.size - 1; i >= 0; i--) {
			Bullet bullet = (Bullet)bullets.get(i);
			if(collidesWith(bullet)) {
				bullet.destroy();
			}
		}
	}

	/**
	 * The blast is centred on the bomb, and its deltas are truncated to int. dx 200 and dy 200
	 * give 80000, which is within 90000 and is hit; 220 and 220 give 96800, which is missed.
	 */
	public void explodeOnEnemies() {
		if(2 != state)
			return;

		if(GameScene.getPlayer().isEnabled()) {
			SnapshotArray enemies = GameScene.getEnemyGroup().getChildren();
			for(int i = enemies.size - 1; i >= 0; i--) {
				Enemy targetEnemy = (Enemy) enemies.get(i);
				if(collidesWith(targetEnemy)) {
					SoundManager.playSoundInstant("boom_m.ogg");
					targetEnemy.damage(500);
					if(targetEnemy.isAlive()) {
						GameScene.spawnParticle("boom_m", GameScene.getPickupGroup(), targetEnemy.getHitX(), targetEnemy.getHitY(), false);
					}
					//验证附近的怪物并伤害
					int explodeRadius = 300;
					for(int j = enemies.size - 1; j >= 0; j--) {
						Enemy enemy = (Enemy)enemies.get(j);
						if(enemy == targetEnemy)
							continue;

						int dx = (int)(enemy.getX() - getX());
						int dy = (int)(enemy.getY() - getY());
						if(dx * dx + dy * dy <= explodeRadius * explodeRadius) {
							enemy.damage(500);
						}
					}
					destroy();
					return;
				}
			}
		}
	}

	/**
	 * Each child of the enemy group is cast to Soldier. With no enemies and model 1, angle is 120,
	 * rotation is 30, and the plane moves by (-500, -866) over 1 s.
	 */
	public void faceRandomTarget() {
		com.badlogic.gdx.scenes.scene2d.Group enemyGroup = GameScene.getEnemyGroup();
		SnapshotArray enemies = enemyGroup.getChildren();
		int amount = enemies.size;
		float angle;
		if(amount > 0) {	//追敌小兵
			int index = MathUtils.random(amount - 1);	//主动求得随机数
			Soldier target = ((Soldier)enemies.get(index));	//得到小兵的实例
			angle = GeometryUtil.angleBetween(getX(), getY(), target.getX(), target.getY());
		} else {
			angle = BOMB_ANGLES[model] + 90;
		}

		setRotation(angle - 90);

		//根据角度飞行
		float dx = MathUtils.cosDeg(angle) * 1000;
		float dy = -(MathUtils.sinDeg(angle) * 1000);
		addAction(Actions.sequence(Actions.moveBy(dx, dy, 1), ConditionAction.obtain()));
	}

	/**
	 * Only x is set here; y is left to the descent action that triggerBomb added.
	 */
	public void updateApproach() {
		int upLevel = UpgradeData.get(5).getLevel();

		if(1 == state) {
			boolean attackReady = false;
			//延迟第二攻击动作
			if(boomTimer >= 4 + upLevel * 0.7f)
				attackReady = true;

			float bombX = 240 - StageRenderer.getLayer(Layer.sprite).getX();
			float x = bombX + formationX;

			setX(x);
			//根据时间调整状态
			if(attackReady) {
				state = 2;
				stopShooting();
				faceRandomTarget();	//追敌
			}
		}
	}

	@Override
	public void loadModel(int model) {
		// The model is the formation slot index; the effect plays once instead of looping.
		super.loadModel(model);
		loadAnimation("dijiall", "baoxianfeiji");
		addShots(BulletPattern.getPatterns("baoxian"));
		setLevel(100);
		setEffect("baoxian");
		effect.setLooping(false);
	}
	
}
