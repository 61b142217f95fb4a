/*
 * Turns one script command, a name plus a comma-separated argument string, into a scene2d Action.
 * parseAction splits the arguments into the static scriptArgs array and then dispatches on the
 * name. The parse helpers all read that array by position, so they only give meaningful results
 * while a parseAction call is in progress. Built-in transforms map onto the libGDX Actions
 * factories. Game-specific commands become CallbackAction or run actions that work on the actor
 * they are attached to, on the scene's player, or on sound and music. Unknown names yield null.
 */
package com.cylaza.flight.action.script;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Log2;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StringUtils;
import com.cylaza.flight.action.AlignAction;
import com.cylaza.flight.action.ArcMoveAction;
import com.cylaza.flight.action.BezierMoveAction;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.enemy.Boss;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.data.GeometryUtil;
import com.cylaza.flight.menu.MenuScreen2;
import com.cylaza.flight.ingame.GameScene;

public class ActionScripts {
	/**
	 * Arguments of the command currently being parsed, overwritten by every parseAction call; the
	 * parse helpers index into it, so an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] scriptArgs;
	/**
	 * Lookup table for the interpolation code in scripts: the integer argument is the array index,
	 * so 1 is linear, 3 is pow2 and 35 is bounceOut. Index 0, like any negative code, gives null,
	 * which the libGDX temporal actions treat as plain linear progress.
	 */
	public static Interpolation[] interpolations = {
			null, Interpolation.linear,
			Interpolation.fade,
			Interpolation.pow2,
			Interpolation.pow2In,
			Interpolation.pow2Out,
			Interpolation.pow3,
			Interpolation.pow3In,
			Interpolation.pow3Out,
			Interpolation.pow4,
			Interpolation.pow4In,
			Interpolation.pow4Out,
			Interpolation.pow5,
			Interpolation.pow5In,
			Interpolation.pow5Out,
			Interpolation.sine,
			Interpolation.sineIn,
			Interpolation.sineOut,
			Interpolation.exp10,
			Interpolation.exp10In,
			Interpolation.exp10Out,
			Interpolation.exp5,
			Interpolation.exp5In,
			Interpolation.exp5Out,
			Interpolation.circle,
			Interpolation.circleIn,
			Interpolation.circleOut,
			Interpolation.elastic,
			Interpolation.elasticIn,
			Interpolation.elasticOut,
			Interpolation.swing,
			Interpolation.swingIn,
			Interpolation.swingOut,
			Interpolation.bounce,
			Interpolation.bounceIn,
			Interpolation.bounceOut};

	/**
	 * Callback that casts the actor to Entity and starts all of its shots, returning true at once.
	 */
	private static Action createShootAll() {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				((Entity) node).startShooting();
				return true;
			}
		});
	}

	private static Action createCheckHp(final int hp) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				// The callback's return value is whatever isHpAtMost returns for this hp,
				// so the action's completion follows the entity.
				return ((Entity) node).isHpAtMost(hp);
			}
		});
	}

	/**
	 * Moves the Entity's shot at shotIndex by (dx, dy) relative to where that shot currently is;
	 * the actor must be an Entity.
	 */
	private static Action createMoveShooter(final int shotIndex, final int dx,
			final int dy) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				((Entity) node).getShot(shotIndex).moveBy(dx,
						dy);
				return true;
			}
		});
	}

	private static Action createIdle(final int index, final int[] groupIndexes) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				return true;
			}
		});
	}

	/**
	 * Plays the named sound once when run.
	 */
	private static Action createPlaySound(final String sound) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				SoundManager.playSoundInstant(sound);
			}
		});
	}

	/**
	 * 切换对象指定射击的发射特效.
	 */
	public static Action createAnimation(final String asset, final byte shotIndex) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				Entity e = (Entity) node;
				e.setFireEffectAt(asset, shotIndex);
				return true;
			}
		});
	}

	/**
	 * 初始化对象或者清除对象的粒子效果.
	 */
	private static Action createFollowEffect(final String effect, final int offsetX, final int offsetY) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				Entity e = (Entity) node;
				// The literal name "Null" (case-sensitive) clears the current effect instead of
				// loading one, and the offsets are only applied when an effect is set.
				if (effect.equals("Null")) {
					e.releaseEffect();
				} else {
					e.setEffect(effect);
					e.setOffset(offsetX, offsetY);
				}
				return true;
			}
		});
	}

	private static Action createAddEffect(final String effect, final int offsetX,
			final int offsetY, final boolean looping) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				Entity e = (Entity) node;
				// The position is taken when the callback runs, from the actor's coordinates plus
				// the offset; e.g. an actor at (100, 50) with offset (0, -20) spawns the particle
				// at (100, 30) in the pickup group.
				BlendGroup pickupGroup = GameScene.getPickupGroup();
				GameScene.spawnParticle(effect, pickupGroup, e.getX() + offsetX,
						e.getY() + offsetY, looping);
				return true;
			}
		});
	}

	private static Action createFireEffect(final String effect, final int flag0,
			final int... shotIndices) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				Entity e = (Entity) node;
				// The same effect name is applied to every listed shot index; parseAction supplies
				// these from the third argument onward.
				e.setFireEffectAt(effect, shotIndices);
				return true;
			}
		});
	}

	private static Action createMusic(String asset, final boolean loop, final boolean toggle) {
		// The Music instance is looked up when the script is parsed, not when the action runs; if
		// the lookup gives null, the action does nothing.
		final Music music = GameAssets.getMusic(asset);
		return Actions.run(new Runnable() {

			@Override
			public void run() {
				if (music != null) {
					music.setLooping(loop);
					// With toggle set, a true result from isPlaying() switches to stop(); otherwise play() is
					// called.
					if (toggle && music.isPlaying()) {
						music.stop();
					} else {
						music.play();
					}
				}
			}
		});
	}

	/**
	 * With conditional set, the log action is placed in a sequence behind a ConditionAction, so it
	 * is written only after that action completes; otherwise the log action is returned alone.
	 */
	public static Action createLoggedAction(boolean conditional) {
		Action action = Actions.run(new Runnable() {
			@Override
			public void run() {
				Log2.info("GActionList", "************action finish*************");
			}
		});
		return conditional ? Actions.sequence(ConditionAction.obtain(), action) : action;
	}

	/**
	 * Starts only the listed shot ids on the Entity; parseAction takes the ids from the second
	 * argument onward.
	 */
	public static Action createShootIds(final int... ids) {
		return CallbackAction.create(new CallbackAction.Callback() {

			@Override
			public boolean update(float delta, Actor node) {
				((Entity) node).startShootingAt(ids);
				return true;
			}
		});
	}

	/**
	 * 解析action.
	 */
	public static Action parseAction(String[] command) {
		// command[0] is the action name and command[1] its comma-separated argument list, as
		// produced by EventScripts.splitCommand; any further elements are ignored.
		String name = command[0];
		ActionScripts.scriptArgs = StringUtils.split(command[1], ",");
		Action action = null;
		// Transform commands take their positional arguments in the order of the matching libGDX
		// factory, ending with duration and interpolation code; e.g. "moveTo" with "100,200,0.5,5"
		// moves to (100, 200) over 0.5 seconds using pow2Out.
		if (name.equals("sizeTo")) {
			action = Actions.sizeTo(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("sizeBy")) {
			action = Actions.sizeBy(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("moveTo")) {
			action = Actions.moveTo(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("moveBy")) {
			action = Actions.moveBy(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("arcMoveTo")) {
			// arcMoveTo goes to BezierMoveAction with five floats, while arcMoveBy goes to
			// ArcMoveAction with four floats and an integer fifth argument; both read the
			// interpolation code from the sixth.
			action = BezierMoveAction.create(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseFloatArg(3), parseFloatArg(4),
					parseInterpolation(5));
		} else if (name.equals("arcMoveBy")) {
			action = ArcMoveAction.create(parseFloatArg(0), parseFloatArg(1), parseFloatArg(2), parseFloatArg(3),
					parseIntArg(4), parseInterpolation(5));
		} else if (name.equals("scaleTo")) {
			action = Actions.scaleTo(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("scaleBy")) {
			action = Actions.scaleBy(parseFloatArg(0),
					parseFloatArg(1), parseFloatArg(2),
					parseInterpolation(3));
		} else if (name.equals("rotateTo")) {
			action = Actions.rotateTo(parseFloatArg(0),
					parseFloatArg(1), parseInterpolation(2));
		} else if (name.equals("rotateBy")) {
			action = Actions.rotateBy(parseFloatArg(0),
					parseFloatArg(1), parseInterpolation(2));
		} else if (name.equals("color")) {
			action = Actions.color(parseColor(0), parseFloatArg(1),
					parseInterpolation(2));
		} else if (name.equals("alpha")) {
			action = Actions.alpha(parseFloatArg(0), parseFloatArg(1),
					parseInterpolation(2));
		} else if (name.equals("delay")) {
			action = Actions.delay(parseFloatArg(0));
		} else if (name.equals("touchable")) {
			action = Actions.touchable(parseTouchable(0));
		} else if (name.equals("visible")) {
			action = Actions.visible(parseFlag(0));
		} else if (name.equals("originTo")) {
			action = AlignAction.create(parseFloatArg(0), parseFloatArg(1));
		} else if (name.equals("originToAnchor")) {
			action = AlignAction.create(parseIntArg(0));
		} else if (name.equals("shoot")) {
			// 首个参数只解析, 不使用.
			parseIntArg(0);
			action = createShootIds(GeometryUtil.parseIntsFrom(scriptArgs, 1));
		} else if (name.equals("shootAll")) {
			GeometryUtil.parseInts(scriptArgs);
			action = createShootAll();
		} else if (name.equals("stop")) {
			parseIntArg(0);
			action = createStopIds(GeometryUtil.parseIntsFrom(scriptArgs, 1));
		} else if (name.equals("stopAll")) {
			GeometryUtil.parseInts(scriptArgs);
			action = createStopAll();
		} else if (name.equals("checkHp")) {
			// checkHp builds an action that finishes once the entity's hp is at or below this number.
			int hp = parseIntArg(0);
			action = createCheckHp(hp);
		} else if (name.equals("changeAnimation")) {
			parseIntArg(0);
			// The third argument is narrowed to byte, so values outside -128..127 wrap, e.g. 200
			// becomes -56.
			action = createAnimation(parseString(1), (byte) parseIntArg(2));
		} else if (name.equals("nextAnimation")) {
			parseIntArg(0);
			String pose = parseString(1);
			// The second argument is the pose name; the first is parsed and dropped.
			action = createNextAnimation(pose);
		} else if (name.equals("bossAI")) {
			// bossAI needs the actor to be a Boss, since createSwitchPhase casts to it.
			action = createSwitchPhase(parseString(0));
		} else if (name.equals("changeHit")) {
			int hp = parseIntArg(0);
			action = createIdle(hp, GeometryUtil.parseIntsFrom(scriptArgs, 1));
		} else if (name.equals("addEffect")) {
			action = createAddEffect(parseString(0), parseIntArg(1), parseIntArg(2),
					parseFlag(3));
		} else if (name.equals("addFollowEffect")) {
			action = createFollowEffect(parseString(0), parseIntArg(1), parseIntArg(2));
		} else if (name.equals("fireEffect")) {
			action = createFireEffect(parseString(0), parseIntArg(1),
					GeometryUtil.parseIntsFrom(scriptArgs, 2));
		} else if (name.equals("userBullet")) {
			// userBullet acts on the scene's player plane, not on the actor that runs the script.
			action = createUserBullet(parseFlag(0));
		} else if (name.equals("moveShooter")) {
			parseIntArg(0);
			action = createMoveShooter(parseIntArg(1), parseIntArg(2),
					parseIntArg(3));
		} else if (name.equals("finish")) {
			// The flag decides whether the finish log waits behind a ConditionAction; through
			// parseFlag, "0" selects the conditional form.
			action = createLoggedAction(parseFlag(0));
		} else if (name.equals("sound")) {
			action = createPlaySound(parseString(0));
		} else if (name.equals("music")) {
			// Arguments are asset name, loop flag and toggle flag, with both flags read through
			// parseFlag.
			action = createMusic(parseString(0), parseFlag(1),
					parseFlag(2));
		} else if (name.equals("teach")) {
			action = createTeach(parseIntArg(0));
		}
		// Null when the name matches no branch; EventScripts.parseBlock skips such commands.
		return action;
	}

	/**
	 * Stops every shot on the Entity, the counterpart of createShootAll.
	 */
	private static Action createStopAll() {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				((Entity) node).stopShooting();
				return true;
			}
		});
	}

	/**
	 * 教学提示.
	 */
	private static Action createTeach(final int teachId) {
		// The actor is not used; the callback opens the intro dialog for teachId through the menu
		// screen.
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				MenuScreen2.showIntroDialog(teachId);
				return true;
			}
		});
	}

	private static Action createNextAnimation(final String pose) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				Entity e = (Entity) node;
				e.setPendingPose(pose);
				return true;
			}
		});
	}

	private static Action createUserBullet(final boolean enabled) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				PlayerPlane player = GameScene.getPlayer();
				// Enabling both turns combat on and starts shooting; disabling only turns combat
				// off and makes no stopShooting call.
				if (enabled) {
					player.setCombatEnabled(true);
					player.startShooting();
				} else {
					player.setCombatEnabled(false);
				}
			}
		});
	}

	/**
	 * 停止指定的射击.
	 */
	private static Action createStopIds(final int... ids) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				((Entity) node).stopShootingAt(ids);
				return true;
			}
		});
	}

	private static Action createSwitchPhase(final String phaseName) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor node) {
				((Boss) node).switchPhase(phaseName);
				return true;
			}
		});
	}

	// "0" 为 true, "1" 为 false, 其他按 boolean 解析.
	private static boolean parseFlag(int index) {
		if (ActionScripts.scriptArgs[index].equals("0")) {
			return true;
		}
		if (ActionScripts.scriptArgs[index].equals("1")) {
			return false;
		}
		// Anything else goes to Boolean.parseBoolean, so "true" in any letter case is true and
		// every other string, including "2", is false.
		return Boolean.parseBoolean(ActionScripts.scriptArgs[index]);
	}

	/**
	 * Collapses the colour argument to one of two fixed colours: e.g. "-1" gives Color.WHITE,
	 * while "0" or "5" give Color.RED.
	 */
	private static Color parseColor(int index) {
		int i = Integer.parseInt(ActionScripts.scriptArgs[index]);
		if (i < 0) {
			return Color.WHITE;
		}
		return Color.RED;
	}

	private static float parseFloatArg(int index) {
		return Float.parseFloat(ActionScripts.scriptArgs[index]);
	}

	private static int parseIntArg(int index) {
		return Integer.parseInt(ActionScripts.scriptArgs[index]);
	}

	/**
	 * Negative codes return null just like index 0; codes above 35 fall outside interpolations and
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private static Interpolation parseInterpolation(int index) {
		int i = Integer.parseInt(ActionScripts.scriptArgs[index]);
		if (i < 0) {
			return null;
		}
		return interpolations[i];
	}

	private static String parseString(int index) {
		return ActionScripts.scriptArgs[index];
	}

	private static Touchable parseTouchable(int index) {
		// Code 0 is enabled, 1 disabled and 2 childrenOnly; negative codes also give disabled, and
		// 3 or more throws.
		Touchable[] values = new Touchable[] { Touchable.enabled, Touchable.disabled, Touchable.childrenOnly };
		int i = Integer.parseInt(ActionScripts.scriptArgs[index]);
		if (i < 0) {
			return Touchable.disabled;
		}
		return values[i];
	}

}
