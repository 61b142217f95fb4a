/*
 * Builds the main menu screen: show() lays out the background, two animated side panels, a sliding
 * button bar, an achievement badge and a gift button, then uses the day streak to decide between
 * opening the daily gift panel and going straight to tutorials. The static popupGroup is the one
 * slot for tutorial text boxes and tap hints; showTextDialog, showFeaturePanel and showHintPopup
 * call one another from click handlers, so one tap can lead to the next step across this screen,
 * UpgradeScreen and GameScene. Both side panels start paused and are unpaused only at the end of
 * one of those paths. Most state is static, so it outlives a single show() and hide() pair.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.PausableGroup;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.scene.sprite.EffectActor;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.transition.SpinTransition;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.ingame.StageManager;

import java.util.Calendar;

/**
 * Static members are reached from other screens and from anonymous listeners, so most UI groups
 * and flags live at class level rather than per instance.
 */
public class MenuScreen2 extends BaseScreen {
    public static boolean showOpeningCg = true;
    /**
     * Set by the constructor and cleared in hide(); the static dialog handlers reach the live menu
     * through it, for example to replay the entrance animation or start loading.
     */
    public static MenuScreen2 instance;
    /**
     * Holds only the most recently created overlay, so clearDimOverlay removes that one and no
     * other.
     */
    static ShapeActor dimOverlay;
    /**
     * Shared by every tutorial text box and hint. showFeaturePanel and showTextDialog remove the
     * old group before replacing it, while showIntroDialog replaces the reference directly.
     */
    static Group popupGroup;
    /**
     * Kept between 0 and 7 by updateDayStreak; it picks both the highlighted row of the gift panel
     * and the reward given on confirm.
     */
    public static int dayStreak;
    // when set, show() skips the daily gift panel
    static boolean dailyGiftShown;
    /**
     * Read once when the class loads (unless reassigned), so every daysSince call measures from
     * that moment, not from the time of each show().
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * Reference date for the streak. The month is 1-based, because daysSince compares it with
     * Calendar.MONTH + 1.
     */
    public static int startYear = 2014;
    public static int startMonth = 2;
    public static int startDay = 17;
    /**
     * With the starting value of 0, the pack button's "more than the seconds since midnight" test
     * always passes, so the gift counts as ready.
     */
    public static long lastPlayMillis = 0;

    /**
     * Recomputed on each pack button click before it is read there.
     */
    public static boolean dailyGiftReady = true;
    static PausableGroup leftPanel;
    static PausableGroup rightPanel;
    private static Group infoGroup;
    private Group topRightGroup;
    private Button giftButton;
    private Group bulletinGroup;
    Group aboutGroup;
    PausableGroup menuGroup;
    Image[] rankImages;
    Group dailyGiftGroup;
    Group badgeGroup;

    /**
     * Only the length matters below: its seven entries make seven rows in the daily gift panel and
     * size rankImages.
     */
    String[] levelCodes = new String[]{
            "005", "006", "007", "008", "009", "010", "011"
    };

    /**
     * Order matters: in the day-7 gift the random index 0, 1 or 2 picks this text and adds the
     * matching shield, bomb or life.
     */
    String[] giftItems = new String[]{
            GameText.shield1.getText(),
            GameText.bomb1.getText(),
            GameText.life1.getText(),
    };

    int totalLevels = 22;

    public MenuScreen2() {
        instance = this;
    }

    /**
     * Rough day count from the given date to the calendar date. Within the same or the next month
     * it gives an exact-style count using the start month's length; anything further away, or two
     * or more years apart, returns the fixed 100.
     */
    static int daysSince(Calendar calendar, int year, int month, int day) {
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int yearDiff = currentYear - year;

        // 100 stands for "long ago": it never equals 0 or 1, so updateDayStreak resets the streak
        // without marking the gift as shown.
        int days = 100;
        if (yearDiff < 2) {
            // Months apart across the year boundary. Example: start December 2014, now January
            // 2015 gives 1*12 + 1 - 12 = 1.
            int monthDiff = yearDiff * 12 + currentMonth - month;
            if (monthDiff < 2) {
                // Month length comes from the start month, and February is always 28 days.
                // Example: start 17 February, now 1 March gives monthDiff 1, so 28 + (1 - 17) =
                // 12.
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                    days = monthDiff * 31;
                } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                    days = monthDiff * 30;
                } else {
                    days = monthDiff * 28;
                }
                // Same-month example: start the 17th, now the 18th gives 0 + 1 = 1, the value that
                // extends the streak. A current date before the start date gives a negative count.
                days += (currentDay - day);
            }
        }

        return days;
    }

    /**
     * One-shot action: on its first update it spawns a looping particle effect at (240, 115) into
     * the given group, then finishes by returning true.
     */
    private Action createLogoAction(final Group group) {
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float delta, Actor actor) {
                AssetCache particles = GameScene.findParticleCache("logo");
                // A null parent is passed, so the effect is attached only through the
                // group.addActor call below.
                EffectActor ea = particles.obtain(null, 240, 115);
                ea.setLooping(true);
                group.addActor(ea);
                return true;
            }
        }
        );
    }

    /**
     * Adds a particle marker and an invisible 92x64 tap area centered on (x, y) to the current
     * popupGroup. The type decides which effect is shown and what the tap does. Callers must
     * create popupGroup first, because this method adds to it and puts it on the ui layer.
     */
    static void showHintPopup(int x, int y, final int type, final Group targetActor) {
        EffectActor ea = null;
        final Actor touchTarget = new Actor();
        switch (type) {
            case 4:
            case 5: {
                AssetCache particles = GameScene.findParticleCache("tishi");
                ea = particles.obtain(popupGroup, x, y);
                ea.setLooping(true);
            }
            break;
            case 7: {
                AssetCache particles = GameScene.findParticleCache("ui_tishi2");
                ea = particles.obtain(popupGroup, x, y);
            }
            break;
            case 8: {
                AssetCache particles = GameScene.findParticleCache("ui_tishi1");
                ea = particles.obtain(popupGroup, x + 3, y + 10);
            }
            break;
            case 9:
            case 12: {
                AssetCache particles = GameScene.findParticleCache("ui_tishi3");
                ea = particles.obtain(popupGroup, x + 8, y);
            }
            break;
            case 15: {
                AssetCache particles = GameScene.findParticleCache("ui_tishi3");
                ea = particles.obtain(popupGroup, x, y);
            }
            break;
        }

        // Centers the hit box on the point. Example: (340, 140) puts its corner at (340 - 46, 140
        // - 32) = (294, 108).
        touchTarget.setWidth(92);
        touchTarget.setHeight(64);
        touchTarget.setPosition(x - (touchTarget.getWidth() / 2), y - touchTarget.getHeight() / 2);
        touchTarget.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                switch (type) {
                    // Types 4 and 5 come from the first shield or bomb tutorial: tapping spends
                    // the item the tutorial just granted, resumes the game and closes the popup.
                    case 4: {
                        InGameMenu.useShield();
                        GameScene.setPaused(false);
                        popupGroup.remove();
                    }
                    break;
                    case 5: {
                        InGameMenu.useBomb();
                        GameScene.setPaused(false);
                        popupGroup.remove();
                    }
                    break;
                    // First step of a two-tap upgrade tutorial: select slot 1, then replace this
                    // popup with the type 9 hint, whose tap buys that slot.
                    case 8: {
                        UpgradeScreen.instance.selectSlot(1);
                        showFeaturePanel(9, targetActor);
                    }
                    break;
                    case 7: {
                        // Flags the upgrade screen as opened from the result screen before
                        // switching to it; the menu's own upgrade button sets this false.
                        UpgradeScreen.openedFromResult = true;
                        MenuScreen.instance.setScreen(GameMain.createUpgradeScreen());
                    }
                    break;
                    case 9: {
                        UpgradeScreen.instance.purchase(1);
                        popupGroup.remove();
                    }
                    break;
                    case 12: {
                        // Going back to the result screen also marks step 12 done, so this hint is
                        // not offered again.
                        MenuScreen.animated = false;
                        UpgradeScreen.instance.setScreen(GameMain.createResultScreen());
                        popupGroup.remove();
                        GameState.setUnlocked(12, true);
                    }
                    break;
                    case 15: {
                        // Loads with mode 1 and the live menu instance, the same call the boss
                        // mode button makes.
                        LoadingScreen.showLoading(1, instance);
                        popupGroup.remove();
                    }
                    break;
                }
                // Falls through to ClickListener so its pressed state stays consistent.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        popupGroup.addActor(touchTarget);
        popupGroup.addActor(ea);
        StageRenderer.addToLayer(Layer.ui, popupGroup);
    }

    /**
     * Replaces popupGroup with a fresh half-dark backdrop and places the hint for the given step.
     * Types 4 and 5 also pause the game, and types 7 and 8 move targetActor into the popup so it
     * is drawn above the backdrop.
     */
    static void showFeaturePanel(final int type, final Group targetActor) {
        if (popupGroup != null) {
            popupGroup.remove();
        }
        popupGroup = new Group();
        ShapeActor shape = new ShapeActor();
        // The rectangle reaches past every screen edge (x from -480, y from -200, 1000 by 1500) so
        // the dim covers the screen whatever the group offset.
        shape.setRectangle(true, -480, -200, 1000, 1500);
        shape.setColor(0, 0, 0, 0.5f);
        popupGroup.addActor(shape);
        switch (type) {
            case 4: {
                GameScene.setPaused(true);
                showHintPopup(340, 140, 4, targetActor);
            }
            break;
            case 5: {
                GameScene.setPaused(true);
                showHintPopup(391, GameMain.screenHeight - 42, 5, targetActor);
            }
            break;
            case 7: {
                // Adding an actor that already has a parent moves it out of that parent in
                // scene2d, so the target leaves its screen group and joins the popup.
                popupGroup.addActor(targetActor);
                showHintPopup(95, GameMain.screenHeight - 50, 7, targetActor);
            }
            break;
            case 8: {
                popupGroup.addActor(targetActor);
                // The hint follows the live position of upgrade slot 1. Example: a slot at (100,
                // 0) on an 800-high screen gives the point (135, 571).
                showHintPopup((int) (UpgradeScreen.slotGroups[1].getX() + 35),
                        (int) ((GameMain.screenHeight - 279) + UpgradeScreen.slotGroups[1].getY() + 50), 8, targetActor);
            }
            break;
            case 9: {
                showHintPopup(264, 271 + 138, 9, targetActor);
            }
            break;
            case 12: {
                // Case 12 draws its own copy of a button over the dark backdrop, at the spot the
                // hint marks.
                Button shield = PatchFactory.create(UiAtlas.upgradeAtlas.findRegion("521"),
                        UiAtlas.upgradeAtlas.findRegion("522"));
                shield.setPosition(3, GameMain.screenHeight - 81);
                popupGroup.addActor(shield);

                showHintPopup(67, GameMain.screenHeight - 55, 12, targetActor);
            }
            break;
            case 15: {
                showHintPopup(399, GameMain.screenHeight - 160 + 50 + 35, 15, targetActor);
            }
            break;
        }

        StageRenderer.addToLayer(Layer.ui, popupGroup);
    }

    /**
     * Shows a modal text box whose lines fade in; tapping anywhere closes it, runs the follow-up
     * for teachId, then marks teachId done, clears teach 0 and saves. When paragraphs is null only
     * the backdrop and images are built and nothing is added to the stage or made tappable.
     */
    static void showTextDialog(final com.badlogic.gdx.Screen screen, final int teachId, String[] paragraphs, final Group targetActor) {
        if (popupGroup != null) {
            popupGroup.remove();
        }
        popupGroup = new Group();
        ShapeActor shape = new ShapeActor();
        shape.setRectangle(true, -480, -400, 1000, 1500);
        shape.setColor(0, 0, 0, 0.8f);
        popupGroup.addActor(shape);

        // Starts the box near the middle of the screen; after a 0.5 s delay the moveTo below
        // slides it to the top left corner.
        popupGroup.setPosition(480, 248);
        Image bg = new Image(
                UiAtlas.publicAtlas.findRegion("014")
        );
        // The origin sits at the image's top right corner, so after the 0.5 s delay the image
        // grows out of that corner from scale 0.
        bg.setOrigin(bg.getWidth(), bg.getHeight());
        bg.setScale(0);
        bg.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.2f)));

        Image textBg = new Image(
                UiAtlas.publicAtlas.findRegion("003-2")
        );
        textBg.setPosition(170, 20);
        popupGroup.addActor(textBg);
        popupGroup.addActor(bg);

        if (paragraphs != null) {
            // Lines are centered around y = 68 with a 30 px step. Example: three lines give count
            // 2 and startY 68 - 30 = 38, so y = 38, 68, 98; one line sits at 68.
            int count = paragraphs.length - 1;
            int startY = 68 - count * 30 / 2;
            for (int i = 0; i < paragraphs.length; i++) {
                final com.badlogic.gdx.scenes.scene2d.ui.Label label =
                        DialogHelper.createLabel(paragraphs[i], com.badlogic.gdx.graphics.Color.WHITE, 1);
                label.setPosition(25, startY + i * 30);
                // Labels start fully transparent and fade in only after the box has grown and slid
                // into place.
                label.setColor(1, 1, 1, 0);
                label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8999999f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(1.0f)));

                popupGroup.addActor(label);
            }
            popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f),
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(15.0f, GameMain.screenHeight - textBg.getHeight() - 20.0f, 0.3f)));
            // Only a dialog with text is put on screen and made tappable; the listener covers the
            // whole group, backdrop included, so a tap anywhere closes it.
            StageRenderer.addToLayer(Layer.ui, popupGroup);
            popupGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup is removed before the follow-up runs, because each follow-up
                    // builds a new popupGroup in the same static slot.
                    popupGroup.remove();
                    switch (teachId) {
                        case 1:
                            if (!GameState.isUnlocked(2)) {
                                showTextDialog(GameMain.createGameScreen(), 2, GameText.teach4.getText().split("\n"), null);
                            }
                            break;
                        case 0: {
                            // Step 0 closes the daily gift text: the gift panel shrinks away, the
                            // panels unpause and tutorials are checked, then step 13 may follow
                            // and the platform gift dialog opens.
                            instance.playEntranceAnimation();
                            if (!GameState.isUnlocked(13) && GameState.getLevel() >= 2) {
                                showTextDialog(instance, 13, new String[]{GameText.teach6.getText()}, null);
                            }
                            GameMain.platformBridge.showGiftDialog();
                        }
                        break;
                        case 7: {
                            showFeaturePanel(7, targetActor);
                        }
                        break;
                        case 8: {
                            showFeaturePanel(8, targetActor);
                        }
                        break;
                        case 13: {
                            // Step 13 can replace the normal path out of show(), so it resumes the
                            // paused side panels itself.
                            leftPanel.setPaused(false);
                            rightPanel.setPaused(false);
                            instance.checkTutorials();
                        }
                        break;
                        case 15: {
                            showFeaturePanel(15, targetActor);
                        }
                        break;
                    }

                    SoundManager.playSoundInstant("button.ogg");
                    // Because teach 0 is always cleared after teachId is set, closing a step 0
                    // dialog leaves step 0 not unlocked.
                    GameState.setUnlocked(teachId, true);
                    GameState.setUnlocked(0, false);
                    GameStorage.saveGame(0, null);
                    super.clicked(event, x, y);
                }
            });
        }
    }

    /**
     * Same one-shot pattern as createLogoAction, but spawns a different looping effect 264 px
     * below the top of the screen.
     */
    private Action createGiftEffectAction(final Group group) {
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float delta, Actor actor) {
                AssetCache particles = GameScene.findParticleCache("libao");
                EffectActor ea = particles.obtain(null, 240, GameMain.screenHeight - 264);
                ea.setLooping(true);
                group.addActor(ea);
                return true;
            }
        }
        );
    }

    /**
     * Shows a story or first-use tutorial once: it returns at once if the step is already
     * unlocked. Only 3, 9, 4 and 5 assign the paragraphs that the layout below reads.
     */
    public static void showIntroDialog(int teachId) {
        if (GameState.isUnlocked(teachId)) return;
        popupGroup = new Group();

        ShapeActor shape = new ShapeActor();
        shape.setRectangle(true, -480, -200, 1000, 1500);
        shape.setColor(0, 0, 0, 0.4f);
        popupGroup.addActor(shape);

        String[] paragraphs = null;

        switch (teachId) {
            case 3: // story before the level
                // The text key is built from the stage reached (the one being played: the dialog
                // only shows on the newest stage), so a storyBegin entry must exist for every stage.
                paragraphs = GameText.valueOf("storyBegin" + GameState.getStage()).getText().split("\\n");
                // The game stays paused until the first touch on the popup, which covers the whole
                // screen with its backdrop.
                GameScene.setPaused(true);
                popupGroup.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScene.setPaused(false);
                        popupGroup.remove();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                break;
            case 9: // story after the level
                // Same as the story before the level, using the storyEnd entry for the current
                // stage.
                paragraphs = GameText.valueOf("storyEnd" + GameState.getStage()).getText().split("\\n");
                GameScene.setPaused(true);
                popupGroup.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameScene.setPaused(false);
                        popupGroup.remove();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                break;
            case 4: // first shield use
                paragraphs = new String[]{GameText.teach9.getText()};
                // The item is granted and the step marked done before the player taps, so the tap
                // hint can spend it and the step is not repeated.
                GameState.addShield();
                GameScene.setPaused(true);

                GameState.setUnlocked(teachId, true);
                // Called before the text box is added, so the hint sits below the box in the
                // group's draw order. The hint's tap is what resumes the game for this case.
                showHintPopup(448, GameMain.screenHeight - 32, 4, null);
                break;
            case 5: // first bomb use
                paragraphs = new String[]{GameText.teach8.getText()};
                GameState.addBomb();
                GameScene.setPaused(true);

                GameState.setUnlocked(teachId, true);
                showHintPopup(33, GameMain.screenHeight - 32, 5, null);
                break;
        }

        Image textBg = new Image(
                UiAtlas.publicAtlas.findRegion("003")
        );
        // The box slides up from 200 px below the popup origin to 0 over 0.3 s.
        textBg.setPosition(5, -200);
        textBg.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(5.0f, 0.0f, 0.3f));
        popupGroup.addActor(textBg);

        int count = paragraphs.length;
        // Lines are spread 25 px apart, starting lower as the count grows. Example: two lines give
        // 135 - 30 = 105, so y = 105 and 130.
        float startY = 135 - count * 15;
        for (int i = 0; i < paragraphs.length; i++) {
            final com.badlogic.gdx.scenes.scene2d.ui.Label label =
                    DialogHelper.createLabel(paragraphs[i], com.badlogic.gdx.graphics.Color.WHITE, 1);
            label.setPosition(155, startY + i * 25);
            // Hidden rather than faded: the lines appear all at once after 0.5 s, roughly when the
            // box finishes sliding in.
            label.setVisible(false);
            label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f),
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true)));

            popupGroup.addActor(label);
        }
        StageRenderer.addToLayer(Layer.ui, popupGroup);
    }

    /**
     * Extends the streak when the reference date was exactly one day ago, and otherwise resets it
     * to 0.
     */
    static void updateDayStreak() {
        if (1 == daysSince(calendar, startYear, startMonth, startDay)) {
            dayStreak++;
            // past the sixth day the streak alternates between 6 and 7
            if (dayStreak >= 6) {
                // Example: streak 6 stays 6 (6%2+6), 7 stays 7, 8 becomes 6, 9 becomes 7, so the
                // value never passes 7 and always indexes a gift case in buildDailyGiftPanel.
                dayStreak = dayStreak % 2 + 6;
            }
        } else {
            int daysSince = daysSince(calendar, startYear, startMonth, startDay);
            // Zero days means the reference date is today, so the gift counts as already handled
            // for this session and show() skips the panel.
            if (daysSince == 0) {
                dailyGiftShown = true;
            }

            dayStreak = 0;
        }
    }

    /**
     * Closes the daily gift flow: the gift panel shrinks to scale 0 while fading out over 0.5 s
     * around the center origin set in buildDailyGiftPanel, and the menu becomes live.
     */
    private void playEntranceAnimation() {
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction hideGiftAct = com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.0f, 0.5f);
        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction hideGiftSeq = com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0f, 0.0f, 0.5f), hideGiftAct);
        dailyGiftGroup.addAction(hideGiftSeq);

        // The side panels were paused in showLeftPanel and showRightPanel; this is one of the
        // places that resumes them.
        leftPanel.setPaused(false);
        rightPanel.setPaused(false);
        clearDimOverlay();
        checkTutorials();
    }

    /**
     * Nulls the reference after removing it, so a second call does nothing.
     */
    private void clearDimOverlay() {
        if (dimOverlay != null) {
            dimOverlay.remove();
            dimOverlay = null;
        }
    }

    /**
     * Opens the about panel over a dim overlay. Any earlier panel is removed first, so repeated
     * taps leave one copy on screen.
     */
    private void showAboutPanel() {
        if (aboutGroup != null) {
            aboutGroup.remove();
        }
        showDimOverlay();

        aboutGroup = new Group();
        aboutGroup.setHeight(448);
        aboutGroup.setWidth(320);
        // Centers the 320x448 panel: x = (480 - 320) / 2 = 80, and y is centered the same way on
        // the screen height.
        aboutGroup.setPosition((480 - aboutGroup.getWidth()) / 2, (GameMain.screenHeight - aboutGroup.getHeight()) / 2);
        aboutGroup.setOrigin(240, GameMain.screenHeight / 2);
        Image bg = new Image(
                UiAtlas.menuAtlas.findRegion("020")
        );
        // The frame image is drawn at twice its atlas size to fill the panel.
        bg.setScale(2);
        bg.setPosition(0, 0);

        aboutGroup.addActor(bg);
        Image aboutText = new Image(UiAtlas.publicAtlas.findRegion("about"));
        aboutText.setPosition((320 - aboutText.getWidth()) / 2, (448 - aboutText.getHeight()) / 2);
        aboutGroup.addActor(aboutText);

        final Button close = PatchFactory.create(UiAtlas.publicAtlas.findRegion("006"));
        // The close button sits in the panel's top right corner.
        close.setPosition(aboutGroup.getWidth() - close.getWidth(), aboutGroup.getHeight() - close.getHeight());
        close.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press feedback: gray while held, white again on touchUp.
                close.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Closing clears both the panel reference and the overlay that showAboutPanel
                // added.
                aboutGroup.remove();
                aboutGroup = null;
                clearDimOverlay();
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                close.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        aboutGroup.addActor(close);
        aboutGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.5f));
        StageRenderer.addToLayer(Layer.ui, aboutGroup);
    }

    /**
     * Shows the count of pending achievements on a folder icon. Nothing is built when the count is
     * 0.
     */
    private void showAchievementBadge() {
        if (Achievement.countPending() == 0) {
            return;
        }

        badgeGroup = new Group();
        badgeGroup.setPosition(480 - 235, 65);
        Image folder = new Image(UiAtlas.menuAtlas.findRegion("001"));
        badgeGroup.addActor(folder);
        NumberLabel pendingLabel = new NumberLabel(UiAtlas.menuAtlas.findRegion("002"), Achievement.countPending(), -3, (byte) 4);
        pendingLabel.setPosition(15, 15);

        badgeGroup.addActor(pendingLabel);
        // Added to menuGroup, so the badge slides down with the button bar.
        menuGroup.addActor(badgeGroup);
    }

    /**
     * A half-dark full-screen rectangle behind modal panels; each call creates a new one and
     * replaces the static reference.
     */
    private void showDimOverlay() {
        dimOverlay = new ShapeActor();
        dimOverlay.setRectangle(true, 0, 0, 480, GameMain.screenHeight);
        dimOverlay.setColor(0, 0, 0, 0.5f);
        StageRenderer.addToLayer(Layer.ui, dimOverlay);
    }

    /**
     * Rebuilds the bottom-right gift button. Any previous group is removed so the button is not
     * stacked on repeat calls.
     */
    private void showGiftButton() {
        if (topRightGroup != null) {
            topRightGroup.remove();
        }

        topRightGroup = new Group();
        giftButton = PatchFactory.create(UiAtlas.menuAtlas.findRegion("gb"));
        // 5 px in from the right and bottom edges of the 480-wide layout.
        giftButton.setPosition(480 - giftButton.getWidth() - 5, 5);
        giftButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                giftButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameMain.platformBridge.showGiftDialog();
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                giftButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        topRightGroup.addActor(giftButton);
        StageRenderer.addToLayer(Layer.ui, topRightGroup);
    }

    /**
     * Runs once the menu is interactive. It may grant a reward and, for a new player without
     * reward 0 claimed, open the step 15 text box.
     */
    private void checkTutorials() {
        if (GameMain.isPushVip) {
            RewardManager.grantReward(15, 4);
        }

        if (GameState.isNewPlayer() &&
                !RewardManager.isClaimed(0)
                && !GameState.isUnlocked(15)) {
            // Closing this text opens feature panel 15, whose hint tap starts loading with mode 1.
            showTextDialog(this, 15, new String[]{GameText.teach15.getText()}, null);
        }
    }

    /**
     * Must run first in show(): it creates the static panels and the groups that every later
     * builder fills, and loads the menu atlas and the particle effects used by the action
     * callbacks.
     */
    private void initMenu() {
        leftPanel = new PausableGroup();
        rightPanel = new PausableGroup();
        dailyGiftGroup = new PausableGroup();
        menuGroup = new PausableGroup();
        UiAtlas.loadMenu();
        GameScene.loadParticle("libao", "p/libao.p", "p/libao1.pack");
        GameScene.loadParticle("logo", "p/logo.p", "p/logo.pack");
        DialogHelper.initConfirmImages();
        // The background goes on the ui layer before any other menu actor.
        Image bgImage = new Image(UiAtlas.publicBgAtlas.findRegion("001"));
        bgImage.setPosition(0, 0);

        SoundManager.playMusic("bgm_menu.ogg");
        // Resumes the menu music in case it was paused, for example by a screen that paused it.
        SoundManager.resumeMusic();
        StageRenderer.addToLayer(Layer.ui, bgImage);
    }

    /**
     * Starts the left panel paused; after 0.1 s a logo effect is spawned into a separate group,
     * then the panel itself is hidden.
     */
    private void showLeftPanel() {
        leftPanel.setPosition(5, 0);
        leftPanel.setPaused(true);

        Group logo = new Group();
        // The effect lives in its own group on the layer, so it keeps running after leftPanel is
        // made invisible by the last step of this sequence.
        leftPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), createLogoAction(logo),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.0099999f), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(false)));
        StageRenderer.addToLayer(Layer.ui, leftPanel);
        StageRenderer.addToLayer(Layer.ui, logo);
    }

    /**
     * Builds the info images, then runs the same spawn-then-hide sequence for the gift effect and
     * the bulletin tap area.
     */
    private void showRightPanel() {
        {
            // rightPanel is the instance made in initMenu; removing it first means the addToLayer
            // below does not leave a second copy on the layer.
            if (rightPanel != null) {
                rightPanel.remove();
            }
            rightPanel.setPosition(0, 0);
            rightPanel.setPaused(true);

            if (infoGroup != null) {
                infoGroup.remove();
            }
            infoGroup = new Group();

            Image ui4 = new Image(
                    UiAtlas.menuAtlas.findRegion("ui4"));
            // Placed just below a 160 px top band. It fades in while moving 1 px up over 0.4 s.
            ui4.setPosition(0, GameMain.screenHeight - 160 - ui4.getHeight());
            ui4.setColor(1, 1, 1, 0);
            ui4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.4f));
            ui4.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, 1.0f, 0.4f));
            infoGroup.addActor(ui4);

            Image ui2 = new Image(
                    UiAtlas.menuAtlas.findRegion("ui2"));
            ui2.setPosition(18, GameMain.screenHeight - 240 - ui2.getHeight());
            infoGroup.addActor(ui2);

            Image ui12 = new Image(
                    UiAtlas.menuAtlas.findRegion("ui12"));

            Image ui22 = new Image(
                    UiAtlas.menuAtlas.findRegion("ui22"));

            // Both images are placed relative to ui2, so moving ui2 moves them too.
            ui22.setPosition(42, ui2.getY() + 31);
            ui12.setPosition(113, ui2.getY() - 64);

            infoGroup.addActor(ui22);
            infoGroup.addActor(ui12);

            StageRenderer.addToLayer(Layer.ui, infoGroup);
        }

        // Spawns the gift effect after 0.3 s; the effect stays visible while rightPanel fades out
        // and is then hidden.
        Group giftEffectGroup = new Group();
        rightPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f), createGiftEffectAction(giftEffectGroup),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.0099999f), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(false)));
        rightPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.3f));
        StageRenderer.addToLayer(Layer.ui, rightPanel);
        StageRenderer.addToLayer(Layer.ui, giftEffectGroup);

        showBulletin();
    }

    /**
     * Builds every menu button inside menuGroup. The group starts just above the top edge and
     * slides down 160 px, so buttons with negative y end up inside the visible band.
     */
    private void buildMainMenuButtons() {
        // Final resting y is screenHeight - 160, after the moveBy at the end of this method.
        menuGroup.setPosition(0, GameMain.screenHeight);

        Image title =
                new Image(UiAtlas.menuAtlas.findRegion("3"));
        title.setPosition(0, 1);
        title.setColor(1, 1, 1, 0);
        title.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.7f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.1f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(0.0f, 1.0f, 0.2f))));
        menuGroup.addActor(title);

        final Button packButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("391"),
                UiAtlas.menuAtlas.findRegion("391")
        );
        packButton.setPosition(0, -45 - 1);
        packButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                packButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("button.ogg");
                Calendar calendar = Calendar.getInstance();
                // seconds elapsed since midnight
                long seconds = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
                        calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                // The last play was before today's midnight if more time has passed than seconds
                // since midnight. Example: at 01:00 the limit is 3,600,000 ms, so a last play two
                // hours ago makes the gift ready.
                if ((System.currentTimeMillis() - lastPlayMillis) > seconds * 1000) {
                    dailyGiftReady = true;
                } else {
                    dailyGiftReady = false;
                }

                // Reward 16 goes only when both the daily flag and the game-wide new-gift flag
                // hold; every other click gets reward 15.
                if (dailyGiftReady && GameMain.isNewGift) {
                    RewardManager.grantReward(16, 1);
                } else {
                    RewardManager.grantReward(15, 3);
                }

                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                packButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        menuGroup.addActor(packButton);

        final Button redeemButton;
        // The redeem button exists only when exchange is enabled; otherwise no listener or actor
        // is created for it.
        if (GameMain.exchangeEnabled) {
            redeemButton = PatchFactory.create(
                    UiAtlas.menuAtlas.findRegion("392"),
                    UiAtlas.menuAtlas.findRegion("392")
            );
            redeemButton.setPosition(480 - redeemButton.getWidth(), -45 - 1);
            redeemButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    redeemButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSoundInstant("button.ogg");
                    GameMain.platformBridge.redeemCode();
                    super.clicked(event, x, y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    redeemButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            menuGroup.addActor(redeemButton);
        }

        final Button beginButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("311"),
                UiAtlas.menuAtlas.findRegion("312")
        );
        beginButton.setPosition((480 - beginButton.getWidth()) / 2, -6);
        beginButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                beginButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");

                // Mode 0 is set before loading starts, so the loading screen sees the normal mode.
                StageManager.setGameMode((byte) 0);
                LoadingScreen.showLoading(3, MenuScreen2.this);
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                beginButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        menuGroup.addActor(beginButton);

        final Button upgradeButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("321"),
                UiAtlas.menuAtlas.findRegion("322")
        );
        upgradeButton.setPosition(11, 49 + 1);
        upgradeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                upgradeButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");

                if (GameState.getLevel() > 1) {

                    // Resets UpgradeScreen's static selection and source flag so it opens on the
                    // first entry and returns to the menu.
                    SpinTransition trans = SpinTransition.obtain(0.5f, 0);
                    UpgradeScreen.selectedIndex = 0;
                    UpgradeScreen.openedFromResult = false;
                    setScreen(GameMain.createUpgradeScreen(), trans);
                } else {
                    DialogHelper.showShortNotice(GameText.locked.getText());
                }
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                upgradeButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        menuGroup.addActor(upgradeButton);

        final Button bossModeButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("331"),
                UiAtlas.menuAtlas.findRegion("332")
        );
        bossModeButton.setPosition(327, 49 + 1);
        bossModeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bossModeButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                // The mode is set before the lock check, so a locked click still leaves the game
                // mode at 1.
                StageManager.setGameMode((byte) 1);

                // Boss mode opens from level 2 on or with achievement 3 unlocked; without a
                // claimed reward 0 a non-new player is offered it instead of loading.
                if (GameState.getLevel() > 1 || Achievement.get(3).isUnlocked()) {
                    if (RewardManager.isClaimed(0) || GameState.isNewPlayer()) {
                        LoadingScreen.showLoading(1, MenuScreen2.this);
                    } else {
                        RewardManager.grantReward(0, 24);
                    }
                } else {
                    DialogHelper.showShortNotice(GameText.locked.getText());
                }
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                bossModeButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        menuGroup.addActor(bossModeButton);

        final Button achievementButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("361"),
                UiAtlas.menuAtlas.findRegion("362")
        );
        achievementButton.setPosition((480 - achievementButton.getWidth()) / 2, 72);
        achievementButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                achievementButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                SpinTransition trans = SpinTransition.obtain(0.5f, 0);
                setScreen(GameMain.createAchievementScreen(), trans);
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                achievementButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

        });
        menuGroup.addActor(achievementButton);


        final Button muteButton;
        // The same four regions are passed in swapped order, so the first pair always matches the
        // sound state at build time.
        if (!GameState.isMuted()) {
            muteButton = PatchFactory.create(
                    UiAtlas.menuAtlas.findRegion("3421"),
                    UiAtlas.menuAtlas.findRegion("3422"),
                    UiAtlas.menuAtlas.findRegion("3411"),
                    UiAtlas.menuAtlas.findRegion("3412")
            );
        } else {
            muteButton = PatchFactory.create(
                    UiAtlas.menuAtlas.findRegion("3411"),
                    UiAtlas.menuAtlas.findRegion("3412"),
                    UiAtlas.menuAtlas.findRegion("3421"),
                    UiAtlas.menuAtlas.findRegion("3422")
            );
        }
        muteButton.setPosition(1, 1);
        muteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("button.ogg");

                // Toggles the saved flag, applies it to both music and effects, and saves at once
                // so the choice persists.
                if (!GameState.isMuted()) {
                    GameState.setMuted(true);
                } else {
                    GameState.setMuted(false);
                }
                SoundManager.setMusicPaused(GameState.isMuted());
                SoundManager.setSoundsDisabled(GameState.isMuted());
                GameStorage.saveGame(0, null);
                super.clicked(event, x, y);
            }
        });
        menuGroup.addActor(muteButton);

        final Button aboutButton = PatchFactory.create(
                UiAtlas.menuAtlas.findRegion("351"),
                UiAtlas.menuAtlas.findRegion("352")
        );
        aboutButton.setPosition(389, 1);
        aboutButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                aboutButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("button.ogg");
                showAboutPanel();
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                aboutButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        menuGroup.addActor(aboutButton);
        // Slides the whole bar, badge included, 160 px down over 0.9 s.
        menuGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, -160.0f, 0.9f));
        StageRenderer.addToLayer(Layer.ui, menuGroup);
    }

    /**
     * Builds the daily gift panel over a dim overlay: each row shows a reward, rows before
     * dayStreak get a check image and row dayStreak gets a frame. Setting dailyGiftShown means a
     * later show() skips the panel.
     */
    private void buildDailyGiftPanel() {
        showDimOverlay();

        // Sized to the row count; the rows are built in the loop below.
        rankImages = new Image[levelCodes.length];

        Image head = new Image(
                UiAtlas.getAtlas.findRegion("1"));
        head.setPosition(240 - head.getWidth() / 2, 13);


        dailyGiftGroup.setWidth(480);
        dailyGiftGroup.setHeight(GameMain.screenHeight);
        // Center origin, so the scale-in here and the scale-out in playEntranceAnimation both run
        // around the panel center.
        dailyGiftGroup.setOrigin(dailyGiftGroup.getWidth() / 2, dailyGiftGroup.getHeight() / 2);
        dailyGiftGroup.setPosition(0, 0);

        dailyGiftGroup.addActor(head);

        Image checkImage = null;

        for (int i = 0; i < levelCodes.length; i++) {
            {
                Image pane = new Image(
                        UiAtlas.getAtlas.findRegion("10"));
                // Rows are 77 px apart: row 0 sits at y 146 and row 6 at 146 + 6 * 77 = 608.
                pane.setPosition(50, 146 + i * 77);
                dailyGiftGroup.addActor(pane);
                Image picture = new Image(
                        UiAtlas.getAtlas.findRegion("1" + (i + 1)));
                picture.setPosition(pane.getX() + 7, pane.getY() + 24);
                dailyGiftGroup.addActor(picture);
                Image reward = new Image(
                        UiAtlas.getAtlas.findRegion("2" + (i + 1)));
                reward.setPosition(pane.getX() + 124, pane.getY() + 3);
                dailyGiftGroup.addActor(reward);

                // checkImage is never reset, so once set the same check image is added again on
                // later rows.
                if (i < dayStreak) {
                    checkImage = new Image(
                            UiAtlas.getAtlas.findRegion("r"));
                    checkImage.setPosition(367, pane.getY());
                } else if (i == dayStreak) {
                    Image marker = new Image(
                            UiAtlas.getAtlas.findRegion("k"));
                    marker.setPosition(pane.getX() - 7, pane.getY() - 6);

                    dailyGiftGroup.addActor(marker);
                }

                if (checkImage != null) {
                    dailyGiftGroup.addActor(checkImage);
                }
            }
        }

        Button confirm = PatchFactory.create(
                UiAtlas.getAtlas.findRegion("31"),
                UiAtlas.getAtlas.findRegion("32")
        );
        confirm.setPosition(137, 676);
        confirm.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");

                String[] dialogLines;
                // Grants the reward for the current streak, then opens a step 0 text box listing
                // it and saves. Closing that box runs playEntranceAnimation.
                switch (dayStreak) {
                    case 0:
                        GameState.addScore(500);
                        dialogLines = new String[]{GameText.gift1.getText() + "X500"};
                        break;
                    case 1:
                        dialogLines = new String[]{GameText.gift2.getText(), GameText.gift3.getText()};
                        GameState.addBomb();
                        GameState.addShield();
                        break;
                    case 2:
                        dialogLines = new String[]{GameText.gift1.getText() + "X1000"};
                        GameState.addScore(1000);
                        break;
                    case 3:
                        dialogLines = new String[]{GameText.gift4.getText(), GameText.gift3.getText(), GameText.life1.getText()};
                        GameState.addBomb();
                        GameState.addShield();
                        GameState.addLife();
                        break;
                    case 4:
                        dialogLines = new String[]{GameText.gift1.getText() + "X1500"};
                        GameState.addScore(1500);
                        break;
                    case 5:
                        dialogLines = new String[]{GameText.gift1.getText() + "X2000"};
                        GameState.addScore(2000);
                        break;
                    case 6:
                        // MathUtils.random with ints includes both ends, so 0, 1 and 2 are all
                        // possible and each branch below returns early after its own dialog and
                        // save.
                        int giftOffset = com.badlogic.gdx.math.MathUtils.random(0, 2);
                        dialogLines = new String[]{GameText.gift5.getText() + giftItems[giftOffset]};
                        switch (giftOffset) {
                            case 0:
                                GameState.addShield();
                                showTextDialog(MenuScreen2.this, 0, dialogLines, null);
                                GameStorage.saveGame(0, null);
                                super.clicked(event, x, y);
                                return;
                            case 1:
                                GameState.addBomb();
                                showTextDialog(MenuScreen2.this, 0, dialogLines, null);
                                GameStorage.saveGame(0, null);
                                super.clicked(event, x, y);
                                return;
                            case 2:
                                GameState.addLife();
                                showTextDialog(MenuScreen2.this, 0, dialogLines, null);
                                GameStorage.saveGame(0, null);
                                super.clicked(event, x, y);
                                return;
                            default:
                                showTextDialog(MenuScreen2.this, 0, dialogLines, null);
                                GameStorage.saveGame(0, null);

                                super.clicked(event, x, y);
                                return;
                        }

                    case 7:
                        // Both ends are included: between 500 and 1000 points.
                        int giftCoins = com.badlogic.gdx.math.MathUtils.random(500, 1000);

                        dialogLines = new String[]{GameText.gift1.getText() + "X" + giftCoins};
                        GameState.addScore(giftCoins);
                        break;
                    default:
                        // With no text, showTextDialog builds no tappable box, so the panel stays
                        // until another path closes it.
                        dialogLines = null;
                        break;
                }

                showTextDialog(MenuScreen2.this, 0, dialogLines, null);
                GameStorage.saveGame(0, null);

                super.clicked(event, x, y);
            }
        });

        // Starts collapsed and grows to full size over 0.5 s.
        dailyGiftGroup.setScale(0);
        dailyGiftGroup.addActor(confirm);
        dailyGiftGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.5f));
        // Set as soon as the panel is built; nothing in this class sets it back to false, so later
        // show() calls skip the panel.
        dailyGiftShown = true;
        StageRenderer.addToLayer(Layer.ui, dailyGiftGroup);
    }

    /**
     * Tears down everything on the ui layer, unloads the menu atlas and drops the instance
     * reference; the static panels and flags keep their values.
     */
    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);

        UiAtlas.unloadMenu();

        GameMain.setPendingAction(-1);
        instance = null;
    }

    /**
     * Order matters: initMenu creates the groups the later builders use, and updateDayStreak must
     * run before dailyGiftShown is checked.
     */
    @Override
    public void show() {
        // Pending action 1 while the menu is shown; hide() sets -1.
        GameMain.setPendingAction(1);
        initMenu();
        showRightPanel();
        showLeftPanel();
        buildMainMenuButtons();
        showAchievementBadge();

        showGiftButton();
        // Must come after showGiftButton and before the dailyGiftShown check, because a zero-day
        // result sets that flag here.
        updateDayStreak();
        if (dailyGiftShown) {
            // With the gift already handled, either the step 13 text box (whose close resumes the
            // panels) opens, or after 0.8 s the panels resume and tutorials are checked.
            if (!GameState.isUnlocked(13) && GameState.getLevel() >= 2) {
                showTextDialog(this, 13, new String[]{GameText.teach6.getText()}, null);
            } else {
                menuGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8f),
                        CallbackAction.create(new CallbackAction.Callback() {
                                    @Override
                                    public boolean update(float delta, Actor actor) {
                                        leftPanel.setPaused(false);
                                        rightPanel.setPaused(false);
                                        checkTutorials();
                                        return true;
                                    }
                                }
                        )
                ));
            }
        } else {
            // Builds the gift panel from menuGroup's action queue rather than directly, so it is
            // created during a stage act after show() returns.
            menuGroup.addAction(CallbackAction.create(new CallbackAction.Callback() {
                        float elapsedTime = 0;

                        @Override
                        public boolean update(float delta, Actor actor) {
                            if (elapsedTime < 0) {
                                elapsedTime += delta;
                                return false;
                            }

                            buildDailyGiftPanel();

                            return true;
                        }
                    }
            ));
        }

        // Runs on both paths, after the gift or tutorial flow has been queued.
        DialogHelper.initTopBar();

        GameMain.platformBridge.checkPendingPay();
    }

    @Override
    public void resume() {

    }

    /**
     * Puts an invisible 449x294 tap area over the right-hand info images; tapping it grants reward
     * 15 with argument 2. Any earlier bulletin group is removed first.
     */
    public void showBulletin() {
        if (bulletinGroup != null) bulletinGroup.remove();

        bulletinGroup = new Group();


        Actor bulletin = new Actor();
        // The area spans from 235 to 529 px below the top of the screen.
        bulletin.setPosition(18, GameMain.screenHeight - 235 - 294);
        bulletin.setWidth(449);
        bulletin.setHeight(294);

        bulletin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                RewardManager.grantReward(15, 2);
                super.clicked(event, x, y);
            }
        });
        bulletinGroup.addActor(bulletin);
        StageRenderer.addToLayer(Layer.ui, bulletinGroup);
    }
}
