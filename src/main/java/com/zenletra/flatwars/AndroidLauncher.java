/*
 * Starts the libGDX game FlatWars, passing itself as the AdHandler, and runs a rewarded-video ad
 * for it. The game stores a token with setToken and a game id with showVideo. The ad listener
 * later reads both fields when a reward is granted and queues an adReward request. Every server
 * request is a query string appended to baseURL and fetched by getURLContent on the single-thread
 * executor. Pause and destroy forward to the ad and queue cancelMatchmaking whenever a token is
 * set. Destroy then shuts the executor down.
 */
package com.zenletra.flatwars;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidLauncher extends AndroidApplication implements AdHandler{
    private String content = null;
	private URLConnection connection = null;

    /**
     * Default endpoint ends in '?', so each request's query string is appended to it directly; the
     * baseURL system property overrides it.
     */
    private String baseURL = System.getProperty("baseURL", "https://game-server.example/FlatWars/main.php?");

    // server requests run here, one at a time, off the UI thread
    final ExecutorService requests = Executors.newSingleThreadExecutor();

    RewardedVideoAd rewardedVideoAd;

    /**
     * While null, pause, destroy and reward send no server requests.
     */
    String token;

    /**
     * Kept from the last showVideo call so onRewarded can name the game in its reward request.
     */
    String gameId;

    /**
     * Last load error code from the listener, reset to 0 when an ad loads, and returned by
     * showVideo.
     */
    Integer videoError = 0;

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Integer showVideo(String gameId) {

        this.gameId = gameId;

        // The ad is shown later on the UI thread, so the value returned below reflects the last
        // load outcome, not this show; if no ad is loaded, nothing is shown.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                //show the video
                if(rewardedVideoAd.isLoaded())
                    rewardedVideoAd.show();
            }
        });

        return videoError;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // allow network requests on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new FlatWars(this), config);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                videoError = 0;
            }

            @Override
            public void onRewardedVideoAdOpened() {}

            @Override
            public void onRewardedVideoStarted() {}

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads the next ad as soon as one closes, so a later showVideo finds isLoaded
                // true.
                rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                //send request
                if(token != null && !token.equals("0")){
                    log("1", "1");
                    // Built here, capturing the current token and gameId before the request runs
                    // on the executor.
                    String url = "req_type=game&req_content=adReward&req_token=" + token + "&gameId=" + gameId;
                    requests.execute(() -> getURLContent(url));
                }
                log("1", "2");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {}

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A nonzero code stays until the next successful load, so showVideo keeps
                // returning it.
                videoError = errorCode;
            }
        });

    }

    public String getURLContent(String reqUrl) {
        try {
            // The query is appended as is, and both timeouts are 10 seconds.
            connection = new URL(baseURL + reqUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Log.i("12313", baseURL);
            try (Scanner scanner = new Scanner(connection.getInputStream())) {
                // \Z matches only at the end of input, so next() returns the whole response body
                // as one token.
                scanner.useDelimiter("\\Z");
                if (scanner.hasNext()) {
                    content = scanner.next();
                    return content;
                } else {
                    // An empty body gives null, the same result as any failure caught below.
                    return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rewardedVideoAd.pause();

        // Queues cancelMatchmaking each time the activity pauses with a token set.
        if(token != null){
            String url = "req_type=game&req_content=cancelMatchmaking&req_token=" + token;
            requests.execute(() -> getURLContent(url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardedVideoAd.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy();

        if(token != null){
            String url = "req_type=game&req_content=cancelMatchmaking&req_token=" + token;
            requests.execute(() -> getURLContent(url));
        }
        // shutdown still runs tasks already queued, including the cancel request above, but
        // rejects any later submissions.
        requests.shutdown();
    }
}
