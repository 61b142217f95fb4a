package com.cylaza.flight.menu;

import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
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

/**
 * Level select screen. currentLevel is 1-based, and every per-level table and GameState lookup
 * here reads index currentLevel - 1. With 12 levels and 3 levels per page, pageIndex stays between
 * 0 and 3.
 */
public class LevelSelectScreen extends BaseScreen
{
  public static int currentLevel;

  e headerGroup;
  e popupGroup;
  e panelGroup;
  e scrollGroup;
  e mapGroup;
  e labelGroup;
  e topGroup;
  e scrollContainer;
  c rankLabel;
  EffectActor leftArrow;
  EffectActor rightArrow;
  ShapeActor dimBackground;
  static int pageIndex;

  /**
   * The constructor sets this and dispose() clears it, so it is null whenever no screen is alive.
   */
  public static LevelSelectScreen instance;

  public LevelSelectScreen()
  {
    instance = this;
  }

  public static void loadAssets()
  {
    GameDataLoader.loadBosses();
    UiAtlas.loadRank();
  }

  /**
   * Releases what loadAssets()/show() loaded and clears the ui layer. It also clears the static
   * instance, so outside code must null-check it.
   */
  @Override
  public void hide()
  {
    StageRenderer.clearLayer(Layer.ui);
    GameDataLoader.unloadBosses();
    GameMain.setPendingAction(-1);
    UiAtlas.unloadRank();
    instance = null;
  }

  /**
   * Both offsets are 0, so the rows below hold the raw values.
   */
  final int offsetX = 0;
  final int offsetY = 0;
  /**
   * One row per level: x offset, y offset and scale for the stage preview in showRankPanel. The
   * preview is drawn at scale minus 0.1 and at the offset plus 110. For level 1 that gives scale
   * 0.55 at (150, 110). The row count must match levelPositions (12).
   */
  float[][] levelStats = new float[][]{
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
   * Wraps the spawn in an action so the particle effect starts only when the action runs, which is
   * after the delay and pop-in it is sequenced behind. Returning true ends the action after one
   * run.
   */
  static CallbackAction scanAction(final AssetCache effect, final float x, final float y, final e target)
  {
    return CallbackAction.create(new CallbackAction.Callback() {
      @Override
      public boolean update(float deltaTime, b_2 action) {
        effect.obtain(target, x, y);
        return true;
      }
    });
  }

  /**
   * Pads to three digits for ids below 100: 5 gives "005" and 12 gives "012". An id of 100 or more
   * gets one extra leading zero, so 100 gives "0100".
   */
  static String padId(int s){
    return s >= 10 ? "0" + s : "00" + s;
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
        c s = new c(UiAtlas.rankAtlas.a("048"));
        s.a(38 + x + j * 12, 6 + y + 22 * i);
        panelGroup.b(s);
      }
    }
  }

  int panelHeight = 405;

  /**
   * y is 392 for level 0, 468 for level 1 and 564 for level 2. A difficulty is selectable only
   * when its index is not above the star count of the current level. So 0 stars allows only 0, 1
   * star allows 0 and 1, and 2 or more allows all three. Achievement 3 skips this check.
   */
  void setupLevelButton(final a button, final int level)
  {
    button.a(240 - button.n() / 2, level == 0 ? 392 : level == 1 ? 468 : 564);
    button.a(new d(){
      @Override
      public boolean a(f event, float x, float y, int pointer, int button0) {
        // Locked difficulties show a notice and consume the press, so the release and click
        // handlers below do not run their normal path.
        if(level > GameState.getItemFlag(currentLevel - 1)
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked1.getText());
          return true;
        }
        button.a(com.badlogic.gdx.graphics.b.h);
        return super.a(event, x, y, pointer, button0);
      }

      @Override
      public void b(f event, float x, float y, int pointer, int button0) {
        if(currentLevel > GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          return;
        }
        // Restores the full colour only for an allowed difficulty (any with achievement 3). A
        // locked button keeps the tint given in showLevelPopup.
        if(level <= GameState.getItemFlag(currentLevel - 1)
          || Achievement.get(3).isUnlocked())
        {
          button.b(1, 1, 1, 1);
          super.b(event, x, y, pointer, button0);
        }
      }

      @Override
      public void b(f event, float x, float y) {
        SoundManager.playSoundInstant("sure.ogg");
        // Difficulty, mode and saved level must be set before the loading screen starts, since the
        // game reads them from there.
        StageManager.setDifficulty((byte) level);
        StageManager.setGameMode((byte) 1);
        GameState.setSavedLevel(currentLevel);
        if(currentLevel > GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked.getText());
          popupGroup.a(com.badlogic.gdx.f.a.a.a.c(0, 0, 0.3f));
        }
        else {
          LoadingScreen.showLoading(3, LevelSelectScreen.this);
          super.b(event, x, y);
        }
      }
    });
  }

  /**
   * Rebuilds the rank panel for currentLevel. The level button handler clears panelGroup first, so
   * calling this again does not stack children. The pop-in and scan effect start after the given
   * delay: 0.8 s on first show, 0 when switching level.
   */
  void showRankPanel(float delay)
  {
    panelGroup.a(25, 124);
    panelGroup.d(433);
    panelGroup.e(248);
    panelGroup.e(panelGroup.n()/2, panelGroup.o()/2);
    panelGroup.h(0);
    panelGroup.b(1, 1, 1, 0);
    String ld = GameDataLoader.bossNames[currentLevel - 1];
    ClipGroup clip = new ClipGroup();
    SimpleAnimation stage = new SimpleAnimation(ld + "_2", "g_0");
    stage.h(levelStats[currentLevel - 1][2] - 0.1f);
    stage.a(levelStats[currentLevel - 1][0] + 110, levelStats[currentLevel - 1][1] + 110);
    stage.e(stage.n() / 2, stage.o() / 2);
    stage.a(com.badlogic.gdx.f.a.i.disabled);
    // Levels past the unlock level show the preview almost black unless achievement 3 is unlocked.
    if(currentLevel > GameState.getStage()
      && !Achievement.get(3).isUnlocked())
    {
      stage.b(0.1f, 0.1f, 0.1f, 1);
    }

    final c scan = new c(UiAtlas.rankAtlas.a("c1"));
    com.badlogic.gdx.f.a.a.d delayAction = com.badlogic.gdx.f.a.a.a.c(delay);
    AssetCache scanEffect = GameScene.findParticleGroup("ui_rank_scan");
    scanEffect.setLooping(true);
    CallbackAction startScan = scanAction(scanEffect, panelGroup.n()/2 - 2, 124, panelGroup);
    q popIn = com.badlogic.gdx.f.a.a.a.a(delayAction,
      com.badlogic.gdx.f.a.a.a.e(1, 1, 0.3f, com.badlogic.gdx.math.b.F),
      startScan);
    scan.e(scan.n()/2, scan.o()/2);
    scan.a(0, 0);
    panelGroup.b(scan);

    c rankNo1;
    c rankNo2;
    c rankNo3;

    if(Achievement.get(3).isUnlocked()) {
      // The region id is level + 28: level 1 gives pad(29).
      rankNo1 = new c(UiAtlas.rankAtlas.a(padId(currentLevel - 1 + 29)));
      rankNo2 = new c(UiAtlas.rankAtlas.a(String.valueOf(currentLevel)));
      rankNo3 = new c(UiAtlas.rankAtlas.a("049"));
    }
    else{
      // Uses >= here, so the unlock level itself also gets the locked artwork. The preview tint
      // above uses >, so there it is treated as open.
      if(currentLevel >= GameState.getStage())
      {
        rankNo1 = new c(UiAtlas.rankAtlas.a("047"));
        rankNo2 = new c(UiAtlas.rankAtlas.a("050"));
        rankNo3 = new c(UiAtlas.rankAtlas.a("049-1"));
      }
      else
      {
        rankNo1 = new c(UiAtlas.rankAtlas.a(padId(currentLevel - 1 + 29)));
        rankNo2 = new c(UiAtlas.rankAtlas.a(String.valueOf(currentLevel)));
        rankNo3 = new c(UiAtlas.rankAtlas.a("049"));
      }
    }
    rankNo1.a(275, 10);
    rankNo2.a(265, 60);
    rankNo3.a(265, 150);
    panelGroup.b(rankNo1);
    panelGroup.b(rankNo2);
    panelGroup.b(rankNo3);
    // Shown only when the level has at least one star. The region name is "0" + (stars + 42) +
    // "-0", so 1 star gives "043-0".
    if(GameState.getItemFlag(currentLevel - 1) != 0) {
      c rankLv = new c(UiAtlas.rankAtlas.a("0"
        + (GameState.getItemFlag(currentLevel - 1) + 42) + "-0"));
      rankLv.a(13, panelGroup.o() - 10 - rankLv.o());
      panelGroup.b(rankLv);
    }
    clip.d(433);
    clip.e(248);
    clip.setClip(0, 8, 433, 232);
    clip.b(stage);

    panelGroup.b(clip);

    panelGroup.a(com.badlogic.gdx.f.a.i.disabled);
    panelGroup.a(com.badlogic.gdx.f.a.a.a.a(
      com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(0.1f), popIn)));
    // The stars are placed relative to the third rank image, so that image must be positioned
    // before this call.
    addStars(currentLevel - 1, rankNo3.l(),
      rankNo3.m());

    StageRenderer.addLayerListener(Layer.ui, panelGroup);
  }

  /**
   * Map position of each level button in map coordinates, 480 units per page. Level n uses row n -
   * 1.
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
   * Builds the level map. It must run after initGroups and before any page update, because it
   * creates rankLabel. The label x is 212 + 13 * pageIndex, so page 3 gives 251.
   */
  void buildRankMap(int x, int y)
  {
    c box = new c(UiAtlas.rankBgAtlas.a("002"));
    box.a(x, y);
    box.h(2);

    c rankLabelBg = new c(UiAtlas.rankAtlas.a("041"));
    rankLabel = new c(UiAtlas.rankAtlas.a("042"));
    rankLabelBg.a(x + 187, y + 89);
    rankLabel.a(x + 212 + pageIndex * 13, y + 89);
    rankLabel.e(rankLabel.n() / 2, rankLabel.o() / 2);
    scrollGroup.b(box);
    headerGroup.b(rankLabelBg);
    headerGroup.b(rankLabel);
    EffectActor scan = GameScene.findParticleGroup("ui_current_rank")
      .obtain(mapGroup, levelPositions[currentLevel-1][0], levelPositions[currentLevel-1][1]);

    for(int i = 0; i < levelPositions.length; i++)
    {
      // Button regions run from "016" to "027", and marker regions from padId(4) = "004" to "015".
      // Levels below the unlock level use these, and later ones use "003" unless achievement 3 is
      // unlocked.
      final a roundButton = PatchFactory.create(UiAtlas.rankAtlas.a("0"+(i+16)));
      roundButton.a(levelPositions[i][0] - roundButton.n()/2, levelPositions[i][1] - roundButton.o()/2);
      c progressCross = new c(UiAtlas.rankAtlas.a(

        Achievement.get(3).isUnlocked()
          || GameState.getStage() > i + 1 ? padId(i + 4) : "003"
      ));
      progressCross.a(levelPositions[i][0] - progressCross.n()/2, levelPositions[i][1] + progressCross.o()/2);

      mapGroup.b(scan);
      mapGroup.b(roundButton);
      labelGroup.b(progressCross);

      final int index = i;
      roundButton.a(new d()
      {
        @Override
        public void b(f event, float x, float y) {
          SoundManager.playSoundInstant("button.ogg");
          // Tapping the selected level does nothing. Otherwise the current-level marker moves and
          // the panel is rebuilt.
          if(currentLevel == index + 1) return;
          currentLevel = index + 1;
          scan.a(levelPositions[index][0], levelPositions[index][1]);
          panelGroup.g();
          showRankPanel(0);
          super.b(event, x, y);
        }
      });
    }
    scrollContainer.b(mapGroup);
    scrollContainer.b(labelGroup);
    // The map scrolls 480 per page. The background scrolls 35% of that, so page 2 moves it by
    // -336.
    scrollContainer.a(com.badlogic.gdx.f.a.a.a.a(pageIndex * -480, scrollContainer.m(), 0.2f));
    scrollGroup.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480*35/100, scrollGroup.m(), 0.3f));

    StageRenderer.addLayerListener(Layer.ui, scrollGroup);
    StageRenderer.addLayerListener(Layer.ui, scrollContainer);
  }

  /**
   * Assets must finish loading before any region lookup. Groups must exist before the build steps,
   * and the arrows are built last because page updates use them.
   */
  @Override
  public void show() {
    GameDataLoader.loadBosses();
    UiAtlas.loadRank();
    GameAssets.finishLoading();
    GameMain.setPendingAction(4);
    initGroups();
    buildRankMap(0, 0);
    buildTopBar();
    buildMenuButtons();
    buildScrollArea();
    buildBottomBar();
    showRankPanel(0.8f);
    buildArrows();
  }

  @Override
  public void pause() {

  }

  /**
   * Clips the scrolling map to x 17 to 463 so neighbouring pages stay hidden.
   */
  void buildBottomBar(){
    ClipGroup clipGroup = new ClipGroup();
    clipGroup.e(480);
    clipGroup.d(GameMain.screenHeight);
    clipGroup.setClip(17, 0, 446, GameMain.screenHeight);
    clipGroup.b(scrollContainer);
    StageRenderer.addLayerListener(Layer.ui, clipGroup);
  }

  void initGroups(){
    panelGroup = new e();
    topGroup = new e();
    headerGroup = new e();
    popupGroup = new e();
    mapGroup = new e();
    labelGroup = new e();
    scrollContainer = new e();
    scrollGroup = new e();
    currentLevel = GameState.getSavedLevel();
    // Three levels per page: level 7 gives page 2.
    pageIndex = (currentLevel - 1) / 3;
    dimBackground = new ShapeActor();
    dimBackground.setRectangle(true, 0, 0, 480, GameMain.screenHeight);
    dimBackground.b(0, 0, 0, 0.5f);
    // Tapping the dim layer behind the popup shrinks the popup away.
    dimBackground.a(new d(){

      @Override
      public void b(f event, float x, float y) {
        popupGroup.a(com.badlogic.gdx.f.a.a.a.c(0, 0, 0.3f));
        super.b(event, x, y);
      }
    });
  }

  void buildTopBar()
  {
    c baseLayer = new c(UiAtlas.publicAtlas.a("a1"));
    baseLayer.a(0, -168);
    topGroup.b(baseLayer);

    c header = new c(UiAtlas.publicAtlas.a("c2"));
    header.a(0, 132);

    headerGroup.a(0, GameMain.screenHeight);
    headerGroup.b(header);

    c title = new c(UiAtlas.rankAtlas.a("ui0"));
    title.a(35, -155);

    topGroup.b(title);
    topGroup.a(com.badlogic.gdx.f.a.a.a.b(0, 168, 0.5f));
    StageRenderer.addLayerListener(Layer.ui, topGroup);
    headerGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -192, 0.899999f));
    StageRenderer.addLayerListener(Layer.ui, headerGroup);
  }

  void buildArrows(){
    AssetCache leftArrow = GameScene.findParticleGroup("ui_leftarrow");
    AssetCache rightArrow = GameScene.findParticleGroup("ui_rightarrow");
    this.leftArrow = leftArrow.obtain(null, 48, GameMain.screenHeight - 143);

    this.leftArrow.setLooping(true);
    this.rightArrow = rightArrow.obtain(null, 432, GameMain.screenHeight - 143);
    this.rightArrow.setLooping(true);
    StageRenderer.addLayerListener(Layer.ui, this.leftArrow);
    StageRenderer.addLayerListener(Layer.ui, this.rightArrow);
    // The left arrow is hidden on the first page and the right arrow on the last page (3).
    if(pageIndex == 0)
      this.leftArrow.a(false);
    else
      this.leftArrow.a(true);

    if(pageIndex == 3)
      this.rightArrow.a(false);
    else
      this.rightArrow.a(true);

    buildPageButtons();
  }

  void buildMenuButtons()
  {
    e menuGroup = new e();
    menuGroup.a(0, GameMain.screenHeight);
    final a btnBack = PatchFactory.create(UiAtlas.rankAtlas.a("c42up"), UiAtlas.rankAtlas.a("c41down"));
    btnBack.a(5, 2);
    btnBack.a(new d()
    {
      @Override
      public boolean a(f event, float x, float y, int pointer, int button) {
        btnBack.a(com.badlogic.gdx.graphics.b.h);
        return super.a(event, x, y, pointer, button);
      }

      @Override
      public void b(f event, float x, float y) {
        SoundManager.playSoundInstant("back.ogg");
        SliceTransition t = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.b.z);
        setScreen(GameMain.createScreenG(), t);
        super.b(event, x, y);
      }

      @Override
      public void b(f event, float x, float y, int pointer, int button) {
        btnBack.a(com.badlogic.gdx.graphics.b.b);
        super.b(event, x, y, pointer, button);
      }
    });
    menuGroup.b(btnBack);


    final a btnSure = PatchFactory.create(UiAtlas.rankAtlas.a("c32up"), UiAtlas.rankAtlas.a("c31down"));
    btnSure.a(344, -10);
    btnSure.a(new d()
    {
      @Override
      public boolean a(f event, float x, float y, int pointer, int button) {
        btnSure.a(com.badlogic.gdx.graphics.b.h);
        return super.a(event, x, y, pointer, button);
      }

      @Override
      public void b(f event, float x, float y) {
        SoundManager.playSoundInstant("sure.ogg");
        if(currentLevel >= GameState.getStage()
          && !Achievement.get(3).isUnlocked())
        {
          DialogHelper.showShortNotice(GameText.locked.getText());
        }
        else
        {
          showLevelPopup();
        }
        super.b(event, x, y);
      }

      @Override
      public void b(f event, float x, float y, int pointer, int button) {
        btnSure.a(com.badlogic.gdx.graphics.b.b);
        super.b(event, x, y, pointer, button);
      }
    });
    menuGroup.b(btnSure);

    menuGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -60, 0.5f));
    StageRenderer.addLayerListener(Layer.ui, menuGroup);
    // The reward box is attached to menuGroup, so it slides in with the buttons.
    DialogHelper.showRewardBox(230, 15, menuGroup);
  }

  void buildPageButtons()
  {
    b_2 leftArea = new b_2();
    leftArea.a(20, GameMain.screenHeight - 190);
    leftArea.d(70);
    leftArea.e(80);
    leftArea.a(new d(){
      @Override
      public void b(f event, float x, float y) {
        pageIndex--;
        // Page steps are clamped to 0..3.
        if(pageIndex <= 0) pageIndex = 0;
        updatePageView();
        super.b(event, x, y);
      }
    });
    StageRenderer.addLayerListener(Layer.ui, leftArea);

    b_2 rightArea = new b_2();
    rightArea.a(390, GameMain.screenHeight - 190);
    rightArea.d(70);
    rightArea.e(80);
    rightArea.a(new d(){
      @Override
      public void b(f event, float x, float y) {
        pageIndex++;
        if(pageIndex >= 4) pageIndex = 3;
        updatePageView();
        super.b(event, x, y);
      }
    });
    StageRenderer.addLayerListener(Layer.ui, rightArea);
  }

  void showLevelPopup()
  {
    // The previous popup is removed and a new one is built, so each open starts fresh with the
    // current star count.
    if(popupGroup != null){
      popupGroup.a();
    }
    popupGroup = new e();
    popupGroup.d(480);
    popupGroup.e(GameMain.screenHeight);
    popupGroup.e(popupGroup.n() / 2, popupGroup.o() / 2);
    popupGroup.h(0);
    popupGroup.b(dimBackground);
    c h1 = new c(UiAtlas.rankAtlas.a("046"));
    c h2 = new c(UiAtlas.rankAtlas.a("046"));
    h1.a(240 - h1.n() / 2 + 30, 498);
    h2.a(240 - h2.n() / 2 + 30, 587);
    h1.a(false);
    h2.a(false);

    a btnEasy = PatchFactory.create(UiAtlas.rankAtlas.a("043"));
    a btnNormal = PatchFactory.create(UiAtlas.rankAtlas.a("044"));
    a btnHard = PatchFactory.create(UiAtlas.rankAtlas.a("045"));
    // The tints match the star rules in setupLevelButton: 0 stars leaves only easy, 1 star adds
    // normal, and 2 or more opens all three.
    if(GameState.getItemFlag(currentLevel - 1) == 1)
    {
      btnNormal.b(1, 1, 1, 1);
      btnHard.a(com.badlogic.gdx.graphics.b.i);
      h1.a(false);
      h2.a(true);
    }
    else if(GameState.getItemFlag(currentLevel - 1) >= 2)
    {
      h1.a(false);
      h2.a(false);
      btnNormal.b(1, 1, 1, 1);
      btnHard.b(1, 1, 1, 1);
    }
    else
    {
      h1.a(true);
      h2.a(true);
      btnNormal.a(com.badlogic.gdx.graphics.b.i);
      btnHard.a(com.badlogic.gdx.graphics.b.i);
    }

    // Order of setup is independent of add order below. The add order only sets which button draws
    // on top.
    setupLevelButton(btnHard, 2);
    setupLevelButton(btnNormal, 1);
    setupLevelButton(btnEasy, 0);

    popupGroup.b(btnHard);
    popupGroup.b(btnNormal);
    popupGroup.b(btnEasy);
    popupGroup.b(h1);
    popupGroup.b(h2);

    popupGroup.a(com.badlogic.gdx.f.a.a.a.c(1, 1, 0.2f));
    StageRenderer.addLayerListener(Layer.ui, popupGroup);
  }

  void updatePageView(){
    scrollContainer.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480, scrollContainer.m(), 0.3f));
    scrollGroup.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480 * 35/100, scrollGroup.m(), 0.3f));
    rankLabel.a(com.badlogic.gdx.f.a.a.a.a(pageIndex * 13 + 212, rankLabel.m()));

    if(pageIndex == 0)
      leftArrow.a(false);
    else
      leftArrow.a(true);

    if(pageIndex == 3)
      rightArrow.a(false);
    else
      rightArrow.a(true);
  }

  /**
   * Dragging moves the map directly by deltaX. Releasing snaps it back to the current page, and a
   * fling changes pageIndex before that snap.
   */
  void buildScrollArea()
  {
    b_2 area = new b_2();
    area.a(15, 372);
    area.d(465);
    area.e(300);
    area.a(new com.badlogic.gdx.f.a.c.a(){
      @Override
      public void a(f event, float x, float y, float deltaX, float deltaY) {
        // Only the map follows the finger. The background and label move on release.
        scrollContainer.b(scrollContainer.l() + deltaX);
        super.a(event, x, y, deltaX, deltaY);
      }

      @Override
      public void a(f event, float x, float y, int pointer, int button) {
        super.a(event, x, y, pointer, button);
      }

      @Override
      public void b(f event, float x, float y, int pointer, int button) {
        scrollContainer.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480, scrollContainer.m(), 0.3f));
        scrollGroup.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480*35/100, scrollGroup.m(), 0.3f));
        rankLabel.a(com.badlogic.gdx.f.a.a.a.a(pageIndex * 13 + 212, rankLabel.m()));

        if(pageIndex == 0)
          leftArrow.a(false);
        else
          leftArrow.a(true);

        if(pageIndex == 3)
          rightArrow.a(false);
        else
          rightArrow.a(true);
        super.b(event, x, y, pointer, button);
      }

      @Override
      public void a(f event, float velocityX, float velocityY, int button) {
        // flinging right goes back a page, flinging left goes forward
        if(velocityX >= 0){
          pageIndex--;
          if(pageIndex <= 0) pageIndex = 0;
        }
        else{
          pageIndex++;
          if(pageIndex >= 4) pageIndex = 3;
        }
        super.a(event, velocityX, velocityY, button);
      }
    });
    // Same handling on the map itself, so drags that start on a button still scroll.
    scrollContainer.a(new com.badlogic.gdx.f.a.c.a(){
      @Override
      public void a(f event, float x, float y, float deltaX, float deltaY) {
        scrollContainer.b(scrollContainer.l() + deltaX);
        super.a(event, x, y, deltaX, deltaY);
      }

      @Override
      public void a(f event, float x, float y, int pointer, int button) {
        super.a(event, x, y, pointer, button);
      }

      @Override
      public void b(f event, float x, float y, int pointer, int button) {
        scrollContainer.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480, scrollContainer.m(), 0.3f));
        scrollGroup.a(com.badlogic.gdx.f.a.a.a.a(-pageIndex * 480*35/100, scrollGroup.m(), 0.3f));
        rankLabel.a(com.badlogic.gdx.f.a.a.a.a(pageIndex * 13 + 212, rankLabel.m()));

        if(pageIndex == 0)
          leftArrow.a(false);
        else
          leftArrow.a(true);

        if(pageIndex == 3)
          rightArrow.a(false);
        else
          rightArrow.a(true);
        super.b(event, x, y, pointer, button);
      }

      @Override
      public void a(f event, float velocityX, float velocityY, int button) {

        if(velocityX >= 0){
          pageIndex--;
          if(pageIndex <= 0) pageIndex = 0;
        }
        else{
          pageIndex++;
          if(pageIndex >= 4) pageIndex = 3;
        }
        super.a(event, velocityX, velocityY, button);
      }
    });
    StageRenderer.addLayerListener(Layer.ui, area);
  }

}
