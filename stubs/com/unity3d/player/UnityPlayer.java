// Stand-in for the Unity engine's player, which no registry serves: a message meant for the game is
// written to the log, tag "Unity", as GameObject.method(arg).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
    }
}
