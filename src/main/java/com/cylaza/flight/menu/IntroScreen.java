/*
 * Shows one story picture with lines of text over it and a skip button that leads to the main
 * menu. show loads the CG atlases before building the group, because the picture and the button
 * take their regions from them. hide clears the ui layer and then unloads those atlases.
 */
package com.cylaza.flight.menu;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.transition.SpinTransition;

/**
 * CG剧情界面
 */
public class IntroScreen extends BaseScreen
{
	@Override
	public void hide()
	{
		StageRenderer.clearLayer(Layer.ui);
		UiAtlas.unloadCg();
	}

	@Override
	public void show()
	{
		UiAtlas.loadCg();
		buildSkipScreen();
	}

	@Override
	public void pause()
	{
	}

	void buildSkipScreen()
	{
		final com.badlogic.gdx.scenes.scene2d.Group root = new com.badlogic.gdx.scenes.scene2d.Group();
		final com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.cgAtlas.findRegion("3"));
		// Centres the picture vertically: with a screen 800 high and an image 600 high, y is 100.
		bg.setPosition(0, (GameMain.screenHeight-bg.getHeight()) / 2);
		root.addActor(bg);
		final com.badlogic.gdx.scenes.scene2d.ui.Button skipButton = PatchFactory.create(UiAtlas.cgButtonAtlas.findRegion("skip"));
		// Places the button 10 pixels in from the right edge of a 480-wide view and 60 pixels from
		// the top.
		skipButton.setPosition(480-(skipButton.getWidth()+10), GameMain.screenHeight-60);
		skipButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
					int pointer, int button)
			{
				// The button is tinted grey on press and reset to white on release.
				skipButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y,pointer,button);
			};
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				// A 0.2-second spin transition replaces this screen with the main menu.
				SpinTransition transition = SpinTransition.obtain(0.2f, 0);
				IntroScreen.this.setScreen(GameMain.createMainMenuScreen(),transition);
				super.clicked(event, x, y);
			}
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event,
					float x, float y, int pointer, int button)
			{
				skipButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		root.addActor(skipButton);
		// The cg3 text is split at newlines, so DialogHelper gets one entry per line, shown in
		// black inside the same group as the picture.
		DialogHelper.showTextList(GameText.cg3.getText().split("\n"), com.badlogic.gdx.graphics.Color.BLACK, 0.1f, root, 20, 200,40,1f);
		StageRenderer.addToLayer(Layer.ui, root);
	}

}
