// Host stand-in (Robolectric): every device has an ANDROID_ID, which Robolectric leaves unset.
// Registered for the tests and the start in src/test/resources/robolectric.properties.
package stubs.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@Implements(Settings.Secure.class)
public class ShadowDeviceSecure extends ShadowSettings.ShadowSecure {

    public static final String DEVICE_ID = "5a1b2c3d4e5f6071";

    @Implementation
    protected static String getString(ContentResolver cr, String name) {
        String value = ShadowSettings.ShadowSecure.getString(cr, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? DEVICE_ID : value;
    }
}
