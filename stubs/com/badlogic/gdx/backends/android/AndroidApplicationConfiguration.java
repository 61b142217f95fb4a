// Stand-in for libGDX backends.android.AndroidApplicationConfiguration.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /** useGL20 */
    public boolean useGL20;
}
