/*
 * Concrete activity that takes all of its behavior unchanged from UnityPlayerNativeActivity.
 */
package com.galrodex.dgame_test;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
