/*
 * Checks that the game data loader reads db.pak the same whether its stream returns whole reads or
 * one byte per read, by loading it both ways through a Gdx.files replacement rooted at
 * src/main/assets and comparing a text dump of every static array table. A second test calls
 * DialogHelper.showStage with isAa2 on and passes if nothing throws. Gdx.files and isAa2 are
 * static, so the @After clears both.
 */
package com.cylaza.flight.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.cylaza.flight.GameMain;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class DataLoaderTest {

	@After
	public void reset() {
		Gdx.files = null;
		GameMain.isAa2 = false;
	}

	/** db.pak read through a stream that hands out one byte a read, as compressed asset streams may. */
	@Test
	public void theDatabaseReadsTheSameWhenTheStreamReturnsShortReads() throws Exception {
		// Each call reloads the database into the same static tables, so each dump reflects only
		// that call's reads.
		String shortReads = tablesAfterLoading(true), whole = tablesAfterLoading(false);
		// Confirms the whole-read dump holds table data, so the equality check is not met by two
		// dumps that hold nothing.
		assertTrue(whole, whole.contains("bullet"));
		assertEquals(whole, shortReads);
	}

	/** With isAA2 on, the pay dialog is neither built nor shown (there is none yet to show). */
	@Test
	public void payingWithIsAa2OnBeforeAnyPayDialogDoesNotCrash() {
		GameMain.isAa2 = true;
		DialogHelper.showStage(4, 0);
	}

	private static String tablesAfterLoading(boolean shortReads) throws Exception {
		Gdx.files = new Files(null, null) {
			@Override
			public FileHandle internal(String path) {
				return new FileHandle("src/main/assets/" + path, null, null) {
					@Override
					public InputStream read() {
						// FilterInputStream's read(byte[]) goes through read(b, off, len), so
						// capping len at 1 makes every bulk read return at most one byte.
						return !shortReads ? super.read() : new FilterInputStream(super.read()) {
							@Override
							public int read(byte[] b, int off, int len) throws IOException {
								return super.read(b, off, Math.min(len, 1));
							}
						};
					}
				};
			}
		};
		GameDataLoader.loadDatabase();
		StringBuilder out = new StringBuilder();
		for (Class<?> type : new Class<?>[] { Bullet.class, Enemy.class, UpgradeData.class, Achievement.class, LevelConfig.class, AnimationData.class }) {
			for (Field table : type.getDeclaredFields()) {
				// Only static array fields are taken as tables; every other field is skipped.
				if (!Modifier.isStatic(table.getModifiers()) || !table.getType().isArray()) continue;
				table.setAccessible(true);
				for (Object row : (Object[]) table.get(null)) {
					for (Field f : type.getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers())) continue;
						f.setAccessible(true);
						// Wrapping the value in an array makes deepToString print nested arrays by
						// content, so a row read wrongly shows up as a different line.
						out.append(Arrays.deepToString(new Object[] { f.get(row) }));
					}
					out.append('\n');
				}
			}
		}
		return out.toString();
	}
}
