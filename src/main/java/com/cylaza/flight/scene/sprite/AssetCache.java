package com.cylaza.flight.scene.sprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.core.GameAssets;

import java.util.HashMap;

/**
 * A pool of EffectActors for one particle file, registered under that file's path. Each effect
 * copies the particle template, which is loaded with its atlas on first use. An obtained effect
 * is placed by its emitter position inside the group it is added to.
 */
public class AssetCache extends Pool<EffectActor> {
	/**
	 * Registry by particle path. A second cache built for the same path replaces the first here,
	 * but the first keeps working for anyone still holding it.
	 */
	private static final HashMap<String, AssetCache> caches = new HashMap<String, AssetCache>();

	private final String particlePath, atlasPath;
	private ParticleEffect template;
	private final Array<EffectActor> all = new Array<EffectActor>();
	private int active;
	private boolean keepLoaded, looping;

	public AssetCache(String particlePath, String atlasPath, int initial, int max) {
		super(initial, max);
		this.particlePath = particlePath;
		this.atlasPath = atlasPath;
		caches.put(particlePath, this);
	}

	public static AssetCache find(String particlePath) {
		return caches.get(particlePath);
	}

	/** Drops every cache not marked keepLoaded, disposing its effects. */
	public static void clearCache() {
		// Iterates over a copy because removing from the map while iterating its values would
		// throw ConcurrentModificationException.
		for (AssetCache cache : caches.values().toArray(new AssetCache[0])) {
			if (!cache.keepLoaded) {
				cache.disposeEffects();
				caches.remove(cache.particlePath);
			}
		}
	}

	public static void disposeAll() {
		for (AssetCache cache : caches.values()) {
			cache.disposeEffects();
		}
		caches.clear();
	}

	/**
	 * Disposes effects that are still out as well as pooled ones, since all holds every effect
	 * ever created.
	 */
	private void disposeEffects() {
		for (int i = 0; i < all.size; i++) {
			all.get(i).dispose();
		}
		all.clear();
		clear();
		active = 0;
	}

	@Override
	protected EffectActor newObject() {
		// The template is loaded on the first newObject only. If the asset is not loaded yet,
		// finishLoading blocks until the particle file and its atlas are in.
		if (template == null) {
			if (!GameAssets.isAssetLoaded(particlePath)) {
				GameAssets.prepareParticleEffectWithAtlas(particlePath, atlasPath);
				GameAssets.finishLoading();
			}
			template = GameAssets.getParticleEffect(particlePath);
		}
		EffectActor effect = new EffectActor(template);
		all.add(effect);
		return effect;
	}

	public void setKeepLoaded(boolean keepLoaded) { this.keepLoaded = keepLoaded; }

	public void setLooping(boolean loop) { looping = loop; }

	/** How many more effects can be out before the pool's maximum is reached. */
	public int remainingCapacity() {
		// Clamped because active can exceed max, which only caps the free objects kept; with max
		// 10 and 12 out this gives 0, not -2.
		return Math.max(0, max - active);
	}

	/** Called by an effect when it has finished: takes it off its group and back into the pool. */
	public void release(EffectActor effect) {
		// Unlinked from this cache until obtain sets the pool again.
		effect.setPool(null);
		effect.remove();
		active--;
		free(effect);
	}

	/** Effects are placed by their emitter position, so nothing is moved back on draw. */
	public boolean needsReset() {
		return false;
	}

	/** An effect at x, y of the given group (none when group is null), started from its beginning. */
	public EffectActor obtain(Group group, float x, float y) {
		EffectActor effect = obtain();
		active++;
		effect.setPool(this);
		// A pooled effect comes back in whatever state it finished in, so it is restarted here.
		effect.reset();
		if (looping) effect.setLooping(true); // otherwise the particle file's own continuous flag holds
		effect.moveTo(x, y);
		// With a null group the caller has to add the effect itself.
		if (group != null) group.addActor(effect);
		return effect;
	}
}
