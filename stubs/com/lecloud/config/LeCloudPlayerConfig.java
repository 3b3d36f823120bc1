package com.lecloud.config;

/**
 * Stand-in for the LeCloud SDK's player settings: it keeps the values it is given.
 */
public class LeCloudPlayerConfig {

    private static final LeCloudPlayerConfig instance = new LeCloudPlayerConfig();

    boolean developerMode;
    boolean isApp;
    boolean useLiveToVod;

    public static LeCloudPlayerConfig getInstance() {
        return instance;
    }

    public LeCloudPlayerConfig setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
        return this;
    }

    public LeCloudPlayerConfig setIsApp() {
        isApp = true;
        return this;
    }

    public LeCloudPlayerConfig setUseLiveToVod(boolean useLiveToVod) {
        this.useLiveToVod = useLiveToVod;
        return this;
    }
}
