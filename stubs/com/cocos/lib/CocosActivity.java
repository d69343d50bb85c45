// Stand-in for the Cocos engine's game activity: a plain FragmentActivity.
package com.cocos.lib;

import androidx.fragment.app.FragmentActivity;

public class CocosActivity extends FragmentActivity {
}
