package com.cylaza.flight.menu;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.f;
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
    public static MenuScreen instance;
    public static boolean animated;
    com.badlogic.gdx.f.a.e headerGroup;
    com.badlogic.gdx.f.a.e footerGroup;
    com.badlogic.gdx.f.a.e buttonGroup;
    com.badlogic.gdx.f.a.e panelGroup;
    com.badlogic.gdx.f.a.e sureGroup;
    private static boolean showIntro;

    public MenuScreen() {
        instance = this;
    }

    // Counts the label up from numBegin to numEnd over the given time.
    public static com.badlogic.gdx.f.a.a_2 countTo(final NumberLabel label, final int numBegin, final int numEnd, final float time) {
        return CallbackAction.create(new CallbackAction.Callback() {
            // Computed once when the action is created, so later changes to the source values do
            // not affect this count.
            int delta = numEnd - numBegin;
            float elapsed;

            @Override
            public boolean update(float dt, b_2 target) {
                elapsed += dt;
                // The final frame always snaps to numEnd, so rounding in the interpolation never
                // leaves the label short. A time of zero or less finishes on the first update.
                if (elapsed >= time) {
                    label.setNumber(numEnd);
                    return true;
                } else {
                    // Linear interpolation truncated toward zero: e.g. 0 to 250 over 2s at elapsed
                    // 0.5s gives (int)(0 + 0.5*250/2) = 62. Negative deltas count down the same
                    // way.
                    int toAdd = (int) (numBegin + elapsed * delta / time);
                    label.setNumber(toAdd);
                    return false;
                }
            }
        });
    }

    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        UiAtlas.unloadEvaluation();
        GameMain.setPendingAction(-1);
        // Cleared so the static reference does not keep the left screen alive.
        instance = null;
    }

    void buildPanel(final float delay) {
        panelGroup = new com.badlogic.gdx.f.a.e();
        panelGroup.a(33f, 208f);
        panelGroup.d(433f);
        panelGroup.e(248f);
        // Origin at the centre, so the scale-in grows from the middle of the panel.
        panelGroup.e(panelGroup.n() / 2, panelGroup.o() / 2);
        // Starts at scale zero and fully transparent; inAction brings it up to full size.
        panelGroup.h(0f);
        panelGroup.b(1f, 1f, 1f, 0f);
        final com.badlogic.gdx.f.a.a.d delayAction = a.c(delay);
        b_2 bg;
        final q inAction = a.a(
                delayAction,
                a.e(1f, 1f, 0.3f, com.badlogic.gdx.math.b.F)
        );
        bg = new c(UiAtlas.evaluationAtlas.a("008"));
        bg.e(bg.n() / 2, bg.o() / 2);
        bg.a(0f, 0f);
        panelGroup.b(bg);

        b_2 topIcon = new c(UiAtlas.evaluationAtlas.a("002"));
        topIcon.a(34f, -128f);
        panelGroup.b(topIcon);

        b_2 icon = new c(UiAtlas.evaluationAtlas.a("003"));
        icon.a(32f + 40, 55f);
        panelGroup.b(icon);

        icon = new c(UiAtlas.evaluationAtlas.a("004"));
        icon.a(32f + 40, 110f);
        panelGroup.b(icon);

        icon = new c(UiAtlas.evaluationAtlas.a("005"));
        icon.a(32f + 40, 110f + 55);
        panelGroup.b(icon);

        // re-added so it is drawn above the other images
        panelGroup.b(topIcon);

        // Shares delayAction with inAction, then waits one more second before the rows are added.
        final q rowsAction = a.a(
                delayAction,
                a.c(1f),
                createRowsAction(animated ? 0.0f + 1.5f : 0));
        // Both sequences run in parallel with a 0.1s fade-in, which brings the panel to full alpha.
        panelGroup.a(a.a(a.b(a.b(0.1f), inAction, rowsAction)));

        StageRenderer.addLayerListener(Layer.ui, panelGroup);
    }

    public com.badlogic.gdx.f.a.a_2 createRowsAction(final float delay) {
        // Runs once and returns true on its first update, so the labels are added a single time
        // after the preceding delays.
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float dt, b_2 target) {
                NumberLabel numberLabel = new NumberLabel(UiAtlas.publicAtlas.a("002"), GameState.getScore(), -8, (byte) 0);
                numberLabel.a(124f + 56 + 10, 50f + 15);
                // Each label starts at zero and counts up to the current stored value over the
                // given delay.
                numberLabel.a(countTo(numberLabel, 0, GameState.getScore(), delay));
                NumberLabel gemsLabel = new NumberLabel(UiAtlas.publicAtlas.a("002"), GameState.getGems(), -8, (byte) 0);
                gemsLabel.a(124f + 56 + 10, 50f + 70);
                gemsLabel.a(countTo(gemsLabel, 0, GameState.getGems(), delay));
                NumberLabel energyLabel = new NumberLabel(UiAtlas.publicAtlas.a("002"), GameState.getEnergy(), -8, (byte) 0);
                energyLabel.a(124f + 56 + 10, 50f + 125);
                energyLabel.a(countTo(energyLabel, 0, GameState.getEnergy(), delay));
                panelGroup.b(numberLabel);
                panelGroup.b(gemsLabel);
                panelGroup.b(energyLabel);
                return true;
            }
        });
    }

    @Override
    public void show() {
        initGroups();
        buildHeader();
        buildButtons();
        buildPanel(0);
        // Checked before updateStage runs, so it sees the progress value the screen was entered
        // with.
        if (GameState.getProgress() == 13 && !GameState.isDirty2()) {
            showIntro = true;
        }
        // The teach button and its dialog are built only while step 7 is unfinished, so sureGroup
        // stays unset on later visits.
        if (!GameState.isUnlocked(7)) {
            buildTeachButton();
            MenuScreen2.showTextDialog(this, 7, new String[]{GameText.teach2.getText()}, sureGroup);
        }
        updateStage();
        // The game is saved only once step 7 is done, after updateStage may have rewritten
        // progress.
        if (GameState.isUnlocked(7)) {
            GameStorage.saveGame(0, null);
        }
        SoundManager.playMusic("bgm_menu.ogg");
        SoundManager.resumeMusic();
        GameMain.setPendingAction(8);
        GameMain.platformBridge.setValue(1);
    }

    @Override
    public void resume() {

    }

    void buildTeachButton() {
        sureGroup = new com.badlogic.gdx.f.a.e();
        final com.badlogic.gdx.f.a.b.a pa = PatchFactory.create(UiAtlas.evaluationAtlas.a("006"));
        pa.a(0f, GameMain.screenHeight - 74);
        pa.a(new d() {
            @Override
            public void b(f event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                SpinTransition tran = SpinTransition.obtain(0.2f, 0);
                setScreen(GameMain.createScreenL(), tran);
                super.b(event, x, y);
            }
        });
        sureGroup.b(pa);
        DialogHelper.addBigButtonEffectDefault(pa, sureGroup);
    }

    void buildHeader() {
        c headerImage = new c(UiAtlas.publicAtlas.a("a1"));
        headerImage.a(0f, -168f);
        headerGroup.b(headerImage);
        c footerImage = new c(UiAtlas.publicAtlas.a("c6"));
        footerImage.a(0f, 121f);
        // The footer starts at the top of the screen and its move action slides it down by 192.
        footerGroup.a(0f, GameMain.screenHeight);
        footerGroup.b(footerImage);
        c title = new c(UiAtlas.evaluationAtlas.a("001"));
        title.a(21f, -158f);
        headerGroup.b(title);
        // The header starts 168 below its final place and slides up into view.
        headerGroup.a(a.b(0f, 168f, 0.5f));
        StageRenderer.addLayerListener(Layer.ui, headerGroup);
        footerGroup.a(a.b(0f, -192f, 0.9f));
        StageRenderer.addLayerListener(Layer.ui, footerGroup);
    }

    void buildButtons() {
        buttonGroup = new com.badlogic.gdx.f.a.e();
        buttonGroup.a(0f, GameMain.screenHeight - 60);
        final com.badlogic.gdx.f.a.b.a backButton = PatchFactory.create(UiAtlas.evaluationAtlas.a("007"));
        backButton.a(320f + 16, 178f);
        backButton.a(new d() {
            @Override
            public boolean a(f event, float x, float y, int pointer, int button) {
                // Tinted while pressed; the touch-up handler restores the colour.
                backButton.a(com.badlogic.gdx.graphics.b.h);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(f event, float x, float y) {
                SoundManager.playSoundInstant("back.ogg");
                SpinTransition tran = SpinTransition.obtain(0.5f, 0);
                // When showIntro is set, going back resets progress and opens the intro instead of
                // the home screen.
                if (showIntro) {
                    showIntro = false;
                    GameState.resetProgress();
                    setScreen(GameMain.createScreenH(), tran);
                } else {
                    setScreen(GameMain.createScreenG(), tran);
                }
                super.b(event, x, y);
            }

            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                backButton.a(com.badlogic.gdx.graphics.b.b);
                super.b(event, x, y, pointer, button);
            }
        });
        buttonGroup.b(backButton);

        final com.badlogic.gdx.f.a.b.a sureButton = PatchFactory.create(UiAtlas.evaluationAtlas.a("006"));
        sureButton.a(0f, 178f);
        sureButton.a(new d() {
            @Override
            public boolean a(f event, float x, float y, int pointer, int button) {
                sureButton.a(com.badlogic.gdx.graphics.b.h);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(f event, float x, float y) {
                SoundManager.playSoundInstant("sure.ogg");
                SpinTransition tran = SpinTransition.obtain(0.5f, 0);
                // Set before the screen change so the upgrade screen knows it was opened from
                // here.
                UpgradeScreen.openedFromHome = true;
                setScreen(GameMain.createScreenL(), tran);
                super.b(event, x, y);
            }

            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                sureButton.a(com.badlogic.gdx.graphics.b.b);
                super.b(event, x, y, pointer, button);
            }
        });
        buttonGroup.b(sureButton);

        buttonGroup.a(a.b(0f, -192f, 0.5f));
        StageRenderer.addLayerListener(Layer.ui, buttonGroup);
    }

    void initGroups() {
        // Must run before any build method, since they all read from evaluationAtlas.
        UiAtlas.loadEvaluation();
        headerGroup = new com.badlogic.gdx.f.a.e();
        footerGroup = new com.badlogic.gdx.f.a.e();
        b_2 bgImage = new c(UiAtlas.publicBgAtlas.a("001"));
        StageRenderer.addLayerListener(Layer.ui, bgImage);
    }

    void updateStage() {
        // Order matters: each check reads the value the previous one may have written, so a
        // progress of 2 becomes 1, 7 becomes 2 and 11 becomes 3, and none of the results is
        // remapped again in the same call.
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
