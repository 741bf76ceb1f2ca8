// Stand-in for the game-center SDK (not available here): signs in one local player with no
// server. Real-name verification can't be had here, so the age check always answers "not
// verified" (1012) unless a test's own call to setVerifiedAge gives the player an age.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class GameCenterSDK {
    private static final String TAG = "GameCenter";
    public static final int CODE_NOT_LOGGED_IN = 1010, CODE_NOT_VERIFIED = 1012;
    private static GameCenterSDK instance;
    private String ssoid, token;
    private Integer verifiedAge;

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK();
        Log.i(TAG, "init");
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    /** For tests only: the age that real-name verification answers from now on. */
    public void setVerifiedAge(int age) {
        verifiedAge = age;
    }

    public void doLogin(Context context, ApiCallback callback) {
        ssoid = String.valueOf(100000000 + new Random().nextInt(900000000));
        token = UUID.randomUUID().toString();
        Log.i(TAG, "login: player " + ssoid + " signed in");
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (ssoid == null) {
            callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess(json("token", token, "ssoid", ssoid));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (ssoid == null || !ssoid.equals(param.ssoid) || !token.equals(param.token)) {
            callback.onFailure("invalid ssoid or token", CODE_NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess(json("ssoid", ssoid, "nickName", "玩家" + ssoid));
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        Log.i(TAG, "role info reported: " + param);
        callback.onSuccess("report success");
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (verifiedAge == null) {
            callback.onFailure("not verified", CODE_NOT_VERIFIED);
        } else {
            callback.onSuccess(String.valueOf(verifiedAge));
        }
    }

    /** The game center's page of other games can't be opened here. */
    public void jumpLeisureSubject() {
        Log.i(TAG, "jumpLeisureSubject: the game center's page of other games is not available here");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.i(TAG, "exit");
        callback.exitGame();
    }

    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
