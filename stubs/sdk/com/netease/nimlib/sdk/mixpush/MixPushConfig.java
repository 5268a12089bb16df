// Stand-in for the NIM SDK class MixPushConfig, written from the app's calls.
package com.netease.nimlib.sdk.mixpush;

/**
 * Push through the phone makers' channels; the app sets no channel of its own.
 */
public class MixPushConfig {
}
