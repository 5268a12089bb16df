/*
 * Starts and stops NetworkService through explicit intents that carry no extras; newIntent returns
 * the same intent for callers that launch it themselves.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class NetworkServiceCreator {

	private NetworkServiceCreator() {}

	public static NetworkServiceCreator create() {
		return new NetworkServiceCreator();
	}

	public static Intent newIntent(@NonNull Context context) {
		return new Intent(context, NetworkService.class);
	}

	/**
	 * startService delivers the intent to the running service if one exists; otherwise the service
	 * is created first.
	 */
	public void get(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class);
		context.startService(intent);
	}

	public static void stop(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class);
		context.stopService(intent);
	}

	public static void inject(NetworkService t, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) return;
	}
}
