/*
 * Exercises four engine pieces apart from any stage: unloading animations by name prefix,
 * FramePlayer's tick count on long loops, ClipGroup with a zero-width clip, and RadialMoveAction
 * reused after a bounded use. Only the first test boots a Driver, because it needs loaded assets;
 * the others build their objects directly.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.action.RadialMoveAction;
import com.cylaza.flight.animation.AnimationManager;
import com.cylaza.flight.animation.FramePlayer;
import com.cylaza.flight.animation.SimpleAnimation;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.data.GameDataLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's own engine pieces that no stage here reaches: animation registry and player, clipping, pooled moves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class EngineTest {

	@Test
	public void unloadingABossKeepsTheBossWhoseNameItBeginsAndAMissingAnimationIsOnlyLogged() {
		new Driver().start();
		// Both sets are loaded so that unloading "boss" can be shown to leave "boss7", whose name
		// begins with it.
		GameDataLoader.loadAssets("boss", "boss7"); // as a stage loads its boss
		GameAssets.finishLoading();
		AnimationManager.unloadAnimations("boss"); // as stage 1 ends
		assertTrue(AnimationManager.containsAnimation("boss7"));
		assertTrue(new SimpleAnimation("boss7", "g_0").getWidth() > 0);
		// "boss" is unloaded by now, so the test passes only if building and acting this animation
		// does not throw.
		SimpleAnimation gone = new SimpleAnimation("boss", "g_0");
		gone.act(1 / 60f);
		// The registry is static, so boss7 is removed again here.
		AnimationManager.unloadAnimations("boss7");
	}

	@Test
	public void aLoopingAnimationKeepsCyclingPast32767Ticks() {
		AnimationManager.Frame[] frames = { new AnimationManager.Frame(1, null), new AnimationManager.Frame(1, null), new AnimationManager.Frame(1, null) };
		FramePlayer player = new FramePlayer(0.25f, frames, (byte) 2);
		// 40001 ticks of 0.25 seconds pushes the count past 32767; the next two advances then
		// return 3 and 1, so the loop keeps cycling through its three frames.
		player.advance(40001 * 0.25f);
		assertEquals(3, player.advance(0.25f)); // tick 40001 of a 3-tick loop
		assertEquals(1, player.advance(0.25f));
	}

	@Test
	public void aClipWithNoWidthHidesTheChildren() {
		boolean[] drawn = { false };
		ClipGroup bar = new ClipGroup();
		bar.addActor(new Actor() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
				drawn[0] = true;
			}
		});
		// Width 0 with height 20: draw must skip the child, so drawn[0] stays false.
		bar.setClip(0, 0, 0, 20);
		bar.draw(new com.badlogic.gdx.graphics.g2d.SpriteBatch(10, 1), 1);
		assertFalse(drawn[0]);
	}

	@Test
	public void aPooledMoveReusedWithoutBoundsIsNotClampedByTheOldOnes() {
		RadialMoveAction move = RadialMoveAction.initBounded(new RadialMoveAction(), 100, 0, 150, 300, true, 0, 1, null); // a speed bullet's
		// The same object now gets speed 50 at angle 0 over 1 second; the bounds set by
		// initBounded must not carry over.
		RadialMoveAction.init(move, 50, 0, 0, 0, 1, null); // back from the pool for a common bullet
		Actor bullet = new Actor();
		move.setActor(bullet);
		move.act(0.25f);
		move.act(0.25f);
		// Two acts of 0.25 seconds give 0.5 seconds × 50 = 25 on x; a clamp left from the old
		// bounds would give another value.
		assertEquals(25, bullet.getX(), 0.01f); // half the duration at 50 a second
	}
}
