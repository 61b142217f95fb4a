/*
 * Flies a campaign stage until an enemy is in view with y past 50, hands that enemy one bullet
 * pattern parsed from text, has it start shooting and checks that a frame draws "laser3".
 */
package com.cylaza.flight;

import static org.junit.Assert.*;

import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.entity.Entity;
import java.io.BufferedReader;
import java.io.StringReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J34 with an enemy laser: the game's data has no laser pattern, so the stage's enemy is handed one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class EnemyLaserTest {
	/**
	 * Shared stage helper; newPlayer runs before each test so every test begins from a fresh
	 * player.
	 */
	final CampaignTest campaign = new CampaignTest();

	@Before
	public void newPlayer() throws Exception {
		campaign.newPlayer();
	}

	@Test
	public void aLaserOfAModelWithNoBeamOfItsOwnFiresWithTheCommonBeam() throws Exception {
		campaign.toStage();
		// fly returns false when no such enemy turns up within its limit of 30, so the test fails
		// here rather than at the cast below.
		assertTrue(campaign.fly(() -> CampaignTest.nearestEnemy() != null && CampaignTest.nearestEnemy().getY() > 50, 30));
		BulletPattern laser = new BulletPattern();
		// key=value lines closed by the "- end -" line, the format parseFields reads; bulletType 4
		// is what the assertion expects to draw as a beam.
		laser.parseFields(new BufferedReader(new StringReader("bulletType=4\nmodel=1\ngroup=1\nnum=1\nduration=5\n- end -")));
		Entity enemy = (Entity) CampaignTest.nearestEnemy();
		enemy.addShots(new BulletPattern[] {laser});
		// Index 0 is the pattern just added.
		enemy.startShootingAt(0);
		campaign.game.frames(2);
		assertTrue("the beam", campaign.game.drew("laser3"));
	}
}
