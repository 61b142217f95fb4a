/*
 * Plays the opening story as two full-screen pages, each made of an image, animated text lines and
 * a particle effect, with one skip button drawn on top. The first press of skip fades the story
 * page out and fades the second page in. A press while the second page is visible moves on to the
 * main menu. show also clears MenuScreen2.showOpeningCg, and hide clears the UI layer and releases
 * both CG atlases.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class CgScreen extends BaseScreen {
    PausableGroup storyGroup;
    PausableGroup counterattackGroup;

    @Override
    public void hide() {
        StageRenderer.clearLayer(Layer.ui);
        UiAtlas.unloadCg();
        GameMain.setPendingAction(-1);
    }

    @Override
    public void show() {
        // initGroups must come first, because it loads the atlases and creates the groups that
        // buildContent fills.
        initGroups();
        buildContent();
        // The opening story is shown once: later starts go straight to the main menu.
        MenuScreen2.showOpeningCg = false;
    }

    @Override
    public void pause() {

    }

    void buildContent() {
        final Button skip = PatchFactory.create(UiAtlas.cgButtonAtlas.findRegion("skip"));
        // Placed 10 px left of x 480 and 60 px below the top edge.
        skip.setPosition(480 - (skip.getWidth()+10), GameMain.screenHeight - 60);
        skip.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                skip.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Visibility shows which page is on screen, because the second page becomes
                // visible only through the action queued below. A press during its 0.1 s delay
                // still finds it hidden and queues the fade again.
                if (counterattackGroup.isVisible() == false) {
                    storyGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.5f));
                    // Unpaused only at this point, so the second page's group starts running when
                    // it begins to fade in.
                    counterattackGroup.setPaused(false);
                    counterattackGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true), com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f)));
                }
                else{
                    SpinTransition transition = SpinTransition.obtain(0.2f, 0);
                    // A second press, with the second page showing, leaves for the main menu
                    // through a 0.2 s spin transition.
                    CgScreen.this.setScreen(GameMain.createMainMenuScreen(), transition);
                }
                super.clicked(event, x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                skip.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Image storyImage=new Image(UiAtlas.cgAtlas.findRegion("1"));
        // Centres the image vertically at (screenHeight - height) / 2.
        storyImage.setPosition(0,(GameMain.screenHeight - storyImage.getHeight())/2);
        storyGroup.addActor(storyImage);

        // The particle effect is attached to the story group at x 240, half the screen height.
        GameScene.findParticleCache("ui_ruqin").obtain(storyGroup, 240, GameMain.screenHeight/2);

        Image counterattackImage = new Image(UiAtlas.cgAtlas.findRegion("0"));
        counterattackImage.setPosition(0, (GameMain.screenHeight - counterattackImage.getHeight())/2);

        DialogHelper.showTextList(GameText.cg1.getText().split("\n"), Color.WHITE, 0.1f,storyGroup,20,GameMain.screenHeight-200,40,1f);
        counterattackGroup.addActor(counterattackImage);
        DialogHelper.showTextList(GameText.cg2.getText().split("\n"), Color.BLACK, 0.1f,counterattackGroup,20,GameMain.screenHeight-180,40,1f);

        GameScene.findParticleCache("ui_fanji").obtain(counterattackGroup, 240, GameMain.screenHeight / 2);

        // The second page starts hidden, at zero alpha and paused, ready for the fade-in that skip
        // triggers.
        counterattackGroup.setVisible(false);
        counterattackGroup.setColor(1, 1, 1, 0);
        // Added in this order, the second page draws above the story page and the skip button
        // draws above both.
        StageRenderer.addToLayer(Layer.ui, storyGroup);
        StageRenderer.addToLayer(Layer.ui, counterattackGroup);
        StageRenderer.addToLayer(Layer.ui, skip);
    }

    void initGroups() {
        // The CG atlases must be loaded before buildContent looks up their regions.
        UiAtlas.loadCg();

        counterattackGroup = new PausableGroup();
        counterattackGroup.setPaused(true);
        storyGroup = new PausableGroup();

    }
}
