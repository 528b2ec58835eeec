/*
 * Subclasses LocalNotificationReceiver in this package without adding or changing any behavior.
 */
package com.galrodex.dgame_test;

import com.galrodex.xgame.LocalNotificationReceiver;

public class DGameLocalReceiver extends LocalNotificationReceiver {
}
