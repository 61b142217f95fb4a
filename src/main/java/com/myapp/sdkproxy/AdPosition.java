/*
 * Banner edge; Ads treats anything but TOP as bottom.
 */
package com.myapp.sdkproxy;

/** 横幅位置 */
public enum AdPosition {
	TOP, BOTTOM
}
