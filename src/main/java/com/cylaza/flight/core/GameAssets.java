package com.cylaza.flight.core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * A wrapper to the asset manager that registers the game's loaders, loads
 * assets on demand and logs the ones that could not be loaded.
 */
public class GameAssets {
	/**
	 * Asynchronous loader for game data files; the object is built by the
	 * DataFactory passed in the load parameters.
	 */
	public static class GameDataLoader
		extends AsynchronousAssetLoader<Object, LoadParams> {
		/**
		 * Holds the result between the two loader phases, so the loader serves one asset at a
		 * time.
		 */
		private Object data;

		public GameDataLoader(FileHandleResolver resolver) {
			super(resolver);
		}

		/// Builds the data object with the factory.
		@Override
		public void loadAsync(AssetManager manager, String name, FileHandle file, LoadParams params) {
			data = params.factory.create(name, file);
		}

		/// Hands over the last object built.
		@Override
		public Object loadSync(AssetManager manager, String name, FileHandle file, LoadParams params) {
			return data;
		}

		@Override
		public Array<AssetDescriptor> getDependencies(String name, FileHandle file, LoadParams params) {
			// Game data has no dependent assets.
			return null;
		}
	}
	
	/** 
	* Load parameters for the game data loader.
	*/
	public static class LoadParams extends AssetLoaderParameters<Object> {
		DataFactory factory;
	}
	
	/**
	 * Creates a game data object from a file and a name.
	 */
	public interface DataFactory {
		/** 
		 * @return A new data object to be tracked by the loader 
		 */
		Object create(String name, com.badlogic.gdx.files.FileHandle file);		
	}

	private static boolean loaded;
	private static AssetManager manager = new AssetManager();
	/**
	 * Names of assets loaded on demand through the get* methods, each suffixed with its type.
	 */
	public static Array<String> temporaryNames;
	
	static { 
		// Register the asset loaders
		manager.setLoader(Texture.class, new TextureLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		manager.setLoader(TextureAtlas.class, new AtlasLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		manager.setErrorListener(new AssetErrorListener() {
			@Override
			public void error(AssetDescriptor assetDescriptor, Throwable cause) { 
				// Failed loads are logged and not rethrown.
				Log2.error("GAssetsManager", "error fileName=" + assetDescriptor.fileName);
				cause.printStackTrace();
			}
		});
		manager.setLoader(Object.class, new GameDataLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		
		temporaryNames = new Array<String>();
	}

	/**
	 * Retrieve an asset of the type supplied, or null if it is not loaded.
	 */
	public static Object getAsset(String name, Class type) {
		// Checks the name and type, so an asset loaded under another type counts as missing.
		if (manager.isLoaded(name, type)) {
			return manager.get(name);
		} else {
			return null;
		}
	}

	public static String getAssetName(Object asset) {
		return manager.getAssetFileName(asset);
	}
	
	/** 
	 * Returns the texture atlas, loading it at once if needed.
	 */
	public static TextureAtlas getTextureAtlas(String name) {
		String fileName = DataSource.atlasPath(name);
		TextureAtlas instance = (TextureAtlas)getAsset(fileName, TextureAtlas.class);
		if (instance != null) {
			return instance;
		}
		
		// Loads at once, blocking until every queued asset is loaded, not just this one.
		prepareTextureAtlas(name);
		finishLoading();
		instance = (TextureAtlas)getAsset(fileName, TextureAtlas.class);
		if (instance != null) {
			for (Texture tex : instance.getTextures()) {
				// Filters are applied only on the first load; later cached hits skip this.
				tex.setFilter(DataSource.minFilter, DataSource.magFilter);
			}
			
			recordTemporary(fileName + "---------TextureAtlas.class");
			return instance;
		}
		
		Log2.error("GAssetsManager", 
			"无法加载纹理图集(getTextureAtlas) : " + fileName);
		return null;
	}

	/** 
	 * See: getTextureAtlas(String)
	 */
	public static Sound getSound(String name) {
		String fileName = DataSource.audioPath(name);
		Sound instance = (Sound)getAsset(fileName, Sound.class);
		if (instance != null) {
			return instance;
		}
		
		prepareSound(name);
		finishLoading();
		instance = (Sound)getAsset(fileName, Sound.class);
		if (instance != null) {
			recordTemporary(fileName + "---------Sound.class");
			return instance;
		}
		
		Log2.error("GAssetsManager", 
			"无法加载音效文件(getSound) : " + fileName);
		return null;
	}

	/** 
	 * See: getTextureAtlas(String)
	 */
	public static Music getMusic(String name) {
		String fileName = DataSource.audioPath(name);
		Music instance = (Music)getAsset(fileName, Music.class);
		if (instance != null) {
			return instance;
		}

		prepareMusic(name);
		finishLoading();
		instance = (Music)getAsset(fileName, Music.class);
		if (instance != null) {
			recordTemporary(fileName + "---------Music.class");
			return instance;
		}
		
		Log2.error("GAssetsManager", 
			"无法加载背景音乐(getMusic) : " + fileName);
		// Null here, as in the other getters.
		return instance;
	}

	/** 
	 * See: getTextureAtlas(String)
	 */
	public static BitmapFont getBitmapFont(String name) {		
		String fileName = DataSource.fontPath(name);
		BitmapFont instance = (BitmapFont)getAsset(fileName, BitmapFont.class);
		if (instance != null) {
			return instance;
		}

		prepareBitmapFont(name);
		finishLoading();
		instance = (BitmapFont)getAsset(fileName, BitmapFont.class);
		if (instance != null) {
			recordTemporary(fileName + "---------BitmapFont.class");
			return instance;
		}
		
		Log2.error("GAssetsManager", 
			"无法加载字体资源(getBitmapFont) : " + fileName);
		return null;
	}

	/**
	 * See: getTextureAtlas(String)
	 */
	public static ParticleEffect getParticleEffect(String name) {
		String fileName = DataSource.particlePath(name);
		ParticleEffect instance = (ParticleEffect)getAsset(fileName, ParticleEffect.class);
		if (instance != null) {
			return instance;
		}
		
		prepareParticleEffect(name);
		finishLoading();
		instance = (ParticleEffect)getAsset(fileName, ParticleEffect.class);
		if (instance != null) {
			recordTemporary(fileName + "---------ParticleEffect.class");
			// Emitter textures need the game filters and a y flip to match the flipped atlases.
			applyTextureFilters(instance);
			return instance;
		}
		
		Log2.error("GAssetsManager", 
			"无法加载粒子效果(getParticleEffect) : " + fileName);
		return null;
	}

	/**
	 * Retrieves a game data object, loading it with the factory if it is not
	 * loaded yet. Without a factory only an already loaded object is returned.
	 */
	public static Object getGameData(String name, DataFactory factory) {
		Object ret = getAsset(name, Object.class);
		if (ret != null) { 
			return ret;
		}
		
		if (factory != null) {
			// A factory is needed only for the first load; after that the cached object is
			// returned.
			loadGameData(name, factory);
			finishLoading();
			ret = getAsset(name, Object.class);
			if (ret != null) {
				recordTemporary(name + "---------Object.class");
				return ret;
			} else {
				Log2.error("GAssetsManager", 				
					"无法加载数据资源(getGameData) : " + name);
			}
		} else {
			Log2.error("GAssetsManager", 				
				"数据资源没有加载(getGameData) : " + name);
		}
		return null;
	}

	/**
	 * Applies the game's texture filters to the texture of each emitter and
	 * flips the emitter sprites that are not yet flipped on y.
	 */
	public static void applyTextureFilters(ParticleEffect effect) {
		for (ParticleEmitter emitter : effect.getEmitters()) {
			Sprite sprite = emitter.getSprite();
			Texture tex = sprite.getTexture();
			DataSource.applyFilters(tex);
			// The check stops a second call on the same effect from flipping its sprites back.
			if (!sprite.isFlipY()) {
				sprite.flip(false, true);
			}
		}
	}

	/**
	 * Records the name of an asset that was loaded on demand.
	 */
	public static void recordTemporary(String name) {
		Log2.debug("GAssetsManager", "临时加载资源 : " + name);
		temporaryNames.add(name);
	}
		
	public static String loadGameData(String name, DataFactory factory) {
		LoadParams loadParams = new LoadParams();
		loadParams.factory = factory;
		startLoading(name, Object.class, loadParams);
		return name;
	}
	
	/// Queues a particle effect whose images come from the given atlas.
	public static String prepareParticleEffectWithAtlas(String name, String atlasName) {
		String fileName = DataSource.particlePath(name);
		ParticleEffectLoader.ParticleEffectParameter particleParams = new ParticleEffectLoader.ParticleEffectParameter();
		// Particle images are looked up in this atlas and not as separate files.
		particleParams.atlasFile = DataSource.atlasPath(atlasName);
		startLoading(
			fileName,
			ParticleEffect.class,
			particleParams);
		return fileName;		
	}

	/** 
	 * Queues an asset to be loaded when finishLoading() is invoked.
	 */
	public static String prepareTextureAtlas(String name) {
		String fileName = DataSource.atlasPath(name);
		// The true flag loads the atlas regions flipped.
		startLoading(fileName, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
		return fileName;
	}
	
	/** 
	 * See: prepareTextureAtlas(String) 
	 */
	public static String prepareSound(String name) {
		String fileName = DataSource.audioPath(name);
		startLoading(fileName, Sound.class, null);
		return fileName;
	}

	/** 
	 * See: prepareTextureAtlas(String) 
	 */
	public static String prepareMusic(String name) {
		String fileName = DataSource.audioPath(name);
		startLoading(fileName, Music.class, null);
		return fileName;
	}

	/**
	 * See: prepareTextureAtlas(String) 
	 */
	public static String prepareBitmapFont(String name) {
		String fileName = DataSource.fontPath(name);
		BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter();
		params.flip = true;
		params.minFilter = DataSource.minFilter;
		params.magFilter = DataSource.magFilter;
		startLoading(fileName, BitmapFont.class, params);
		return fileName;
	}

	/** 
	 * See: prepareTextureAtlas(String) 
	 */
	public static String prepareParticleEffect(String name) {
		String fileName = DataSource.particlePath(name);
		startLoading(fileName, ParticleEffect.class, null);
		return fileName;
	}
	
	/** 
	 * Loads all queued assets at once.
	 */
	public static void finishLoading() {
		manager.finishLoading();
		// Marks everything loaded, since the blocking finish drains the queue.
		loaded = true;
	}
	
	public static void releaseAsset(String name) {
		manager.unload(name);
	}
	
	public static void releaseTextureAtlas(String name) {
		releaseAsset(DataSource.atlasPath(name));
	}
	
	public static void releaseMusic(String name) {
		releaseAsset(DataSource.audioPath(name));
	}

	/// Updates the loaded state from the asset manager
	public static void updateLoaded() {
		// Keeps the loaded flag in step with the manager's own state.
		loaded = manager.update();
	}

	/// Track resource loading progress, in percent
	public static float getProgress() {
		// The manager reports 0 to 1; here that becomes 0 to 100.
		return manager.getProgress() * 100;
	}
	
	public static boolean isLoaded() {
		return loaded;
	}

	/// Check if an asset has been loaded by the asset manager.
	public static boolean isAssetLoaded(String name) {
		return manager.isLoaded(name);
	}

	/** 
	 * Unloads the given asset if the asset manager knows it.
	 */
	public static void unloadObject(Object asset) {
		String objName = getAssetName(asset);
		// Objects the manager did not load are ignored.
		if (objName != null) {
			manager.unload(objName);
		}
	}
	
	/**
	 * Queues an asset with the asset manager.
	 */
	private static void startLoading(String name, Class type, AssetLoaderParameters parameters) {
		manager.load(name, type, parameters);
	}	
}
