// Stand-in for the Facebook Audience Network SDK's AdSettings: test-device setting, ignored.
package com.facebook.ads;

public class AdSettings {

    /**
     * Ignored here; the SDK records test devices.
     */
    public static void addTestDevice(String deviceId) {
    }
}
