/*
 * Runs the level-select screen: a map of twelve levels spread over four 480-wide pages, a boss
 * panel for the chosen level, and a difficulty popup that starts the level. show() builds
 * everything in a fixed order. initGroups must run first because the later builders fill its
 * groups, buildRankMap sets rankLabel, and buildArrows sets the arrows that the page handlers
 * later read. The static currentLevel (1 to 12) and pageIndex (0 to 3) are shared by the map
 * buttons, page taps, swipes and panel. A level opens the popup only if it lies below
 * GameState.getStage() or achievement 3 is unlocked, and each harder difficulty needs more stars
 * earned on that level.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.scene.sprite.EffectActor;
import com.cylaza.flight.animation.SimpleAnimation;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.transition.SliceTransition;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;

public class LevelSelectScreen extends BaseScreen
{
  /**
   * The chosen level, counted from 1, so the per-level arrays read it as currentLevel - 1.
   * initGroups loads it from the saved level and clicking a level on the map changes it; choosing
   * a difficulty writes it back as the saved level.
   */
  public static int currentLevel;

  Group headerGroup;
  Group popupGroup;
  Group panelGroup;
  Group scrollGroup;
  Group mapGroup;
  Group labelGroup;
  Group topGroup;
  Group scrollContainer;
  /**
   * Label in the header that moves 13 pixels right for each page, marking which of the four pages
   * is shown.
   */
  Image rankLabel;
  /**
   * Looping arrow effects. The left one is hidden on page 0 and the right one on page 3, so each
   * shows only when there is a page in that direction.
   */
  EffectActor leftArrow;
  EffectActor rightArrow;
  /**
   * Half-transparent black rectangle over the whole screen. It sits behind the difficulty buttons,
   * and a tap on it shrinks the popup to scale 0.
   */
  ShapeActor dimBackground;
  /**
   * Map page from 0 to 3, three levels per page; every change clamps it to that range.
   */
  static int pageIndex;

  /**
   * The constructor sets this and hide() clears it, so it is null whenever no screen is alive.
   */
  public static LevelSelectScreen instance;

  public LevelSelectScreen()
  {
    instance = this;
  }

  /**
   * Loads the same boss data and rank atlas that show() loads, and hide() unloads both.
   */
  public static void loadAssets()
  {
    GameDataLoader.loadBosses();
    UiAtlas.loadRank();
  }

  @Override
  public void hide()
  {
    // Undoes show(): it clears the UI layer, unloads what show() loaded and sets the pending
    // action back to -1 from the 4 set in show().
    StageRenderer.clearLayer(Layer.ui);
    GameDataLoader.unloadBosses();
    GameMain.setPendingAction(-1);
    UiAtlas.unloadRank();
    instance = null;
  }

  final int offsetX = 0;
  final int offsetY = 0;
  /**
   * One row per level of {x, y, scale} for the boss preview in showRankPanel, which adds 110 to x
   * and y and takes 0.1 off the scale. Level 1 gives position (150, 110) at a scale of about 0.55.
   * offsetX and offsetY are zero, so the rows are used as written.
   */
  float[][] previewLayout = new float[][]{
    {40 + offsetX, 0 - offsetY, 0.6499999f},
    {30 + offsetX, -10 - offsetY, 80f/100},
    {40 + offsetX, -3 - offsetY, 0.6499999f},
    {30 + offsetX, 10 - offsetY, 80f/100},

    {30 + offsetX, -10 - offsetY, 80f/100},
    {30 + offsetX, 0 - offsetY, 0.6499999f},
    {30 + offsetX, -10 - offsetY, 0.6499999f},
    {30 + offsetX, -10 - offsetY, 80f/100},

    {30 + offsetX, 0 - offsetY, 0.6499999f},
    {40 + offsetX, 10 - offsetY, 80f/100},
    {30 + offsetX, -10 - offsetY, 80f/100},
    {30 + offsetX, 0 - offsetY, 0.6499999f},
  };

  /**
   * One row per level, each with three entries: the number of tiles addStars draws in each of the
   * panel's three rows.
   */
  byte[][] levelStars = new byte[][]{
    {2,3,2},
    {2,3,3},
    {4,3,2},
    {4,4,3},

    {4,3,4},
    {5,4,3},
    {4,4,5},
    {5,4,4},

    {5,4,5},
    {5,5,4},
    {4,5,5},
    {5,5,5}
  };

  /**
   * Wraps the spawning of a particle effect at (x, y) inside target as an action. This lets it be
   * the last step of the pop-in sequence in showRankPanel, so it starts only after the panel has
   * scaled up.
   */
  static CallbackAction scanAction(final AssetCache effect, final float x, final float y, final Group target)
  {
    return CallbackAction.create(new CallbackAction.Callback() {
      @Override
      public boolean update(float deltaTime, Actor actor) {
        effect.obtain(target, x, y);
        return true;
      }
    });
  }

  /**
   * Pads an id to three digits for atlas region names: 4 becomes "004" and 29 becomes "029". Ids
   * of 100 or more would come out with four digits.
   */
  static String padId(int id){
    return id >= 10 ? "0" + id : "00" + id;
  }

  /**
   * Draws three rows of the same region, as many in each row as the level's levelStars entry.
   * The tiles are offset from (x, y) by 38 + 12 * column and 6 + 22 * row. Nothing is drawn for a
   * level beyond the unlock level unless achievement 3 is unlocked.
   */
  void addStars(int index, float x, float y){
    if(currentLevel > GameState.getStage()
      && !Achievement.get(3).isUnlocked()){
      return;
    }
    for(int i = 0; i < levelStars[index].length; i++) {
      for (int j = 0; j < levelStars[index][i]; j++) {
        Image tile = new Image(UiAtlas.rankAtlas.findRegion("048"));
        // From showRankPanel, x and y are rankNo3's position (265, 150), so the first tile sits at
        // (303, 156) and each further row is 22 pixels higher.
        tile.setPosition(38 + x + j * 12, 6 + y + 22 * i);
        panelGroup.addActor(tile);
      }
    }
  }

  int panelHeight = 405;

  void setupDifficultyButton(final Button button, final int difficulty)
  {
    // Centres the button on x = 240, the middle of the 480-wide popup, and stacks easy, normal and
    // hard at y 392, 468 and 564.
    button.setPosition(240 - button.getWidth() / 2, difficulty == 0 ? 392 : difficulty == 1 ? 468 : 564);
    button.addListener(new ClickListener(){
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button0) {
        // For a refused difficulty it shows the locked notice and returns true without
        // super.touchDown, so the ClickListener records no press and clicked does not run for that
        // touch. An allowed press greys the button until release.
        if(difficulty > GameState.getLevelStars(currentLevel - 1)
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked1.getText());
          return true;
        }
        button.setColor(com.badlogic.gdx.graphics.Color.GRAY);
        return super.touchDown(event, x, y, pointer, button0);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button0) {
        // For a level past the unlock stage without achievement 3, the release stops here without
        // super.touchUp, so the ClickListener does not reach clicked from this touch.
        if(currentLevel > GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          return;
        }
        // Restores the full colour only for an allowed difficulty (any with achievement 3). A
        // locked button keeps the tint given in showDifficultyPopup.
        if(difficulty <= GameState.getLevelStars(currentLevel - 1)
          || Achievement.get(3).isUnlocked())
        {
          button.setColor(1, 1, 1, 1);
          super.touchUp(event, x, y, pointer, button0);
        }
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The difficulty, game mode 1 and saved level are written before the lock check below, so
        // they are set even when the notice is shown instead of loading.
        SoundManager.playSoundInstant("sure.ogg");
        StageManager.setDifficulty((byte) difficulty);
        StageManager.setGameMode((byte) 1);
        GameState.setSavedLevel(currentLevel);
        // Same rule as the touchUp check: a level past GameState.getStage() needs achievement 3.
        // Otherwise the popup shrinks away and nothing loads.
        if(currentLevel > GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked.getText());
          popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0, 0, 0.3f));
        }
        else {
          LoadingScreen.showLoading(3, LevelSelectScreen.this);
          super.clicked(event, x, y);
        }
      }
    });
  }

  void showRankPanel(float delay)
  {
    // Resets the panel to its 433 by 248 box with a centred origin, scale 0 and full transparency,
    // so the actions added at the end grow and fade it in. The map buttons call this again after
    // panelGroup.clear(), which empties the group first.
    panelGroup.setPosition(25, 124);
    panelGroup.setWidth(433);
    panelGroup.setHeight(248);
    panelGroup.setOrigin(panelGroup.getWidth()/2, panelGroup.getHeight()/2);
    panelGroup.setScale(0);
    panelGroup.setColor(1, 1, 1, 0);
    // bossNames and previewLayout are indexed from 0, hence currentLevel - 1.
    String bossName = GameDataLoader.bossNames[currentLevel - 1];
    ClipGroup clip = new ClipGroup();
    SimpleAnimation preview = new SimpleAnimation(bossName + "_2", "g_0");
    preview.setScale(previewLayout[currentLevel - 1][2] - 0.1f);
    preview.setPosition(previewLayout[currentLevel - 1][0] + 110, previewLayout[currentLevel - 1][1] + 110);
    preview.setOrigin(preview.getWidth() / 2, preview.getHeight() / 2);
    preview.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    // A level past the unlock stage without achievement 3 shows its boss tinted nearly black.
    if(currentLevel > GameState.getStage()
      && !Achievement.get(3).isUnlocked())
    {
      preview.setColor(0.1f, 0.1f, 0.1f, 1);
    }

    final Image scan = new Image(UiAtlas.rankAtlas.findRegion("c1"));
    // The pop-in runs the delay (0.8 seconds from show(), none from a map click) and then scales
    // to full size with a swingOut overshoot. Last, it starts the looping scan effect at (433 / 2
    // - 2, 124) = (214.5, 124) inside the panel.
    com.badlogic.gdx.scenes.scene2d.actions.DelayAction delayAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay);
    AssetCache scanEffect = GameScene.findParticleCache("ui_rank_scan");
    scanEffect.setLooping(true);
    CallbackAction startScan = scanAction(scanEffect, panelGroup.getWidth()/2 - 2, 124, panelGroup);
    SequenceAction popIn = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(delayAction,
      com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut),
      startScan);
    scan.setOrigin(scan.getWidth()/2, scan.getHeight()/2);
    scan.setPosition(0, 0);
    panelGroup.addActor(scan);

    Image rankNo1;
    Image rankNo2;
    Image rankNo3;

    // With achievement 3, or for a level below GameState.getStage(), the three rank images are the
    // level's own number images and "049"; otherwise they are "047", "050" and "049-1". The
    // preview above darkens only for levels past the stage, so the level equal to the stage shows
    // its boss in full colour with the second set of images.
    if(Achievement.get(3).isUnlocked()) {
      // The region id is level + 28: level 1 gives padId(29).
      rankNo1 = new Image(UiAtlas.rankAtlas.findRegion(padId(currentLevel - 1 + 29)));
      rankNo2 = new Image(UiAtlas.rankAtlas.findRegion(String.valueOf(currentLevel)));
      rankNo3 = new Image(UiAtlas.rankAtlas.findRegion("049"));
    }
    else{
      if(currentLevel >= GameState.getStage())
      {
        rankNo1 = new Image(UiAtlas.rankAtlas.findRegion("047"));
        rankNo2 = new Image(UiAtlas.rankAtlas.findRegion("050"));
        rankNo3 = new Image(UiAtlas.rankAtlas.findRegion("049-1"));
      }
      else
      {
        rankNo1 = new Image(UiAtlas.rankAtlas.findRegion(padId(currentLevel - 1 + 29)));
        rankNo2 = new Image(UiAtlas.rankAtlas.findRegion(String.valueOf(currentLevel)));
        rankNo3 = new Image(UiAtlas.rankAtlas.findRegion("049"));
      }
    }
    rankNo1.setPosition(275, 10);
    rankNo2.setPosition(265, 60);
    rankNo3.setPosition(265, 150);
    panelGroup.addActor(rankNo1);
    panelGroup.addActor(rankNo2);
    panelGroup.addActor(rankNo3);
    // The grade image appears only once the level has stars. Its region is "0" + (stars + 42) +
    // "-0", so 1 star gives "043-0" and 2 give "044-0", and it is placed at the panel's top-left,
    // 10 pixels below the top edge.
    if(GameState.getLevelStars(currentLevel - 1) != 0) {
      Image rankLv = new Image(UiAtlas.rankAtlas.findRegion("0"
        + (GameState.getLevelStars(currentLevel - 1) + 42) + "-0"));
      rankLv.setPosition(13, panelGroup.getHeight() - 10 - rankLv.getHeight());
      panelGroup.addActor(rankLv);
    }
    // The clip shows only panel rows 8 to 240, so a boss preview larger than the frame is cut off
    // at the top and bottom.
    clip.setWidth(433);
    clip.setHeight(248);
    clip.setClip(0, 8, 433, 232);
    clip.addActor(preview);

    panelGroup.addActor(clip);

    panelGroup.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
    // fadeIn and popIn run in parallel, so the alpha reaches 1 within 0.1 seconds even while popIn
    // is still waiting out its delay at scale 0.
    panelGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
      com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f), popIn)));
    // addStars is given rankNo3's position so that the star rows line up with that image, which is
    // why it runs after the images are placed.
    addStars(currentLevel - 1, rankNo3.getX(),
      rankNo3.getY());

    StageRenderer.addToLayer(Layer.ui, panelGroup);
  }

  /**
   * Centre of each level's button in mapGroup coordinates. The x values run from 108 to 1836
   * across the four 480-wide pages, three levels per page.
   */
  int[][] levelPositions = new int[][]{
    {108, 554},
    {248, 435},
    {396, 583},
    {563, 467},
    {694, 579},
    {855, 435},
    {1053, 585},
    {1196, 441},
    {1358, 592},
    {1527, 438},
    {1682, 612},
    {1836, 435},
  };

  /**
   * Builds the scrolling map: a background image scaled by 2 in scrollGroup, the page label in
   * headerGroup, and one button plus one progress image per level. It reads pageIndex and
   * currentLevel, so initGroups must have set them.
   */
  void buildRankMap(int x, int y)
  {
    Image box = new Image(UiAtlas.rankBgAtlas.findRegion("002"));
    box.setPosition(x, y);
    box.setScale(2);

    Image rankLabelBg = new Image(UiAtlas.rankAtlas.findRegion("041"));
    rankLabel = new Image(UiAtlas.rankAtlas.findRegion("042"));
    rankLabelBg.setPosition(x + 187, y + 89);
    // With x = 0 the label sits at 212 + 13 per page: 212, 225, 238 or 251. These are the same
    // positions that updatePageView and the swipe handlers move it to.
    rankLabel.setPosition(x + 212 + pageIndex * 13, y + 89);
    rankLabel.setOrigin(rankLabel.getWidth() / 2, rankLabel.getHeight() / 2);
    scrollGroup.addActor(box);
    headerGroup.addActor(rankLabelBg);
    headerGroup.addActor(rankLabel);
    // The current-level marker is a particle effect placed at the chosen level's point; clicking
    // another level moves it there.
    EffectActor currentMarker = GameScene.findParticleCache("ui_current_rank")
      .obtain(mapGroup, levelPositions[currentLevel-1][0], levelPositions[currentLevel-1][1]);

    for(int i = 0; i < levelPositions.length; i++)
    {
      // Button regions run from "016" to "027" for levels 1 to 12.
      final Button roundButton = PatchFactory.create(UiAtlas.rankAtlas.findRegion("0"+(i+16)));
      roundButton.setPosition(levelPositions[i][0] - roundButton.getWidth()/2, levelPositions[i][1] - roundButton.getHeight()/2);
      // A level gets its own image padId(i + 4), "004" to "015", once GameState.getStage() is
      // above its number or achievement 3 is unlocked; otherwise it gets the shared "003". With
      // stage 3, levels 1 and 2 get their own images and the rest get "003".
      Image progressCross = new Image(UiAtlas.rankAtlas.findRegion(

        Achievement.get(3).isUnlocked()
          || GameState.getStage() > i + 1 ? padId(i + 4) : "003"
      ));
      progressCross.setPosition(levelPositions[i][0] - progressCross.getWidth()/2, levelPositions[i][1] + progressCross.getHeight()/2);

      mapGroup.addActor(currentMarker);
      mapGroup.addActor(roundButton);
      labelGroup.addActor(progressCross);

      final int index = i;
      roundButton.addListener(new ClickListener()
      {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          SoundManager.playSoundInstant("button.ogg");
          // Clicking the level already chosen does nothing after the sound, and the return also
          // skips super.clicked.
          if(currentLevel == index + 1) return;
          currentLevel = index + 1;
          currentMarker.setPosition(levelPositions[index][0], levelPositions[index][1]);
          // The old panel's children and actions are cleared, and the new panel is built in the
          // same group with no pop-in delay.
          panelGroup.clear();
          showRankPanel(0);
          super.clicked(event, x, y);
        }
      });
    }
    scrollContainer.addActor(mapGroup);
    scrollContainer.addActor(labelGroup);
    // Starts the map on the chosen level's page. On page 2 the level layer moves to x -960 and the
    // background in scrollGroup moves to 35 percent of that, -336, as a slower parallax layer. The
    // integer arithmetic is exact here, since 480 * 35 / 100 is 168 per page.
    scrollContainer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(pageIndex * -480, scrollContainer.getY(), 0.2f));
    scrollGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480*35/100, scrollGroup.getY(), 0.3f));

    StageRenderer.addToLayer(Layer.ui, scrollGroup);
    StageRenderer.addToLayer(Layer.ui, scrollContainer);
  }

  @Override
  public void show() {
    // The order matters: assets load first, then initGroups creates the groups and reads the saved
    // level, and buildArrows comes last because it adds the arrows and tap zones the page handlers
    // use. The panel waits 0.8 seconds, after the top bar's 0.5-second slide has finished.
    GameDataLoader.loadBosses();
    UiAtlas.loadRank();
    GameAssets.finishLoading();
    GameMain.setPendingAction(4);
    initGroups();
    buildRankMap(0, 0);
    buildTopBar();
    buildMenuButtons();
    buildScrollArea();
    buildMapClip();
    showRankPanel(0.8f);
    buildArrows();
  }

  @Override
  public void pause() {

  }

  void buildMapClip(){
    // Wraps scrollContainer in a clip covering x 17 to 463, so map content from other pages stays
    // hidden at the side edges.
    ClipGroup clipGroup = new ClipGroup();
    clipGroup.setHeight(480);
    clipGroup.setWidth(GameMain.screenHeight);
    clipGroup.setClip(17, 0, 446, GameMain.screenHeight);
    clipGroup.addActor(scrollContainer);
    StageRenderer.addToLayer(Layer.ui, clipGroup);
  }

  void initGroups(){
    panelGroup = new Group();
    topGroup = new Group();
    headerGroup = new Group();
    popupGroup = new Group();
    mapGroup = new Group();
    labelGroup = new Group();
    scrollContainer = new Group();
    scrollGroup = new Group();
    // pageIndex becomes the page holding the saved level: levels 1 to 3 give 0, levels 4 to 6 give
    // 1, and levels 10 to 12 give 3.
    currentLevel = GameState.getSavedLevel();
    pageIndex = (currentLevel - 1) / 3;
    dimBackground = new ShapeActor();
    dimBackground.setRectangle(true, 0, 0, 480, GameMain.screenHeight);
    dimBackground.setColor(0, 0, 0, 0.5f);
    // Tapping the dimmed area outside the difficulty buttons shrinks the popup to scale 0 over 0.3
    // seconds. The group stays attached until the next showDifficultyPopup replaces it.
    dimBackground.addListener(new ClickListener(){

      @Override
      public void clicked(InputEvent event, float x, float y) {
        popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0, 0, 0.3f));
        super.clicked(event, x, y);
      }
    });
  }

  void buildTopBar()
  {
    // Two groups slide in. topGroup starts 168 pixels low and rises 168 over 0.5 seconds, ending
    // with its base image at y 0. headerGroup starts at the top edge and drops 192 over about 0.9
    // seconds, carrying the page label added in buildRankMap.
    Image baseLayer = new Image(UiAtlas.publicAtlas.findRegion("a1"));
    baseLayer.setPosition(0, -168);
    topGroup.addActor(baseLayer);

    Image header = new Image(UiAtlas.publicAtlas.findRegion("c2"));
    header.setPosition(0, 132);

    headerGroup.setPosition(0, GameMain.screenHeight);
    headerGroup.addActor(header);

    Image title = new Image(UiAtlas.rankAtlas.findRegion("ui0"));
    title.setPosition(35, -155);

    topGroup.addActor(title);
    topGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 168, 0.5f));
    StageRenderer.addToLayer(Layer.ui, topGroup);
    headerGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -192, 0.899999f));
    StageRenderer.addToLayer(Layer.ui, headerGroup);
  }

  void buildArrows(){
    AssetCache leftArrowEffect = GameScene.findParticleCache("ui_leftarrow");
    AssetCache rightArrowEffect = GameScene.findParticleCache("ui_rightarrow");
    // The arrows get no parent here and go straight onto the UI layer at y screenHeight - 143,
    // inside the tap zones that buildPageButtons adds.
    this.leftArrow = leftArrowEffect.obtain(null, 48, GameMain.screenHeight - 143);

    this.leftArrow.setLooping(true);
    this.rightArrow = rightArrowEffect.obtain(null, 432, GameMain.screenHeight - 143);
    this.rightArrow.setLooping(true);
    StageRenderer.addToLayer(Layer.ui, this.leftArrow);
    StageRenderer.addToLayer(Layer.ui, this.rightArrow);
    if(pageIndex == 0)
      this.leftArrow.setVisible(false);
    else
      this.leftArrow.setVisible(true);

    if(pageIndex == 3)
      this.rightArrow.setVisible(false);
    else
      this.rightArrow.setVisible(true);

    // Called last, because the tap zones change pageIndex and call updatePageView, which uses both
    // arrows.
    buildPageButtons();
  }

  void buildMenuButtons()
  {
    // Starts at the top edge and slides down 60 over 0.5 seconds, holding the back and confirm
    // buttons and the reward box.
    Group menuGroup = new Group();
    menuGroup.setPosition(0, GameMain.screenHeight);
    final Button btnBack = PatchFactory.create(UiAtlas.rankAtlas.findRegion("c42up"), UiAtlas.rankAtlas.findRegion("c41down"));
    btnBack.setPosition(5, 2);
    btnBack.addListener(new ClickListener()
    {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        btnBack.setColor(com.badlogic.gdx.graphics.Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSoundInstant("back.ogg");
        // Returns to the main menu with a 0.3-second slice transition.
        SliceTransition transition = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
        setScreen(GameMain.createMainMenuScreen(), transition);
        super.clicked(event, x, y);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        btnBack.setColor(com.badlogic.gdx.graphics.Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
      }
    });
    menuGroup.addActor(btnBack);


    final Button btnSure = PatchFactory.create(UiAtlas.rankAtlas.findRegion("c32up"), UiAtlas.rankAtlas.findRegion("c31down"));
    btnSure.setPosition(344, -10);
    btnSure.addListener(new ClickListener()
    {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        btnSure.setColor(com.badlogic.gdx.graphics.Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSoundInstant("sure.ogg");
        // The confirm button opens the popup only for a level below GameState.getStage(), or for
        // any level with achievement 3. With stage 3, levels 1 and 2 open it and level 3 shows the
        // locked notice.
        if(currentLevel >= GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked.getText());
        }
        else
        {
          showDifficultyPopup();
        }
        super.clicked(event, x, y);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        btnSure.setColor(com.badlogic.gdx.graphics.Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
      }
    });
    menuGroup.addActor(btnSure);

    menuGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -60, 0.5f));
    StageRenderer.addToLayer(Layer.ui, menuGroup);
    DialogHelper.showRewardBox(230, 15, menuGroup);
  }

  void buildPageButtons()
  {
    // Two invisible 70 by 80 tap zones around the arrow effects, left at x 20 to 90 and right at x
    // 390 to 460. Each steps one page back or forward, clamped to pages 0 to 3, and then animates
    // with updatePageView.
    Actor leftArea = new Actor();
    leftArea.setPosition(20, GameMain.screenHeight - 190);
    leftArea.setWidth(70);
    leftArea.setHeight(80);
    leftArea.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        pageIndex--;
        if(pageIndex <= 0) pageIndex = 0;
        updatePageView();
        super.clicked(event, x, y);
      }
    });
    StageRenderer.addToLayer(Layer.ui, leftArea);

    Actor rightArea = new Actor();
    rightArea.setPosition(390, GameMain.screenHeight - 190);
    rightArea.setWidth(70);
    rightArea.setHeight(80);
    rightArea.addListener(new ClickListener(){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        pageIndex++;
        if(pageIndex >= 4) pageIndex = 3;
        updatePageView();
        super.clicked(event, x, y);
      }
    });
    StageRenderer.addToLayer(Layer.ui, rightArea);
  }

  void showDifficultyPopup()
  {
    // Each call builds a fresh popup and detaches the previous one, so repeated confirms never
    // stack popups. The shared dimBackground moves into the new group.
    if(popupGroup != null){
      popupGroup.remove();
    }
    popupGroup = new Group();
    popupGroup.setWidth(480);
    popupGroup.setHeight(GameMain.screenHeight);
    // The popup scales from its centre, starting at 0 and growing to 1 over 0.2 seconds once
    // added.
    popupGroup.setOrigin(popupGroup.getWidth() / 2, popupGroup.getHeight() / 2);
    popupGroup.setScale(0);
    popupGroup.addActor(dimBackground);
    Image normalLock = new Image(UiAtlas.rankAtlas.findRegion("046"));
    Image hardLock = new Image(UiAtlas.rankAtlas.findRegion("046"));
    // The lock icons sit 30 pixels right of centre over the normal and hard buttons and stay
    // hidden until the star count below shows them.
    normalLock.setPosition(240 - normalLock.getWidth() / 2 + 30, 498);
    hardLock.setPosition(240 - hardLock.getWidth() / 2 + 30, 587);
    normalLock.setVisible(false);
    hardLock.setVisible(false);

    // Easy keeps its normal colour in every case.
    Button btnEasy = PatchFactory.create(UiAtlas.rankAtlas.findRegion("043"));
    Button btnNormal = PatchFactory.create(UiAtlas.rankAtlas.findRegion("044"));
    Button btnHard = PatchFactory.create(UiAtlas.rankAtlas.findRegion("045"));
    // The tints match the star rules in setupDifficultyButton: 0 stars leaves only easy, 1 star
    // adds normal, and 2 or more opens all three.
    if(GameState.getLevelStars(currentLevel - 1) == 1)
    {
      btnNormal.setColor(1, 1, 1, 1);
      btnHard.setColor(com.badlogic.gdx.graphics.Color.DARK_GRAY);
      normalLock.setVisible(false);
      hardLock.setVisible(true);
    }
    else if(GameState.getLevelStars(currentLevel - 1) >= 2)
    {
      normalLock.setVisible(false);
      hardLock.setVisible(false);
      btnNormal.setColor(1, 1, 1, 1);
      btnHard.setColor(1, 1, 1, 1);
    }
    else
    {
      normalLock.setVisible(true);
      hardLock.setVisible(true);
      btnNormal.setColor(com.badlogic.gdx.graphics.Color.DARK_GRAY);
      btnHard.setColor(com.badlogic.gdx.graphics.Color.DARK_GRAY);
    }

    // The listeners are added after the tints. Because touchUp restores white only for allowed
    // difficulties, a locked button stays dark grey after being pressed.
    setupDifficultyButton(btnHard, 2);
    setupDifficultyButton(btnNormal, 1);
    setupDifficultyButton(btnEasy, 0);

    popupGroup.addActor(btnHard);
    popupGroup.addActor(btnNormal);
    popupGroup.addActor(btnEasy);
    popupGroup.addActor(normalLock);
    popupGroup.addActor(hardLock);

    popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f));
    StageRenderer.addToLayer(Layer.ui, popupGroup);
  }

  void updatePageView(){
    // Animates everything to the current page: the map layer moves to -480 per page over 0.3
    // seconds and the background to 35 percent of that. The label's moveTo has no duration, so it
    // jumps to 212 + 13 per page.
    scrollContainer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, scrollContainer.getY(), 0.3f));
    scrollGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480 * 35/100, scrollGroup.getY(), 0.3f));
    rankLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(pageIndex * 13 + 212, rankLabel.getY()));

    if(pageIndex == 0)
      leftArrow.setVisible(false);
    else
      leftArrow.setVisible(true);

    if(pageIndex == 3)
      rightArrow.setVisible(false);
    else
      rightArrow.setVisible(true);
  }

  void buildScrollArea()
  {
    // An invisible 465 by 300 touch area at (15, 372) that turns swipes into page changes. Its
    // handlers repeat updatePageView's steps inline.
    Actor area = new Actor();
    area.setPosition(15, 372);
    area.setWidth(465);
    area.setHeight(300);
    area.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener(){
      @Override
      public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // Dragging moves the map layer with the finger without limits; the release below snaps it
        // back to a page.
        scrollContainer.setX(scrollContainer.getX() + deltaX);
        super.pan(event, x, y, deltaX, deltaY);
      }

      @Override
      public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The libGDX gesture detector reports any fling during the release before this touchUp
        // runs, so pageIndex here already includes that swipe's change. A drag without a fling
        // snaps back to the page it started on.
        scrollContainer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, scrollContainer.getY(), 0.3f));
        scrollGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480*35/100, scrollGroup.getY(), 0.3f));
        rankLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(pageIndex * 13 + 212, rankLabel.getY()));

        if(pageIndex == 0)
          leftArrow.setVisible(false);
        else
          leftArrow.setVisible(true);

        if(pageIndex == 3)
          rightArrow.setVisible(false);
        else
          rightArrow.setVisible(true);
        super.touchUp(event, x, y, pointer, button);
      }

      @Override
      public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // flinging right goes back a page, flinging left goes forward
        if(velocityX >= 0){
          pageIndex--;
          if(pageIndex <= 0) pageIndex = 0;
        }
        else{
          pageIndex++;
          if(pageIndex >= 4) pageIndex = 3;
        }
        super.fling(event, velocityX, velocityY, button);
      }
    });
    // The map container gets the same gesture handling as the touch area above, so a swipe on the
    // map itself pages it in the same way.
    scrollContainer.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener(){
      @Override
      public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        scrollContainer.setX(scrollContainer.getX() + deltaX);
        super.pan(event, x, y, deltaX, deltaY);
      }

      @Override
      public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        scrollContainer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480, scrollContainer.getY(), 0.3f));
        scrollGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-pageIndex * 480*35/100, scrollGroup.getY(), 0.3f));
        rankLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(pageIndex * 13 + 212, rankLabel.getY()));

        if(pageIndex == 0)
          leftArrow.setVisible(false);
        else
          leftArrow.setVisible(true);

        if(pageIndex == 3)
          rightArrow.setVisible(false);
        else
          rightArrow.setVisible(true);
        super.touchUp(event, x, y, pointer, button);
      }

      @Override
      public void fling(InputEvent event, float velocityX, float velocityY, int button) {

        // A velocity of exactly zero counts as going back a page.
        if(velocityX >= 0){
          pageIndex--;
          if(pageIndex <= 0) pageIndex = 0;
        }
        else{
          pageIndex++;
          if(pageIndex >= 4) pageIndex = 3;
        }
        super.fling(event, velocityX, velocityY, button);
      }
    });
    StageRenderer.addToLayer(Layer.ui, area);
  }

}
