/*
 * Builds and runs the rank selection screen: twelve rank nodes on a map four 480-pixel pages wide,
 * a detail panel for the selected rank, and back and start buttons. show builds everything in a
 * fixed order after it sets the static selectedRank from GameState's stage and derives pageIndex
 * from it. Pan, fling and two invisible tap areas all change pageIndex. Each page change slides
 * contentGroup, the header background (at 35% of that distance) and the small pointer image.
 * Tapping an unlocked node changes selectedRank and rebuilds the panel in rankGroup, and the start
 * button passes control to LoadingScreen.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
	Group titleGroup;
	Group rankGroup;
	Group headerGroup;
	Group buttonGroup;
	Group labelGroup;
	Group topGroup;
	Group contentGroup;
	com.badlogic.gdx.scenes.scene2d.ui.Image rankPointer;
	EffectActor leftArrow;
	EffectActor rightArrow;
	/**
	 * 1-based rank shown in the detail panel and checked by the start button. It is static, so it
	 * lasts beyond this instance, and show resets it from GameState on each visit.
	 */
	public static int selectedRank;
	/**
	 * Lets the start button call LoadingScreen.showLoading only once per visit even if it is
	 * tapped repeatedly. show sets it back to false.
	 */
	static boolean rankEntered = false;
	/**
	 * Current map page, 0 to 3, three ranks per page. initGroups derives it from selectedRank, and
	 * every handler that changes it clamps it to this range.
	 */
	static int pageIndex = 0;
	/**
	 * Set by the constructor and cleared in hide, so it is non-null only while a screen has been
	 * constructed and not yet hidden.
	 */
	public static RankSelectScreen instance;
	final int offset = 0;
	final int offsetPixel = 0;
	float[][] previewLayout = new float[][] {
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
    /**
     * Centres of the twelve rank nodes in contentGroup coordinates. x runs from 108 to 1836, so
     * with pages 480 wide each page holds three ranks. For example, page 1 spans x 480 to 960 and
     * holds 563, 694 and 855.
     */
    int[][] rankPositions = new int[][] {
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
    /**
     * Returns an action that places, shows and rescales actor on its first update, then finishes
     * after duration seconds. With duration 0, as buildRankMap passes, the first update tests 0 <
     * 0, gets false and completes in the same frame.
     */
    private CallbackAction showAtAction(final EffectActor actor,
    		final float x, final float y, final float duration) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		private float countDown = 0;
    		@Override
    		public boolean update(float delta, Actor target) {
    			// countDown is zero only on the first frame, so the actor is placed, shown and
    			// reset to unit scale just once, then the action waits duration seconds.
    			if (countDown == 0) {
    				actor.setPosition(x, y);
    				actor.setVisible(true);
    				actor.setScale(1, 1);
    			}
    			if (countDown < duration) {
    				countDown += delta;
    				return false;
    			} else {
    				return true;
    			}
    		}
		});
    }
    
    /**
     * Loads the boss data read by buildDetail through GameDataLoader.bossNames and the rank atlas
     * used throughout; hide unloads both.
     */
    public static void initAssets() {
		GameDataLoader.loadBosses();
		UiAtlas.loadRank();
	}
    // Pads the number to a three-digit region name
    static String padIndex(int i) {
    	return (i >= 10 ? "0" : "00") + i;
    }
    /**
     * Completes on its first update. It only queues visible actions, so each image actually
     * changes visibility when that image next acts.
     */
    Action swapVisibility(final com.badlogic.gdx.scenes.scene2d.ui.Image hidden, final com.badlogic.gdx.scenes.scene2d.ui.Image shown) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		@Override
    		public boolean update(float delta, Actor target) {
    			hidden.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(false));
    			shown.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true));
    			return true;
    		}
    	});
    }
    // Spawns the effect at the given rank and moves it to the next one
    Action moveMarker(final AssetCache cache, final int index, final float duration) {
    	return CallbackAction.create(new CallbackAction.Callback() {
    		float elapsed;
    		EffectActor marker;
    		@Override
    		public boolean update(float delta, Actor target) {
    			// rankPositions[index + 1] must exist, so index can be at most 10. buildRankMap
    			// passes i - 1 with i at most 11.
    			if (elapsed == 0) {
    				marker = cache.obtain(buttonGroup, rankPositions[index][0], rankPositions[index][1]);
    				int nextX = rankPositions[index + 1][0];
    				int nextY = rankPositions[index + 1][1];
    				marker.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(nextX, nextY, duration));
    				buttonGroup.addActor(marker);
    			}
    			elapsed += delta;
    			// Returning true only when elapsed reaches duration holds the enclosing sequence
    			// until the flight ends, so the swap and effects that follow start once the marker
    			// reaches the target rank.
    			return elapsed >= duration;
    		}
    	});
    }
	@Override
	public void show() {
		GameMain.setPendingAction(3);
		selectedRank = GameState.getStage();
		// Clamped to 12, the number of rank positions in rankPositions, previewLayout and gridSize.
		if (selectedRank > 12) {
			selectedRank = 12;
		}
		// Groups must exist before buildRankMap and the later builders add to them, and initGroups
		// also sets the page from selectedRank, so the clamp must come first.
		initGroups();
		// buildRankMap creates rankPointer and fills contentGroup, which the later paging handlers
		// and buildClipArea depend on. buildArrows runs last because it reads pageIndex and
		// creates the arrows that refreshPage toggles.
		buildRankMap(0, 0);
		buildSwipeArea();
		buildTitle();
		buildButtons();
		buildClipArea();
		buildDetail(0.2f);
		buildArrows();
		// Cleared here so the start button can open the loading screen again on a fresh visit.
		rankEntered = false;
	}
	/**
	 * Both groups start off-screen and slide in. titleGroup also carries the pointer images added
	 * in buildRankMap, so they arrive with the title.
	 */
	void buildTitle() {
		com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicAtlas.findRegion("a1"));
		image.setPosition(0, -168);
		topGroup.addActor(image);
		image = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicAtlas.findRegion("c2"));
		image.setPosition(0, 132);
		titleGroup.setPosition(0, GameMain.screenHeight);
		titleGroup.addActor(image);
		image = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("ui0"));
		image.setPosition(35, -155);
		topGroup.addActor(image);
		// Images sit at y -155 and -168 inside topGroup, so moving the group up by 168 over 0.5 s
		// brings them into view from below.
		topGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 168, 0.5f));
		StageRenderer.addToLayer(Layer.ui, topGroup);
		// titleGroup starts at screenHeight, so this 192-pixel drop leaves it 192 pixels below the
		// top edge after about 0.9 s.
		titleGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -192, 0.899999f));
		StageRenderer.addToLayer(Layer.ui, titleGroup);
	}
	/**
	 * Arrows are looping particle effects. The left one is hidden on page 0 and the right one on
	 * page 3, because those pages have nothing further in that direction.
	 */
	void buildArrows() {
		AssetCache left = GameScene.findParticleCache("ui_leftarrow");
		AssetCache right = GameScene.findParticleCache("ui_rightarrow");
		leftArrow = left.obtain(null, 48, GameMain.screenHeight - 143);
		leftArrow.setLooping(true);
		rightArrow = right.obtain(null, 432, GameMain.screenHeight - 143);
		rightArrow.setLooping(true);
		StageRenderer.addToLayer(Layer.ui, leftArrow);
		StageRenderer.addToLayer(Layer.ui, rightArrow);
		if (pageIndex == 0) {
			leftArrow.setVisible(false);
		} else {
			leftArrow.setVisible(true);
		}
		if (pageIndex == 3) {
			rightArrow.setVisible(false);
		} else {
			rightArrow.setVisible(true);
		}
		buildPageButtons();
	}
	/**
	 * The bar starts at y = screenHeight and slides down 60 pixels over 0.5 s. Each button tints
	 * gray on touchDown and back to white on touchUp as press feedback.
	 */
	void buildButtons() {
		Group buttonBar = new Group();
		buttonBar.setPosition(0, GameMain.screenHeight);
		final com.badlogic.gdx.scenes.scene2d.ui.Button back = PatchFactory.create(
				UiAtlas.rankAtlas.findRegion("c42up"),
				UiAtlas.rankAtlas.findRegion("c41down"));
		back.setPosition(5, 2);
		back.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				back.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y,
						pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("back.ogg");
				// A 0.3 s slice transition with circleOut easing carries the switch back to the
				// plane select screen.
				SliceTransition transition = SliceTransition.obtain(0.3f,
						2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
				setScreen(GameMain.createPlaneSelectScreen(), transition);
				super.clicked(event, x, y);
			}
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				back.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonBar.addActor(back);
		final com.badlogic.gdx.scenes.scene2d.ui.Button start = PatchFactory.create(
				UiAtlas.rankAtlas.findRegion("c32up"),
				UiAtlas.rankAtlas.findRegion("c31down"));
		start.setPosition(344, -10);
		start.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, 
					float y, int pointer, int button) {
				start.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				// This is true only when a rank above the saved progress is selected; such ranks are
				// never given a click listener in buildRankMap.
				if (selectedRank > GameState.getStage()) {
					DialogHelper.showShortNotice(GameText.locked.getText());
				} else {
					// Game mode 0 is set before loading starts, so the loading screen sees the
					// mode for this run.
					StageManager.setGameMode((byte) 0);
					if (!rankEntered) {
						rankEntered = true;
						LoadingScreen.showLoading(0, RankSelectScreen.this);
					}
				}
				super.clicked(event, x, y);
			}
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				start.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonBar.addActor(start);
		buttonBar.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -60, 0.5f));
		
		StageRenderer.addToLayer(Layer.ui, buttonBar);
		DialogHelper.showRewardBox(230, 15, buttonBar);
	}
	/**
	 * Slides to the current page. For page 2, contentGroup goes to -960 and headerGroup to -2 *
	 * 480 * 35 / 100 = -336, both over 0.3 s. The pointer goes to 212 + 26 = 238.
	 */
	void refreshPage() {
		contentGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, contentGroup.getY(), 0.3f));
		headerGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480 * 35 / 100, headerGroup.getY(), 0.3f));
		// With no duration given, the pointer jumps on its next act. It moves 13 pixels per page,
		// from 212 on page 0 to 251 on page 3.
		rankPointer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(212 + pageIndex * 13, rankPointer.getY()));
		if (pageIndex == 0) {
			leftArrow.setVisible(false);
		} else {
			leftArrow.setVisible(true);
		}
		if (pageIndex == 3) {
			rightArrow.setVisible(false);
		} else {
			rightArrow.setVisible(true);
		}
	}
	/**
	 * scene2d's addActor takes contentGroup from its former parent, so the map ends up drawn only
	 * through this clip, limited horizontally to x 17 to 463.
	 */
	void buildClipArea() {
		ClipGroup clip = new ClipGroup();
		clip.setHeight(480);
		clip.setWidth(GameMain.screenHeight);
		clip.setClip(17, 0, 446, GameMain.screenHeight);
		clip.addActor(contentGroup);
		StageRenderer.addToLayer(Layer.ui, clip);
	}
	void initGroups() {
		rankGroup = new Group();
		topGroup = new Group();
		titleGroup = new Group();
		buttonGroup = new Group();
		labelGroup = new Group();
		contentGroup = new Group();
		headerGroup = new Group();
		// Three ranks per page. For example, rank 7 gives (7 - 1) / 3 = 2, and ranks 10 to 12 give
		// page 3.
		pageIndex = (selectedRank - 1) / 3;
	}
	/**
	 * Two listeners with the same handlers, one on a 465x300 area placed at (15, 372) and one on
	 * contentGroup itself, so drags that start on the map also page it.
	 */
	void buildSwipeArea() {
		Actor swipeArea = new Actor();
		swipeArea.setPosition(15, 372);
		swipeArea.setWidth(465);
		swipeArea.setHeight(300);
		swipeArea.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y,
					float deltaX, float deltaY) {
				// While dragging, only contentGroup follows the finger. The header and pointer
				// stay put until touchUp snaps everything.
				contentGroup.setX(contentGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				// A positive or zero horizontal velocity goes to the previous page, and a negative
				// one to the next. Fling only changes pageIndex; the visible move happens in
				// touchUp.
				if (velocityX >= 0) {
					pageIndex--;
					if (pageIndex <= 0) {
						pageIndex = 0;
					}
				} else {
					pageIndex++;
					if (pageIndex >= 4) {
						pageIndex = 3;
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Snaps to pageIndex with the same moves and arrow rules as refreshPage. If there
				// was no fling, this returns a partial drag to the page it started on.
				contentGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, contentGroup.getY(), 0.3f));
				headerGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480 * 35 / 100, headerGroup.getY(), 0.3f));
				rankPointer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(212 + pageIndex * 13, rankPointer.getY()));
				if (pageIndex == 0) {
					leftArrow.setVisible(false);
				} else {
					leftArrow.setVisible(true);
				}
				if (pageIndex == 3) {
					rightArrow.setVisible(false);
				} else {
					rightArrow.setVisible(true);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		contentGroup.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y,
					float deltaX, float deltaY) {
				contentGroup.setX(contentGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				if (velocityX >= 0) {
					pageIndex--;
					if (pageIndex <= 0) {
						pageIndex = 0;
					}
				} else {
					pageIndex++;
					if (pageIndex >= 4) {
						pageIndex = 3;
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				contentGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, contentGroup.getY(), 0.3f));
				headerGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480 * 35 / 100, headerGroup.getY(), 0.3f));
				rankPointer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(212 + pageIndex * 13, rankPointer.getY()));
				if (pageIndex == 0) {
					leftArrow.setVisible(false);
				} else {
					leftArrow.setVisible(true);
				}
				if (pageIndex == 3) {
					rightArrow.setVisible(false);
				} else {
					rightArrow.setVisible(true);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		StageRenderer.addToLayer(Layer.ui, swipeArea);
	}
	/**
	 * Invisible 70x80 tap areas placed over the arrow effects at x 48 and 432. A tap steps
	 * pageIndex by one, clamped to 0 to 3, and calls refreshPage.
	 */
	void buildPageButtons() {
		Actor left = new Actor();
		left.setPosition(20, GameMain.screenHeight - 190);
		left.setWidth(70);
		left.setHeight(80);
		left.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,float y) {
				pageIndex--;
				if (pageIndex <= 0) {
					pageIndex = 0;
				}
				refreshPage();
				super.clicked(event, x, y);
			}
		});
		StageRenderer.addToLayer(Layer.ui, left);
		Actor right = new Actor();
		right.setPosition(390, GameMain.screenHeight - 190);
		right.setWidth(70);
		right.setHeight(80);
		right.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,float y) {
				pageIndex++;
				if (pageIndex >= 4) {
					pageIndex = 3;
				}
				refreshPage();
				super.clicked(event, x, y);
			}
		});
		StageRenderer.addToLayer(Layer.ui, right);
	}
	/**
	 * Builds the header background, the pointer images and the twelve rank nodes with their marks.
	 * It also queues the reveal animation for the current rank and starts both groups sliding to
	 * pageIndex.
	 */
	void buildRankMap(int x, int y) {
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankBgAtlas.findRegion("002"));
		bg.setPosition(x, y);
		// The background is scaled 2x and moves at 35% of the content's speed, as a parallax layer
		// behind the nodes.
		bg.setScale(2);
		com.badlogic.gdx.scenes.scene2d.ui.Image pointerBg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("041"));
		rankPointer = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("042"));
		pointerBg.setPosition(x + 187, y + 89);
		rankPointer.setPosition(x + 212 + pageIndex * 13, y + 89);
		rankPointer.setOrigin(rankPointer.getWidth() / 2, rankPointer.getHeight() / 2);
		headerGroup.addActor(bg);
		titleGroup.addActor(pointerBg);
		titleGroup.addActor(rankPointer);
		AssetCache cache = GameScene.findParticleCache("ui_current_rank");
		// Kept hidden until showCurrent places it on the current rank, or a node tap moves it.
		final EffectActor currentMarker = cache.obtain(buttonGroup, x, y);
		currentMarker.setVisible(false);
		for (int i = 0; i < rankPositions.length; i++) {
			com.badlogic.gdx.scenes.scene2d.ui.Image node = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("0" + (i+16)));
			node.setPosition(rankPositions[i][0] - node.getWidth() / 2, rankPositions[i][1] - node.getHeight() / 2);
			com.badlogic.gdx.scenes.scene2d.ui.Image rankMark = null;
			// With achievement 3 unlocked, or when the rank is below the saved stage, the node
			// shows its own image, padIndex(i + 4); for example, rank 1 uses "004". Otherwise it
			// shows the generic "003" image.
			if (Achievement.get(3).isUnlocked()) {
				rankMark = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(padIndex(i + 4)));
			} else{
				if (GameState.getStage() > i + 1) {
					rankMark = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(padIndex(i + 4)));
				} else {
					rankMark = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("003"));
				}
			}
			// This copy of the rank's own image stays hidden, and only the current rank positions
			// it. The reveal sequence swaps it in for the generic mark, and labelGroup is added
			// after buttonGroup, so it draws above.
			com.badlogic.gdx.scenes.scene2d.ui.Image unlockedMark = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(padIndex(i + 4)));
			unlockedMark.setVisible(false);
			if (Math.min(GameState.getStage(), 12) == i + 1) {
				unlockedMark.setPosition(rankPositions[i][0] - unlockedMark.getWidth() / 2, rankPositions[i][1] - unlockedMark.getHeight() / 2);
			}
			rankMark.setPosition(rankPositions[i][0] - rankMark.getWidth() / 2, rankPositions[i][1] - rankMark.getHeight() / 2);
			// For the current rank, the min(stage, 12) == i + 1 branch runs. It waits 0.8 s,
			// reveals the mark, plays the unlock sound, shows the shard and choose-text effects
			// above the node (half its height plus 15), then places currentMarker.
			if (Math.min(GameState.getStage(), 12) == i + 1) {
				AssetCache shardEffect = GameScene.findParticleCache("ui_rank_suipian");
				AssetCache chooseTextEffect = GameScene.findParticleCache("ui_choose_text");
				AssetCache light = GameScene.findParticleCache("ui_rank_shine");
				float cX = rankPositions[i][0];
				float cY = rankPositions[i][1];
				float gap = node.getHeight() / 2;
				gap += 15;
	
				CallbackAction showCurrent = showAtAction(currentMarker, cX, cY, 0.0f);
				CallbackAction shardAction = DialogHelper.timedAction(shardEffect, cX, cY + gap, buttonGroup, 0.3f);
				CallbackAction chooseTextAction = DialogHelper.timedAction(chooseTextEffect, cX, cY + gap, buttonGroup, 0.4f);
				Action swap = swapVisibility(rankMark, unlockedMark);
				Action sound = DialogHelper
						.playSoundAction("unlockrank.ogg");
				// For the first rank, or when this rank index matches GameState.getStage()
				// - 2, the sequence skips the marker flight from the previous rank; otherwise the
				// light travels from rank i - 1 to i first.
				if (i == 0 || GameState.getStage() - 1 == i + 1) {
					SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8f), swap, sound, shardAction, chooseTextAction, showCurrent);
					buttonGroup.addAction(seq);
				} else {
					// For example, with stage 5, i is 4, and the light flies from rankPositions[3]
					// (563, 467) to rankPositions[4] (694, 579) over 0.5 s.
					Action lightMove = moveMarker(light, i - 1, 0.5f);
					SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8f), lightMove, swap, sound, shardAction, chooseTextAction, showCurrent);
					buttonGroup.addAction(seq);
				}
			}
			final int level = i;
			// Only ranks 1 to selectedRank, as it stands when the map is built, get a listener, so
			// nodes above it ignore taps.
			if (i < selectedRank) {
				node.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event,
							float x, float y) {
						SoundManager.playSoundInstant("button.ogg");
						// Tapping the rank already selected does nothing, which avoids rebuilding
						// the same panel.
						if (selectedRank == level + 1) {
						} else {
							selectedRank = level + 1;
							currentMarker.setPosition(rankPositions[level][0], rankPositions[level][1]);
							currentMarker.setVisible(true);
							// Group.clear drops the old panel's children and pending actions.
							// buildDetail(0) then rebuilds it with no delay for the new rank.
							rankGroup.clear();
							buildDetail(0.0f);
							super.clicked(event, x, y);
						}
					}});
			}
			buttonGroup.addActor(node);
			labelGroup.addActor(unlockedMark);
			buttonGroup.addActor(rankMark);
		}
		contentGroup.addActor(buttonGroup);
		contentGroup.addActor(labelGroup);
		// The first slide takes 0.2 s, against 0.3 s in the paging handlers.
		contentGroup.addAction(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(pageIndex * -480, contentGroup.getY(),
						0.2f));
		headerGroup.addAction(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(
						pageIndex * -480 * 35 / 100, headerGroup.getY(), 0.3f));
		StageRenderer.addToLayer(Layer.ui, headerGroup);
		StageRenderer.addToLayer(Layer.ui, contentGroup);
	}
	/**
	 * Rebuilds the panel in rankGroup for selectedRank. It shows the boss animation, three label
	 * images and a tile grid, scales it in after delay and then starts a looping scan effect.
	 */
	void buildDetail(float delay) {
		rankGroup.setPosition(25, 124);
		rankGroup.setWidth(433);
		rankGroup.setHeight(248);
		// Origin at the centre so the 0 to 1 scale-in in popIn grows from the middle of the
		// panel.
		rankGroup.setOrigin(rankGroup.getWidth() / 2, rankGroup.getHeight() / 2);
		rankGroup.setScale(0);
		rankGroup.setColor(1, 1, 1, 0);
		// selectedRank is 1-based, so it must stay in 1..12 to index bossNames, previewLayout and
		// gridSize.
		String bossName = GameDataLoader.bossNames[selectedRank - 1];
		ClipGroup clip = new ClipGroup();
		SimpleAnimation anim = new SimpleAnimation(bossName + "_2", "g_0");
		// Each row of previewLayout is x offset, y offset and scale for one rank's animation, indexed by
		// rank - 1.
		anim.setScale(previewLayout[selectedRank - 1][2] - 0.1f);
		// For example, rank 2 uses row {30, -10, 0.80}: scale 0.70 at (140, 100).
		anim.setPosition(previewLayout[selectedRank - 1][0] + 110, previewLayout[selectedRank - 1][1] + 110);
		anim.setOrigin(anim.getWidth() / 2, anim.getHeight() / 2);
		anim.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
		// Locked ranks draw the boss nearly black, unless achievement 3 is unlocked.
		if (selectedRank > GameState.getStage() &&
				!Achievement.get(3).isUnlocked()) {
			anim.setColor(0.1f, 0.1f, 0.1f, 1);
		}
		com.badlogic.gdx.scenes.scene2d.ui.Image scanImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("c1"));
		com.badlogic.gdx.scenes.scene2d.actions.DelayAction delayAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay);
		
		AssetCache scanEffect = GameScene
				.findParticleCache("ui_rank_scan");
		scanEffect.setLooping(true);
		// The scan runs centred on the panel at x 214.5, y 124, and starts only after the scale-in
		// completes, as the last step of popIn.
		CallbackAction startScan = LevelSelectScreen.scanAction(
				scanEffect, rankGroup.getWidth() / 2 - 2, 124, rankGroup);
		
		SequenceAction popIn = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				delayAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut),
				startScan);
		scanImage.setOrigin(scanImage.getWidth() / 2, scanImage.getHeight() / 2);
		scanImage.setPosition(0, 0);
		rankGroup.addActor(scanImage);
		com.badlogic.gdx.scenes.scene2d.ui.Image rankNo1 = null, rankNo2 = null, rankNo3 = null;
		// Unlocked ranks show padIndex(selectedRank + 28) (for example "029" for rank 1 and "040"
		// for rank 12), the region named by the rank number, and "049". Locked ranks show the
		// fixed set "047", "050" and "049-1".
		if (Achievement.get(3).isUnlocked()) {
			rankNo1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(padIndex(selectedRank - 1 + 29)));
			rankNo2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(selectedRank + ""));
			rankNo3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("049"));
		} else{
			if (selectedRank > GameState.getStage()) {
				rankNo1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("047"));
				rankNo2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("050"));
				rankNo3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("049-1"));
			} else {
				rankNo1 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(padIndex(selectedRank - 1 + 29)));
				rankNo2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion(selectedRank + ""));
				rankNo3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("049"));
			}
		}
		rankNo1.setPosition(275, 10);
		rankNo2.setPosition(265, 60);
		rankNo3.setPosition(265, 150);
		rankGroup.addActor(rankNo1);
		rankGroup.addActor(rankNo2);
		rankGroup.addActor(rankNo3);
		
		clip.setWidth(433);
		clip.setHeight(248);
		// The animation is clipped to a 232-pixel-high band starting 8 pixels up, so large boss
		// frames do not spill past the panel.
		clip.setClip(0, 8, 433, 232);
		clip.addActor(anim);
		rankGroup.addActor(clip);
		// The panel ignores touches, so it never takes taps or drags meant for the controls around
		// it.
		rankGroup.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
		// The fade starts at once, while popIn's delay holds the scale at 0. The panel therefore
		// appears only when the scale-in begins.
		rankGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions
						.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f), popIn)));
		// Uses rankNo3's position set just above, so tiles line up under that image.
		addTiles(selectedRank - 1, rankNo3.getX(), rankNo3.getY());
		StageRenderer.addToLayer(Layer.ui, rankGroup);
	}
	void addTiles(int level, float x, float y) {
		// Three rows, each with as many tiles as the rank's gridSize entry for it, spaced 12 by 22
		// pixels.
		for (int i = 0; i < gridSize[level].length; i++) {
			for (int k = 0; k < gridSize[level][i]; k++) {
				com.badlogic.gdx.scenes.scene2d.ui.Image tile = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.rankAtlas.findRegion("048"));
				// For example, rank 1 with rankNo3 at (265, 150) gives rows of 2, 3 and 2 tiles
				// starting at x 303, at y 156, 178 and 200.
				tile.setPosition(38 + x + k * 12, 6 + y + i * 22);
				rankGroup.addActor(tile);
			}
		}
	}
	@Override
	public void pause() {
	}
	@Override
	public void hide() {
		// Clears the whole ui layer, including every group, arrow and tap area this screen added,
		// then unloads the assets loaded by initAssets.
		StageRenderer.clearLayer(Layer.ui);
		GameDataLoader.unloadBosses();
		UiAtlas.unloadRank();
		GameMain.setPendingAction(-1);
		instance = null;
	}
}
