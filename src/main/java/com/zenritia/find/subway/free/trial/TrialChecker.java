package com.zenritia.find.subway.free.trial;

public class TrialChecker {

    /**
     * Milliseconds since the epoch, compared with System.currentTimeMillis(), so the result
     * follows the device clock.
     */
    private static final long START_TIME = 1600865027907L;

    // expired once more than 48 hours (172800000 ms) have passed since START_TIME
    public static boolean isExpired(){
        long now = System.currentTimeMillis();
        long dayTime = now - START_TIME;
        return dayTime > 172800000;
    }

    /** Ads run once the trial window measured by isExpired() has passed. */
    public static boolean shouldShowAds() {
        return isExpired();
    }

}
