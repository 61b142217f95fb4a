package com.cylaza.flight.bullet;

/**
 * 针对粒子特效的容器.
 */
public class BlendGroup extends com.badlogic.gdx.f.a.e
{

	/**
	 * 构造函数.
	 */
	public BlendGroup()
	{
		b(false);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.g batch, float delta)
	{
		// 770 and 1 are GL_SRC_ALPHA and GL_ONE, giving additive blending for particles; 771
		// restores normal alpha blending afterward.
		batch.a(770, 1);
		super.b(batch, delta);
		batch.a(770, 771);
	}

}
