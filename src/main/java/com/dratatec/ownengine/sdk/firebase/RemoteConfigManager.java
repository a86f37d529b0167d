/*
 * Wraps Firebase Remote Config in a lazily created shared instance. Callers register fallback
 * values with putDefaults, then call startInitialize, which installs those defaults and starts an
 * asynchronous fetch-and-activate. isFinish becomes true when that task completes, whatever the
 * outcome, and isSuccess only when it succeeded and activated new values. The getters read
 * whatever values are active at the time of the call, so before the fetch finishes they return the
 * defaults.
 */
package com.dratatec.ownengine.sdk.firebase;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

@Keep
public class RemoteConfigManager {
    private FirebaseRemoteConfig remoteConfig;
    private HashMap<String, Object> defaults;
    private boolean isFinish, isSuccess;

    private static RemoteConfigManager Instance;

    private RemoteConfigManager()
    {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Fetched values are reused for up to an hour before the next fetch goes to the network.
        builder.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setConfigSettingsAsync(builder.build());
        defaults = new HashMap<String, Object>();
        isFinish = false;
        isSuccess = false;
    }

    public static RemoteConfigManager getInstance() {
        if (Instance == null) Instance = new RemoteConfigManager();
        return Instance;
    }

    public boolean getBoolean(String name)
    {
        return this.remoteConfig.getBoolean(name);
    }

    public long getLong(String name)
    {
        return this.remoteConfig.getLong(name);
    }

    public String getString(String name)
    {
        return this.remoteConfig.getString(name);
    }

    public boolean isFinish()
    {
        return this.isFinish;
    }

    public boolean isSuccess()
    {
        return this.isSuccess;
    }

    public void putDefaults(String name, boolean newVal)
    {
        defaults.put(name, newVal);
    }

    public void putDefaults(String name, long newVal)
    {
        defaults.put(name, newVal);
    }

    public void putDefaults(String name, String newVal)
    {
        defaults.put(name, newVal);
    }

    public void startInitialize()
    {
        // Defaults put after this call are not installed unless startInitialize runs again.
        this.remoteConfig.setDefaults(defaults);
        this.remoteConfig.fetchAndActivate()
            .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful())
                    {
                        // fetchAndActivate returns false when nothing new was activated, so
                        // isSuccess can stay false even though the task succeeded.
                        if (task.getResult()) { isSuccess = true; }
                    }

                    // Set on failure too, so callers polling isFinish should also check isSuccess.
                    isFinish = true;
                }
            });
    }
}
