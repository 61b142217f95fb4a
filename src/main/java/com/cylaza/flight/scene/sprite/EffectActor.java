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
	private AssetCache pool;
	public static boolean debugDraw = false;
	
	public EffectActor(ParticleEffect effect) {
		renderer = new EffectRenderer(effect);
		addActor(renderer);
	}
	
	public void fireFinished() {
		// Read into a local so a concurrent setPool cannot null it between check and use.
		AssetCache pool = this.pool;
		if (pool != null) {
			pool.release(this);
		}
	}
	
	public boolean isFinished() {
		return renderer.isDone();
	}
	
	public void setPool(AssetCache pool) {
		this.pool = pool;
	}
	
	@Override
	public void reset() {
		renderer.reset();
	}
	
	public void setFlipX(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getEffect().getEmitters()) {
        	particleEmitter.setFlipX(flip);
        }
	}
	
	@Override
	public void dispose() {
		renderer.dispose();
	}
	
	public void setFlipY(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getEffect().getEmitters()) {
        	particleEmitter.setFlipY(flip);
        }
	}
	
	/**
	 * Applies to every emitter; isFinished reports the effect's done state, which looping emitters
	 * affect.
	 */
	public void setLooping(boolean loop){
		for (com.badlogic.gdx.graphics.g2d.ParticleEmitter particleEmitter : renderer.getEffect().getEmitters()) {
			particleEmitter.setContinuous(loop);
		}
	}
	
	@Override
	public void setScale(float scale) {
		renderer.setScale(scale);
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
		
		private ParticleEffect effect;
		float delta;
		
		private EffectRenderer(ParticleEffect template) {
			// The template is copied, so each actor owns its own effect and unloads only that copy
			// in dispose().
			this.effect = new ParticleEffect(template);
		}
		
		private ParticleEffect getEffect() {
			return effect;
		}
		
		private boolean isDone() {
			return effect.isComplete();
		}
		
		@Override
		public void act(float delta) {
			this.delta = delta;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// pool is read without a null check, so setPool must be called before the
			// first draw.
			if (pool.needsReset()) {
				setFlipX(false);
				effect.setPosition(getX(), getY());
			}
			// The delta stored by act(float) is applied on draw and then cleared, so a frame drawn
			// twice does not advance the effect twice.
			effect.draw(batch, delta);
			delta = 0;
		}
		
		@Override
		public void reset() {
			effect.start();
		}
		
		@Override
		public void dispose() {
			effect.dispose();
			GameAssets.unloadObject(effect);
		}
		
		public void moveTo(float x, float y) {
			effect.setPosition(x, y);
		}
	}
}
