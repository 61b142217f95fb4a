package com.cylaza.flight.scene.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.core.GameAssets;

/**
 * 粒子特效Actor
 */
public class EffectActor extends Group implements com.badlogic.gdx.utils.Disposable, Pool.Poolable {

	private EffectRenderer renderer;
	private AssetCache listener;
	public static boolean debugDraw = false;
	
	public EffectActor(ParticleEffect animation) {
		renderer = new EffectRenderer(animation);
		addActor(renderer);
	}
	
	public void fireFinished() {
		// Read into a local so a concurrent setListener cannot null it between check and use.
		AssetCache listener = this.listener;
		if (listener != null) {
			listener.release(this);
		}
	}
	
	public boolean isFinished() {
		return renderer.isDone();
	}
	
	public void setListener(AssetCache pool) {
		this.listener = pool;
	}
	
	@Override
	public void reset() {
		renderer.reset();
	}
	
	public void setFlipX(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getAnimation().getEmitters()) {
        	particleEmitter.setFlipX(flip);
        }
	}
	
	@Override
	public void dispose() {
		renderer.dispose();
	}
	
	public void setFlipY(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getAnimation().getEmitters()) {
        	particleEmitter.setFlipY(flip);
        }
	}
	
	/**
	 * Applies to every emitter; isFinished reports the effect's done state, which looping emitters
	 * affect.
	 */
	public void setLooping(boolean loop){
		for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getAnimation().getEmitters()) {
			particleEmitter.setContinuous(loop);
		}
	}
	
	@Override
	public void setScale(float delta) {
		renderer.setScale(delta);
	}

	/**
	 * 直接位置
	 */
	public void moveTo(float x, float y) {
		renderer.moveTo(x, y);
	}
	
	/**
	 * 粒子特效渲染
	 */
	class EffectRenderer extends Actor implements com.badlogic.gdx.utils.Disposable, Pool.Poolable {
		
		private ParticleEffect animation;
		float delta;
		
		private EffectRenderer(ParticleEffect template) {
			// The template is copied, so each actor owns its own effect and unloads only that copy
			// in dispose().
			this.animation = new ParticleEffect(template);
		}
		
		private ParticleEffect getAnimation() {
			return animation;
		}
		
		private boolean isDone() {
			return animation.isComplete();
		}
		
		@Override
		public void act(float delta) {
			this.delta = delta;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// listener is read without a null check, so setListener must be called before the
			// first draw.
			if (listener.needsReset()) {
				setFlipX(false);
				animation.setPosition(getX(), getY());
			}
			// The delta stored by act(float) is applied on draw and then cleared, so a frame drawn
			// twice does not advance the effect twice.
			animation.draw(batch, delta);
			delta = 0;
		}
		
		@Override
		public void reset() {
			animation.start();
		}
		
		@Override
		public void dispose() {
			animation.dispose();
			GameAssets.unloadObject(animation);
		}
		
		public void moveTo(float x, float y) {
			animation.setPosition(x, y);
		}
	}
}
