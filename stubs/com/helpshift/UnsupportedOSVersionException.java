// Stand-in for the Helpshift support SDK: thrown by install on a too old Android.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
}
