/*
 * Builds intents for TalkService with an optional action code and message string, and copies them
 * back into the service. The builder's get and the static newIntent both put only non-null values.
 * inject calls a setter only for keys that are present, so a missing value leaves the service
 * field as it was.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class TalkServiceCreator {

	private Integer action;

	private String msg;

	private TalkServiceCreator() {}

	public static TalkServiceCreator create() {
		return new TalkServiceCreator();
	}

	public TalkServiceCreator action(Integer val) {
		this.action = val;
		return this;
	}

	public TalkServiceCreator msg(String val) {
		this.msg = val;
		return this;
	}

	public static Intent newIntent(@NonNull Context context,
								   @NonNull Integer action,
								   @NonNull String msg) {
		Intent intent = new Intent(context, TalkService.class);
		if (action != null) intent.putExtra("action", action);
		if (msg != null) intent.putExtra("msg", msg);
		return intent;
	}

	public void get(@NonNull Context context) {
		Intent intent = new Intent(context, TalkService.class);
		if (action != null) intent.putExtra("action", action);
		if (msg != null) intent.putExtra("msg", msg);
		context.startService(intent);
	}

	public static void stop(@NonNull Context context) {
		Intent intent = new Intent(context, TalkService.class);
		context.stopService(intent);
	}

	/**
	 * An intent started with neither value set carries no extras and returns here before any
	 * setter runs.
	 */
	public static void inject(TalkService t, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) return;
		if (extras.containsKey("action")) t.setAction((Integer) extras.get("action"));
		if (extras.containsKey("msg")) t.setMsg((String) extras.get("msg"));
	}
}
