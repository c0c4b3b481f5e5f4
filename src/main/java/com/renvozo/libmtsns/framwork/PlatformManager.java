package com.renvozo.libmtsns.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.Logger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Keeps one platform instance per class and each platform's config, read from the settings file
 * in assets: "Platform<X>.<Name>=value" goes to Platform<X>Config.set<Name>, and a line
 * "Platform<Y>=Platform<X>" gives Platform<Y> the config of Platform<X> in the same package.
 */
public class PlatformManager {

    public static final String SETTINGS_FILE = "sns_config.properties";

    private static final HashMap<Class<?>, BasePlatform> platforms = new HashMap<Class<?>, BasePlatform>();
    private static final HashMap<String, PlatformConfig> configs = new HashMap<String, PlatformConfig>();
    private static Properties settings;

    /**
     * The live instance, made on first use with the context, which must then be an Activity.
     * With attach the platform moves to this activity (setContext); a new one always does.
     */
    public static synchronized <T extends BasePlatform> T getPlatform(Context context, Class<T> platformClass,
            boolean attach) {
        BasePlatform platform = platforms.get(platformClass);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (platform == null) {
            if (activity == null) {
                return null;
            }
            try {
                platform = platformClass.getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                Logger.error(e.toString());
                return null;
            }
            platforms.put(platformClass, platform);
            attach = true;
        }
        if (attach && activity != null) {
            platform.setContext(activity);
        }
        return platformClass.cast(platform);
    }

    public static <T extends BasePlatform> T getPlatform(Activity activity, Class<T> platformClass) {
        return getPlatform(activity, platformClass, true);
    }

    /**
     * The live instance, or null when none was made.
     */
    public static synchronized <T extends BasePlatform> T getPlatform(Class<T> platformClass) {
        return platformClass.cast(platforms.get(platformClass));
    }

    /**
     * Passes an activity result on to every live platform.
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<BasePlatform> live;
        synchronized (PlatformManager.class) {
            live = new ArrayList<BasePlatform>(platforms.values());
        }
        for (BasePlatform platform : live) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Platform<X>Config beside the platform class, or a plain PlatformConfig when there is none,
     * filled once from the settings file; null before any context was given.
     */
    public static synchronized PlatformConfig getPlatformConfig(Context context,
            Class<? extends BasePlatform> platformClass) {
        if (settings == null) {
            if (context == null) {
                return null;
            }
            settings = new Properties();
            try {
                InputStream in = context.getAssets().open(SETTINGS_FILE);
                try {
                    settings.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error(SETTINGS_FILE + ": " + e);
            }
        }
        String name = settings.getProperty(platformClass.getSimpleName(), platformClass.getSimpleName()).trim();
        PlatformConfig config = configs.get(name);
        if (config == null) {
            try {
                config = (PlatformConfig) Class.forName(platformClass.getPackage().getName() + "." + name + "Config")
                        .newInstance();
            } catch (ClassNotFoundException e) {
                config = new PlatformConfig();
            } catch (Exception e) {
                Logger.error(e.toString());
                config = new PlatformConfig();
            }
            fill(config, name + ".");
            configs.put(name, config);
        }
        return config;
    }

    private static void fill(PlatformConfig config, String prefix) {
        for (String key : settings.stringPropertyNames()) {
            if (!key.startsWith(prefix)) {
                continue;
            }
            String setter = "set" + key.substring(prefix.length());
            String value = settings.getProperty(key).trim();
            for (Method method : config.getClass().getMethods()) {
                if (!method.getName().equals(setter) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                try {
                    if (type == String.class) {
                        method.invoke(config, value);
                    } else if (value.length() > 0) {
                        method.invoke(config, type == int.class ? (Object) Integer.valueOf(value)
                                : type == long.class ? (Object) Long.valueOf(value) : Boolean.valueOf(value));
                    }
                } catch (Exception e) {
                    Logger.error(key + ": " + e);
                }
            }
        }
    }
}
