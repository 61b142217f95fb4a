// Stand-in for libGDX assets.AssetLoaderParameters.
package com.badlogic.gdx.assets;

public class AssetLoaderParameters<T> {
}
