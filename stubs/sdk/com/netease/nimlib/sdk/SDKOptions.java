// Stand-in for the NIM SDK class SDKOptions, written from the app's calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * The settings NIMClient.init starts the SDK with.
 */
public class SDKOptions {
    /** Whether init checks the app's manifest for the SDK's components. */
    public boolean checkManifestConfig = true;

    /** The folder of the SDK's own files; null for its default. */
    public String sdkStorageRootPath;

    /** The phone makers' push channels; null leaves them off. */
    public MixPushConfig mixPushConfig;
}
