package com.cylaza.flight.menu;

import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.Color;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.PausableGroup;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.transition.SpinTransition;

/**
 * Intro story shown in two stages: the story group first, then the counterattack group after a
 * skip.
 */
public class CgScreen extends BaseScreen {
    PausableGroup storyGroup;
    PausableGroup fanjiGroup;

    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        UiAtlas.unloadCg();
        GameMain.setPendingAction(-1);
    }

    @Override
    public void show() {
        initGroups();
        buildContent();
        // Disables the second menu screen while the intro plays.
        MenuScreen2.enabled = false;
    }

    @Override
    public void pause() {

    }

    void buildContent() {
        final a skip = PatchFactory.create(UiAtlas.cgButtonAtlas.a("skip"));
        skip.a(480 - (skip.n()+10), GameMain.screenHeight - 60);
        skip.a(new d() {
            @Override
            public boolean a(f event, float x, float y, int pointer, int button) {
                skip.a(Color.h);
                return super.a(event, x, y, pointer, button);
            }

            // First skip fades out the story and fades in the hidden second stage; a second skip
            // leaves the screen.
            @Override
            public void b(f event, float x, float y) {
                if (fanjiGroup.k() == false) {
                    storyGroup.a(com.badlogic.gdx.f.a.a.a.a(0.5f));
                    fanjiGroup.setPaused(false);
                    // Waits 0.1 s, makes the group visible, then fades it in over 0.5 s.
                    fanjiGroup.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.1f), com.badlogic.gdx.f.a.a.a.a(true), com.badlogic.gdx.f.a.a.a.b(0.5f)));
                }
                else{
                    SpinTransition transition = SpinTransition.obtain(0.2f, 0);
                    CgScreen.this.setScreen(GameMain.createScreenG(), transition);
                }
                super.b(event, x, y);
            }

            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                skip.a(Color.b);
                super.b(event, x, y, pointer, button);
            }
        });

        c storyMask=new c(UiAtlas.cgAtlas.a("1"));
        storyMask.a(0,(GameMain.screenHeight - storyMask.o())/2);
        storyGroup.b(storyMask);

        GameScene.findParticleGroup("ui_ruqin").obtain(storyGroup, 240, GameMain.screenHeight/2);

        c fanjiMask = new c(UiAtlas.cgAtlas.a("0"));
        fanjiMask.a(0, (GameMain.screenHeight - fanjiMask.o())/2);

        DialogHelper.showTextList(GameText.cg1.getText().split("\n"), Color.b, 0.1f,storyGroup,20,GameMain.screenHeight-200,40,1f);
        fanjiGroup.b(fanjiMask);
        DialogHelper.showTextList(GameText.cg2.getText().split("\n"), Color.c, 0.1f,fanjiGroup,20,GameMain.screenHeight-180,40,1f);

        GameScene.findParticleGroup("ui_fanji").obtain(fanjiGroup, 240, GameMain.screenHeight / 2);

        // Starts hidden and fully transparent so the first skip can fade it in.
        fanjiGroup.a(false);
        fanjiGroup.b(1, 1, 1, 0);
        StageRenderer.addLayerListener(Layer.ui, storyGroup);
        StageRenderer.addLayerListener(Layer.ui, fanjiGroup);
        StageRenderer.addLayerListener(Layer.ui, skip);
    }

    /**
     * Loads the CG atlases before any actor is built from them.
     */
    void initGroups() {
        UiAtlas.loadCg();

        fanjiGroup = new PausableGroup();
        // The second stage stays paused until the first skip, so its text and particles do not
        // play unseen.
        fanjiGroup.setPaused(true);
        storyGroup = new PausableGroup();

    }
}
