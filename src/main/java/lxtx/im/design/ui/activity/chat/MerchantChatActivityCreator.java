/*
 * Carries sixteen optional launch values for MerchantChatActivity, such as oppositeName,
 * oppositeAccount, chatType, burnTime, draft and unreadMessageCount. Callers either pass all
 * sixteen to newIntent, or call create with the first four and chain the fluent setters for the
 * rest before calling one of the two start methods. Every path writes each non-null value as an
 * extra under a key equal to its field name. inject, run on the receiving side, reads those keys
 * back and hands each present value to the activity's setter, so writers and inject must agree on
 * each key and its wrapper type.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class MerchantChatActivityCreator {

    // region bean
    private String oppositeName;
    /**
     * Each field stays null until create or a fluent setter assigns it. A null field produces no
     * extra, so inject never calls the matching setter for it.
     */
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
    private String recentShownMediaPath;
    // endregion

    private MerchantChatActivityCreator() {
    }

    /**
     * Only the first four values are taken here; the other twelve start as null and must be set
     * through the chained setters. For example, create(name, account, false,
     * type).draft("hi").start(ctx) sends five extras when name, account and type are non-null.
     */
    public static MerchantChatActivityCreator create(
            @Nullable String oppositeName
            , @Nullable String oppositeAccount
            , @Nullable Boolean onGroupChat
            , @Nullable Integer chatType
    ) {

        MerchantChatActivityCreator creator = new MerchantChatActivityCreator();
        creator.oppositeName = oppositeName;
        creator.oppositeAccount = oppositeAccount;
        creator.onGroupChat = onGroupChat;
        creator.chatType = chatType;
        return creator;

    }

    public static void inject(MerchantChatActivity activity, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Without extras nothing is applied. Otherwise each key is checked on its own, so an
        // Intent built with only oppositeAccount and burnTime calls just setOppositeAccount and
        // setBurnTime.
        if (bundle == null) return;
        if (bundle.containsKey("oppositeName")) {
            activity.setOppositeName((String) bundle.get("oppositeName"));
        }
        if (bundle.containsKey("oppositeAccount")) {
            activity.setOppositeAccount((String) bundle.get("oppositeAccount"));
        }
        if (bundle.containsKey("onGroupChat")) {
            activity.setOnGroupChat((Boolean) bundle.get("onGroupChat"));
        }
        // The casts fix the value type per key: chatType and unreadMessageCount must arrive as
        // Integer, burnTime as Long, the flags as Boolean and the rest as String. A value written
        // under a key with another type throws ClassCastException here.
        if (bundle.containsKey("chatType")) {
            activity.setChatType((Integer) bundle.get("chatType"));
        }
        // The key isEncryptChat is read into setEncryptChat, so the key string and the setter name
        // differ; renaming either side must keep the key matched with the writers and the
        // isEncryptChat builder method.
        if (bundle.containsKey("isEncryptChat")) {
            activity.setEncryptChat((Boolean) bundle.get("isEncryptChat"));
        }
        if (bundle.containsKey("encryptChatCancelled")) {
            activity.setEncryptChatCancelled((Boolean) bundle.get("encryptChatCancelled"));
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
            activity.setBurnTime((Long) bundle.get("burnTime"));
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
            activity.setKnownGameStatus((Boolean) bundle.get("knownGameStatus"));
        }
        if (bundle.containsKey("unreadMessageCount")) {
            activity.setUnreadMessageCount((Integer) bundle.get("unreadMessageCount"));
        }
        if (bundle.containsKey("recentShownMediaPath")) {
            activity.setRecentShownMediaPath((String) bundle.get("recentShownMediaPath"));
        }

    }

    /**
     * Returns the Intent without starting it, so the caller decides how to launch it. Arguments
     * are positional and must follow the field order, any null argument is simply omitted, and
     * nothing here adds FLAG_ACTIVITY_NEW_TASK, unlike start(Context).
     */
    public static Intent newIntent(
            @NonNull Context context
            , @Nullable String oppositeName
            , @Nullable String oppositeAccount
            , @Nullable Boolean onGroupChat
            , @Nullable Integer chatType
            , @Nullable Boolean isEncryptChat
            , @Nullable Boolean encryptChatCancelled
            , @Nullable String oppositePublicKey
            , @Nullable String encryptKey
            , @Nullable String groupMember
            , @Nullable Long burnTime
            , @Nullable String draft
            , @Nullable String yxGroupId
            , @Nullable String oppositeHeadUrl
            , @Nullable Boolean knownGameStatus
            , @Nullable Integer unreadMessageCount
            , @Nullable String recentShownMediaPath
    ) {

        // The Intent names MerchantChatActivity by class, so the launch targets that exact
        // activity.
        Intent intent = new Intent(context, MerchantChatActivity.class);
        if (null != oppositeName) {
            intent.putExtra("oppositeName", oppositeName);
        }
        if (null != oppositeAccount) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (null != onGroupChat) {
            intent.putExtra("onGroupChat", onGroupChat);
        }
        if (null != chatType) {
            intent.putExtra("chatType", chatType);
        }
        if (null != isEncryptChat) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }
        if (null != encryptChatCancelled) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }
        if (null != oppositePublicKey) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }
        if (null != encryptKey) {
            intent.putExtra("encryptKey", encryptKey);
        }
        if (null != groupMember) {
            intent.putExtra("groupMember", groupMember);
        }
        if (null != burnTime) {
            intent.putExtra("burnTime", burnTime);
        }
        if (null != draft) {
            intent.putExtra("draft", draft);
        }
        if (null != yxGroupId) {
            intent.putExtra("yxGroupId", yxGroupId);
        }
        if (null != oppositeHeadUrl) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }
        if (null != knownGameStatus) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }
        if (null != unreadMessageCount) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }
        if (null != recentShownMediaPath) {
            intent.putExtra("recentShownMediaPath", recentShownMediaPath);
        }
        return intent;

    }

    /**
     * Each setter overwrites one field and returns this so calls can be chained after create.
     * Passing null clears the field, which drops that extra from the launch, and a later call on
     * the same field wins.
     */
    public MerchantChatActivityCreator burnTime(Long burnTime) {
        this.burnTime = burnTime;
        return this;
    }

    public MerchantChatActivityCreator draft(String draft) {
        this.draft = draft;
        return this;
    }

    public MerchantChatActivityCreator encryptChatCancelled(Boolean encryptChatCancelled) {
        this.encryptChatCancelled = encryptChatCancelled;
        return this;
    }

    public MerchantChatActivityCreator encryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public MerchantChatActivityCreator groupMember(String groupMember) {
        this.groupMember = groupMember;
        return this;
    }

    public MerchantChatActivityCreator isEncryptChat(Boolean isEncryptChat) {
        this.isEncryptChat = isEncryptChat;
        return this;
    }

    public MerchantChatActivityCreator knownGameStatus(Boolean knownGameStatus) {
        this.knownGameStatus = knownGameStatus;
        return this;
    }

    public MerchantChatActivityCreator oppositeHeadUrl(String oppositeHeadUrl) {
        this.oppositeHeadUrl = oppositeHeadUrl;
        return this;
    }

    public MerchantChatActivityCreator oppositePublicKey(String oppositePublicKey) {
        this.oppositePublicKey = oppositePublicKey;
        return this;
    }

    public MerchantChatActivityCreator recentShownMediaPath(String recentShownMediaPath) {
        this.recentShownMediaPath = recentShownMediaPath;
        return this;
    }

    /**
     * Reads the fields at call time, so all chained setters must run before this. A null context
     * makes the call a no-op, and no result is returned to the caller.
     */
    public void start(@Nullable Context context) {

        if (null == context) return;
        Intent intent = new Intent(context, MerchantChatActivity.class);
        if (null != oppositeName) {
            intent.putExtra("oppositeName", oppositeName);
        }
        if (null != oppositeAccount) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (null != onGroupChat) {
            intent.putExtra("onGroupChat", onGroupChat);
        }
        if (null != chatType) {
            intent.putExtra("chatType", chatType);
        }
        if (null != isEncryptChat) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }
        if (null != encryptChatCancelled) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }
        if (null != oppositePublicKey) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }
        if (null != encryptKey) {
            intent.putExtra("encryptKey", encryptKey);
        }
        if (null != groupMember) {
            intent.putExtra("groupMember", groupMember);
        }
        if (null != burnTime) {
            intent.putExtra("burnTime", burnTime);
        }
        if (null != draft) {
            intent.putExtra("draft", draft);
        }
        if (null != yxGroupId) {
            intent.putExtra("yxGroupId", yxGroupId);
        }
        if (null != oppositeHeadUrl) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }
        if (null != knownGameStatus) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }
        if (null != unreadMessageCount) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }
        if (null != recentShownMediaPath) {
            intent.putExtra("recentShownMediaPath", recentShownMediaPath);
        }
        // An Activity context can start another activity in its own task, but any other context,
        // such as an application or service context, needs FLAG_ACTIVITY_NEW_TASK or the platform
        // refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Declared after start, but like the other setters it only changes state that the next start
     * call reads.
     */
    public MerchantChatActivityCreator unreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;
    }

    public MerchantChatActivityCreator yxGroupId(String yxGroupId) {
        this.yxGroupId = yxGroupId;
        return this;
    }

    /**
     * Launches for a result: the host chooses whose onActivityResult receives requestCode.
     * Anything other than an Activity or a support Fragment throws IllegalStateException before
     * any Intent is built.
     */
    public void start(Object host, int requestCode) {

        Context context;
        if (host instanceof Activity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            // A Fragment host must be attached, since getContext returns null for a detached
            // fragment and the Intent needs a context to name the target class.
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        // No FLAG_ACTIVITY_NEW_TASK here, because the host is always an Activity or a Fragment
        // inside one.
        Intent intent = new Intent(context, MerchantChatActivity.class);
        if (null != oppositeName) {
            intent.putExtra("oppositeName", oppositeName);
        }
        if (null != oppositeAccount) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (null != onGroupChat) {
            intent.putExtra("onGroupChat", onGroupChat);
        }
        if (null != chatType) {
            intent.putExtra("chatType", chatType);
        }
        if (null != isEncryptChat) {
            intent.putExtra("isEncryptChat", isEncryptChat);
        }
        if (null != encryptChatCancelled) {
            intent.putExtra("encryptChatCancelled", encryptChatCancelled);
        }
        if (null != oppositePublicKey) {
            intent.putExtra("oppositePublicKey", oppositePublicKey);
        }
        if (null != encryptKey) {
            intent.putExtra("encryptKey", encryptKey);
        }
        if (null != groupMember) {
            intent.putExtra("groupMember", groupMember);
        }
        if (null != burnTime) {
            intent.putExtra("burnTime", burnTime);
        }
        if (null != draft) {
            intent.putExtra("draft", draft);
        }
        if (null != yxGroupId) {
            intent.putExtra("yxGroupId", yxGroupId);
        }
        if (null != oppositeHeadUrl) {
            intent.putExtra("oppositeHeadUrl", oppositeHeadUrl);
        }
        if (null != knownGameStatus) {
            intent.putExtra("knownGameStatus", knownGameStatus);
        }
        if (null != unreadMessageCount) {
            intent.putExtra("unreadMessageCount", unreadMessageCount);
        }
        if (null != recentShownMediaPath) {
            intent.putExtra("recentShownMediaPath", recentShownMediaPath);
        }

        // Fragment.startActivityForResult routes the result to the fragment rather than only to
        // its host activity, so the branch is picked from the host type again rather than from the
        // context.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }

    }

}
