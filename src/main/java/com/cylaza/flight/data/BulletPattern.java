/*
 * Loads bullet-pattern definitions from text files into a static cache of BulletPattern arrays.
 * The cache key is the file name minus its last three characters. preloadPatterns reads list.txt,
 * stores the names in bulletFiles and hands each file to GameAssets with the shared loader.
 * loadPatterns then fetches each parsed array and caches it, so the preload must run first or
 * bulletFiles is still null. The user variants do the same under "user/". parseFile finds each
 * bracketed header and lets a new instance's parseFields read that block from the same reader; the
 * instances then expose the values and build a SpiralAction.
 */
package com.cylaza.flight.data;

import com.cylaza.flight.action.SpiralAction;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.GameAssets.DataFactory;
import com.cylaza.flight.bullet.BulletType;
import com.cylaza.flight.entity.Shot;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

public class BulletPattern {

	/**
	 * Keyed by file name minus its last three characters, e.g. "boss.bp" becomes "boss";
	 * getPatterns reads it by that key.
	 */
	static HashMap<String, BulletPattern[]> patternCache = new HashMap<String, BulletPattern[]>();

	/**
	 * Shared by both preload and load calls so GameAssets turns each file into a BulletPattern
	 * array through parseFile; the archive argument is not used.
	 */
	static final DataFactory loader = new DataFactory() {

		@Override
		public Object create(String archive, com.badlogic.gdx.files.FileHandle file) {
			return parseFile(file);
		}
	};


	protected String name;		//子弹组名称
	
	protected float offX;
	protected float offY;
	
	protected BulletType bulletType;

	protected int model;	//子弹
	
	protected int group;	//组数
	
	protected int num;	// 每组发射数量
	
	protected float speed;
	protected float speedDelta;
	protected float degree;
	protected float degreeDelta;	// 角度增加值
	protected float groupDegreeDelta;	// 组间角度增加值
	protected float waitTime;	// 子弹间隔
	protected float groupWaitTime;	// 组时间间隔
	protected float delay;
	protected String shooterPath;
	protected float duration;			//持续时间

	
	protected float maxDeltaDegree;
	
	protected float minSpeed;
	protected float maxSpeed;
	protected float deltaSpeed;
	/**
	 * Stays true unless a block sets deltaSpeedChange explicitly.
	 */
	protected boolean deltaSpeedChange = true;				//是否改变差值
	
	protected float burstTime;			//爆炸时间
	protected boolean canThrough;		//子弹是否可以穿过

	/**
	 * Only names not yet cached are fetched, so a repeated call changes nothing, and a user file
	 * whose base name is already cached is skipped.
	 */
	public static void loadPatterns() {
		for (int i = 0; i < bulletFiles.length; i++) {
			String fileName = bulletFiles[i];
			String patternName = fileName.substring(0, fileName.length()-3);
			if (!patternCache.containsKey(patternName)) {
				BulletPattern[] patterns = (BulletPattern[]) GameAssets
						.getGameData(DataSource.resolve(fileName), loader);
				patternCache
						.put(patternName, patterns);
			}
		}
	}

	// 分析子弹模式文件
	public static BulletPattern[] parseFile(com.badlogic.gdx.files.FileHandle file) {
		InputStream is = file.read();
		try {
			// [*] 子弹模式名
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is), 512);
				String rawLine;
				String header = null;
				Vector<BulletPattern> patterns = new Vector<BulletPattern>();
				while ((rawLine = reader.readLine()) != null) {
					String trimmed = rawLine.trim();
					try {
						// A line starting with '[' becomes the pending header and falls through to
						// the block check below in the same pass; an empty line makes charAt
						// throw, and the catch below skips it.
						if (trimmed.charAt(0) == '[') {
							header = trimmed;
						} else {
							// A key=value line outside any block is parsed but discarded, and
							// continue skips the header check.
							int equalsIndex = trimmed.indexOf("=");
							if (equalsIndex >= 0) {
								String field = trimmed.substring(0, equalsIndex).trim();
								String value = trimmed.substring(equalsIndex + 1).trim();
								if (field.equals("offX")) {
									Float.parseFloat(value);
								}
								if (field.equals("offY")) {
									Float.parseFloat(value);
								}
								continue;
							}
						}
						// For a header such as "[fan]" a pattern named "fan" is created;
						// parseFields consumes the following lines up to "- end -", so the outer
						// loop resumes after that block.
						if (header != null) {
							header = header.trim();
							if (!header.equals("")) {
								if (header.charAt(0) == '['
										&& header.charAt(header.length() - 1) == ']') {
									BulletPattern bp = new BulletPattern();
									bp.setName(header.substring(1, header.length() - 1));
									bp.parseFields(reader);
									patterns.add(bp);
									header = null;
								}
							}
						}
					} catch (Exception error) {

					}
				}

				// Patterns keep the order in which their headers appear in the file.
				BulletPattern[] ret = new BulletPattern[patterns.size()];
				patterns.toArray(ret);
				try {
					reader.close();
					return ret;
				} catch (IOException e) {
					e.printStackTrace();
				}
				return ret;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {

		}
		// Reached only when the inner block threw; the caller gets a GdxRuntimeException instead
		// of an array.
		throw new com.badlogic.gdx.utils.GdxRuntimeException("");
	}

	/**
	 * Returns null for a name that loadPatterns or loadUserPatterns has not cached.
	 */
	public static BulletPattern[] getPatterns(String patternName) {
		return patternCache.get(patternName);
	}

	
	public static void loadUserPatterns() {
		for (int i = 0; i < userBulletFiles.length; i++) {
			String fileName = userBulletFiles[i];
			String patternName = fileName.substring(0, fileName.length()-3);
			if (!patternCache.containsKey(patternName)) {
				BulletPattern[] patterns = (BulletPattern[]) GameAssets
						.getGameData(
								DataSource
										.resolve("user/" + fileName),
								loader);
				patternCache
						.put(patternName, patterns);
			}
		}
	}

	/**
	 * Filled by the preload methods and iterated by the matching load methods.
	 */
	private static String bulletFiles[];
	private static String userBulletFiles[]; 

	/**
	 * Must run before loadPatterns, which iterates the names stored here; each name is resolved
	 * relative to the same data root as list.txt.
	 */
	public static void preloadPatterns() {
		String[] fileNames = GameDataLoader
				.readLines(DataSource
						.resolve("list.txt"));
		bulletFiles = fileNames;
		for (String fileName : fileNames) {
			GameAssets.loadGameData(
					DataSource.resolve(fileName),
					loader);
		}
	}

	/**
	 * Must run before loadUserPatterns; both the list and the listed files are resolved under
	 * "user/".
	 */
	public static void preloadUserPatterns() {
		String[] fileNames = GameDataLoader
				.readLines(DataSource
						.resolve("user/" + "list.txt"));
		userBulletFiles = fileNames;
		for (String fileName : fileNames) {
			GameAssets.loadGameData(
					DataSource
							.resolve("user/" + fileName),
					loader);
		}
	}

	
	/**
	 * Passes the group, per-bullet timing, angle steps, speedDelta and delay in
	 * SpiralAction.create's argument order; speed, degree and offsets are not passed.
	 */
	public SpiralAction createSpiralAction(Shot shot) {
		return SpiralAction.create(shot, group, groupWaitTime,
				groupDegreeDelta, num, waitTime, degreeDelta, speedDelta, delay);
	}
	
	public void setOffX(float offX) {
		this.offX = offX;
	}

	/**
	 * Reads lines until "- end -" or the end of the stream, skipping blank lines and lines
	 * starting with '-'. A line with no '=' makes indexOf return -1, so substring throws outside
	 * the inner try, and the outer catch rethrows it as a RuntimeException naming this pattern.
	 */
	public void parseFields(BufferedReader reader) {
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				line = line.trim();
				if (line.equals("")) {
					continue;
				}
				if (line.equals("- end -")) {
					break;
				}
				if (line.charAt(0) == '-') {
					continue;
				}
				int equalsIndex = line.indexOf("=");

				String field = line.substring(0, equalsIndex).trim();
				String value = line.substring(equalsIndex + 1).trim();

				// An unparseable value such as "num=abc" only prints a stack trace and leaves the
				// field as it was; later keys in the block are still read.
				try {
					if ("bulletType".equals(field)) {
						// The value is an ordinal, e.g. "2" selects the third BulletType constant;
						// an out-of-range index is caught like a parse error.
						bulletType = BulletType.values()[Integer.parseInt(value)];
					} else if ("model".equals(field)) {
						model = Integer.parseInt(value);
					} else if ("offX".equals(field)) {
						setOffX(Float
								.parseFloat(value));
					} else if ("offY".equals(field)) {
						setOffY(Float
								.parseFloat(value));
					} else if ("group".equals(field)) {
						group = Integer.parseInt(value);
					} else if ("num".equals(field)) {
						num = Integer.parseInt(value);
					} else if ("speed".equals(field)) {
						speed = Float.parseFloat(value);
					} else if ("speedDelta".equals(field)) {
						speedDelta = Float.parseFloat(value);
					} else if ("degree".equals(field)) {
						degree = Float.parseFloat(value);
					} else if ("degreeDelta".equals(field)) {
						degreeDelta = Float.parseFloat(value);
					} else if ("groupDegreeDelta".equals(field)) {
						groupDegreeDelta = Float.parseFloat(value);
					} else if ("waitTime".equals(field)) {
						waitTime = Float.parseFloat(value);
					} else if ("groupWaitTime".equals(field)) {
						groupWaitTime = Float.parseFloat(value);
					} else if ("delay".equals(field)) {
						delay = Float.parseFloat(value);
					} else if ("duration".equals(field)) {
						duration = Float.parseFloat(value);
					} else if ("maxDeltaDegree".equals(field)) {
						maxDeltaDegree = Float.parseFloat(value);
					} else if ("minSpeed".equals(field)) {
						minSpeed = Float.parseFloat(value);
					} else if ("maxSpeed".equals(field)) {
						maxSpeed = Float.parseFloat(value);
					} else if ("deltaSpeed".equals(field)) {
						deltaSpeed = Float.parseFloat(value);
					} else if ("deltaSpeedChange".equals(field)) {
						deltaSpeedChange = Boolean.parseBoolean(value);
					} else if ("burstTime".equals(field)) {
						burstTime = Float.parseFloat(value);
					} else if ("canThrough".equals(field)) {
						canThrough = Boolean.parseBoolean(value);
					} else if ("shooterPath".equals(field)) {
						// The literal text "null" is stored as a Java null, not as a string.
						if (value.equals("null")) {
							value = null;
						}
						shooterPath = value;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			if (getName() != null) {
				throw new RuntimeException("Error parsing data: " + getName());
			} else {
				throw new RuntimeException();
			}
		}
	}

	public void setOffY(float offY) {
		this.offY = offY;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isCanThrough() {
		return canThrough;
	}
	
	public float getBurstTime() {
		return burstTime;
	}
	
	public float getDegree() {
		return degree;
	}
	
	public float getDeltaSpeed() {
		return deltaSpeed;
	}
	
	public float getDuration() {
		return duration;
	}
	
	public float getMaxDeltaDegree() {
		return maxDeltaDegree;
	}
	
	public float getMaxSpeed() {
		return maxSpeed;
	}
	
	public float getMinSpeed() {
		return minSpeed;
	}

	public int getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getShooterPath() {
		return shooterPath;
	}


	public float getSpeed() {
		return speed;
	}
	

	public float getOffX() {
		return offX;
	}
	
	public float getOffY() {
		return offY;
	}
	
	public boolean isDeltaSpeedChange() {
		return deltaSpeedChange;
	}

	public BulletType getBulletType() {
		return bulletType;
	}

}
