// Stand-in for libGDX assets.AssetManager (obfuscated name e): the type the game's obfuscated loaders receive; AssetManager extends it.
package com.badlogic.gdx.a;

public class e {
}
