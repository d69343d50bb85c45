// Stand-in for the Cocos engine's script bridge: script calls are logged, not run.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String s) {
        Log.d("CocosJsBridge", s);
    }
}
