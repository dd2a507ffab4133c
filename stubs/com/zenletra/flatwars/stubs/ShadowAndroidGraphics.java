// Stand-in for the device's OpenGL ES (a device is not rebuilt): Robolectric has no EGL, so this shadow
// answers libGDX's GL 2.0 check, and AndroidApplication.initialize runs. Listed in robolectric.properties.
package com.zenletra.flatwars.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
