package com.cylaza.flight.scene.sprite;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.utils.t;
import com.cylaza.flight.core.GameAssets;

/**
 * 粒子特效Actor
 */
public class EffectActor extends e implements com.badlogic.gdx.utils.e, t.a {

	private EffectRenderer renderer;
	private AssetCache listener;
	public static boolean debugDraw = false;
	
	public EffectActor(d animation) {
		renderer = new EffectRenderer(animation);
		b(renderer);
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
	public void b() {
		renderer.b();
	}
	
	public void setFlipX(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.e particleEmitter : renderer.getAnimation().c()) {
        	particleEmitter.c(flip);
        }
	}
	
	@Override
	public void d() {
		renderer.d();
	}
	
	public void setFlipY(boolean flip) {
        for (com.badlogic.gdx.graphics.g2d.e particleEmitter : renderer.getAnimation().c()) {
        	particleEmitter.a(flip);
        }
	}
	
	/**
	 * Applies to every emitter; isFinished reports the effect's done state, which looping emitters
	 * affect.
	 */
	public void setLooping(boolean loop){
		for (com.badlogic.gdx.graphics.g2d.e particleEmitter : renderer.getAnimation().c()) {
			particleEmitter.b(loop);
		}
	}
	
	@Override
	public void h(float delta) {
		renderer.h(delta);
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
	class EffectRenderer extends b_2 implements com.badlogic.gdx.utils.e, t.a {
		
		private d animation;
		float delta;
		
		private EffectRenderer(d template) {
			// The template is copied, so each actor owns its own effect and unloads only that copy
			// in d().
			this.animation = new d(template);
		}
		
		private d getAnimation() {
			return animation;
		}
		
		private boolean isDone() {
			return animation.b();
		}
		
		@Override
		public void a(float delta) {
			this.delta = delta;
		}

		@Override
		public void a(g batch, float parentAlpha) {
			// listener is read without a null check, so setListener must be called before the
			// first draw.
			if (listener.needsReset()) {
				setFlipX(false);
				animation.a(l(), m());
			}
			// The delta stored by a(float) is applied on draw and then cleared, so a frame drawn
			// twice does not advance the effect twice.
			animation.a(batch, delta);
			delta = 0;
		}
		
		@Override
		public void b() {
			animation.a();
		}
		
		@Override
		public void d() {
			animation.d();
			GameAssets.unloadObject(animation);
		}
		
		public void moveTo(float x, float y) {
			animation.a(x, y);
		}
	}
}
