// Stand-in for Facebook Audience Network settings: keeps test device ids.
package com.facebook.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSettings {
    private static final List<String> testDevices = new CopyOnWriteArrayList<>();

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
