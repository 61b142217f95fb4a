/*
 * Turns touch input into player-plane movement during battle and runs the per-frame battle logic.
 * Each pointer's last position is kept in shared static arrays, so a drag moves the plane by the
 * change since the previous event. show sets up the stage manager, the scene and the HUD, and hide
 * tears them down before clearing the asset cache.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.Gdx;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.scene.sprite.AssetCache;

/**
 * 游戏战斗界面，处理触摸输入并驱动战斗逻辑。
 */
public class GameScreen extends BaseScreen
{
	StageManager stage;
	AssetCache dataCache;
	InGameMenu hud;

	/**
	 * Last known position for each pointer id, shared by every GameScreen because the arrays are
	 * static; pointer ids 10 and above are not tracked.
	 */
	private static float[] touchXs = new float[10];
	private static float[] touchYs = new float[10];

	private void recordTouch(int id,float x,float y)
	{
		if (id < touchXs.length)
		{
			touchXs[id] = x;
			touchYs[id] = y;
		}
	}

	/**
	 * Every key press is reported as handled, while key releases are not.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		return true;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		if (!GameScene.isVisible() || GameScene.isPaused() || (GameScene.getPlayer().isEntering()))
		{
			return false;
		}
		// 记录按下屏幕的位置
		recordTouch(pointer, screenX, screenY);
		return true;
	}

	@Override
	public void touchDragged(int screenX, int screenY, int pointer)
	{
		super.touchDragged(screenX, screenY, pointer);
		// Pointers beyond the arrays are ignored, so they never move the plane.
		if(pointer>=touchXs.length) return;
		// 计算移动偏移量
		float dx = ((screenX-touchXs[pointer])*680f/480f);
		float dy = screenY-touchYs[pointer];
		// 更新按下屏幕的位置
		recordTouch(pointer, screenX, screenY);
		// The stored position is updated before the pause and entry checks, so a later drag
		// measures only from the latest point.
		if (!GameScene.isVisible() || GameScene.isPaused())
		{
			return ;
		}

		PlayerPlane player = GameScene.getPlayer();
		if (player.isEntering())
		{
			return ;
		}

		player.moveWithInput(dx,dy);
		// 镜头跟随玩家
		if (!GameScene.isStarted())
		{
			GameScene.shiftCamera(player);
		}
	}
	
	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button)
	{
		if (!GameScene.isVisible() || GameScene.getPlayer().isEntering())
			return;
		// A zero move stops the plane when the finger lifts.
		GameScene.getPlayer().moveWithInput(0,0);
	}
	
	@Override
	public void show()
	{
		stage = StageManager.getInstance();
		stage.enter(this);
		GameScene.enterGame(this);
		hud = InGameMenu.getInstance();
		hud.show(this);
	}

	@Override
	public void hide()
	{
		GameScene.getPlayer().stopShooting();
		stage.leave();
		GameScene.clearAll();
		hud.dispose();
		dataCache = null;
		System.gc();
		// The heap is sampled between two garbage collections around the cache clear, so the
		// printed figure is the number of kilobytes that clearing freed.
		long heapBefore = Gdx.app.getJavaHeap();
		AssetCache.clearCache();
		System.gc();
		long heapFreed=(heapBefore - Gdx.app.getJavaHeap());
		System.out.println("________________heap : "+(heapFreed/1024));
		// Loading-screen and particle data are loaded again after the cache clear.
		GameScene.loadLoadingScreen();
		GameScene.loadAllParticles();
	}

	@Override
	public void pause()
	{
		InGameMenu.showPausePanel();
		super.pause();
	}
	
	@Override
	public void update()
	{
		// Logic updates run in update and stop while the scene is paused.
		if (GameScene.isPaused()) return;
		stage.update();
		GameScene.updateAll();
		hud.update();
	}

	@Override
	public void render()
	{
		// Renders only while MenuScreen2.popupGroup exists and has a parent.
		if (MenuScreen2.popupGroup!=null && MenuScreen2.popupGroup.getParent()!=null)
		{
			super.render();
		}
	}
}
