/*
 * Adapts send-result callbacks to a TransformCallback. Success wraps the sent message, its mid and
 * its timestamp as text into a SendMessage, while failure codes and exceptions pass straight
 * through.
 */
package lxtx.im.service;

import lxtx.im.model.ChatMessage;
import lxtx.im.model.SendMessage;
import app.build.Logger;
import lib.yx.model.OnScrollPositionListener;

class MessageSendCallback implements OnScrollPositionListener<Void> {

	private ChatMessage message;

	private TransformCallback listener;

	protected String label;

	MessageSendCallback(ChatMessage message, TransformCallback listener) {
		this.message = message;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Void data) {
		// Any exception from building the SendMessage or from the listener is logged and not
		// rethrown.
		try {
			SendMessage send = new SendMessage(message.getMid(), "" + message.getTimestamp(), message);
			listener.onSuccess(send);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void onFailed(int error) {
		listener.onFailed(error);
	}

	@Override
	public void onException(Throwable e) {
		listener.onException(e);
	}

	public void setTargetName(String label) {
		listener.targetName = label;
	}
}
