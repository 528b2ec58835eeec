package com.galrodex.thirdPlatform;

import com.galrodex.platform.IThirdPlatform;

/**
 * Makes the channel adapter PlatformInterface forwards to; this build has the QuickGame one.
 */
public class ThirdPlatformFactory {
	public static IThirdPlatform create() {
		return new ThirdPlatform();
	}
}
