package com.cylaza.flight.pickup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.MathUtils;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.BounceMoveAction;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.action.MoveToTargetAction;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;

public class Supply extends Entity {
	/**
	 * Indexed by the model passed to loadModel; drops use 1, 2 and -1 for none via
	 * spawnRewardOf, and spawnGoods uses 6 to 8.
	 */
	private static final String[] ITEMS = {
			"jinbi06",		//金币
			"huoli02",		//火力
			"huoli03",
			"zhuanhuan05",
			"jiaxie04",		//加血
			"baoxian01",	//保险
			"jinbi06",		//金币
			"jinbi07",		//金币
			"jinbi08",		//金币
	};

	/**
	 * Shared by every Supply; ends the pickup by applying the supply to the player and destroying
	 * the item, and returning false keeps this callback from being treated as done.
	 */
	private static CallbackAction.Callback COLLECT_LISTENER = new CallbackAction.Callback() {

		@Override
		public boolean update(float delta, Actor actor) {
			Supply supply = (Supply) actor;
			PlayerPlane player = GameScene.getPlayer();
			player.collectSupply(supply);
			supply.destroy();
			return false;
		}
	};

    public Supply() {
        boxes = new int[1][4];
    }


    private static Action createProximityAction(final PlayerPlane player, final int proximityRange) {
		return CallbackAction.create(new CallbackAction.Callback(){

			@Override
			public boolean update(float delta, Actor actor) {
				// While the player is dead or entering, the check keeps waiting so nothing flies
				// toward it.
				if(player.getHp() <= 0 || player.isEntering())
					return false;

				float dx = player.getX() - actor.getX();
				float dy = player.getY() - actor.getY();
				// A range of -1 means no distance limit, so the item heads for the player at once.
				if(proximityRange == -1 || dx * dx + dy * dy <= proximityRange * proximityRange){
                    Supply supply = (Supply) actor;
                    // The drift must be removed before the move toward the player starts, or both
                    // actions would move the item together.
                    supply.removeAction(supply.driftAction);
					supply.driftAction = null;	//停止静飘的动画
					return true;
				}
				return false;
			}
		});
	}

	/** 采集回调 **/
	private static Action createCollectAction(){
		return CallbackAction.create(COLLECT_LISTENER);
	}

	public void spawnDrifting(float fixedDelay, int driftSpeed) {
		moveSpeed = driftSpeed;
		heading = MathUtils.random(0, 359);
		// A very long duration so the bounce lasts as long as the item is alive.
		duration = 9999999;
		driftAction = Actions.sequence(Actions.delay(fixedDelay), BounceMoveAction.create(moveSpeed, heading, duration, 0, 0, 680, GameMain.screenHeight, null));
		addAction(driftAction);
	}

	Action driftAction;
	Action proximityAction;

	public void spawnFlying(float fixedDelay, int proximityRange, int speed) {
		PlayerPlane player = GameScene.getPlayer();
		proximityAction = Actions.sequence(Actions.delay(fixedDelay),
				createProximityAction(player, proximityRange),
				MoveToTargetAction.create(player, 0, -20, speed),
				createCollectAction());
		addAction(proximityAction);
	}

    public void setHitBox(int offsetX, int offsetY, int width, int height) {
        boxes[0][0] = offsetX;
        boxes[0][1] = offsetY;
        boxes[0][2] = width;
        boxes[0][3] = height;
    }

    @Override
    public void loadModel(int model) {
        super.loadModel(model);
		// The model must be a valid index into ITEMS, 0 to 8.
		loadAnimation(ITEMS[model], "g_0");
        // A 40 by 40 pickup box centred on the item.
        setHitBox(-20, -20, 40, 40);
    }

	/**
	 * Replaces driftAction, so the proximity check later removes this action instead of the
	 * bounce.
	 */
	public void setAction(Action action) {
		driftAction = action;
		addAction(action);
	}
}
