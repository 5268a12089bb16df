/*
 * Builds and launches the Intent that opens ChatActivity, and later copies that Intent's extras
 * back into the activity. A caller starts with create, which fills the four required chat values.
 * It then chains any optional setters and calls one of the two get methods. The static newIntent
 * builds the same Intent from explicit arguments without an instance. Every path that builds the
 * Intent writes each of the fifteen values under a fixed string key only when it is non-null, and
 * inject reads those same keys, so a key renamed on one side is silently dropped on the other.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Holds the chat launch values between create and get; each field is a nullable wrapper, and null
 * means the extra is left out of the Intent.
 */
public final class ChatActivityCreator {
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
     * Private so instances come only from create, which always assigns the four leading fields.
     */
    private ChatActivityCreator() {
        // no instance
    }

    /**
     * Starts a builder with the values every chat launch passes; the eleven remaining fields stay
     * null until their setters are called.
     */
    public static ChatActivityCreator create(@NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType) {
        ChatActivityCreator creator = new ChatActivityCreator();
        creator.oppositeName = oppositeName;
        creator.oppositeAccount = oppositeAccount;
        creator.onGroupChat = onGroupChat;
        creator.chatType = chatType;
        return creator;
    }

    /**
     * Each optional setter stores its value and returns this so calls chain, for example
     * create(...).burnTime(30L).draft("hi").get(context); passing null undoes an earlier set,
     * since null fields are skipped when the Intent is built.
     */
    public ChatActivityCreator isEncryptChat(Boolean isEncryptChat) {
        this.isEncryptChat = isEncryptChat;
        return this;
    }

    public ChatActivityCreator encryptChatCancelled(Boolean encryptChatCancelled) {
        this.encryptChatCancelled = encryptChatCancelled;
        return this;
    }

    public ChatActivityCreator oppositePublicKey(String oppositePublicKey) {
        this.oppositePublicKey = oppositePublicKey;
        return this;
    }

    public ChatActivityCreator encryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public ChatActivityCreator groupMember(String groupMember) {
        this.groupMember = groupMember;
        return this;
    }

    public ChatActivityCreator burnTime(Long burnTime) {
        this.burnTime = burnTime;
        return this;
    }

    public ChatActivityCreator draft(String draft) {
        this.draft = draft;
        return this;
    }

    public ChatActivityCreator yxGroupId(String yxGroupId) {
        this.yxGroupId = yxGroupId;
        return this;
    }

    public ChatActivityCreator oppositeHeadUrl(String oppositeHeadUrl) {
        this.oppositeHeadUrl = oppositeHeadUrl;
        return this;
    }

    public ChatActivityCreator knownGameStatus(Boolean knownGameStatus) {
        this.knownGameStatus = knownGameStatus;
        return this;
    }

    public ChatActivityCreator unreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;
    }

    /**
     * Returns the Intent without starting it and adds no flags, so the caller decides how to
     * launch it; every argument is written under the same key that inject reads.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType, @NonNull Boolean isEncryptChat, @NonNull Boolean encryptChatCancelled, @NonNull String oppositePublicKey, @NonNull String encryptKey, @NonNull String groupMember, @NonNull Long burnTime, @NonNull String draft, @NonNull String yxGroupId, @NonNull String oppositeHeadUrl, @NonNull Boolean knownGameStatus, @NonNull Integer unreadMessageCount) {
        Intent intent = new Intent(context, ChatActivity.class);

        // Each extra is written only when its argument is non-null, so inject finds no key for a
        // null argument and leaves that activity field unchanged.
        if (oppositeName != null) {
            intent.putExtra("oppositeName", oppositeName);
        }

        if (oppositeAccount != null) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }

        if (onGroupChat != null) {
            intent.putExtra("onGroupChat", onGroupChat);
        }

        if (chatType != null) {
            intent.putExtra("chatType", chatType);
        }

        if (isEncryptChat != null) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }

        if (encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }

        if (oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }

        if (encryptKey != null) {
            intent.putExtra("encryptKey", encryptKey);
        }

        if (groupMember != null) {
            intent.putExtra("groupMember", groupMember);
        }

        if (burnTime != null) {
            intent.putExtra("burnTime", burnTime);
        }

        if (draft != null) {
            intent.putExtra("draft", draft);
        }

        if (yxGroupId != null) {
            intent.putExtra("yxGroupId", yxGroupId);
        }

        if (oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }

        if (knownGameStatus != null) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }

        if (unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }

        return intent;
    }

    /**
     * Starts ChatActivity at once with no result expected. Trace: create("A", "acc", false,
     * 1).burnTime(30L).get(activity) puts five extras (oppositeName, oppositeAccount, onGroupChat,
     * chatType, burnTime) and skips the ten fields still null.
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ChatActivity.class);

        if (oppositeName != null) {
            intent.putExtra("oppositeName", oppositeName);
        }

        if (oppositeAccount != null) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }

        if (onGroupChat != null) {
            intent.putExtra("onGroupChat", onGroupChat);
        }

        if (chatType != null) {
            intent.putExtra("chatType", chatType);
        }

        if (isEncryptChat != null) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }

        if (encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }

        if (oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }

        if (encryptKey != null) {
            intent.putExtra("encryptKey", encryptKey);
        }

        if (groupMember != null) {
            intent.putExtra("groupMember", groupMember);
        }

        if (burnTime != null) {
            intent.putExtra("burnTime", burnTime);
        }

        if (draft != null) {
            intent.putExtra("draft", draft);
        }

        if (yxGroupId != null) {
            intent.putExtra("yxGroupId", yxGroupId);
        }

        if (oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }

        if (knownGameStatus != null) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }

        if (unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, such as an Application or Service context; without it the platform
        // rejects the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Starts ChatActivity for a result that is delivered to objectHost's onActivityResult with
     * requestCode; objectHost must be an Activity or a support-library Fragment.
     */
    public void get(Object objectHost, int requestCode) {
        Context context;

        // The host type decides both the Context used to build the Intent and which
        // startActivityForResult is called below; any other type throws before an Intent is built.
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, ChatActivity.class);

        if (oppositeName != null) {
            intent.putExtra("oppositeName", oppositeName);
        }

        if (oppositeAccount != null) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }

        if (onGroupChat != null) {
            intent.putExtra("onGroupChat", onGroupChat);
        }

        if (chatType != null) {
            intent.putExtra("chatType", chatType);
        }

        if (isEncryptChat != null) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }

        if (encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }

        if (oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }

        if (encryptKey != null) {
            intent.putExtra("encryptKey", encryptKey);
        }

        if (groupMember != null) {
            intent.putExtra("groupMember", groupMember);
        }

        if (burnTime != null) {
            intent.putExtra("burnTime", burnTime);
        }

        if (draft != null) {
            intent.putExtra("draft", draft);
        }

        if (yxGroupId != null) {
            intent.putExtra("yxGroupId", yxGroupId);
        }

        if (oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }

        if (knownGameStatus != null) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }

        if (unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }

        // Launching through the host rather than the Context lets a Fragment host receive the
        // result itself, not only its activity.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Copies the Intent's extras into activity through its setters; with no extras bundle it
     * returns and sets nothing.
     */
    public static void inject(ChatActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        // Each setter runs only when its key is present, so fields for absent keys keep whatever
        // value the activity already holds.
        if (bundle.containsKey("oppositeName")) {
            activity.setOppositeName((String) bundle.get("oppositeName"));
        }

        if (bundle.containsKey("oppositeAccount")) {
            activity.setOppositeAccount((String) bundle.get("oppositeAccount"));
        }

        if (bundle.containsKey("onGroupChat")) {
            // bundle.get returns Object, and the cast to a primitive unboxes it. The stored value
            // must therefore be a Boolean here, an Integer for chatType and unreadMessageCount,
            // and a Long for burnTime. Any other type throws ClassCastException, and a present key
            // holding null throws on unboxing.
            activity.setOnGroupChat((boolean) bundle.get("onGroupChat"));
        }

        if (bundle.containsKey("chatType")) {
            activity.setChatType((int) bundle.get("chatType"));
        }

        if (bundle.containsKey("isEncryptChat")) {
            activity.setEncryptChat((boolean) bundle.get("isEncryptChat"));
        }

        if (bundle.containsKey("encryptChatCancelled")) {
            activity.setEncryptChatCancelled((boolean) bundle.get("encryptChatCancelled"));
        }

        if (bundle.containsKey("oppositePublicKey")) {
            activity.setOppositePublicKey((String) bundle.get("oppositePublicKey"));
        }

        if (bundle.containsKey("encryptKey")) {
            activity.setEncryptKey((String) bundle.get("encryptKey"));
        }

        if (bundle.containsKey("groupMember")) {
            activity.setGroupMember((String) bundle.get("groupMember"));
        }

        if (bundle.containsKey("burnTime")) {
            // burnTime must arrive as a Long; an Integer under this key fails the cast even though
            // its number would fit.
            activity.setBurnTime((long) bundle.get("burnTime"));
        }

        if (bundle.containsKey("draft")) {
            activity.setDraft((String) bundle.get("draft"));
        }

        if (bundle.containsKey("yxGroupId")) {
            activity.setYxGroupId((String) bundle.get("yxGroupId"));
        }

        if (bundle.containsKey("oppositeHeadUrl")) {
            activity.setOppositeHeadUrl((String) bundle.get("oppositeHeadUrl"));
        }

        if (bundle.containsKey("knownGameStatus")) {
            activity.setKnownGameStatus((boolean) bundle.get("knownGameStatus"));
        }

        if (bundle.containsKey("unreadMessageCount")) {
            activity.setUnreadMessageCount((int) bundle.get("unreadMessageCount"));
        }
    }
}
