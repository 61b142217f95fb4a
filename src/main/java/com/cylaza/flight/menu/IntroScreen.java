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
		final com.badlogic.gdx.f.a.e g = new com.badlogic.gdx.f.a.e();
		final com.badlogic.gdx.f.a.b.c bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.cgAtlas.a("3"));
		// The background is centered vertically for any screen height.
		bg.a(0, (GameMain.screenHeight-bg.o()) / 2);
		g.b(bg);
		final com.badlogic.gdx.f.a.b.a skipButton = PatchFactory.create(UiAtlas.cgButtonAtlas.a("skip"));
		// The skip button sits 10 pixels from the right edge of a 480-wide layout and 60 pixels
		// below the top.
		skipButton.a(480-(skipButton.n()+10), GameMain.screenHeight-60);
		skipButton.a(new com.badlogic.gdx.f.a.c.d()
		{
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer, int button)
			{
				// The button is tinted on press and reset to color b on release.
				skipButton.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y,pointer,button);
			};
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				// Clicking skip goes straight to the menu with a 0.2 s spin transition.
				SpinTransition t = SpinTransition.obtain(0.2f, 0);
				IntroScreen.this.setScreen(GameMain.createScreenG(),t);
				super.b(event, x, y);
			}
			@Override
			public void b(com.badlogic.gdx.f.a.f event,
					float x, float y, int pointer, int button)
			{
				skipButton.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		g.b(skipButton);
		// The cg3 text is shown one line at a time, split on newlines.
		DialogHelper.showTextList(GameText.cg3.getText().split("\n"), com.badlogic.gdx.graphics.b.c, 0.1f, g, 20, 200,40,1f);
		StageRenderer.addLayerListener(Layer.ui, g);
	}

}
