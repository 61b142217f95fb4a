/*
 * Builds a results screen: when shown it loads the evaluation atlas and adds a background, a
 * header and footer that slide into place, a back button and a confirm button, and a panel that
 * scales up and then shows score, gems and energy counting up from zero. initGroups must run
 * before buildHeader, which fills the groups it creates. buildPanel's rows action adds the
 * counting labels later, after its delays. The static showIntro flag is set in show and read by
 * the back button, and hide clears everything this screen put on the ui layer.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.transition.SpinTransition;

public class MenuScreen extends BaseScreen {
    /**
     * Set by the constructor and cleared to null in hide, so it is non-null only while a screen
     * built here is live.
     */
    public static MenuScreen instance;
    /**
     * Read when building the panel: if false the count duration is 0, so each label shows its
     * final value on its first update.
     */
    public static boolean animated;
    /**
     * headerGroup and footerGroup are created in initGroups, buttonGroup in buildButtons,
     * panelGroup in buildPanel, and teachGroup only when tutorial 7 is not unlocked.
     */
    com.badlogic.gdx.scenes.scene2d.Group headerGroup;
    com.badlogic.gdx.scenes.scene2d.Group footerGroup;
    com.badlogic.gdx.scenes.scene2d.Group buttonGroup;
    com.badlogic.gdx.scenes.scene2d.Group panelGroup;
    com.badlogic.gdx.scenes.scene2d.Group teachGroup;
    /**
     * Static, so once show sets it, it stays set across new instances until the back button clears
     * it.
     */
    private static boolean showIntro;

    public MenuScreen() {
        instance = this;
    }

    // Counts the label up from numBegin to numEnd over the given time.
    public static com.badlogic.gdx.scenes.scene2d.Action countTo(final NumberLabel label, final int numBegin, final int numEnd, final float time) {
        return CallbackAction.create(new CallbackAction.Callback() {
            // Worked example: counting 0 to 250 over 1.5s, at elapsed 0.6 the label shows (int)(0
            // + 0.6 * 250 / 1.5) = 100.
            int delta = numEnd - numBegin;
            float elapsed;

            @Override
            public boolean update(float dt, Actor target) {
                elapsed += dt;
                // The last step snaps to numEnd and returns true to end the action. With time 0
                // this happens on the first update.
                if (elapsed >= time) {
                    label.setNumber(numEnd);
                    return true;
                } else {
                    // The int cast truncates, so the label never overshoots numEnd before time has
                    // passed.
                    int shown = (int) (numBegin + elapsed * delta / time);
                    label.setNumber(shown);
                    return false;
                }
            }
        });
    }

    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        UiAtlas.unloadEvaluation();
        // Undoes the setPendingAction(8) made in show.
        GameMain.setPendingAction(-1);
        instance = null;
    }

    void buildPanel(final float delay) {
        panelGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        panelGroup.setPosition(33f, 208f);
        panelGroup.setWidth(433f);
        panelGroup.setHeight(248f);
        // The origin is at the centre, so the scale from 0 grows the panel outward from its
        // middle.
        panelGroup.setOrigin(panelGroup.getWidth() / 2, panelGroup.getHeight() / 2);
        panelGroup.setScale(0f);
        // Alpha starts at 0 and stays there until the fadeIn in the parallel action below.
        panelGroup.setColor(1f, 1f, 1f, 0f);
        final com.badlogic.gdx.scenes.scene2d.actions.DelayAction delayAction = Actions.delay(delay);
        Actor bg;
        final SequenceAction inAction = Actions.sequence(
                delayAction,
                Actions.scaleTo(1f, 1f, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut)
        );
        bg = new Image(UiAtlas.evaluationAtlas.findRegion("008"));
        bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
        bg.setPosition(0f, 0f);
        panelGroup.addActor(bg);

        Actor topIcon = new Image(UiAtlas.evaluationAtlas.findRegion("002"));
        topIcon.setPosition(34f, -128f);
        panelGroup.addActor(topIcon);

        // The three row icons sit at x 72 and y 55, 110 and 165. The labels from createRowsAction
        // sit 10 higher, at y 65, 120 and 175.
        Actor icon = new Image(UiAtlas.evaluationAtlas.findRegion("003"));
        icon.setPosition(32f + 40, 55f);
        panelGroup.addActor(icon);

        icon = new Image(UiAtlas.evaluationAtlas.findRegion("004"));
        icon.setPosition(32f + 40, 110f);
        panelGroup.addActor(icon);

        icon = new Image(UiAtlas.evaluationAtlas.findRegion("005"));
        icon.setPosition(32f + 40, 110f + 55);
        panelGroup.addActor(icon);

        // re-added so it is drawn above the other images
        panelGroup.addActor(topIcon);

        // The rows appear one second after the shared delay. With delay 0 the scale-in ends at
        // 0.3s and the labels are added at 1.0s.
        final SequenceAction rowsAction = Actions.sequence(
                delayAction,
                Actions.delay(1f),
                createRowsAction(animated ? 1.5f : 0));
        // Both sequences run in parallel with a 0.1s fade-in, which brings the panel to full alpha.
        panelGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), inAction, rowsAction)));

        StageRenderer.addToLayer(Layer.ui, panelGroup);
    }

    public com.badlogic.gdx.scenes.scene2d.Action createRowsAction(final float countDuration) {
        // The callback does its work on the first update and returns true, so the three labels are
        // built exactly once. Their values are read from GameState at that moment, not when the
        // action was created.
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float dt, Actor target) {
                NumberLabel scoreLabel = new NumberLabel(UiAtlas.publicAtlas.findRegion("002"), GameState.getScore(), -8, (byte) 0);
                // All labels share x = 124 + 56 + 10 = 190.
                scoreLabel.setPosition(124f + 56 + 10, 50f + 15);
                // Each label starts at zero and counts up to the current stored value over the
                // given countDuration.
                scoreLabel.addAction(countTo(scoreLabel, 0, GameState.getScore(), countDuration));
                NumberLabel gemsLabel = new NumberLabel(UiAtlas.publicAtlas.findRegion("002"), GameState.getGems(), -8, (byte) 0);
                gemsLabel.setPosition(124f + 56 + 10, 50f + 70);
                gemsLabel.addAction(countTo(gemsLabel, 0, GameState.getGems(), countDuration));
                NumberLabel energyLabel = new NumberLabel(UiAtlas.publicAtlas.findRegion("002"), GameState.getEnergy(), -8, (byte) 0);
                energyLabel.setPosition(124f + 56 + 10, 50f + 125);
                energyLabel.addAction(countTo(energyLabel, 0, GameState.getEnergy(), countDuration));
                // These are added after topIcon was re-added, so they come later in panelGroup's
                // child order.
                panelGroup.addActor(scoreLabel);
                panelGroup.addActor(gemsLabel);
                panelGroup.addActor(energyLabel);
                return true;
            }
        });
    }

    @Override
    public void show() {
        // initGroups loads the evaluation atlas that buildHeader, buildButtons and buildPanel all
        // read, so it must come first.
        initGroups();
        buildHeader();
        buildButtons();
        buildPanel(0);
        // Checked before remapProgress runs, so it sees the progress value the screen was entered
        // with.
        if (GameState.getProgress() == 13 && !GameState.isDirty()) {
            showIntro = true;
        }
        // The teach button and its dialog are built only while tutorial 7 is unfinished, so
        // teachGroup stays unset on later visits.
        if (!GameState.isUnlocked(7)) {
            buildTeachButton();
            // teachGroup is passed here right after buildTeachButton set it, which is why both
            // calls sit under the same check.
            MenuScreen2.showTextDialog(this, 7, new String[]{GameText.teach2.getText()}, teachGroup);
        }
        // Runs after the intro check and the tutorial check, so those see the unmapped progress
        // value.
        remapProgress();
        // The game is saved only once tutorial 7 is done, after remapProgress may have rewritten
        // progress.
        if (GameState.isUnlocked(7)) {
            GameStorage.saveGame(0, null);
        }
        SoundManager.playMusic("bgm_menu.ogg");
        SoundManager.resumeMusic();
        // Paired with setPendingAction(-1) in hide.
        GameMain.setPendingAction(8);
        GameMain.platformBridge.showBannerAd(1);
    }

    @Override
    public void resume() {

    }

    void buildTeachButton() {
        teachGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        final com.badlogic.gdx.scenes.scene2d.ui.Button teachButton = PatchFactory.create(UiAtlas.evaluationAtlas.findRegion("006"));
        // At screenHeight - 74, the same height the back and confirm buttons reach after
        // buttonGroup's move.
        teachButton.setPosition(0f, GameMain.screenHeight - 74);
        teachButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                SpinTransition tran = SpinTransition.obtain(0.2f, 0);
                // Opens the upgrade screen without setting UpgradeScreen.openedFromResult, unlike
                // the confirm button.
                setScreen(GameMain.createUpgradeScreen(), tran);
                super.clicked(event, x, y);
            }
        });
        teachGroup.addActor(teachButton);
        DialogHelper.addBigButtonEffectDefault(teachButton, teachGroup);
    }

    void buildHeader() {
        Image headerImage = new Image(UiAtlas.publicAtlas.findRegion("a1"));
        // The header group starts at y 0 and moves up 168 over 0.5s, so this image ends at y 0 and
        // the title, at -158, ends at y 10.
        headerImage.setPosition(0f, -168f);
        headerGroup.addActor(headerImage);
        Image footerImage = new Image(UiAtlas.publicAtlas.findRegion("c6"));
        footerImage.setPosition(0f, 121f);
        // The footer image starts at screenHeight + 121, off the top. After the 0.9s move of -192
        // it ends at screenHeight - 71.
        footerGroup.setPosition(0f, GameMain.screenHeight);
        footerGroup.addActor(footerImage);
        Image title = new Image(UiAtlas.evaluationAtlas.findRegion("001"));
        title.setPosition(21f, -158f);
        headerGroup.addActor(title);
        headerGroup.addAction(Actions.moveBy(0f, 168f, 0.5f));
        StageRenderer.addToLayer(Layer.ui, headerGroup);
        footerGroup.addAction(Actions.moveBy(0f, -192f, 0.9f));
        StageRenderer.addToLayer(Layer.ui, footerGroup);
    }

    void buildButtons() {
        buttonGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        // The buttons at y 178 start at screenHeight + 118, off screen. After the 0.5s move of
        // -192 they end at screenHeight - 74.
        buttonGroup.setPosition(0f, GameMain.screenHeight - 60);
        final com.badlogic.gdx.scenes.scene2d.ui.Button backButton = PatchFactory.create(UiAtlas.evaluationAtlas.findRegion("007"));
        backButton.setPosition(320f + 16, 178f);
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tinted gray while pressed. touchUp restores white, and the confirm button does
                // the same.
                backButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("back.ogg");
                SpinTransition tran = SpinTransition.obtain(0.5f, 0);
                // When showIntro is set, going back resets progress and opens the ending story
                // (IntroScreen) instead of the main menu.
                if (showIntro) {
                    // Cleared before the reset, so only the first back press after such a visit
                    // takes this branch.
                    showIntro = false;
                    GameState.resetProgress();
                    setScreen(GameMain.createIntroScreen(), tran);
                } else {
                    setScreen(GameMain.createMainMenuScreen(), tran);
                }
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        buttonGroup.addActor(backButton);

        final com.badlogic.gdx.scenes.scene2d.ui.Button sureButton = PatchFactory.create(UiAtlas.evaluationAtlas.findRegion("006"));
        sureButton.setPosition(0f, 178f);
        sureButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sureButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                SpinTransition tran = SpinTransition.obtain(0.5f, 0);
                // Only this button sets the flag before opening the upgrade screen.
                UpgradeScreen.openedFromResult = true;
                setScreen(GameMain.createUpgradeScreen(), tran);
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sureButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        buttonGroup.addActor(sureButton);

        buttonGroup.addAction(Actions.moveBy(0f, -192f, 0.5f));
        StageRenderer.addToLayer(Layer.ui, buttonGroup);
    }

    void initGroups() {
        UiAtlas.loadEvaluation();
        headerGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        footerGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        // Added to the ui layer before any other actor this screen creates.
        Actor bgImage = new Image(UiAtlas.publicBgAtlas.findRegion("001"));
        StageRenderer.addToLayer(Layer.ui, bgImage);
    }

    /**
     * The checks run in sequence on the updated value. Progress 7 becomes 2, but the check for 2
     * has already passed, so it ends at 2, not 1. Values other than 2, 7 and 11, such as 13, are
     * left as they are.
     */
    void remapProgress() {
        if (GameState.getProgress() == 2) {
            GameState.setProgress(1);
        }
        if (GameState.getProgress() == 7) {
            GameState.setProgress(2);
        }
        if (GameState.getProgress() == 11) {
            GameState.setProgress(3);
        }
    }
}
