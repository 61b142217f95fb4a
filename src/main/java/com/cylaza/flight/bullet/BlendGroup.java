/*
 * Draws its children under a different blend function, 770 with 1, and then sets the batch back to
 * 770 with 771.
 */
package com.cylaza.flight.bullet;

/**
 * 针对粒子特效的容器.
 */
public class BlendGroup extends com.badlogic.gdx.scenes.scene2d.Group
{

	/**
	 * 构造函数.
	 */
	public BlendGroup()
	{
		setTransform(false);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta)
	{
		batch.setBlendFunction(770, 1);
		super.drawChildren(batch, delta);
		batch.setBlendFunction(770, 771);
	}

}
