package com.cylaza.flight.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.cylaza.flight.core.GameStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameStateSaveTest {

	@Test
	public void saveAndLoadRoundTripAndAMissingFileKeepsTheDefaults() throws Exception {
		Gdx.set(null, null, null, new Files(RuntimeEnvironment.getApplication()), null);
		// The save walks the achievement and upgrade tables, which come from db.pak: none and six.
		ByteArrayOutputStream db = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(db);
		out.writeShort(0);
		out.writeShort(0);
		for (int i = 0; i < 30; i++) {
			out.writeInt(100);
			out.writeShort(0);
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(db.toByteArray()));
		Achievement.loadAll(in);
		UpgradeData.load(in);

		GameStorage.loadGame(0, null);
		assertEquals(2, GameState.getBombs());
		assertEquals(0, GameState.getGems());
		assertFalse(GameState.isUnlocked(7));

		GameState.setBombs(7);
		GameState.addScore(1234);
		GameState.setGems(3);
		GameState.setDiamonds(5);
		GameState.setProgress(2);
		GameState.setUnlocked(7, true);
		GameStorage.saveGame(0, null);

		GameState.setBombs(0);
		GameState.setScore(0);
		GameState.setGems(0);
		GameState.setDiamonds(0);
		GameState.setProgress(0);
		GameState.setUnlocked(7, false);
		GameStorage.loadGame(0, null);
		assertEquals(7, GameState.getBombs());
		assertEquals(1234, GameState.getScore());
		assertEquals(3, GameState.getGems());
		assertEquals(5, GameState.getDiamonds());
		assertEquals(2, GameState.getProgress());
		assertTrue(GameState.isUnlocked(7));
	}
}
