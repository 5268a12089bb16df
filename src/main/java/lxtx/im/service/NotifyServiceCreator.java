/*
 * Builds intents for NotifyService and copies their extras back into a service instance. create
 * takes the required type, and the chained setters record the optional message, chat id, bother
 * flag and chat type. get puts each non-null value under its key and starts the service. inject
 * reads the same five keys back through the service's setters, so a key renamed on one side must
 * be renamed on the other.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lib.yx.attachment.MessageAttachment;
import lib.yx.model.TalkType;

public final class NotifyServiceCreator {

	/**
	 * All five fields start null, and a field left null adds no extra, so inject leaves that
	 * service value untouched.
	 */
	private Integer type;

	private MessageAttachment message;

	private String chatId;

	private Boolean bother;

	private TalkType chatType;

	private NotifyServiceCreator() {}

	public static NotifyServiceCreator create(@NonNull Integer type) {
		NotifyServiceCreator creator = new NotifyServiceCreator();
		creator.type = type;
		return creator;
	}

	public NotifyServiceCreator message(MessageAttachment val) {
		this.message = val;
		return this;
	}

	public NotifyServiceCreator chatId(String val) {
		this.chatId = val;
		return this;
	}

	public NotifyServiceCreator bother(Boolean val) {
		this.bother = val;
		return this;
	}

	public NotifyServiceCreator chatType(TalkType val) {
		this.chatType = val;
		return this;
	}

	/**
	 * Adds the same extras as get but returns the intent unsent, for callers that need the intent
	 * itself.
	 */
	public static Intent newIntent(@NonNull Context context,
								   @NonNull Integer type,
								   @NonNull MessageAttachment message,
								   @NonNull String chatId,
								   @NonNull Boolean bother,
								   @NonNull TalkType chatType) {
		Intent intent = new Intent(context, NotifyService.class);
		if (type != null) intent.putExtra("type", type);
		if (message != null) intent.putExtra("message", message);
		if (chatId != null) intent.putExtra("chatId", chatId);
		if (bother != null) intent.putExtra("bother", bother);
		if (chatType != null) intent.putExtra("chatType", chatType);
		return intent;
	}

	public void get(@NonNull Context context) {
		Intent intent = new Intent(context, NotifyService.class);
		if (type != null) intent.putExtra("type", type);
		if (message != null) intent.putExtra("message", message);
		if (chatId != null) intent.putExtra("chatId", chatId);
		if (bother != null) intent.putExtra("bother", bother);
		if (chatType != null) intent.putExtra("chatType", chatType);
		context.startService(intent);
	}

	public static void stop(@NonNull Context context) {
		Intent intent = new Intent(context, NotifyService.class);
		context.stopService(intent);
	}

	public static void inject(NotifyService t, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) return;
		// Each value is read as a plain Object and cast, so an extra stored under one of these
		// keys with another type throws ClassCastException.
		if (extras.containsKey("type")) t.setType((Integer) extras.get("type"));
		if (extras.containsKey("message")) t.setMessage((MessageAttachment) extras.get("message"));
		if (extras.containsKey("chatId")) t.setChatId((String) extras.get("chatId"));
		if (extras.containsKey("bother")) t.setBother((Boolean) extras.get("bother"));
		if (extras.containsKey("chatType")) t.setChatType((TalkType) extras.get("chatType"));
	}
}
