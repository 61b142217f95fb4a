/*
 * Builds and animates the game's scene2d popups, notices, top-bar achievement banner, button
 * particle effects and small callback actions, all through static methods and static fields. The
 * payment, strength and shop dialogs share the static overlay and shade fields: each of these
 * dialogs removes the previous overlay before building a new one, and finishChallenge closes
 * whatever is open. Button listeners pass the player's choices on to GameMain.platformBridge,
 * RewardManager, GameState and GameStorage, and they report results through showNotice. initTopBar
 * must run before the banner methods, and initConfirmImages must run before showConfirmDialog,
 * because those methods use the groups and images that the init methods create.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.menu.PlaneSelectScreen;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.scene.sprite.EffectActor;

/**
 * Holds no instance state. Each static Group field tracks the latest popup of its kind, so the
 * next call for that kind can remove the old one first.
 */
public class DialogHelper {
	/**
	 * This is the sequence currently attached to topBar. New banner steps are appended to it for
	 * as long as topBar still has actions.
	 */
	static SequenceAction bannerSequence;
	static Image coinIcon;
	/**
	 * Stays null until initTopBar runs. showAchievementBanner returns early while it is null.
	 */
	static Group topBar;
	static Label achievementNameLabel;
	static Image decorImage;
	/**
	 * createLabel reads this shared font for every label, so it must be set before any dialog or
	 * notice is built.
	 */
	public static com.badlogic.gdx.graphics.g2d.BitmapFont font;
	static Group popupGroup;
	static Image titleImage;
	/**
	 * Shared by showStrengthDialog, showStage, showShop and finishChallenge. Only the most recent
	 * overlay is reachable through this field.
	 */
	static Group overlay;
	/**
	 * Only the latest notice is kept here. showNotice removes it before showing another one or
	 * when given empty text.
	 */
	static Group noticeGroup;
	/**
	 * The dimming rectangle is added straight to the ui layer, not into overlay, so closing a
	 * dialog must hide and remove it separately.
	 */
	private static ShapeActor shade;
	static String[] levelCodesA = { "002", "005", "008" };
	static String[] levelCodesB = { "001", "006", "007" };
	/**
	 * Indexed by levelIndex - 24 in showStrengthDialog, so only levelIndex values 24 to 27 are in
	 * range. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] kqKeys = { "kq_boss", "kq_xyh", "kq_thh", "kq_zjjj" };
	/**
	 * Paired index for index with kqKeys. The texts are read once, when the class is initialised,
	 * and are not re-read later.
	 */
	private static String[] rankNames = { GameText.rank12.getText(),
			GameText.rank4.getText(),
			GameText.rank6.getText(),
			GameText.rank10.getText() };

	/**
	 * Returns a one-shot action: update returns true on the first call, so the enclosing sequence
	 * moves on at once. The name is set when the step runs, not when it is queued, so each queued
	 * banner writes its own name into the shared label.
	 */
	static Action achievementNameAction(final Label label, final int index) {
		return CallbackAction.create(new CallbackAction.Callback() {
			public boolean update(float delta, Actor target) {
				label.setText(Achievement.get(index).getName());
				return true;
			}
		});
	}

	/**
	 * Wraps an instant sound so it plays at its place in a sequence instead of when the sequence
	 * is built.
	 */
	public static Action playSoundAction(final String path) {
		return CallbackAction.create(new CallbackAction.Callback() {
			public boolean update(float delta, Actor target) {
				SoundManager.playSoundInstant(path);
				return true;
			}
		});
	}

	/**
	 * Reveals text one character per interval and plays word.ogg for each character. Each update
	 * reveals as many characters as the accumulated timer covers. The action finishes when the
	 * whole text is shown, and empty text finishes on the first update. Example with interval 0.1
	 * and frames of 0.25: the first update shows nothing and leaves timer at 0.25; the second
	 * shows two characters and leaves about 0.05 before adding the new delta.
	 */
	public static Action typewriterAction(final String text,
			final float interval, final Label label) {
		return CallbackAction.create(new CallbackAction.Callback() {
			// charIndex and timer belong to this action instance and persist across updates, so
			// each typed line keeps its own progress.
			int charIndex;
			float timer;

			public boolean update(float delta, Actor target) {
				for (int i = 0; i < text.length(); i++) {
					if (timer >= interval) {
						charIndex += 1;
						// Clamping keeps substring within bounds when the timer backlog covers
						// more characters than remain.
						charIndex = Math.min(charIndex, text.length());
						label.setText(text.substring(0, charIndex));
						SoundManager.playSoundInstant("word.ogg");
						timer -= interval;
					}
				}
				// The frame's delta is added after the reveal loop, so this frame's time only
				// counts on the next update.
				timer += delta;
				return charIndex >= text.length();
			}
		});
	}

	/**
	 * Each label gets its own LabelStyle, so setting a colour on one label does not affect other
	 * labels that share the font.
	 */
	public static Label createLabel(String text, Color color, float scale) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setFontScale(scale);
		return label;
	}

	/**
	 * On the first update, while elapsed is still 0, obtains an effect from spriteFactory at (x,
	 * y) in the given group, or in the ui layer when the group is null. The action then holds its
	 * sequence until duration has elapsed.
	 */
	public static CallbackAction timedScaleAction(
			final AssetCache spriteFactory, final float x, final float y,
			final float scaleX, final float scaleY, final Group stageSpriteGroup,
			final float duration) {
		return CallbackAction.create(new CallbackAction.Callback() {
			float elapsed;

			public boolean update(float delta, Actor target) {
				if (elapsed == 0) {
					EffectActor effect;
					if (stageSpriteGroup == null) {
						effect = spriteFactory.obtain(StageRenderer
								.getLayer(Layer.ui), x, y);
					} else {
						effect = spriteFactory.obtain(stageSpriteGroup, x, y);
					}
					if (scaleX == 1 && scaleY == 1) {
						effect.setScale(1F, 1F);
					} else {
						effect.setScale(scaleX, scaleY);
					}
				}
				// The check comes before the increment, so with duration 0 the action completes on
				// the same update that spawns the effect.
				if (elapsed >= duration) {
					return true;
				}
				elapsed += delta;
				return false;
			}
		});
	}

	/**
	 * The same as timedScaleAction with scale 1 on both axes.
	 */
	public static CallbackAction timedAction(AssetCache spriteFactory,
			float x, float y, Group stageSpriteGroup, float duration) {
		return timedScaleAction(spriteFactory, x, y, 1, 1, stageSpriteGroup,
				duration);
	}

	/**
	 * Puts the bar onto the top layer, where the banner actions then move it in and out of view.
	 */
	public static void showTopBar() {
		StageRenderer.addToLayer(Layer.top, topBar);
	}

	/**
	 * Each banner plays a sound, writes the name, slides the bar to y 5 over 0.5 s, holds for 1 s
	 * and slides back to y -90 over 0.5 s. One banner therefore takes about 2 s of the queue.
	 */
	public static void showAchievementBanner(final int achievementIndex) {
		if (topBar == null) {
			return;
		}
		// bannerSequence is only replaced when this check passes. Otherwise the new steps are
		// appended to the existing sequence, so repeated calls play one after another instead of
		// restarting.
		if (topBar.getActions().size == 0) {
			bannerSequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence();
			topBar.addAction(bannerSequence);
		}
		// The sound is its own step, placed ahead of the name-and-slide step, so it plays just as
		// that banner's slide begins.
		bannerSequence.addAction(playSoundAction("planebigtosmall.ogg"));
		bannerSequence.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(achievementNameAction(achievementNameLabel, achievementIndex),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(90F, 5F, 0.5F),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1F),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(90F, -90F, 0.5F)));
	}

	/**
	 * Shows a modal popup for levelIndex 24 to 27. The open button calls startPay(pendingAction,
	 * levelIndex) and closes the popup. The close button closes it, may show a teaching hint, and
	 * shows the matching rank name as a short notice.
	 */
	public static void showStrengthDialog(final int pendingAction, final int levelIndex) {
		if (overlay != null) {
			overlay.remove();
		}
		overlay = new Group();
		shade = new ShapeActor();
		shade.setColor(0F, 0F, 0F, 0.7F);
		shade.setPosition(0F, 0F);
		// The rectangle spans x from -300 to 700 and y from -200 to screenHeight + 200, so it
		// covers the 480-wide layout with margin to spare.
		shade.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
		StageRenderer.addToLayer(Layer.ui, shade);

		overlay = new Group();
		Image background = new Image(
				UiAtlas.openAtlas.findRegion("tiqiankaiqi_bj"));
		overlay.setSize(background.getWidth(),
				background.getHeight());
		// Centres the popup on a 480-wide layout, then lowers it by 20. For example, a width of
		// 400 gives x = 240 - 200 = 40.
		overlay.setPosition(240F - overlay.getWidth() / 2F,
				GameMain.screenHeight / 2 - overlay.getHeight() / 2F - 20F);
		// Setting the origin to the centre and the scale to 0 lets the final scaleTo grow the
		// popup outward from its middle.
		overlay.setOrigin(overlay.getWidth() / 2F, overlay.getHeight() / 2F);
		overlay.setScale(0F);
		overlay.addActor(background);
		Image image = new Image(
				UiAtlas.openAtlas.findRegion(kqKeys[levelIndex - 24]));
		image.setPosition(overlay.getWidth() / 2F - image.getWidth() / 2F,
				70F);
		overlay.addActor(image);
		final com.badlogic.gdx.scenes.scene2d.ui.Button openButton = PatchFactory.create(UiAtlas.openAtlas
				.findRegion("anniu_kq"));
		// y = height - buttonHeight / 2 - 10, so the button sits across the popup's upper edge,
		// partly outside the background.
		openButton.setPosition((overlay.getWidth() - openButton.getWidth()) / 2F,
				overlay.getHeight() - openButton.getHeight() / 2F - 10F);
		openButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("strengthen.ogg");
				GameMain.platformBridge.startPay(pendingAction, levelIndex);
				overlay.remove();
				// The shade is not a child of overlay, so removing overlay alone would leave the
				// screen dimmed.
				shade.setVisible(false);
				StageRenderer.removeFromLayer(Layer.ui, shade);
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				// The button turns grey while pressed and white again on release. The other
				// dialogs repeat this feedback pattern.
				openButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super
						.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				openButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer,
						button);
			}
		});
		overlay.addActor(openButton);
		// The looping particle is centred on the open button and added to overlay, so it
		// disappears when overlay is removed.
		addBigButtonEffect(openButton, overlay, 1.5F, 1.1F);

		final com.badlogic.gdx.scenes.scene2d.ui.Button closeButton = PatchFactory.create(UiAtlas.openAtlas
				.findRegion("guanbi"));
		closeButton.setPosition(overlay.getWidth() - closeButton.getWidth() - 5F,
				15F);
		closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				overlay.remove();
				shade.setVisible(false);
				StageRenderer.removeFromLayer(Layer.ui, shade);
				// The hint needs both values: the argument pendingAction must be 21 and the global
				// GameMain.pendingAction must be 2.
				if (pendingAction == 21 && GameMain.pendingAction == 2) {
					PlaneSelectScreen.instance.showTeach14Hint();
				}
				showShortNotice(rankNames[levelIndex - 24]);
				super.clicked(event, x, y);
			}
		});
		overlay.addActor(closeButton);
		// Grows from scale 0 to 1 over 0.2 s with exp10Out, so most of the growth happens early.
		overlay.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1F, 1F, 0.2F, com.badlogic.gdx.math.Interpolation.exp10Out));
		StageRenderer.addToLayer(Layer.ui, overlay);
	}


	/**
	 * Puts an invisible 120 by 80 hit area centred on (x, y) into parent, together with a particle
	 * at the same point. A click grants reward 15 with a second argument taken from
	 * GameMain.pendingAction: 2 gives 8, 4 gives 9, 3 gives 10, 6 gives 11, and anything else
	 * gives 0.
	 */
	public static void showRewardBox(int x, int y, Group parent) {
		Actor touchArea = new Actor();
		touchArea.setBounds(x - 60, y - 40, 120F, 80F);
		GameScene.spawnParticle("tuhaojin", parent, x, y, true);
		touchArea.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				RewardManager.grantReward(
						15,
						GameMain.pendingAction == 2 ? 8
								: GameMain.pendingAction == 4 ? 9
										: GameMain.pendingAction == 3 ? 10
												: GameMain.pendingAction == 6 ? 11
														: 0);
				super.clicked(event, x, y);
			}
		});
		parent.addActor(touchArea);
	}

	/**
	 * The same as addBigButtonEffect with unit scale.
	 */
	public static void addBigButtonEffectDefault(com.badlogic.gdx.scenes.scene2d.ui.Button button, Group parent) {
		addBigButtonEffect(button, parent, 1, 1);
	}

	/**
	 * Obtains a looping ui_bigbutton particle at the button's centre, computed from the button's
	 * current position. The button must already be placed, and its position must be in parent's
	 * coordinate space. The particle is added after the button, so it draws on top of it.
	 */
	public static void addBigButtonEffect(com.badlogic.gdx.scenes.scene2d.ui.Button button, Group parent,
			float xScale, float yScale) {
		EffectActor particle = GameScene.findParticleCache("ui_bigbutton")
				.obtain(parent, button.getX() + button.getWidth() / 2F,
						button.getY() + button.getHeight() / 2F);
		particle.setLooping(true);
		particle.setScaleX(xScale);
		particle.setScaleY(yScale);
		parent.addActor(particle);
	}

	/**
	 * The same as addImageEffect with unit scale.
	 */
	public static void addImageEffectDefault(Actor image, String effectName,
			Group parent) {
		addImageEffect(image, effectName, parent, 1, 1);
	}

	/**
	 * Works like addBigButtonEffect but uses the named particle cache and centres the particle on
	 * any actor.
	 */
	public static void addImageEffect(Actor image, String effectName,
			Group parent, float xScale, float yScale) {
		EffectActor particle = GameScene.findParticleCache(effectName).obtain(
				parent, image.getX() + image.getWidth() / 2F,
				image.getY() + image.getHeight() / 2F);
		particle.setLooping(true);
		particle.setScaleX(xScale);
		particle.setScaleY(yScale);
		parent.addActor(particle);
	}

	/**
	 * Replaces any current notice, and clears it when the text is null or empty. The notice is
	 * anchored at x 240, 100 below the top. The background scales with length above 10 characters:
	 * 25 characters give a scale of 2.5. The notice fades in over 0.2 s, stays for duration, fades
	 * out over 0.2 s and removes itself.
	 */
	public static void showNotice(String text, float duration) {
		if (noticeGroup != null)
			noticeGroup.remove();
		if (text == null || text.equals("")) {
			return;
		}
		float scale = 1;
		if (text.length() > 10) {
			scale = text.length() / 10F;
		}
		noticeGroup = new Group();
		noticeGroup.setPosition(240F, GameMain.screenHeight - 100);
		Image prompt = new Image(UiAtlas.publicAtlas.findRegion("7"));
		prompt.setScale(scale);

		// The negated scaled width halved centres the scaled image on the group's origin. For
		// example, width 200 at scale 1.5 gives x = -150.
		float width = -prompt.getWidth() * scale;
		prompt.setX(width / 2F);
		noticeGroup.addActor(prompt);
		// The group starts fully transparent so that fadeIn has something to fade from.
		noticeGroup.setColor(1F, 1F, 1F, 0F);

		Label dialogLabel = createLabel(text, Color.WHITE, 1);
		// The label is centred on its unscaled width and is not scaled with the background.
		dialogLabel.setPosition(-dialogLabel.getWidth() / 2F, 5F);
		noticeGroup.addActor(dialogLabel);

		SequenceAction sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.2F),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(duration),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.2F), com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor());
		noticeGroup.addAction(sequence);
		StageRenderer.addToLayer(Layer.ui, noticeGroup);
	}

	/**
	 * Creates one empty label per line and types the lines one after another, because every
	 * typewriter step sits in a single sequence run by parent.
	 */
	public static void showTextList(String[] texts, Color color, float charDelay,
			Group parent, int x, int y, int lineHeight, float stayDuration) {
		SequenceAction sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence();
		for (int i = 0; i < texts.length; i++) {
			Label label = createLabel("", color, 1.2F);
			// Lines stack upward from y. With y 100 and lineHeight 30, the lines sit at 100, 130
			// and 160.
			label.setPosition(x, i * lineHeight + y);
			sequence.addAction(typewriterAction(texts[i], charDelay, label));
			parent.addActor(label);
		}
		parent.addAction(sequence);
	}

	/**
	 * Shows a notice that stays fully visible for 2 s.
	 */
	public static void showShortNotice(String text) {
		showNotice(text, 2.0F);
	}

	/**
	 * Shows a full-screen dialog that slides in. A click anywhere on it closes the dialog and runs
	 * action 0 to 3. Any other action value only closes it. Null or empty text shows nothing.
	 */
	public static void showConfirmDialog(String text, final byte action) {
		if (text == null || text.equals("")) {
			return;
		}
		final Group dialog = new Group();

		ShapeActor dialogShade = new ShapeActor();
		// The shade extends far past the screen because the group ends up at x 15 and must still
		// cover everything behind it.
		dialogShade.setRectangle(true, -480F, -400F, 1000F, GameMain.screenHeight + 800);
		dialogShade.setColor(0F, 0F, 0F, 0.8F);
		dialog.addActor(dialogShade);

		// This invisible actor gives the group a screen-sized hit area, so the group's click
		// listener fires wherever the player taps.
		Actor touchArea = new Actor();
		touchArea.setWidth(480F);
		touchArea.setHeight(GameMain.screenHeight);
		touchArea.setPosition(0F, -200F);
		dialog.addActor(touchArea);

		// Starts at x 480, just off the right edge, and the sequence below moves it to (15,
		// screenHeight - 600) over 0.3 s.
		dialog.setPosition(480F, GameMain.screenHeight - 300);
		// decorImage and titleImage are created by initConfirmImages, which must run before this
		// method is called.
		decorImage.setOrigin(decorImage.getWidth(), decorImage.getHeight());
		decorImage.setScale(0F);

		decorImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1F),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1F, 1F, 0.2F)));

		titleImage.setPosition(170F, 0F);

		// titleImage and decorImage are the same instances on every call. scene2d moves an actor
		// that is added to a new group out of its previous parent.
		dialog.addActor(titleImage);
		dialog.addActor(decorImage);

		Label dialogLabel = createLabel(text, Color.WHITE, 1);
		dialogLabel.setPosition(25F, 48F);
		// The text stays invisible and fades in at 0.3 s, which is when the slide-in ends.
		dialogLabel.setColor(1F, 1F, 1F, 0F);
		dialogLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3F),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1F)));
		dialog.addActor(dialogLabel);

		SequenceAction sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(15F, GameMain.screenHeight - 600, 0.3F));
		dialog.addAction(sequence);
		StageRenderer.addToLayer(Layer.ui, dialog);
		dialog.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialog.remove();
				SoundManager.playSoundInstant("button.ogg");
				// Case 0 sets pendingCount to 1 only when GameMain.pendingAction is 5 and to 0
				// otherwise, then claims the first reward. Case 2 always sets pendingCount to 1
				// before processing.
				switch (action) {
				case 0:
					RewardManager.pendingCount = GameMain.pendingAction == 5 ? 1
							: 0;
					RewardManager.claimFirstReward();
					break;
				case 1:
					PlaneSelectScreen.instance.launchPendingLevel();
					break;
				case 2:
					RewardManager.pendingCount = 1;
					RewardManager.processPendingReward();
					break;
				case 3:
					InGameMenu.screenListener.setScreen(GameMain
							.createMainMenuScreen());
					break;
				}
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Follows one of three paths. If isAa is set and stageIndex is one of 2, 3, 5, 6 to 11, 13 to
	 * 18 or 20, payment starts directly with no dialog. If isAa is set for any other index, only
	 * the old overlay is removed. If isAa is off, the payment dialog is built unless isAa2 is set.
	 */
	public static void showStage(final int stageIndex, final int pendingAction) {
		if (overlay != null) {
			overlay.remove();
		}
		if (GameMain.isAa) {
			if (stageIndex == 16 || stageIndex == 17
					|| (stageIndex >= 6 && stageIndex <= 11)
					|| stageIndex == 2 || stageIndex == 3 || stageIndex == 13
					|| stageIndex == 14 || stageIndex == 15 || stageIndex == 5
					|| stageIndex == 18 || stageIndex == 20) {
				GameMain.platformBridge.startPay(stageIndex,
						pendingAction);
				return;
			}
		} else {
			// the dialog is only built and shown when isAa2 is off
			if (!GameMain.isAa2) {
				UiAtlas.loadNone();
				overlay = new Group();
				ShapeActor payShade = new ShapeActor();
				payShade.setColor(0F, 0F, 0F, 0.7F);
				payShade.setPosition(0F, 0F);
				payShade.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
				overlay.addActor(payShade);
				overlay.setPosition(0F, 0F);
				overlay.setOrigin(240F, GameMain.screenHeight / 2);
				Image payImage1 = new Image(
						UiAtlas.payAtlas.findRegion("1"));
				payImage1.setPosition(29F, 95F);
				overlay.addActor(payImage1);
				// stageIndex + 1 is padded to two digits, so stageIndex 3 gives "04" and 11 gives
				// "12". stageIndex 14 would give "15" but is replaced by "13". The number region
				// is then "0" + stageNum, for example "004".
				String stageNum = String.valueOf(stageIndex + 1);
				if (stageNum.length() < 2) {
					stageNum = "0" + stageNum;
				}
				if (stageIndex + 1 == 15) {
					stageNum = "13";
				}
				Image payImage2 = new Image(
						UiAtlas.payAtlas.findRegion("0" + stageNum));
				payImage2
						.setPosition((163F - payImage2.getWidth()) / 2F + 158F,
								194F);
				overlay.addActor(payImage2);
				Image payImage3 = new Image(
						UiAtlas.payAtlas.findRegion("2"));
				payImage3.setPosition(52F, 250F);
				overlay.addActor(payImage3);
				Image payImage4;
				// The "-1" variant of this region is used only for stageIndex 16 when isTelecom is
				// set.
				if (stageIndex == 16 && GameMain.isTelecom) {
					payImage4 = new Image(
							UiAtlas.payAtlas.findRegion("3" + stageNum + "-1"));
				} else {
					payImage4 = new Image(
							UiAtlas.payAtlas.findRegion("3" + stageNum));
				}
				// Centres payImage4 inside payImage3 and raises it 3 units.
				payImage4.setPosition(payImage3.getX()
						+ (payImage3.getWidth() - payImage4.getWidth()) / 2F, payImage3.getY()
						+ (payImage3.getHeight() - payImage4.getHeight()) / 2F + 3F);
				overlay.addActor(payImage4);
				Image payImage5;
				// The "-1" variant is used when isTelecom is set and stageIndex is 15 or 16. Every
				// other case uses the plain region.
				if ((stageIndex != 15 && stageIndex != 16) || !GameMain.isTelecom) {
					payImage5 = new Image(
							UiAtlas.payAtlas.findRegion("4" + stageNum));
				} else {
					payImage5 = new Image(
							UiAtlas.payAtlas.findRegion("4" + stageNum + "-1"));
				}
				payImage5.setPosition(71F, 476F);
				overlay.addActor(payImage5);
				String btnPrefix;
				// Picks the button art prefix: 0 gives 6, 1 or 19 gives 9, 4 gives 7, 6 to 11 give
				// 8, and anything else gives 5. The up region is prefix + "01" and the down region
				// is prefix + "02".
				if (stageIndex == 0) {
					btnPrefix = "6";
				} else if (stageIndex == 1 || stageIndex == 19) {
					btnPrefix = "9";
				} else if (stageIndex == 4) {
					btnPrefix = "7";
				} else if (stageIndex >= 6 && stageIndex <= 11) {
					btnPrefix = "8";
				} else {
					btnPrefix = "5";
				}
				final com.badlogic.gdx.scenes.scene2d.ui.Button payButton = PatchFactory
						.create(UiAtlas.payAtlas.findRegion(btnPrefix + "01"),
								UiAtlas.payAtlas.findRegion(btnPrefix + "02"));
				payButton.setPosition(164F, 566F);
				payButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The arguments go in the order (stageIndex, pendingAction), the reverse
						// of the parameter order showStrengthDialog uses.
						GameMain.platformBridge.startPay(stageIndex,
								pendingAction);
						overlay.remove();
						// Clearing overlay means the next showStage call has nothing to remove.
						overlay = null;
						super.clicked(event, x, y);
					}

					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						payButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						payButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
						super.touchUp(event, x, y, pointer, button);
					}
				});
				final com.badlogic.gdx.scenes.scene2d.ui.Button cancelButton = PatchFactory.create(
						UiAtlas.payAtlas.findRegion("7"),
						UiAtlas.payAtlas.findRegion("8"));
				cancelButton.setPosition(389F, 226F);
				cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						cancelButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The dialog is closed before onPayFailed runs, so anything that callback
						// shows appears without this dialog behind it.
						overlay.remove();
						overlay = null;
						RewardManager.onPayFailed();
						super.clicked(event, x, y);
					}

					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						cancelButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
						super.touchUp(event, x, y, pointer, button);
					}
				});
				overlay.addActor(cancelButton);
				// The pay button is added after the cancel button, so it and its particle draw
				// above the cancel button.
				overlay.addActor(payButton);
				addBigButtonEffect(payButton, overlay, 1, 0.6F);
				// Scale and fade run in parallel from the origin at (240, screenHeight / 2), so
				// the dialog grows from the screen centre over 0.3 s.
				overlay.setScale(0F);
				overlay.setColor(1F, 1F, 1F, 0F);
				overlay.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1F, 1F, 0.3F));
				overlay.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3F));
				StageRenderer.addToLayer(Layer.ui, overlay);
			}
		}
	}

	/**
	 * buttonPos selects the message region 4 + buttonPos, so 1 gives region "5". Confirm with
	 * buttonPos 1 returns to the main menu and loads slot 0. Any other buttonPos exits the app.
	 * Cancel only removes the popup.
	 */
	public static void showQuitDialog(final int buttonPos) {
		if (popupGroup != null) {
			popupGroup.remove();
		}
		popupGroup = new Group();
		popupGroup.setWidth(262F);
		popupGroup.setHeight(122F);
		popupGroup.setOrigin(popupGroup.getWidth() / 2F,
				popupGroup.getHeight() / 2F);
		popupGroup.setPosition(240F - popupGroup.getWidth() / 2F,
				GameMain.screenHeight / 2 - popupGroup.getHeight() / 2F);
		ShapeActor dialogShade = new ShapeActor();
		dialogShade.setColor(0F, 0F, 0F, 0.8F);
		// The rectangle is offset by minus the group's position, so it starts at the screen origin
		// even though it belongs to the centred group.
		dialogShade.setRectangle(true, -popupGroup.getX(), -popupGroup.getY(), 480F,
				GameMain.screenHeight + 7);
		popupGroup.addActor(dialogShade);
		Image popupImage = new Image(
				UiAtlas.publicAtlas.findRegion("6"));
		popupGroup.addActor(popupImage);
		Image messageImage = new Image(
				UiAtlas.publicAtlas.findRegion(String.valueOf(4 + buttonPos)));
		messageImage.setPosition((popupGroup.getWidth() - messageImage.getWidth()) / 2F, 10F);
		popupGroup.addActor(messageImage);
		final com.badlogic.gdx.scenes.scene2d.ui.Button confirmButton = PatchFactory.create(UiAtlas.publicAtlas
				.findRegion("007"));
		// The confirm button overhangs the top-right corner by 10 units on each axis.
		confirmButton.setPosition(popupGroup.getWidth() + 10F - confirmButton.getWidth(), popupGroup.getHeight() + 10F - confirmButton.getHeight());
		confirmButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (buttonPos == 1) {
					InGameMenu.screenListener.setScreen(GameMain.createMainMenuScreen());
					GameStorage.loadGame(0, null);
				} else {
					Gdx.app.exit();
				}
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				confirmButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				confirmButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		popupGroup.addActor(confirmButton);
		final com.badlogic.gdx.scenes.scene2d.ui.Button cancelButton = PatchFactory.create(
				UiAtlas.publicAtlas.findRegion("006"));
		// cancelButton is placed using confirmButton's height, so both buttons share one baseline.
		cancelButton.setPosition(10F, popupGroup.getHeight() + 10F - confirmButton.getHeight());
		popupGroup.addActor(cancelButton);
		cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				cancelButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {
				popupGroup.remove();
				super.clicked(event, x, y);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				cancelButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		popupGroup.setScale(0F);
		// elasticIn wobbles at the start and then snaps to full size at the end of the 0.2 s.
		popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1F, 1F, 0.2F, com.badlogic.gdx.math.Interpolation.elasticIn));
		StageRenderer.addToLayer(Layer.ui, popupGroup);
	}

	/**
	 * Always closes overlay and hides shade, so shade must already exist from showStrengthDialog
	 * or showShop. Only when GameMain.pendingAction is 7 and at least one gem is left does it
	 * spend a gem, restart the player, unlock achievement 7, unpause, set InGameMenu.mode to 1 and
	 * save slot 0.
	 */
	public static void finishChallenge() {
		if (overlay != null) {
			overlay.remove();
			overlay = null;
		}
		shade.setVisible(false);
		if (GameMain.pendingAction == 7) {
			if (GameState.getGems() > 0) {
				GameState.setGems(GameState.getGems() - 1);
				InGameMenu.refreshLives();
				GameScene.getPlayer().startEntry();
				GameScene.getPlayer().reloadWeapon();
				Achievement.unlock(7);
				InGameMenu.shade.setVisible(false);
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
				InGameMenu.mode = 1;
				GameStorage.saveGame(0, null);
			}
		}
	}

	/**
	 * Rebuilds the shop and its shade from scratch. pendingAction chooses which button gets the
	 * highlight particle: 15 highlights the large buy button, 5 highlights pack 2, and 2, 3 or 4
	 * highlight exchange item pendingAction - 2.
	 */
	public static void showShop(final int pendingAction) {
		if (overlay != null) {
			overlay.remove();
		}
		if (shade != null) {
			shade.remove();
		}
		overlay = new Group();
		shade = new ShapeActor();
		shade.setColor(0F, 0F, 0F, 0.7F);
		shade.setPosition(0F, 0F);
		shade.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
		StageRenderer.addToLayer(Layer.ui, shade);

		overlay = new Group();
		Image background = new Image(
				UiAtlas.shoppingAtlas.findRegion("shangcheng_bj"));
		overlay.setSize(background.getWidth(),
				background.getHeight());
		overlay.setPosition(240F - overlay.getWidth() / 2F,
				GameMain.screenHeight / 2 - overlay.getHeight() / 2F - 20F);
		overlay.setOrigin(overlay.getWidth() / 2F, overlay.getHeight() / 2F);
		overlay.setScale(0F);
		overlay.addActor(background);
		Image image = new Image(
				UiAtlas.shoppingAtlas.findRegion("haohualibao"));
		image.setPosition(overlay.getWidth() / 2F - image.getWidth() / 2F, 125F);
		overlay.addActor(image);
		final com.badlogic.gdx.scenes.scene2d.ui.Button buyButton = PatchFactory.create(UiAtlas.shoppingAtlas
				.findRegion("buy"));
		buyButton.setPosition(image.getX() + image.getWidth() - buyButton.getWidth() - 10F, image.getY()
				+ image.getHeight() - buyButton.getHeight() - 10F);
		overlay.addActor(buyButton);
		if (pendingAction == 15) {
			addBigButtonEffect(buyButton, overlay, 0.9F, 0.9F);
		}
		buyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				buyButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				// This grant is separate from the per-pack grants below, which use the ids 23 to
				// 27 and 13 to 17.
				RewardManager.grantReward(22, 12);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buyButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// Lays out five packs in two columns: even i sits 20 from the left and odd i sits 15 from
		// the right. Row i / 2 sits at row * (height + 5) + 256, so pack 4 is alone in the third
		// row on the left.
		for (int i = 0; i < 5; i++) {
			Group group = new Group();
			Image packImage = new Image(
					UiAtlas.shoppingAtlas.findRegion("bs" + (i + 1)));
			packImage.setPosition(0F, 0F);
			group.setSize(packImage.getWidth(),
					packImage.getHeight());
			// The names let the exchange failure branch find bsGroup2 later through findActor.
			group.setName("bsGroup" + i);
			group.setPosition(
					i % 2 == 0 ? 20F : overlay.getWidth() - group.getWidth() - 15F,
					(i / 2) * (group.getHeight() + 5F) + 256F);
			group.addActor(packImage);
			final com.badlogic.gdx.scenes.scene2d.ui.Button packBuyButton = PatchFactory.create(UiAtlas.shoppingAtlas
					.findRegion("bs_buy"));
			packBuyButton.setPosition(packImage.getX() + packImage.getWidth()
					- packBuyButton.getWidth() - 10F, packImage.getY()
					+ packImage.getHeight() - packBuyButton.getHeight() - 10F);
			packBuyButton.setName("bsBtn" + i);
			group.addActor(packBuyButton);
			if (i == 2 && pendingAction == 5) {
				addBigButtonEffect(packBuyButton, group, 0.6F, 0.6F);
			}
			final int pos = i;
			packBuyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundInstant("button.ogg");
					// Pack i grants (i + 23, i + 13), so pack 0 grants (23, 13) and pack 4 grants
					// (27, 17).
					RewardManager.grantReward(pos + 23, pos + 13);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					packBuyButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					packBuyButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
			overlay.addActor(group);
		}
		for (int i = 0; i < 3; i++) {
			Image itemImage = new Image(
					UiAtlas.shoppingAtlas.findRegion("dj" + (i + 1)));
			// Places the three items side by side at y 586, with a 5-unit gap between them.
			itemImage.setPosition(20F + i * (itemImage.getWidth() + 5F), 586F);
			overlay.addActor(itemImage);
			final com.badlogic.gdx.scenes.scene2d.ui.Button exchangeButton = PatchFactory.create(
					UiAtlas.shoppingAtlas.findRegion("exchange"));
			exchangeButton.setPosition(itemImage.getX() + itemImage.getWidth()
					- exchangeButton.getWidth() - 5F, itemImage.getY()
					+ itemImage.getHeight() - exchangeButton.getHeight() - 2F);
			overlay.addActor(exchangeButton);
			if (pendingAction == i + 2) {
				addBigButtonEffect(exchangeButton, overlay, 0.6F, 0.6F);
			}
			final int pos = i;
			exchangeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSoundInstant("button.ogg");
					// Item 2 costs 40000 score for 2 gems. Items 0 and 1 cost 18000 for 5 bombs
					// and 5 shields respectively.
					int needCoins = pos == 2 ? 40000 : 18000;
					int rewardQuantity = pos == 2 ? 2 : 5;
					// Score works as the currency here. It is deducted only when enough is
					// available, and the new totals are saved to slot 0.
					if (GameState.getScore() >= needCoins) {
						GameState.setScore(GameState.getScore()
								- needCoins);
						if (pos == 2) {
							GameState.setGems(GameState.getGems()
									+ rewardQuantity);
						} else if (pos == 1) {
							GameState.setShields(GameState
									.getShields() + rewardQuantity);
						} else {
							GameState.setBombs(GameState.getBombs()
									+ rewardQuantity);
						}
						GameStorage.saveGame(0, null);
						showShortNotice(GameText.exchange_success.getText());
						// During GameMain.pendingAction 7, a shop opened with pendingAction 4
						// finishes the challenge as soon as gems are bought.
						if (GameMain.pendingAction == 7 && pendingAction == 4
								&& pos == 2) {
							finishChallenge();
						}
					} else {
						showShortNotice(GameText.not_enough
								.getText());
						// pulse the gem pack to point the player at it
						Action sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3,
								com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.6F, 0.2F,
										com.badlogic.gdx.math.Interpolation.bounce), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1F,
										0.2F, com.badlogic.gdx.math.Interpolation.bounce)));
						// When the player can't afford the item, gem pack 2 blinks three times
						// between alpha 0.6 and 1 to point the player to it.
						overlay.findActor("bsGroup2")
								.addAction(sequence);
					}
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					exchangeButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					exchangeButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
		final com.badlogic.gdx.scenes.scene2d.ui.Button closeButton = PatchFactory.create(UiAtlas.shoppingAtlas
				.findRegion("guanbi"));
		closeButton.setPosition(overlay.getWidth() - closeButton.getWidth() - 5F,
				92F);
		// When GameMain.pendingAction is 7 and this shop was opened with pendingAction 4, any gems
		// finish the challenge, and none leads to a challenge_failed dialog whose action 3 returns
		// to the main menu. Other shops during pendingAction 7 unpause only when no InGameMenu
		// popup is open. In every case the shade is hidden and removed at the end.
		closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				if (GameMain.pendingAction == 7) {
					if (pendingAction == 4) {
						if (GameState.getGems() > 0) {
							finishChallenge();
						} else {
							overlay.remove();
							showConfirmDialog(GameText.challenge_failed.getText(),
									(byte) 3);
						}
					} else {
						overlay.remove();
						if (InGameMenu.popupGroup == null) {
							GameScene.setPaused(false);
							SoundManager.resumeMusic();
						}
					}
				} else {
					overlay.remove();
				}
				shade.setVisible(false);
				StageRenderer.removeFromLayer(Layer.ui, shade);
				super.clicked(event, x, y);
			}
		});
		overlay.addActor(closeButton);
		overlay.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1F, 1F, 0.2F, com.badlogic.gdx.math.Interpolation.exp10Out));
		StageRenderer.addToLayer(Layer.ui, overlay);
	}

	/**
	 * This must run before showTopBar or showAchievementBanner. The bar starts at (90, -90), which
	 * matches the end position of the banner sequence.
	 */
	public static void initTopBar() {
		topBar = new Group();
		Image barBackground = new Image(
				UiAtlas.publicAtlas.findRegion("1"));
		coinIcon = new Image(
				UiAtlas.publicAtlas.findRegion("2"));
		coinIcon.setPosition(260F, 24F);
		topBar.addActor(barBackground);
		topBar.addActor(coinIcon);
		topBar.setPosition(90F, -90F);
		achievementNameLabel = createLabel("", Color.WHITE, 1);
		achievementNameLabel.setPosition(66F, 30F);
		topBar.addActor(achievementNameLabel);
	}

	/**
	 * Creates the two images that every showConfirmDialog reuses. Calling this again replaces them
	 * for later dialogs.
	 */
	public static void initConfirmImages() {
		titleImage = new Image(
				UiAtlas.publicAtlas.findRegion("003-2"));
		decorImage = new Image(
				UiAtlas.publicAtlas.findRegion("014"));
	}
}
