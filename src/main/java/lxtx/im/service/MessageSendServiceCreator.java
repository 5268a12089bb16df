/*
 * Packs a send request into the Intent that starts MessageSendService and unpacks it inside the
 * service. create sets the required type, and the setters add an optional ChatMessage,
 * ForwardMessage, chat type, group name and the string passed as oppositePublicKey. get starts the
 * service, newIntent builds the same Intent without starting it, stop ends the service, and inject
 * copies each present key back through the matching setter.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.ChatMessage;
import lxtx.im.model.ForwardMessage;

public final class MessageSendServiceCreator {
  private Integer chatType;

  private ForwardMessage forwardMessage;

  private String groupName;

  private ChatMessage message;

  private String oppositePublicKey;

  private Integer type;

  private MessageSendServiceCreator() {
  }

  /**
   * type is the one value every chain starts with. A chain such as
   * create(2).message(m).get(context) sends only "type" and "message".
   */
  public static MessageSendServiceCreator create(@NonNull Integer type) {
    MessageSendServiceCreator creator = new MessageSendServiceCreator();
    creator.type = type;
    return creator;
  }

  public MessageSendServiceCreator message(ChatMessage message) {
    this.message = message;
    return this;
  }

  public MessageSendServiceCreator oppositePublicKey(String oppositePublicKey) {
    this.oppositePublicKey = oppositePublicKey;
    return this;
  }

  public MessageSendServiceCreator forwardMessage(ForwardMessage forwardMessage) {
    this.forwardMessage = forwardMessage;
    return this;
  }

  public MessageSendServiceCreator chatType(Integer chatType) {
    this.chatType = chatType;
    return this;
  }

  public MessageSendServiceCreator groupName(String groupName) {
    this.groupName = groupName;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type,
      @NonNull ChatMessage message, @NonNull String oppositePublicKey,
      @NonNull ForwardMessage forwardMessage, @NonNull Integer chatType,
      @NonNull String groupName) {
    Intent intent = new Intent(context, MessageSendService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    // ChatMessage and ForwardMessage travel as object extras, so inject must cast them back to
    // exactly these classes.
    if (message != null) {
      intent.putExtra("message", message);
    }
    if (oppositePublicKey != null) {
      intent.putExtra("oppositePublicKey", oppositePublicKey);
    }
    if (forwardMessage != null) {
      intent.putExtra("forwardMessage", forwardMessage);
    }
    if (chatType != null) {
      intent.putExtra("chatType", chatType);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    return intent;
  }

  /**
   * Each call builds a new Intent from the current fields and starts the service with it, so the
   * same builder can be sent again after a setter changes one value.
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, MessageSendService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (message != null) {
      intent.putExtra("message", message);
    }
    if (oppositePublicKey != null) {
      intent.putExtra("oppositePublicKey", oppositePublicKey);
    }
    if (forwardMessage != null) {
      intent.putExtra("forwardMessage", forwardMessage);
    }
    if (chatType != null) {
      intent.putExtra("chatType", chatType);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    context.startService(intent);
  }

  /**
   * Stops MessageSendService by class, whatever extras started it.
   */
  public static void stop(@NonNull Context context) {
    context.stopService(new Intent(context, MessageSendService.class));
  }

  /**
   * A key missing from the Intent leaves the service's current value. With no extras at all,
   * inject returns before touching the service.
   */
  public static void inject(MessageSendService target, Intent intent) {
    Bundle extras = intent.getExtras();

    if (extras == null) {
      return;
    }

    if (extras.containsKey("type")) {
      target.setType(((Integer) extras.get("type")).intValue());
    }

    if (extras.containsKey("message")) {
      target.setMessage((ChatMessage) extras.get("message"));
    }

    if (extras.containsKey("oppositePublicKey")) {
      target.setOppositePublicKey((String) extras.get("oppositePublicKey"));
    }

    if (extras.containsKey("forwardMessage")) {
      target.setForwardMessage((ForwardMessage) extras.get("forwardMessage"));
    }

    // chatType is unboxed like type. get and newIntent write it only when it is non-null, so from
    // them intValue never sees null.
    if (extras.containsKey("chatType")) {
      target.setChatType(((Integer) extras.get("chatType")).intValue());
    }

    if (extras.containsKey("groupName")) {
      target.setGroupName((String) extras.get("groupName"));
    }
  }
}
