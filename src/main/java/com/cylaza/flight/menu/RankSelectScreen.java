package com.cylaza.flight.menu;

import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.animation.SimpleAnimation;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.scene.sprite.EffectActor;
import com.cylaza.flight.transition.SliceTransition;

public class RankSelectScreen extends BaseScreen{
	e titleGroup;
	e rankGroup;
	e headerGroup;
	e buttonGroup;
	e labelGroup;
	e topGroup;
	e contentGroup;
	com.badlogic.gdx.f.a.b.c rankPointer;
	EffectActor leftArrow;
	EffectActor rightArrow;
	public static int unlockedRanks;
	static boolean rankEntered = false;
	static int group = 0;
	public static RankSelectScreen instance;
	final int offset = 0;
	final int offsetPixel = 0;
	float[][] more = new float[][] {
			{ 40, 0, 0.6499999f },
			{ 30, -10, 0.80f },
			{ 40, -3, 0.6499999f },
			{ 30, 10, 0.80f },
			{ 30, -10, 0.80f },
			{ 30, 0, 0.6499999f },
			{ 30, -10, 0.6499999f },
			{ 30, -10, 0.80f },
			{ 30, 0, 0.6499999f },
			{ 40, 10, 0.80f },
			{ 30, -10, 0.80f },
			{ 30, 0, 0.6499999f } };
	byte[][] gridSize = new byte[][] {
			{ 2, 3, 2 },
			{ 2, 3, 3 },
			{ 4, 3, 2 },
			{ 4, 4, 3 },
			{ 4, 3, 4 },
			{ 5, 4, 3 },
			{ 4, 4, 5 },
			{ 5, 4, 4 },
			{ 5, 4, 5 },
			{ 5, 5, 4 },
			{ 4, 5, 5 },
			{ 5, 5, 5 } };
	public RankSelectScreen() {
		instance = this;
	}
    int[][] xy = new int[][] {
	            { 108, 554 },
                { 248, 435 },
                { 396, 583 },
                { 563, 467 },
                { 694, 579 },
                { 855, 435 },
                { 1053, 585 },
                { 1196, 441 },
                { 1358, 592 },
                { 1527, 438 },
                { 1682, 612 },
                { 1836, 435 }
    };
    private CallbackAction showAtAction(final EffectActor actor,
    		final float x, final float y, final float t) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		private float countDown = 0;
    		@Override
    		public boolean update(float delta, b_2 b) {
    			// countDown is zero only on the first frame, so the actor is placed, shown and
    			// reset to unit scale just once, then the action waits t seconds.
    			if (countDown == 0) {
    				actor.a(x, y);
    				actor.a(true);
    				actor.f(1, 1);
    			}
    			if (countDown < t) {
    				countDown += delta;
    				return false;
    			} else {
    				return true;
    			}
    		}
		});
    }
    
    public static void initAssets() {
		GameDataLoader.loadBosses();
		UiAtlas.loadRank();
	}
    // Pads the number to a three-digit region name
    static String padIndex(int i) {
    	// Yields a three-digit name only for 0 to 99: 5 gives "005", 16 gives "016"; 100 or more
    	// would give four digits.
    	return (i >= 10 ? "0" : "00") + i;
    }
    a_2 swapVisibility(final com.badlogic.gdx.f.a.b.c hidden, final com.badlogic.gdx.f.a.b.c shown) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		@Override
    		public boolean update(float delta, b_2 b) {
    			hidden.a(com.badlogic.gdx.f.a.a.a.a(false));
    			shown.a(com.badlogic.gdx.f.a.a.a.a(true));
    			return true;
    		}
    	});
    }
    // Spawns the effect at the given rank and moves it to the next one
    a_2 moveMarker(final AssetCache cache, final int index, final float duration) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		float elapsed;
    		EffectActor marker;
    		@Override
    		public boolean update(float delta, b_2 b) {
    			// The marker is created and sent toward the next rank only on the first frame; the
    			// action then just waits out the duration.
    			if (elapsed == 0) {
    				marker = cache.obtain(buttonGroup, xy[index][0], xy[index][1]);
    				int nextX = xy[index + 1][0];
    				int nextY = xy[index + 1][1];
    				marker.a(com.badlogic.gdx.f.a.a.a.a(nextX, nextY, duration));
    				buttonGroup.b(marker);
    			}
    			elapsed += delta;
    			return elapsed >= duration;
    		}
    	});
    }
	@Override
	public void show() {
		GameMain.setPendingAction(3);
		unlockedRanks = GameState.getStage();
		// Clamped to 12, the number of rank positions in xy, more and gridSize.
		if (unlockedRanks > 12) {
			unlockedRanks = 12;
		}
		// Groups must exist before buildRankMap and the later builders add to them, and initGroups
		// also sets the page from unlockedRanks, so the clamp must come first.
		initGroups();
		buildRankMap(0, 0);
		buildSwipeArea();
		buildTitle();
		buildButtons();
		buildClipArea();
		buildDetail(0.2f);
		buildArrows();
		// Reset so the start button can load a rank again after returning to this screen.
		rankEntered = false;
	}
	void buildTitle() {
		com.badlogic.gdx.f.a.b.c t = new com.badlogic.gdx.f.a.b.c(UiAtlas.publicAtlas.a("a1"));
		t.a(0, -168);
		topGroup.b(t);
		t = new com.badlogic.gdx.f.a.b.c(UiAtlas.publicAtlas.a("c2"));
		t.a(0, 132);
		titleGroup.a(0, GameMain.screenHeight);
		titleGroup.b(t);
		t = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("ui0"));
		t.a(35, -155);
		topGroup.b(t);
		topGroup.a(com.badlogic.gdx.f.a.a.a.b(0, 168, 0.5f));
		StageRenderer.addLayerListener(Layer.ui, topGroup);
		titleGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -192, 0.899999f));
		StageRenderer.addLayerListener(Layer.ui, titleGroup);
	}
	void buildArrows() {
		AssetCache left = GameScene.findParticleGroup("ui_leftarrow");
		AssetCache right = GameScene.findParticleGroup("ui_rightarrow");
		leftArrow = left.obtain(null, 48, GameMain.screenHeight - 143);
		leftArrow.setLooping(true);
		rightArrow = right.obtain(null, 432, GameMain.screenHeight - 143);
		rightArrow.setLooping(true);
		StageRenderer.addLayerListener(Layer.ui, leftArrow);
		StageRenderer.addLayerListener(Layer.ui, rightArrow);
		if (group == 0) {
			leftArrow.a(false);
		} else {
			leftArrow.a(true);
		}
		if (group == 3) {
			rightArrow.a(false);
		} else {
			rightArrow.a(true);
		}
		buildPageButtons();
	}
	void buildButtons() {
		e group = new e();
		group.a(0, GameMain.screenHeight);
		final com.badlogic.gdx.f.a.b.a back = PatchFactory.create(
				UiAtlas.rankAtlas.a("c42up"),
				UiAtlas.rankAtlas.a("c41down"));
		back.a(5, 2);
		back.a(new d() {
			@Override
			public boolean a(f event, float x,
					float y, int pointer, int button) {
				back.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y,
						pointer, button);
			}
			@Override
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("back.ogg");
				SliceTransition transition = SliceTransition.obtain(0.3f,
						2, 240, com.badlogic.gdx.math.b.z);
				setScreen(GameMain.createScreenJ(), transition);
				super.b(event, x, y);
			}
			@Override
			public void b(f event, float x,
					float y, int pointer, int button) {
				back.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		group.b(back);
		final com.badlogic.gdx.f.a.b.a start = PatchFactory.create(
				UiAtlas.rankAtlas.a("c32up"),
				UiAtlas.rankAtlas.a("c31down"));
		start.a(344, -10);
		start.a(new d() {
			@Override
			public boolean a(f event, float x, 
					float y, int pointer, int button) {
				start.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}
			@Override
			public void b(f event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				// unlockedRanks holds the selected rank, so this is true only when a rank above
				// the saved progress is selected; such ranks are never given a click listener in
				// buildRankMap.
				if (unlockedRanks > GameState.getStage()) {
					DialogHelper.showShortNotice(GameText.locked.getText());
				} else {
					StageManager.setGameMode((byte) 0);
					// rankEntered stops a second tap from starting another load before the screen
					// changes; show() clears it again.
					if (!rankEntered) {
						rankEntered = true;
						LoadingScreen.showLoading(0, RankSelectScreen.this);
					}
				}
				super.b(event, x, y);
			}
			@Override
			public void b(f event, float x,
					float y, int pointer, int button) {
				start.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		group.b(start);
		group.a(com.badlogic.gdx.f.a.a.a.b(0, -60, 0.5f));
		
		StageRenderer.addLayerListener(Layer.ui, group);
		DialogHelper.showRewardBox(230, 15, group);
	}
	void refreshPage() {
		// Pages are 480 wide, so page 2 puts the content at -960; the header layer moves at 35
		// percent of that, -336, for a slower parallax.
		contentGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480, contentGroup.m(), 0.3f));
		headerGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480 * 35 / 100, headerGroup.m(), 0.3f));
		// The pointer steps 13 pixels per page from 212, so page 3 sits at 251; this must match
		// the start position set in buildRankMap.
		rankPointer.a(com.badlogic.gdx.f.a.a.a.a(212 + group * 13, rankPointer.m()));
		if (group == 0) {
			leftArrow.a(false);
		} else {
			leftArrow.a(true);
		}
		if (group == 3) {
			rightArrow.a(false);
		} else {
			rightArrow.a(true);
		}
	}
	void buildClipArea() {
		ClipGroup clip = new ClipGroup();
		clip.e(480);
		clip.d(GameMain.screenHeight);
		clip.setClip(17, 0, 446, GameMain.screenHeight);
		clip.b(contentGroup);
		StageRenderer.addLayerListener(Layer.ui, clip);
	}
	void initGroups() {
		rankGroup = new e();
		topGroup = new e();
		titleGroup = new e();
		buttonGroup = new e();
		labelGroup = new e();
		contentGroup = new e();
		headerGroup = new e();
		// Page index is three ranks per page: rank 1 to 3 gives page 0, rank 7 gives page 2, rank
		// 12 gives page 3. A stored rank of 0 would give 0 too, since integer division truncates
		// toward zero.
		group = (unlockedRanks - 1) / 3;
	}
	void buildSwipeArea() {
		b_2 top = new b_2();
		top.a(15, 372);
		top.d(465);
		top.e(300);
		top.a(new com.badlogic.gdx.f.a.c.a() {
			@Override
			public void a(f event, float x, float y,
					float deltaX, float deltaY) {
				// Drag moves the content directly by the finger delta; the page only settles on
				// touch-up.
				contentGroup.b(contentGroup.l() + deltaX);
				super.a(event, x, y, deltaX, deltaY);
			}
			@Override
			public void a(f event, float velocityX,
					float velocityY, int button) {
				// A fling with zero or positive horizontal velocity goes back a page, a negative
				// one goes forward; the page is clamped to 0..3 either way.
				if (velocityX >= 0) {
					group--;
					if (group <= 0) {
						group = 0;
					}
				} else {
					group++;
					if (group >= 4) {
						group = 3;
					}
				}
				super.a(event, velocityX, velocityY, button);
			}
			@Override
			public void a(f event, float x, float y,
					int pointer, int button) {
				super.a(event, x, y, pointer, button);
			}
			// Touch-up snaps the dragged content back to the page chosen by the fling, so a drag
			// with no fling returns to the current page.
			@Override
			public void b(f event, float x, float y, int pointer, int button) {
				contentGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480, contentGroup.m(), 0.3f));
				headerGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480 * 35 / 100, headerGroup.m(), 0.3f));
				rankPointer.a(com.badlogic.gdx.f.a.a.a.a(212 + group * 13, rankPointer.m()));
				if (group == 0) {
					leftArrow.a(false);
				} else {
					leftArrow.a(true);
				}
				if (group == 3) {
					rightArrow.a(false);
				} else {
					rightArrow.a(true);
				}
				super.b(event, x, y, pointer, button);
			}
		});
		// The same swipe handling is attached to the content itself so swipes that start on the
		// rank nodes also page.
		contentGroup.a(new com.badlogic.gdx.f.a.c.a() {
			@Override
			public void a(f event, float x, float y,
					float deltaX, float deltaY) {
				contentGroup.b(contentGroup.l() + deltaX);
				super.a(event, x, y, deltaX, deltaY);
			}
			@Override
			public void a(f event, float velocityX,
					float velocityY, int button) {
				if (velocityX >= 0) {
					group--;
					if (group <= 0) {
						group = 0;
					}
				} else {
					group++;
					if (group >= 4) {
						group = 3;
					}
				}
				super.a(event, velocityX, velocityY, button);
			}
			@Override
			public void a(f event, float x, float y, int pointer, int button) {
				super.a(event, x, y, pointer, button);
			}
			@Override
			public void b(f event, float x, float y, int pointer, int button) {
				contentGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480, contentGroup.m(), 0.3f));
				headerGroup.a(com.badlogic.gdx.f.a.a.a.a(-group * 480 * 35 / 100, headerGroup.m(), 0.3f));
				rankPointer.a(com.badlogic.gdx.f.a.a.a.a(212 + group * 13, rankPointer.m()));
				if (group == 0) {
					leftArrow.a(false);
				} else {
					leftArrow.a(true);
				}
				if (group == 3) {
					rightArrow.a(false);
				} else {
					rightArrow.a(true);
				}
				super.b(event, x, y, pointer, button);
			}
		});
		StageRenderer.addLayerListener(Layer.ui, top);
	}
	void buildPageButtons() {
		b_2 left = new b_2();
		left.a(20, GameMain.screenHeight - 190);
		left.d(70);
		left.e(80);
		left.a(new d() {
			@Override
			public void b(f event, float x,float y) {
				group--;
				if (group <= 0) {
					group = 0;
				}
				refreshPage();
				super.b(event, x, y);
			}
		});
		StageRenderer.addLayerListener(Layer.ui, left);
		b_2 right = new b_2();
		right.a(390, GameMain.screenHeight - 190);
		right.d(70);
		right.e(80);
		right.a(new d() {
			@Override
			public void b(f event, float x,float y) {
				group++;
				if (group >= 4) {
					group = 3;
				}
				refreshPage();
				super.b(event, x, y);
			}
		});
		StageRenderer.addLayerListener(Layer.ui, right);
	}
	void buildRankMap(int x, int y) {
		com.badlogic.gdx.f.a.b.c bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankBgAtlas.a("002"));
		bg.a(x, y);
		bg.h(2);
		com.badlogic.gdx.f.a.b.c back = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("041"));
		rankPointer = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("042"));
		back.a(x + 187, y + 89);
		rankPointer.a(x + 212 + group * 13, y + 89);
		rankPointer.e(rankPointer.n() / 2, rankPointer.o() / 2);
		headerGroup.b(bg);
		titleGroup.b(back);
		titleGroup.b(rankPointer);
		AssetCache cache = GameScene.findParticleGroup("ui_current_rank");
		final EffectActor current = cache.obtain(buttonGroup, x, y);
		current.a(false);
		for (int i = 0; i < xy.length; i++) {
			// Node image names run "016" to "027" for the twelve ranks, relying on i + 16 always
			// being two digits.
			com.badlogic.gdx.f.a.b.c node = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("0" + (i+16)));
			node.a(xy[i][0] - node.n() / 2, xy[i][1] - node.o() / 2);
			com.badlogic.gdx.f.a.b.c r = null;
			// With achievement 3 unlocked every rank shows its own image; otherwise only ranks
			// below the saved progress do and the rest show "003".
			if (Achievement.get(3).isUnlocked()) {
				r = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(padIndex(i + 4)));
			} else{
				if (GameState.getStage() > i + 1) {
					r = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(padIndex(i + 4)));
				} else {
					r = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("003"));
				}
			}
			com.badlogic.gdx.f.a.b.c t = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(padIndex(i + 4)));
			t.a(false);
			// Only the furthest reached rank, capped at 12, gets the unlock animation and the
			// label positioned over it.
			if (Math.min(GameState.getStage(), 12) == i + 1) {
				t.a(xy[i][0] - t.n() / 2, xy[i][1] - t.o() / 2);
			}
			r.a(xy[i][0] - r.n() / 2, xy[i][1] - r.o() / 2);
			if (Math.min(GameState.getStage(), 12) == i + 1) {
				AssetCache s = GameScene.findParticleGroup("ui_rank_suipian");
				AssetCache c = GameScene.findParticleGroup("ui_choose_text");
				AssetCache light = GameScene.findParticleGroup("ui_rank_shine");
				float cX = xy[i][0];
				float cY = xy[i][1];
				float gap = node.o() / 2;
				gap += 15;
	
				CallbackAction act = showAtAction(current, cX, cY, 0.0f);
				CallbackAction sAct = DialogHelper.timedAction(s, cX, cY + gap, buttonGroup, 0.3f);
				CallbackAction cAct = DialogHelper.timedAction(c, cX, cY + gap, buttonGroup, 0.4f);
				a_2 swap = swapVisibility(r, t);
				a_2 sound = DialogHelper
						.playSoundAction("unlockrank.ogg");
				// For the first rank, or when this rank index matches GameState.getStage()
				// - 2, the sequence skips the marker flight from the previous rank; otherwise the
				// light travels from rank i - 1 to i first.
				if (i == 0 || GameState.getStage() - 1 == i + 1) {
					q seq = com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.8f), swap, sound, sAct, cAct, act);
					buttonGroup.a(seq);
				} else {
					a_2 lm = moveMarker(light, i - 1, 0.5f);
					q seq = com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.8f), lm, swap, sound, sAct, cAct, act);
					buttonGroup.a(seq);
				}
			}
			final int level = i;
			// Only ranks up to the current selection get a click handler; ranks beyond it cannot
			// be picked.
			if (i < unlockedRanks) {
				node.a(new d() {
					@Override
					public void b(f event,
							float x, float y) {
						SoundManager.playSoundInstant("button.ogg");
						// Tapping the already selected rank does nothing, avoiding a rebuild of
						// the detail panel.
						if (unlockedRanks == level + 1) {
						} else {
							unlockedRanks = level + 1;
							current.a(xy[level][0], xy[level][1]);
							current.a(true);
							// The detail group is cleared before buildDetail adds new children, or
							// old rank details would stack up.
							rankGroup.g();
							buildDetail(0.0f);
							super.b(event, x, y);
						}
					}});
			}
			buttonGroup.b(node);
			labelGroup.b(t);
			buttonGroup.b(r);
		}
		contentGroup.b(buttonGroup);
		contentGroup.b(labelGroup);
		contentGroup.a(
				com.badlogic.gdx.f.a.a.a.a(group * -480, contentGroup.m(),
						0.2f));
		headerGroup.a(
				com.badlogic.gdx.f.a.a.a.a(
						group * -480 * 35 / 100, headerGroup.m(), 0.3f));
		StageRenderer.addLayerListener(Layer.ui, headerGroup);
		StageRenderer.addLayerListener(Layer.ui, contentGroup);
	}
	void buildDetail(float delay) {
		rankGroup.a(25, 124);
		rankGroup.d(433);
		rankGroup.e(248);
		// Origin at the centre so the 0 to 1 scale-in in girlSeq grows from the middle of the
		// panel.
		rankGroup.e(rankGroup.n() / 2, rankGroup.o() / 2);
		rankGroup.h(0);
		rankGroup.b(1, 1, 1, 0);
		// unlockedRanks doubles as the selected rank here, 1-based, so it must stay in 1..12 to
		// index bossNames, more and gridSize.
		String r = GameDataLoader.bossNames[unlockedRanks - 1];
		ClipGroup clip = new ClipGroup();
		SimpleAnimation anim = new SimpleAnimation(r + "_2", "g_0");
		// Each row of more is x offset, y offset and scale for one rank's animation, indexed by
		// rank - 1.
		anim.h(more[unlockedRanks - 1][2] - 0.1f);
		anim.a(more[unlockedRanks - 1][0] + 110, more[unlockedRanks - 1][1] + 110);
		anim.e(anim.n() / 2, anim.o() / 2);
		anim.a(com.badlogic.gdx.f.a.i.disabled);
		// A rank above saved progress is drawn almost black unless achievement 3 unlocks all of
		// them.
		if (unlockedRanks > GameState.getStage() &&
				!Achievement.get(3).isUnlocked()) {
			anim.b(0.1f, 0.1f, 0.1f, 1);
		}
		com.badlogic.gdx.f.a.b.c clippedAnim = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("c1"));
		com.badlogic.gdx.f.a.a.d delayAction = com.badlogic.gdx.f.a.a.a.c(delay);
		
		AssetCache shine = GameScene
				.findParticleGroup("ui_rank_scan");
		shine.setLooping(true);
		CallbackAction perform = LevelSelectScreen.scanAction(
				shine, rankGroup.n() / 2 - 2, 124, rankGroup);
		
		q girlSeq = com.badlogic.gdx.f.a.a.a.a(
				delayAction, com.badlogic.gdx.f.a.a.a.e(1, 1, 0.3f, com.badlogic.gdx.math.b.F),
				perform);
		clippedAnim.e(clippedAnim.n() / 2, clippedAnim.o() / 2);
		clippedAnim.a(0, 0);
		rankGroup.b(clippedAnim);
		com.badlogic.gdx.f.a.b.c t1 = null, t2 = null, t3 = null;
		if (Achievement.get(3).isUnlocked()) {
			// Name image is padIndex(rank + 28): rank 1 gives "029", rank 12 gives "040".
			t1 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(padIndex(unlockedRanks - 1 + 29)));
			t2 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(unlockedRanks + ""));
			t3 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("049"));
		} else{
			if (unlockedRanks > GameState.getStage()) {
				t1 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("047"));
				t2 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("050"));
				t3 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("049-1"));
			} else {
				t1 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(padIndex(unlockedRanks - 1 + 29)));
				t2 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a(unlockedRanks + ""));
				t3 = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("049"));
			}
		}
		t1.a(275, 10);
		t2.a(265, 60);
		t3.a(265, 150);
		rankGroup.b(t1);
		rankGroup.b(t2);
		rankGroup.b(t3);
		
		clip.d(433);
		clip.e(248);
		clip.setClip(0, 8, 433, 232);
		clip.b(anim);
		rankGroup.b(clip);
		rankGroup.a(com.badlogic.gdx.f.a.i.disabled);
		rankGroup.a(com.badlogic.gdx.f.a.a.a.a(
				com.badlogic.gdx.f.a.a.a
						.b(com.badlogic.gdx.f.a.a.a.b(0.1f), girlSeq)));
		// Uses t3's position set just above, so tiles line up under that image.
		addTiles(unlockedRanks - 1, t3.l(), t3.m());
		StageRenderer.addLayerListener(Layer.ui, rankGroup);
	}
	void addTiles(int level, float x, float y) {
		// Three rows, each with as many tiles as the rank's gridSize entry for it, spaced 12 by 22
		// pixels.
		for (int i = 0; i < gridSize[level].length; i++) {
			for (int k = 0; k < gridSize[level][i]; k++) {
				com.badlogic.gdx.f.a.b.c tileM = new com.badlogic.gdx.f.a.b.c(UiAtlas.rankAtlas.a("048"));
				tileM.a(38 + x + k * 12, 6 + y + i * 22);
				rankGroup.b(tileM);
			}
		}
	}
	@Override
	public void pause() {
	}
	@Override
	public void hide() {
		// Clears all UI layer actors added by show() before the rank assets they use are unloaded.
		StageRenderer.clearLayer(Layer.ui);
		GameDataLoader.unloadBosses();
		UiAtlas.unloadRank();
		GameMain.setPendingAction(-1);
		// Clears the static reference set in the constructor so the closed screen is not held.
		instance = null;
	}
}
