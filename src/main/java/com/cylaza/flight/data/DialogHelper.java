package com.cylaza.flight.data;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.b;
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

public class DialogHelper {
	static q planeAction;
	static c coinIcon;
	static e topBar;
	static d coinLabel;
	static c decorImage;
	public static com.badlogic.gdx.graphics.g2d.a font;
	static e popupGroup;
	static c titleImage;
	static e overlay;
	static e noticeGroup;
	private static ShapeActor shade;
	static String[] levelCodesA = { "002", "005", "008" };
	static String[] levelCodesB = { "001", "006", "007" };
	private static String[] kqKeys = { "kq_boss", "kq_xyh", "kq_thh", "kq_zjjj" };
	private static String[] rankNames = { GameText.rank12.getText(),
			GameText.rank4.getText(),
			GameText.rank6.getText(),
			GameText.rank10.getText() };

	static a_2 labelTextAction(final d label, final int index) {
		return CallbackAction.create(new CallbackAction.Callback() {
			public boolean update(float delta, b_2 target) {
				label.a((CharSequence) Achievement.get(index).getName());
				return true;
			}
		});
	}

	public static a_2 playSoundAction(final String path) {
		return CallbackAction.create(new CallbackAction.Callback() {
			public boolean update(float delta, b_2 target) {
				SoundManager.playSoundInstant(path);
				return true;
			}
		});
	}

	public static a_2 typewriterAction(final String text,
			final float interval, final d label) {
		return CallbackAction.create(new CallbackAction.Callback() {
			int charIndex;
			float timer;

			public boolean update(float delta, b_2 target) {
				// The loop runs at most text.length() times per update, so one long frame can
				// reveal several characters at once, and each reveal takes one interval off the
				// timer. With interval 0.05 and timer 0.12, two characters appear and 0.02 is
				// carried over.
				for (int i = 0; i < text.length(); i++) {
					if (timer >= interval) {
						charIndex += 1;
						// This clamp keeps substring in range when the timer would allow more
						// reveals than there are characters left.
						charIndex = Math.min(charIndex, text.length());
						label.a((CharSequence) text.substring(0, charIndex));
						SoundManager.playSoundInstant("word.ogg");
						timer -= interval;
					}
				}
				// Time is added only after the reveal check, so the first character can appear no
				// earlier than the second update. The action finishes once the whole text is
				// shown, and an empty text finishes on its first update.
				timer += delta;
				return charIndex >= text.length();
			}
		});
	}

	public static d createLabel(String text, b color, float scale) {
		d label = new d(text, new d.a(font, color));
		label.k(scale);
		return label;
	}

	public static CallbackAction timedScaleAction(
			final AssetCache spriteFactory, final float x, final float y,
			final float scaleX, final float scaleY, final e stageSpriteGroup,
			final float duration) {
		return CallbackAction.create(new CallbackAction.Callback() {
			float elapsed;

			public boolean update(float delta, b_2 target) {
				// The effect is created only while elapsed is still zero, which is the first
				// update whenever delta is positive.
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
				// The action finishes once elapsed reaches duration. A duration of 0 creates the
				// effect and finishes on the same update.
				if (elapsed >= duration) {
					return true;
				}
				elapsed += delta;
				return false;
			}
		});
	}

	public static CallbackAction timedAction(AssetCache spriteFactory,
			float x, float y, e stageSpriteGroup, float duration) {
		return timedScaleAction(spriteFactory, x, y, 1, 1, stageSpriteGroup,
				duration);
	}

	public static void showTopBar() {
		StageRenderer.addLayerListener(Layer.top, topBar);
	}

	public static void playPlaneShrink(final int delta) {
		if (topBar == null) {
			return;
		}
		// planeAction is only replaced when this check passes. Otherwise the new steps are
		// appended to the existing sequence, so repeated calls play one after another instead of
		// restarting.
		if (topBar.c().b == 0) {
			planeAction = com.badlogic.gdx.f.a.a.a.b();
			topBar.a(planeAction);
		}
		planeAction.a(playSoundAction("planebigtosmall.ogg"));
		// The label text is set before the slide-in, so the new value is already shown as the bar
		// moves into view.
		planeAction.a(com.badlogic.gdx.f.a.a.a.a(labelTextAction(coinLabel, delta),
				com.badlogic.gdx.f.a.a.a.a(90F, 5F, 0.5F),
				com.badlogic.gdx.f.a.a.a.c(1F),
				com.badlogic.gdx.f.a.a.a.a(90F, -90F, 0.5F)));
	}

	public static void showStrengthDialog(final int pendingAction, final int levelIndex) {
		if (overlay != null) {
			overlay.a();
		}
		overlay = new e();
		shade = new ShapeActor();
		shade.b(0F, 0F, 0F, 0.7F);
		shade.a(0F, 0F);
		shade.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
		StageRenderer.addLayerListener(Layer.ui, shade);

		overlay = new e();
		c overlaysTiqiankaiqiBj = new c(
				UiAtlas.openAtlas.a("tiqiankaiqi_bj"));
		overlay.c(overlaysTiqiankaiqiBj.n(),
				overlaysTiqiankaiqiBj.o());
		overlay.a(240F - overlay.n() / 2F,
				GameMain.screenHeight / 2 - overlay.o() / 2F - 20F);
		overlay.e(overlay.n() / 2F, overlay.o() / 2F);
		overlay.h(0F);
		overlay.b(overlaysTiqiankaiqiBj);
		c image = new c(
				UiAtlas.openAtlas.a(kqKeys[levelIndex - 24]));
		image.a(overlay.n() / 2F - image.n() / 2F,
				70F);
		overlay.b(image);
		final com.badlogic.gdx.f.a.b.a openButton = PatchFactory.create(UiAtlas.openAtlas
				.a("anniu_kq"));
		openButton.a((overlay.n() - openButton.n()) / 2F,
				overlay.o() - openButton.o() / 2F - 10F);
		openButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("strengthen.ogg");
				GameMain.platformBridge.setPosition(pendingAction, levelIndex);
				overlay.a();
				shade.a(false);
				StageRenderer.removeLayerListener(Layer.ui, shade);
				super.b(event, x, y);
			}

			@Override
			public boolean a(f event, float x,
					float y, int pointer, int button) {
				openButton.a(com.badlogic.gdx.graphics.b.h);
				return super
						.a(event, x, y, pointer, button);
			}

			@Override
			public void b(f event, float x, float y,
					int pointer, int button) {
				openButton.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer,
						button);
			}
		});
		overlay.b(openButton);
		addBigButtonEffect(openButton, overlay, 1.5F, 1.1F);

		final com.badlogic.gdx.f.a.b.a closeButton = PatchFactory.create(UiAtlas.openAtlas
				.a("guanbi"));
		closeButton.a(overlay.n() - closeButton.n() - 5F,
				15F);
		closeButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				overlay.a();
				shade.a(false);
				StageRenderer.removeLayerListener(Layer.ui, shade);
				// The hint is shown only when this dialog was opened with pendingAction 21 while
				// the global pendingAction is 2.
				if (pendingAction == 21 && GameMain.pendingAction == 2) {
					PlaneSelectScreen.instance.showTeach14Hint();
				}
				// Closing without opening always shows the notice for the same level: levelIndex
				// 25 gives rankNames[1].
				showShortNotice(rankNames[levelIndex - 24]);
				super.b(event, x, y);
			}
		});
		overlay.b(closeButton);
		overlay.a(com.badlogic.gdx.f.a.a.a.e(1F, 1F, 0.2F, com.badlogic.gdx.math.b.t));
		StageRenderer.addLayerListener(Layer.ui, overlay);
	}


	public static void showRewardBox(int x, int y, e parent) {
		b_2 touchArea = new b_2();
		// The touch area is a 120 by 80 box centred on (x, y). For x 200 and y 300 it spans 140 to
		// 260 across and 260 to 340 up.
		touchArea.a(x - 60, y - 40, 120F, 80F);
		GameScene.spawnParticle("tuhaojin", parent, x, y, true);
		touchArea.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				// The second argument follows the global pendingAction: 2 gives 8, 4 gives 9, 3
				// gives 10, 6 gives 11, and any other value gives 0.
				RewardManager.grantReward(
						15,
						GameMain.pendingAction == 2 ? 8
								: GameMain.pendingAction == 4 ? 9
										: GameMain.pendingAction == 3 ? 10
												: GameMain.pendingAction == 6 ? 11
														: 0);
				super.b(event, x, y);
			}
		});
		parent.b(touchArea);
	}

	public static void addBigButtonEffectDefault(com.badlogic.gdx.f.a.b.a button, e parent) {
		addBigButtonEffect(button, parent, 1, 1);
	}

	public static void addBigButtonEffect(com.badlogic.gdx.f.a.b.a button, e parent,
			float xScale, float yScale) {
		// The particle is centred on the button from its current position and size, so the button
		// must already be placed before this call.
		EffectActor particle = GameScene.findParticleGroup("ui_bigbutton")
				.obtain(parent, button.l() + button.n() / 2F,
						button.m() + button.o() / 2F);
		particle.setLooping(true);
		particle.setScaleX(xScale);
		particle.setScaleY(yScale);
		parent.b(particle);
	}

	public static void addImageEffectDefault(b_2 image, String effectName,
			e parent) {
		addImageEffect(image, effectName, parent, 1, 1);
	}

	public static void addImageEffect(b_2 image, String effectName,
			e parent, float xScale, float yScale) {
		EffectActor particle = GameScene.findParticleGroup(effectName).obtain(
				parent, image.l() + image.n() / 2F,
				image.m() + image.o() / 2F);
		particle.setLooping(true);
		particle.setScaleX(xScale);
		particle.setScaleY(yScale);
		parent.b(particle);
	}

	public static void showNotice(String text, float duration) {
		// A new notice always replaces the previous one. An empty or null text still clears the
		// old notice and then shows nothing.
		if (noticeGroup != null)
			noticeGroup.a();
		if (text == null || text.equals("")) {
			return;
		}
		float scale = 1;
		// Texts longer than 10 characters widen the backing image in proportion: 15 characters
		// give a scale of 1.5. Shorter texts keep a scale of 1.
		if (text.length() > 10) {
			scale = (float) text.length() / (float) 10;
		}
		noticeGroup = new e();
		noticeGroup.a(240F, GameMain.screenHeight - 100);
		c prompt = new c(UiAtlas.publicAtlas.a("7"));
		prompt.h(scale);

		// The width is negative, so half of it is a left offset that centres the image on the
		// group origin at x 240.
		float width = -prompt.n() * scale;
		prompt.b(width / 2F);
		noticeGroup.b(prompt);
		noticeGroup.b(1F, 1F, 1F, 0F);

		d dialogLabel = createLabel(text, b.b, 1);
		// Half the label width is shifted left, so the text is centred on the same x 240.
		dialogLabel.a(-dialogLabel.n() / 2F, 5F);
		noticeGroup.b(dialogLabel);

		q sequence = com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.2F),
						com.badlogic.gdx.f.a.a.a.c(duration),
						com.badlogic.gdx.f.a.a.a.a(0.2F), com.badlogic.gdx.f.a.a.a.a());
		noticeGroup.a(sequence);
		StageRenderer.addLayerListener(Layer.ui, noticeGroup);
	}

	public static void showTextList(String[] texts, b color, float charDelay,
			e parent, int x, int y, int lineHeight, float stayDuration) {
		q sequence = com.badlogic.gdx.f.a.a.a.b();
		for (int i = 0; i < texts.length; i++) {
			d label = createLabel("", color, 1.2F);
			// Line i sits at y + i * lineHeight. Each typewriter step starts only after the
			// previous line has finished.
			label.a(x, i * lineHeight + y);
			sequence.a(typewriterAction(texts[i], charDelay, label));
			parent.b(label);
		}
		parent.a(sequence);
	}

	public static void showShortNotice(String text) {
		showNotice(text, 2.0F);
	}

	public static void showConfirmDialog(String text, final byte action) {
		if (text == null || text.equals("")) {
			return;
		}
		final e dialog = new e();

		ShapeActor dialogShade = new ShapeActor();
		dialogShade.setRectangle(true, -480F, -400F, 1000F, GameMain.screenHeight + 800);
		dialogShade.b(0F, 0F, 0F, 0.8F);
		dialog.b(dialogShade);

		b_2 ss = new b_2();
		ss.d(480F);
		ss.e(GameMain.screenHeight);
		ss.a(0F, -200F);
		dialog.b(ss);

		dialog.a(480F, GameMain.screenHeight - 300);
		// decorImage and titleImage are created by initCoinLabels, which must run before this
		// method is called.
		decorImage.e(decorImage.n(), decorImage.o());
		decorImage.h(0F);

		decorImage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.1F),
						com.badlogic.gdx.f.a.a.a.c(1F, 1F, 0.2F)));

		titleImage.a(170F, 0F);

		dialog.b(titleImage);
		dialog.b(decorImage);

		d dialogLabel = createLabel(text, b.b, 1);
		dialogLabel.a(25F, 48F);
		dialogLabel.b(1F, 1F, 1F, 0F);
		dialogLabel.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.3F),
				com.badlogic.gdx.f.a.a.a.b(0.1F)));
		dialog.b(dialogLabel);

		q sequence = com.badlogic.gdx.f.a.a.a.a(
				com.badlogic.gdx.f.a.a.a.a(15F, GameMain.screenHeight - 600, 0.3F));
		dialog.a(sequence);
		StageRenderer.addLayerListener(Layer.ui, dialog);
		dialog.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(f event, float x, float y) {
				dialog.a();
				SoundManager.playSoundInstant("button.ogg");
				switch (action) {
				case 0:
					// Case 0 sets the pending count to 1 only when the global pendingAction is 5,
					// and to 0 otherwise.
					RewardManager.pendingCount = GameMain.pendingAction == 5 ? 1
							: 0;
					RewardManager.claimFirstReward();
					break;
				case 1:
					PlaneSelectScreen.instance.launchPendingLevel();
					break;
				case 2:
					int pendingAction = GameMain.pendingAction;
					RewardManager.pendingCount = 1;
					RewardManager.processPendingReward();
					break;
				case 3:
					InGameMenu.screenListener.setScreen(GameMain
							.createScreenG());
					break;
				}
				super.b(event, x, y);
			}
		});
	}

	public static void showStage(final int stageIndex, final int pendingAction) {
		if (overlay != null) {
			overlay.a();
		}
		// With isAa set, only the listed stages go straight to the platform bridge without any
		// dialog. Any other stage in this mode returns having only cleared the old overlay.
		if (GameMain.isAa) {
			if (stageIndex == 16 || stageIndex == 17
					|| (stageIndex >= 6 && stageIndex <= 11)
					|| stageIndex == 2 || stageIndex == 3 || stageIndex == 13
					|| stageIndex == 14 || stageIndex == 15 || stageIndex == 5
					|| stageIndex == 18 || stageIndex == 20) {
				GameMain.platformBridge.setPosition(stageIndex,
						pendingAction);
				return;
			}
		} else {
			// the dialog is only built and shown when isAa2 is off
			if (!GameMain.isAa2) {
				UiAtlas.loadNone();
				overlay = new e();
				ShapeActor overlay2 = new ShapeActor();
				overlay2.b(0F, 0F, 0F, 0.7F);
				overlay2.a(0F, 0F);
				overlay2.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
				overlay.b(overlay2);
				overlay.a(0F, 0F);
				overlay.e(240F, GameMain.screenHeight / 2);
				c payImage1 = new c(
						UiAtlas.payAtlas.a("1"));
				payImage1.a(29F, 95F);
				overlay.b(payImage1);
				// The stage number is padded to two digits: stageIndex 4 gives "05", and the image
				// key below becomes "005". stageIndex 14 is the one exception and uses "13".
				String stageNum = String.valueOf(stageIndex + 1);
				if (stageNum.length() < 2) {
					stageNum = "0" + stageNum;
				}
				if (stageIndex + 1 == 15) {
					stageNum = "13";
				}
				c payImage2 = new c(
						UiAtlas.payAtlas.a("0" + stageNum));
				payImage2
						.a((163F - payImage2.n()) / 2F + 158F,
								194F);
				overlay.b(payImage2);
				c payImage3 = new c(
						UiAtlas.payAtlas.a("2"));
				payImage3.a(52F, 250F);
				overlay.b(payImage3);
				c payImage4;
				// Stage 16 under isTelecom uses the "-1" variant. For the fifth image, stages 15
				// and 16 both use it.
				if (stageIndex == 16 && GameMain.isTelecom) {
					payImage4 = new c(
							UiAtlas.payAtlas.a("3" + stageNum + "-1"));
				} else {
					payImage4 = new c(
							UiAtlas.payAtlas.a("3" + stageNum));
				}
				payImage4.a(payImage3.l()
						+ (payImage3.n() - payImage4.n()) / 2F, payImage3.m()
						+ (payImage3.o() - payImage4.o()) / 2F + 3F);
				overlay.b(payImage4);
				c payImage5;
				if ((stageIndex != 15 && stageIndex != 16) || !GameMain.isTelecom) {
					payImage5 = new c(
							UiAtlas.payAtlas.a("4" + stageNum));
				} else {
					payImage5 = new c(
							UiAtlas.payAtlas.a("4" + stageNum + "-1"));
				}
				payImage5.a(71F, 476F);
				overlay.b(payImage5);
				String btnPrefix;
				// The button prefix depends on the stage: 0 gives "6", 1 and 19 give "9", 4 gives
				// "7", 6 to 11 give "8", and every other stage gives "5". The normal and pressed
				// keys are that prefix followed by "01" and "02".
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
				final com.badlogic.gdx.f.a.b.a payButton = PatchFactory
						.create(UiAtlas.payAtlas.a(btnPrefix + "01"),
								UiAtlas.payAtlas.a(btnPrefix + "02"));
				payButton.a(164F, 566F);
				payButton.a(new com.badlogic.gdx.f.a.c.d() {
					@Override
					public void b(f event, float x, float y) {
						GameMain.platformBridge.setPosition(stageIndex,
								pendingAction);
						overlay.a();
						// The overlay is set to null here so a later finishChallenge or showStage
						// does not act on this dialog again.
						overlay = null;
						super.b(event, x, y);
					}

					@Override
					public boolean a(f event, float x, float y,
							int pointer, int button) {
						payButton.a(com.badlogic.gdx.graphics.b.h);
						return super.a(event, x, y, pointer, button);
					}

					@Override
					public void b(f event, float x, float y,
							int pointer, int button) {
						payButton.a(com.badlogic.gdx.graphics.b.b);
						super.b(event, x, y, pointer, button);
					}
				});
				final com.badlogic.gdx.f.a.b.a payButton5 = PatchFactory.create(
						UiAtlas.payAtlas.a("7"),
						UiAtlas.payAtlas.a("8"));
				payButton5.a(389F, 226F);
				payButton5.a(new com.badlogic.gdx.f.a.c.d() {
					public boolean a(f event, float x, float y,
							int pointer, int button) {
						payButton5.a(com.badlogic.gdx.graphics.b.h);
						return super.a(event, x, y, pointer, button);
					}

					@Override
					public void b(f event, float x, float y) {
						overlay.a();
						overlay = null;
						RewardManager.onPayFailed();
						super.b(event, x, y);
					}

					public void b(f event, float x, float y,
							int pointer, int button) {
						payButton5.a(com.badlogic.gdx.graphics.b.b);
						super.b(event, x, y, pointer, button);
					}
				});
				overlay.b(payButton5);
				overlay.b(payButton);
				addBigButtonEffect(payButton, overlay, 1, 0.6F);
				overlay.h(0F);
				overlay.b(1F, 1F, 1F, 0F);
				overlay.a(com.badlogic.gdx.f.a.a.a.c(1F, 1F, 0.3F));
				overlay.a(com.badlogic.gdx.f.a.a.a.b(0.3F));
				StageRenderer.addLayerListener(Layer.ui, overlay);
			}
		}
	}

	public static void showResultDialog(final int buttonPos) {
		if (popupGroup != null) {
			popupGroup.a();
		}
		popupGroup = new e();
		popupGroup.d(262F);
		popupGroup.e(122F);
		popupGroup.e(popupGroup.n() / 2F,
				popupGroup.o() / 2F);
		popupGroup.a(240F - popupGroup.n() / 2F,
				GameMain.screenHeight / 2 - popupGroup.o() / 2F);
		ShapeActor render = new ShapeActor();
		render.b(0F, 0F, 0F, 0.8F);
		render.setRectangle(true, -popupGroup.l(), -popupGroup.m(), 480F,
				GameMain.screenHeight + 7);
		popupGroup.b(render);
		c popupImage = new c(
				UiAtlas.publicAtlas.a("6"));
		popupGroup.b(popupImage);
		// The image key is 4 plus buttonPos, so buttonPos 1 loads "5".
		c coinImage = new c(
				UiAtlas.publicAtlas.a(String.valueOf(4 + buttonPos)));
		coinImage.a((popupGroup.n() - coinImage.n()) / 2F, 10F);
		popupGroup.b(coinImage);
		final com.badlogic.gdx.f.a.b.a button3 = PatchFactory.create(UiAtlas.publicAtlas
				.a("007"));
		button3.a(popupGroup.n() + 10F - button3.n(), popupGroup.o() + 10F - button3.o());
		button3.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(f event, float x, float y) {
				// Only buttonPos 1 returns to a new screen and reloads slot 0. Every other value
				// takes the other branch.
				if (buttonPos == 1) {
					InGameMenu.screenListener.setScreen(GameMain.createScreenG());
					GameStorage.loadGame(0, (GameStorage.LoadCallback) null);
				} else {
					e_2.a.d();
				}
				super.b(event, x, y);
			}

			@Override
			public boolean a(f event, float x, float y,
					int pointer, int button) {
				button3.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(f event, float x, float y,
					int pointer, int button) {
				button3.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		popupGroup.b(button3);
		final com.badlogic.gdx.f.a.b.a button4 = PatchFactory.create(
				UiAtlas.publicAtlas.a("006"));
		// button4 is placed using button3's height, so both buttons share one baseline.
		button4.a(10F, popupGroup.o() + 10F - button3.o());
		popupGroup.b(button4);
		button4.a(new com.badlogic.gdx.f.a.c.d() {
			public boolean a(f event, float x, float y,
					int pointer, int button) {
				button4.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}

			public void b(f event, float x, float y) {
				popupGroup.a();
				super.b(event, x, y);
			}

			public void b(f event, float x, float y,
					int pointer, int button) {
				button4.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		popupGroup.h(0F);
		popupGroup.a(com.badlogic.gdx.f.a.a.a.e(1F, 1F, 0.2F, com.badlogic.gdx.math.b.B));
		StageRenderer.addLayerListener(Layer.ui, popupGroup);
	}

	/**
	 * shade must already exist, since it is used without a null check. A gem is spent only when
	 * the global pendingAction is 7 and at least one gem is left. Otherwise only the overlay and
	 * shade change.
	 */
	public static void finishChallenge() {
		if (overlay != null) {
			overlay.a();
			overlay = null;
		}
		shade.a(false);
		if (GameMain.pendingAction == 7) {
			if (GameState.getGems() > 0) {
				GameState.setGems(GameState.getGems() - 1);
				InGameMenu.refreshLives();
				GameScene.getPlayer().startEntry();
				GameScene.getPlayer().reloadWeapon();
				Achievement.unlock(7);
				InGameMenu.shade.a(false);
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
				InGameMenu.mode = 1;
				// The state is saved right after the gem is spent and play resumes, so the
				// deduction persists.
				GameStorage.saveGame(0, (GameStorage.SaveCallback) null);
			}
		}
	}

	public static void showShop(final int pendingAction) {
		if (overlay != null) {
			overlay.a();
		}
		if (shade != null) {
			shade.a();
		}
		overlay = new e();
		shade = new ShapeActor();
		shade.b(0F, 0F, 0F, 0.7F);
		shade.a(0F, 0F);
		shade.setRectangle(true, -300F, -200F, 1000F, GameMain.screenHeight + 400);
		StageRenderer.addLayerListener(Layer.ui, shade);

		overlay = new e();
		c overlaysTiqiankaiqiBj = new c(
				UiAtlas.shoppingAtlas.a("shangcheng_bj"));
		overlay.c(overlaysTiqiankaiqiBj.n(),
				overlaysTiqiankaiqiBj.o());
		overlay.a(240F - overlay.n() / 2F,
				GameMain.screenHeight / 2 - overlay.o() / 2F - 20F);
		overlay.e(overlay.n() / 2F, overlay.o() / 2F);
		overlay.h(0F);
		overlay.b(overlaysTiqiankaiqiBj);
		c image = new c(
				UiAtlas.shoppingAtlas.a("haohualibao"));
		image.a(overlay.n() / 2F - image.n() / 2F, 125F);
		overlay.b(image);
		final com.badlogic.gdx.f.a.b.a button1 = PatchFactory.create(UiAtlas.shoppingAtlas
				.a("buy"));
		button1.a(image.l() + image.n() - button1.n() - 10F, image.m()
				+ image.o() - button1.o() - 10F);
		overlay.b(button1);
		// The buy-button effect is added only when the shop was opened with pendingAction 15.
		if (pendingAction == 15) {
			addBigButtonEffect(button1, overlay, 0.9F, 0.9F);
		}
		button1.a(new com.badlogic.gdx.f.a.c.d() {
			public boolean a(f event, float x, float y,
					int pointer, int button) {
				button1.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}

			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				RewardManager.grantReward(22, 12);
			}

			@Override
			public void b(f event, float x, float y,
					int pointer, int button) {
				button1.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		for (int i = 0; i < 5; i++) {
			e group = new e();
			c dialogTuhaoSuite = new c(
					UiAtlas.shoppingAtlas.a("bs" + (i + 1)));
			dialogTuhaoSuite.a(0F, 0F);
			group.c(dialogTuhaoSuite.n(),
					dialogTuhaoSuite.o());
			// These names matter. The not-enough handler finds the gem pack by the name
			// "bsGroup2".
			group.a("bsGroup" + i);
			// The five packs alternate columns: even i sits at x 20 and odd i on the right. Row
			// i/2 places i = 3 at (group height + 5) + 256.
			group.a(
					i % 2 == 0 ? 20F : overlay.n() - group.n() - 15F,
					(i / 2) * (group.o() + 5F) + 256F);
			group.b(dialogTuhaoSuite);
			final com.badlogic.gdx.f.a.b.a tuhaoBsBts = PatchFactory.create(UiAtlas.shoppingAtlas
					.a("bs_buy"));
			tuhaoBsBts.a(dialogTuhaoSuite.l() + dialogTuhaoSuite.n()
					- tuhaoBsBts.n() - 10F, dialogTuhaoSuite.m()
					+ dialogTuhaoSuite.o() - tuhaoBsBts.o() - 10F);
			tuhaoBsBts.a("bsBtn" + i);
			group.b(tuhaoBsBts);
			if (i == 2 && pendingAction == 5) {
				addBigButtonEffect(tuhaoBsBts, group, 0.6F, 0.6F);
			}
			final int pos = i;
			tuhaoBsBts.a(new com.badlogic.gdx.f.a.c.d() {
				@Override
				public void b(f event, float x, float y) {
					SoundManager.playSoundInstant("button.ogg");
					// Pack pos gives ids pos + 23 and pos + 13, so the range runs from 23/13 to
					// 27/17.
					RewardManager.grantReward(pos + 23, pos + 13);
				}

				@Override
				public boolean a(f event, float x, float y,
						int pointer, int button) {
					tuhaoBsBts.a(com.badlogic.gdx.graphics.b.h);
					return super.a(event, x, y, pointer, button);
				}

				@Override
				public void b(f event, float x, float y,
						int pointer, int button) {
					tuhaoBsBts.a(com.badlogic.gdx.graphics.b.b);
					super.b(event, x, y, pointer, button);
				}
			});
			overlay.b(group);
		}
		for (int i = 0; i < 3; i++) {
			c tuhaoDjs = new c(
					UiAtlas.shoppingAtlas.a("dj" + (i + 1)));
			tuhaoDjs.a(20F + i * (tuhaoDjs.n() + 5F), 586F);
			overlay.b(tuhaoDjs);
			final com.badlogic.gdx.f.a.b.a tuhaoDjsBts = PatchFactory.create(
					UiAtlas.shoppingAtlas.a("exchange"));
			tuhaoDjsBts.a(tuhaoDjs.l() + tuhaoDjs.n()
					- tuhaoDjsBts.n() - 5F, tuhaoDjs.m()
					+ tuhaoDjs.o() - tuhaoDjsBts.o() - 2F);
			overlay.b(tuhaoDjsBts);
			// The exchange button is highlighted when pendingAction is 2, 3 or 4 for i = 0, 1 or
			// 2.
			if (pendingAction == i + 2) {
				addBigButtonEffect(tuhaoDjsBts, overlay, 0.6F, 0.6F);
			}
			final int pos = i;
			tuhaoDjsBts.a(new com.badlogic.gdx.f.a.c.d() {
				@Override
				public void b(f event, float x, float y) {
					SoundManager.playSoundInstant("button.ogg");
					// Exchange rates: pos 0 gives 5 bombs for 18000 coins, pos 1 gives 5 shields
					// for 18000, and pos 2 gives 2 gems for 40000. Coins are deducted only when
					// the balance covers the full cost.
					int needCoins = pos == 2 ? 40000 : 18000;
					int rewardQuantity = pos == 2 ? 2 : 5;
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
						GameStorage.saveGame(0,
								(GameStorage.SaveCallback) null);
						showShortNotice(GameText.exchange_success.getText());
						// Buying gems during a challenge (global pendingAction 7) from a shop
						// opened with pendingAction 4 resumes play at once through
						// finishChallenge.
						if (GameMain.pendingAction == 7 && pendingAction == 4
								&& pos == 2) {
							finishChallenge();
						}
					} else {
						showShortNotice(GameText.not_enough
								.getText());
						// pulse the gem pack to point the player at it
						a_2 sequence = com.badlogic.gdx.f.a.a.a.a(3,
								com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.6F, 0.2F,
										com.badlogic.gdx.math.b.G), com.badlogic.gdx.f.a.a.a.c(1F,
										0.2F, com.badlogic.gdx.math.b.G)));
						overlay.b("bsGroup2")
								.a(sequence);
					}
				}

				@Override
				public boolean a(f event, float x, float y,
						int pointer, int button) {
					tuhaoDjsBts.a(com.badlogic.gdx.graphics.b.h);
					return super.a(event, x, y, pointer, button);
				}

				@Override
				public void b(f event, float x, float y,
						int pointer, int button) {
					tuhaoDjsBts.a(com.badlogic.gdx.graphics.b.b);
					super.b(event, x, y, pointer, button);
				}
			});
		}
		final com.badlogic.gdx.f.a.b.a tuhaoCloseButton = PatchFactory.create(UiAtlas.shoppingAtlas
				.a("guanbi"));
		tuhaoCloseButton.a(overlay.n() - tuhaoCloseButton.n() - 5F,
				92F);
		tuhaoCloseButton.a(new com.badlogic.gdx.f.a.c.d() {
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("button.ogg");
				// During a challenge opened with pendingAction 4, closing with gems left resumes
				// play, and closing with none ends in the failure dialog. Other challenge shops
				// unpause only when no in-game popup is open.
				if (GameMain.pendingAction == 7) {
					if (pendingAction == 4) {
						if (GameState.getGems() > 0) {
							finishChallenge();
						} else {
							overlay.a();
							showConfirmDialog(GameText.challenge_failed.getText(),
									(byte) 3);
						}
					} else {
						overlay.a();
						if (InGameMenu.popupGroup == null) {
							GameScene.setPaused(false);
							SoundManager.resumeMusic();
						}
					}
				} else {
					overlay.a();
				}
				// The shade is hidden and removed on every close path, including after
				// finishChallenge.
				shade.a(false);
				StageRenderer.removeLayerListener(Layer.ui, shade);
				super.b(event, x, y);
			}
		});
		overlay.b(tuhaoCloseButton);
		overlay.a(com.badlogic.gdx.f.a.a.a.e(1F, 1F, 0.2F, com.badlogic.gdx.math.b.t));
		StageRenderer.addLayerListener(Layer.ui, overlay);
	}

	/**
	 * This must run before showTopBar or playPlaneShrink. The bar starts at (90, -90), which
	 * matches the end position of the shrink sequence.
	 */
	public static void initTopBar() {
		topBar = new e();
		c dangpuIdleTop = new c(
				UiAtlas.publicAtlas.a("1"));
		coinIcon = new c(
				UiAtlas.publicAtlas.a("2"));
		coinIcon.a(260F, 24F);
		topBar.b(dangpuIdleTop);
		topBar.b(coinIcon);
		topBar.a(90F, -90F);
		coinLabel = createLabel("", b.b, 1);
		coinLabel.a(66F, 30F);
		topBar.b(coinLabel);
	}

	public static void initCoinLabels() {
		titleImage = new c(
				UiAtlas.publicAtlas.a("003-2"));
		decorImage = new c(
				UiAtlas.publicAtlas.a("014"));
	}
}
