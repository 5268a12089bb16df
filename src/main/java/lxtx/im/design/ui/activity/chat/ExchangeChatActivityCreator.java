/*
 * Builds and starts intents for ExchangeChatActivity, and fills that activity from the intent it
 * receives. It carries the same fifteen values as the complaint chat builder, without orderId,
 * complaintInfo and fromType: create takes four of them and chained setters take the other eleven.
 * get(Context) starts the activity plainly, get(Object, int) starts it for a result from an
 * Activity or a support Fragment, and newIntent only returns the intent. Only non-null values are
 * written, each under its field's name, and inject reads back only the keys it finds, so the key
 * strings on both sides must match.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * A single-use holder for one launch's arguments. Its fields stay set after get, so repeating get
 * repeats the same launch.
 */
public final class ExchangeChatActivityCreator {
    /**
     * A null field means the value was not supplied, and no extra is written for it.
     */
    private String oppositeName;
    private String oppositeAccount;
    private Boolean onGroupChat;
    private Integer chatType;
    private Boolean isEncryptChat;
    private Boolean encryptChatCancelled;
    private String oppositePublicKey;
    private String encryptKey;
    private String groupMember;
    private Long burnTime;
    private String draft;
    private String yxGroupId;
    private String oppositeHeadUrl;
    private Boolean knownGameStatus;
    private Integer unreadMessageCount;

    /**
     * Private, so the only way to get an instance is through create.
     */
    private ExchangeChatActivityCreator() {
    }

    /**
     * Stores the four values passed in and leaves the rest null. It does no null checks, so a null
     * here only means that extra is left out.
     */
    public static ExchangeChatActivityCreator create(@NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType) {
        ExchangeChatActivityCreator creator = new ExchangeChatActivityCreator();
        creator.oppositeName = oppositeName;
        creator.oppositeAccount = oppositeAccount;
        creator.onGroupChat = onGroupChat;
        creator.chatType = chatType;
        return creator;
    }

    /**
     * Every setter below follows one pattern: store the value and return this. Setting null again
     * removes a value given earlier from the coming intent.
     */
    public ExchangeChatActivityCreator isEncryptChat(Boolean isEncryptChat) {
        this.isEncryptChat = isEncryptChat;
        return this;
    }

    public ExchangeChatActivityCreator encryptChatCancelled(Boolean encryptChatCancelled) {
        this.encryptChatCancelled = encryptChatCancelled;
        return this;
    }

    public ExchangeChatActivityCreator oppositePublicKey(String oppositePublicKey) {
        this.oppositePublicKey = oppositePublicKey;
        return this;
    }

    public ExchangeChatActivityCreator encryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public ExchangeChatActivityCreator groupMember(String groupMember) {
        this.groupMember = groupMember;
        return this;
    }

    public ExchangeChatActivityCreator burnTime(Long burnTime) {
        this.burnTime = burnTime;
        return this;
    }

    public ExchangeChatActivityCreator draft(String draft) {
        this.draft = draft;
        return this;
    }

    public ExchangeChatActivityCreator yxGroupId(String yxGroupId) {
        this.yxGroupId = yxGroupId;
        return this;
    }

    public ExchangeChatActivityCreator oppositeHeadUrl(String oppositeHeadUrl) {
        this.oppositeHeadUrl = oppositeHeadUrl;
        return this;
    }

    public ExchangeChatActivityCreator knownGameStatus(Boolean knownGameStatus) {
        this.knownGameStatus = knownGameStatus;
        return this;
    }

    public ExchangeChatActivityCreator unreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;
    }

    /**
     * Returns the intent without starting it, for callers that want to add flags or start it
     * themselves. Writing null for any value, despite the annotations, leaves that key out rather
     * than storing null.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType, @NonNull Boolean isEncryptChat, @NonNull Boolean encryptChatCancelled, @NonNull String oppositePublicKey, @NonNull String encryptKey, @NonNull String groupMember, @NonNull Long burnTime, @NonNull String draft, @NonNull String yxGroupId, @NonNull String oppositeHeadUrl, @NonNull Boolean knownGameStatus, @NonNull Integer unreadMessageCount) {
        Intent intent = new Intent(context, ExchangeChatActivity.class);
        if (oppositeName != null) intent.putExtra("oppositeName", oppositeName);
        if (oppositeAccount != null) intent.putExtra("oppositeAccount", oppositeAccount);
        if (onGroupChat != null) intent.putExtra("onGroupChat", onGroupChat);
        if (chatType != null) intent.putExtra("chatType", chatType);
        if (isEncryptChat != null) intent.putExtra("isEncryptChat", isEncryptChat);
        if (encryptChatCancelled != null) intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        if (oppositePublicKey != null) intent.putExtra("oppositePublicKey", oppositePublicKey);
        if (encryptKey != null) intent.putExtra("encryptKey", encryptKey);
        if (groupMember != null) intent.putExtra("groupMember", groupMember);
        if (burnTime != null) intent.putExtra("burnTime", burnTime);
        if (draft != null) intent.putExtra("draft", draft);
        if (yxGroupId != null) intent.putExtra("yxGroupId", yxGroupId);
        if (oppositeHeadUrl != null) intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        if (knownGameStatus != null) intent.putExtra("knownGameStatus", knownGameStatus);
        if (unreadMessageCount != null) intent.putExtra("unreadMessageCount", unreadMessageCount);
        return intent;
    }

    /**
     * Launches without asking for a result.
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ExchangeChatActivity.class);
        if (oppositeName != null) intent.putExtra("oppositeName", oppositeName);
        if (oppositeAccount != null) intent.putExtra("oppositeAccount", oppositeAccount);
        if (onGroupChat != null) intent.putExtra("onGroupChat", onGroupChat);
        if (chatType != null) intent.putExtra("chatType", chatType);
        if (isEncryptChat != null) intent.putExtra("isEncryptChat", isEncryptChat);
        if (encryptChatCancelled != null) intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        if (oppositePublicKey != null) intent.putExtra("oppositePublicKey", oppositePublicKey);
        if (encryptKey != null) intent.putExtra("encryptKey", encryptKey);
        if (groupMember != null) intent.putExtra("groupMember", groupMember);
        if (burnTime != null) intent.putExtra("burnTime", burnTime);
        if (draft != null) intent.putExtra("draft", draft);
        if (yxGroupId != null) intent.putExtra("yxGroupId", yxGroupId);
        if (oppositeHeadUrl != null) intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        if (knownGameStatus != null) intent.putExtra("knownGameStatus", knownGameStatus);
        if (unreadMessageCount != null) intent.putExtra("unreadMessageCount", unreadMessageCount);
        // A context that is not an Activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK on Android, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches for a result, matched by requestCode in the host's onActivityResult. Any host other
     * than an Activity or a support Fragment throws IllegalStateException before an intent exists.
     */
    public void get(Object objectHost, int requestCode) {
        Context context;
        boolean isFromActivity = objectHost instanceof Activity;
        if (isFromActivity) {
            context = (Context) objectHost;
        } else {
            if (objectHost instanceof Fragment) {
                // The intent is built from the fragment's context, but the fragment starts it, so
                // the result goes to the fragment rather than to its activity.
                context = ((Fragment) objectHost).getContext();
            } else {
                throw new IllegalStateException("objectHost must be one of activity or fragment");
            }
        }
        Intent intent = new Intent(context, ExchangeChatActivity.class);
        if (oppositeName != null) intent.putExtra("oppositeName", oppositeName);
        if (oppositeAccount != null) intent.putExtra("oppositeAccount", oppositeAccount);
        if (onGroupChat != null) intent.putExtra("onGroupChat", onGroupChat);
        if (chatType != null) intent.putExtra("chatType", chatType);
        if (isEncryptChat != null) intent.putExtra("isEncryptChat", isEncryptChat);
        if (encryptChatCancelled != null) intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        if (oppositePublicKey != null) intent.putExtra("oppositePublicKey", oppositePublicKey);
        if (encryptKey != null) intent.putExtra("encryptKey", encryptKey);
        if (groupMember != null) intent.putExtra("groupMember", groupMember);
        if (burnTime != null) intent.putExtra("burnTime", burnTime);
        if (draft != null) intent.putExtra("draft", draft);
        if (yxGroupId != null) intent.putExtra("yxGroupId", yxGroupId);
        if (oppositeHeadUrl != null) intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        if (knownGameStatus != null) intent.putExtra("knownGameStatus", knownGameStatus);
        if (unreadMessageCount != null) intent.putExtra("unreadMessageCount", unreadMessageCount);
        // The host type was already checked, so exactly one of these branches runs.
        if (isFromActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sets the activity's fields from the intent, with one setter call for each key present.
     * Missing keys keep whatever values the activity already holds. The boxed values are unboxed
     * before each setter call, so a present key holding null or a value of another type throws.
     */
    public static void inject(ExchangeChatActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means no setter is called.
        if (extras == null) return;
        if (extras.containsKey("oppositeName")) object.setOppositeName((String) extras.get("oppositeName"));
        if (extras.containsKey("oppositeAccount")) object.setOppositeAccount((String) extras.get("oppositeAccount"));
        if (extras.containsKey("onGroupChat")) object.setOnGroupChat(((Boolean) extras.get("onGroupChat")).booleanValue());
        if (extras.containsKey("chatType")) object.setChatType(((Integer) extras.get("chatType")).intValue());
        if (extras.containsKey("isEncryptChat")) object.setIsEncryptChat(((Boolean) extras.get("isEncryptChat")).booleanValue());
        if (extras.containsKey("encryptChatCancelled")) object.setEncryptChatCancelled(((Boolean) extras.get("encryptChatCancelled")).booleanValue());
        if (extras.containsKey("oppositePublicKey")) object.setOppositePublicKey((String) extras.get("oppositePublicKey"));
        if (extras.containsKey("encryptKey")) object.setEncryptKey((String) extras.get("encryptKey"));
        if (extras.containsKey("groupMember")) object.setGroupMember((String) extras.get("groupMember"));
        // putExtra stored burnTime as a long, so it is read back as a Long; any other numeric cast
        // would throw ClassCastException.
        if (extras.containsKey("burnTime")) object.setBurnTime(((Long) extras.get("burnTime")).longValue());
        if (extras.containsKey("draft")) object.setDraft((String) extras.get("draft"));
        if (extras.containsKey("yxGroupId")) object.setYxGroupId((String) extras.get("yxGroupId"));
        if (extras.containsKey("oppositeHeadUrl")) object.setOppositeHeadUrl((String) extras.get("oppositeHeadUrl"));
        if (extras.containsKey("knownGameStatus")) object.setKnownGameStatus(((Boolean) extras.get("knownGameStatus")).booleanValue());
        if (extras.containsKey("unreadMessageCount")) object.setUnreadMessageCount(((Integer) extras.get("unreadMessageCount")).intValue());
    }
}
