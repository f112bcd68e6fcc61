// Stand-in for the device's GL check under Robolectric, which has no EGL: libGDX's
// AndroidGraphics.checkGL20 asks EGL for an ES 2.0 config; here the answer is yes. Registered in
// src/test/resources/robolectric.properties.
package tk.teldenia.squatris.android.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
