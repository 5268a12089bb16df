/*
 * Builds and starts intents for ComplaintChatActivity, and copies the values in such an intent
 * back into that activity. A caller starts with create, which takes seven values, adds any of the
 * optional values through chained setters, and then calls one of the two get methods. newIntent
 * builds the same intent in one static call but does not start it. Each non-null value becomes an
 * extra whose key is the field's name, and inject, run on the receiving side, hands the activity
 * only the keys it finds. The key strings in the three writers and in inject must stay identical,
 * or a value will be written but never read back.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.exchange.ComplaintInfo;

/**
 * One instance holds the arguments for one launch. Nothing is cleared after get, so calling get
 * again sends the same extras again.
 */
public final class ComplaintChatActivityCreator {
    /**
     * Every field uses a wrapper type, so null means the value was never supplied, and that value
     * is left out of the intent.
     */
    private String orderId;
    private ComplaintInfo complaintInfo;
    private Integer fromType;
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
     * The constructor is private, so instances come only from create, which fills the seven values
     * passed to it.
     */
    private ComplaintChatActivityCreator() {
    }

    /**
     * Stores the seven values passed in and leaves every optional field null until its setter
     * runs. Nothing is checked here, so a null passed in despite the annotations is simply left
     * out of the intent later.
     */
    public static ComplaintChatActivityCreator create(@NonNull String orderId, @NonNull ComplaintInfo complaintInfo, @NonNull Integer fromType, @NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType) {
        ComplaintChatActivityCreator creator = new ComplaintChatActivityCreator();
        creator.orderId = orderId;
        creator.complaintInfo = complaintInfo;
        creator.fromType = fromType;
        creator.oppositeName = oppositeName;
        creator.oppositeAccount = oppositeAccount;
        creator.onGroupChat = onGroupChat;
        creator.chatType = chatType;
        return creator;
    }

    /**
     * Each optional setter stores its value and returns this, so calls can be chained. Passing
     * null clears a value set earlier, and its extra is then dropped.
     */
    public ComplaintChatActivityCreator isEncryptChat(Boolean isEncryptChat) {
        this.isEncryptChat = isEncryptChat;
        return this;
    }

    public ComplaintChatActivityCreator encryptChatCancelled(Boolean encryptChatCancelled) {
        this.encryptChatCancelled = encryptChatCancelled;
        return this;
    }

    public ComplaintChatActivityCreator oppositePublicKey(String oppositePublicKey) {
        this.oppositePublicKey = oppositePublicKey;
        return this;
    }

    public ComplaintChatActivityCreator encryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public ComplaintChatActivityCreator groupMember(String groupMember) {
        this.groupMember = groupMember;
        return this;
    }

    public ComplaintChatActivityCreator burnTime(Long burnTime) {
        this.burnTime = burnTime;
        return this;
    }

    public ComplaintChatActivityCreator draft(String draft) {
        this.draft = draft;
        return this;
    }

    public ComplaintChatActivityCreator yxGroupId(String yxGroupId) {
        this.yxGroupId = yxGroupId;
        return this;
    }

    public ComplaintChatActivityCreator oppositeHeadUrl(String oppositeHeadUrl) {
        this.oppositeHeadUrl = oppositeHeadUrl;
        return this;
    }

    public ComplaintChatActivityCreator knownGameStatus(Boolean knownGameStatus) {
        this.knownGameStatus = knownGameStatus;
        return this;
    }

    public ComplaintChatActivityCreator unreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;
    }

    /**
     * Takes every value at once and returns the intent without starting it, for callers that
     * launch it themselves. putExtra unboxes the wrappers, so fromType 3, for example, is stored
     * as an int extra, which inject later reads back as an Integer.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String orderId, @NonNull ComplaintInfo complaintInfo, @NonNull Integer fromType, @NonNull String oppositeName, @NonNull String oppositeAccount, @NonNull Boolean onGroupChat, @NonNull Integer chatType, @NonNull Boolean isEncryptChat, @NonNull Boolean encryptChatCancelled, @NonNull String oppositePublicKey, @NonNull String encryptKey, @NonNull String groupMember, @NonNull Long burnTime, @NonNull String draft, @NonNull String yxGroupId, @NonNull String oppositeHeadUrl, @NonNull Boolean knownGameStatus, @NonNull Integer unreadMessageCount) {
        Intent intent = new Intent(context, ComplaintChatActivity.class);
        if (orderId != null) intent.putExtra("orderId", orderId);
        if (complaintInfo != null) intent.putExtra("complaintInfo", complaintInfo);
        if (fromType != null) intent.putExtra("fromType", fromType);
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
     * Starts the activity without asking for a result.
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, ComplaintChatActivity.class);
        if (orderId != null) intent.putExtra("orderId", orderId);
        if (complaintInfo != null) intent.putExtra("complaintInfo", complaintInfo);
        if (fromType != null) intent.putExtra("fromType", fromType);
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
        // On Android, starting an activity from a context that is not an Activity, such as an
        // application or service context, needs FLAG_ACTIVITY_NEW_TASK. Without it, startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the activity for a result, which comes back to the host's onActivityResult with
     * requestCode. The host must be an Activity or a support Fragment; any other object throws
     * IllegalStateException before an intent is built.
     */
    public void get(Object objectHost, int requestCode) {
        Context context;
        boolean isFromActivity = objectHost instanceof Activity;
        if (isFromActivity) {
            context = (Context) objectHost;
        } else {
            if (objectHost instanceof Fragment) {
                // The fragment's context is used to build the intent, but the launch still goes
                // through the fragment, so the fragment's own onActivityResult receives the reply.
                context = ((Fragment) objectHost).getContext();
            } else {
                throw new IllegalStateException("objectHost must be one of activity or fragment");
            }
        }
        Intent intent = new Intent(context, ComplaintChatActivity.class);
        if (orderId != null) intent.putExtra("orderId", orderId);
        if (complaintInfo != null) intent.putExtra("complaintInfo", complaintInfo);
        if (fromType != null) intent.putExtra("fromType", fromType);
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
        // isFromActivity was settled above, so the Fragment branch is reached only when the
        // earlier check accepted a fragment.
        if (isFromActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Copies the launch values into the activity, with one setter call for each key found. Absent
     * keys leave the activity's current values unchanged: an intent holding only oppositeName and
     * chatType sets just those two. Wrapped values are unboxed before the setter runs, so a key
     * mapped to null or to a different type throws here.
     */
    public static void inject(ComplaintChatActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent that has no extras at all sets nothing.
        if (extras == null) return;
        if (extras.containsKey("orderId")) object.setOrderId((String) extras.get("orderId"));
        // complaintInfo goes in through putExtra's Parcelable or Serializable overload, so
        // ComplaintInfo must implement one of them, and here it comes back with a plain cast.
        if (extras.containsKey("complaintInfo")) object.setComplaintInfo((ComplaintInfo) extras.get("complaintInfo"));
        if (extras.containsKey("fromType")) object.setFromType(((Integer) extras.get("fromType")).intValue());
        if (extras.containsKey("oppositeName")) object.setOppositeName((String) extras.get("oppositeName"));
        if (extras.containsKey("oppositeAccount")) object.setOppositeAccount((String) extras.get("oppositeAccount"));
        if (extras.containsKey("onGroupChat")) object.setOnGroupChat(((Boolean) extras.get("onGroupChat")).booleanValue());
        if (extras.containsKey("chatType")) object.setChatType(((Integer) extras.get("chatType")).intValue());
        if (extras.containsKey("isEncryptChat")) object.setIsEncryptChat(((Boolean) extras.get("isEncryptChat")).booleanValue());
        if (extras.containsKey("encryptChatCancelled")) object.setEncryptChatCancelled(((Boolean) extras.get("encryptChatCancelled")).booleanValue());
        if (extras.containsKey("oppositePublicKey")) object.setOppositePublicKey((String) extras.get("oppositePublicKey"));
        if (extras.containsKey("encryptKey")) object.setEncryptKey((String) extras.get("encryptKey"));
        if (extras.containsKey("groupMember")) object.setGroupMember((String) extras.get("groupMember"));
        // burnTime was stored through putExtra's long overload, so it must be read back as a Long;
        // casting it to Integer would throw ClassCastException.
        if (extras.containsKey("burnTime")) object.setBurnTime(((Long) extras.get("burnTime")).longValue());
        if (extras.containsKey("draft")) object.setDraft((String) extras.get("draft"));
        if (extras.containsKey("yxGroupId")) object.setYxGroupId((String) extras.get("yxGroupId"));
        if (extras.containsKey("oppositeHeadUrl")) object.setOppositeHeadUrl((String) extras.get("oppositeHeadUrl"));
        if (extras.containsKey("knownGameStatus")) object.setKnownGameStatus(((Boolean) extras.get("knownGameStatus")).booleanValue());
        if (extras.containsKey("unreadMessageCount")) object.setUnreadMessageCount(((Integer) extras.get("unreadMessageCount")).intValue());
    }
}
