/*
 * Sets up the process once: keeps itself in the static instance, starts KeepLive, networking and
 * image loading, and tracks living screens through lifecycle callbacks for exit() and
 * hasActivities(). MobSDK and DemoHelper start here only when the stored "hasAgreePrivacy" flag is
 * set; otherwise they wait for a call to initSdk.
 */
package com.app.quaner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.quaner.net.NetUtils;
import com.app.quaner.newim.DemoHelper;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.utils.PreManager;
import com.mob.MobSDK;
import com.ykun.live_library.KeepLive;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Read elsewhere, as CancellationActivity calls instance.exit(); null until onCreate has run.
     */
    public static MyApplication instance;

    public KeepLive keepLive;

    /** Every screen that is alive, so exit() can close them all. */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        keepLive = new KeepLive(this);
        NetUtils.init();
        ImageLoaderUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added at creation and removed at destruction, so the list holds every screen
                // created and not yet destroyed, finishing ones included.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        if (PreManager.getBoolean(this, "hasAgreePrivacy")) {
            initSdk();
        }
    }

    /** Starts the outside services; only after the user agreed to the privacy terms. */
    public void initSdk() {
        MobSDK.init(this);
        DemoHelper.getInstance().init(this);
    }

    /** Closes every screen; the process goes on, so a screen started just before stays. */
    public void exit() {
        // A copy is walked so the list can change through onActivityDestroyed without breaking the
        // loop; screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * True while any screen is created and not yet destroyed, even one that is finishing.
     */
    public boolean hasActivities() {
        return !activities.isEmpty();
    }
}
