package state;

import java.util.ArrayList;

import app.models.ChannelItem;

/**
 * Static app state shared between screens: the lists and positions handed to the players, flags
 * that ask a screen to refresh or recreate itself on its next resume, and the ad settings.
 */
public final class AppState {

    private AppState() {
    }

    // Upgrade check of the launcher: the latest version code the app was told of.
    public static Boolean upgradeAvailable = false;
    public static int versionCode = 0;

    // Live channels handed to the live player and the position playing in it.
    public static ArrayList<ChannelItem> channelList = new ArrayList<>();
    public static int channelPosition = 0;

    // Episodes handed to the player and the position playing in it.
    public static ArrayList episodes = new ArrayList();
    public static int episodeIndex = 0;

    // Radio stations and the station playing.
    public static ArrayList radioList = new ArrayList();
    public static int radioIndex = 0;
    public static Boolean isRadioPlaying = false;

    // Notifications and the one opened.
    public static ArrayList notifications = new ArrayList();
    public static int notificationIndex = 0;

    // DNS entries a sign-in address may not contain.
    public static ArrayList blacklist = new ArrayList();

    // Caches emptied when the stored user data is reset.
    public static ArrayList userCache = new ArrayList();
    public static ArrayList sessionCache = new ArrayList();
    public static ArrayList loginCache = new ArrayList();
    public static ArrayList accountCache = new ArrayList();

    // The category and filter chosen on the list screens.
    public static String activeCategory = "";
    public static String activeFilter = "";

    // "1" once the background update stored new live, movie or series streams; the home screen
    // refreshes and resets the flag to "0".
    public static String liveUpdated = "0";
    public static String moviesUpdated = "0";
    public static String seriesUpdated = "0";

    // Set when the theme changed: the settings screen recreates itself on resume and passes the
    // request on through recreateNeeded to the home screen below it.
    public static Boolean recreateFlag = false;
    public static Boolean recreateNeeded = false;
    // Set when the UI settings were saved: the playlist screen refreshes its shimmer.
    public static Boolean shimmerRefreshPending = false;
    // Set when the stored update dates changed: the home screen rebuilds its date labels.
    public static Boolean dateRefreshNeeded = false;

    // Player stop timer.
    public static Boolean timerEnabled = false;
    public static int timeoutMinutes = 0;

    // Ads.
    public static boolean adsEnabledBanner = false;
    public static boolean adsEnabledInterstitial = false;
    public static boolean adsEnabledNative = false;
    public static boolean adsEnabledOpen = false;
    public static boolean adsEnabledReward = false;
    public static Boolean nonPersonalizedAds = false;
    public static String rewardedAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String movieBannerId = "";
    public static String seriesBannerId = "";
    // Banner of the EPG screen.
    public static String layoutConfig = "";

    public static void addToPlaylist(ArrayList list) {
        channelList.addAll(list);
    }
}
