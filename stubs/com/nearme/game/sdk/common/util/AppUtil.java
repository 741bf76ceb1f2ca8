// Stand-in for the game-center SDK (not available here): ends the game's process.
package com.nearme.game.sdk.common.util;

import android.content.Context;

public class AppUtil {
    public static void exitGameProcess(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
