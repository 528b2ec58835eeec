/*
 * Stand-in for the XG push SDK's notification click result; this stand-in shows no notifications.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
