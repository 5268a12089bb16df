/*
 * Packs up to sixteen optional arguments for BuyerChatActivity into Intent extras. Four are given
 * to create and twelve through chained setters. Then start, start-for-result or newIntent writes
 * each non-null value under a fixed key. On the receiving side, inject checks each key and
 * forwards its value to the matching activity setter. The key lists in newIntent, both start
 * methods and inject run in parallel, so adding or renaming an argument means editing all four in
 * step.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Every field is boxed so that null can mean "not supplied". A supplied false or 0 is still
 * written and delivered, which keeps it distinct from an absent value.
 */
public final class BuyerChatActivityCreator {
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
    private String recentShownMediaPath;
    
    private BuyerChatActivityCreator() {
    }
    
    /**
     * These four values have no chained setters, so create is the only place to set them. Any of
     * them may be null, in which case that extra is not sent.
     */
    public static BuyerChatActivityCreator create(@Nullable String oppositeName,@Nullable String oppositeAccount,@Nullable Boolean onGroupChat,@Nullable Integer chatType) {
        BuyerChatActivityCreator creator = new BuyerChatActivityCreator();
        creator.oppositeName = oppositeName;
        creator.oppositeAccount = oppositeAccount;
        creator.onGroupChat = onGroupChat;
        creator.chatType = chatType;
        return creator;
    }
    
    /**
     * Applies each present key independently, so the activity receives only what the sender
     * supplied. A null bundle returns before any setter runs.
     */
    public static void inject(BuyerChatActivity $instance, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey("oppositeName")) {
            $instance.setOppositeName((String)bundle.get("oppositeName"));
        }
        if(bundle.containsKey("oppositeAccount")) {
            $instance.setOppositeAccount((String)bundle.get("oppositeAccount"));
        }
        if(bundle.containsKey("onGroupChat")) {
            // The cast unboxes the stored Boolean. For example, create(name, account, false, 1)
            // writes onGroupChat=false, which arrives here as setOnGroupChat(false), whereas a
            // null onGroupChat leaves this setter uncalled.
            $instance.setOnGroupChat((boolean)bundle.get("onGroupChat"));
        }
        if(bundle.containsKey("chatType")) {
            $instance.setChatType((int)bundle.get("chatType"));
        }
        // The key is "isEncryptChat" while the activity setter is setEncryptChat. Only the key
        // string has to match what the writers put.
        if(bundle.containsKey("isEncryptChat")) {
            $instance.setEncryptChat((boolean)bundle.get("isEncryptChat"));
        }
        if(bundle.containsKey("encryptChatCancelled")) {
            $instance.setEncryptChatCancelled((boolean)bundle.get("encryptChatCancelled"));
        }
        if(bundle.containsKey("oppositePublicKey")) {
            $instance.setOppositePublicKey((String)bundle.get("oppositePublicKey"));
        }
        if(bundle.containsKey("encryptKey")) {
            $instance.setEncryptKey((String)bundle.get("encryptKey"));
        }
        if(bundle.containsKey("groupMember")) {
            $instance.setGroupMember((String)bundle.get("groupMember"));
        }
        if(bundle.containsKey("burnTime")) {
            // burnTime travels as a boxed Long and is unboxed by this cast. A value stored under
            // this key as any other type, such as an Integer, would throw ClassCastException here.
            $instance.setBurnTime((long)bundle.get("burnTime"));
        }
        if(bundle.containsKey("draft")) {
            $instance.setDraft((String)bundle.get("draft"));
        }
        if(bundle.containsKey("yxGroupId")) {
            $instance.setYxGroupId((String)bundle.get("yxGroupId"));
        }
        if(bundle.containsKey("oppositeHeadUrl")) {
            $instance.setOppositeHeadUrl((String)bundle.get("oppositeHeadUrl"));
        }
        if(bundle.containsKey("knownGameStatus")) {
            $instance.setKnownGameStatus((boolean)bundle.get("knownGameStatus"));
        }
        if(bundle.containsKey("unreadMessageCount")) {
            $instance.setUnreadMessageCount((int)bundle.get("unreadMessageCount"));
        }
        if(bundle.containsKey("recentShownMediaPath")) {
            $instance.setRecentShownMediaPath((String)bundle.get("recentShownMediaPath"));
        }
    }
    
    /**
     * Takes all sixteen values positionally, in field order. Many neighbouring parameters are
     * Strings, so swapped arguments still compile. The returned intent carries no
     * FLAG_ACTIVITY_NEW_TASK, so a caller using a non-Activity context must add it.
     */
    public static Intent newIntent(@NonNull Context context,@Nullable String oppositeName,@Nullable String oppositeAccount,@Nullable Boolean onGroupChat,@Nullable Integer chatType,@Nullable Boolean isEncryptChat,@Nullable Boolean encryptChatCancelled,@Nullable String oppositePublicKey,@Nullable String encryptKey,@Nullable String groupMember,@Nullable Long burnTime,@Nullable String draft,@Nullable String yxGroupId,@Nullable String oppositeHeadUrl,@Nullable Boolean knownGameStatus,@Nullable Integer unreadMessageCount,@Nullable String recentShownMediaPath) {
        Intent intent = new Intent(context,BuyerChatActivity.class);
        if(oppositeName != null) {
            intent.putExtra("oppositeName",oppositeName);
        }
        if(oppositeAccount != null) {
            intent.putExtra("oppositeAccount",oppositeAccount);
        }
        if(onGroupChat != null) {
            // A boxed Boolean matches putExtra's Serializable overload under Java's overload
            // rules, so the extra is stored as a Boolean object, which inject's cast then unboxes.
            intent.putExtra("onGroupChat",onGroupChat);
        }
        if(chatType != null) {
            intent.putExtra("chatType",chatType);
        }
        if(isEncryptChat != null) {
            intent.putExtra("isEncryptChat",isEncryptChat);
        }
        if(encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled",encryptChatCancelled);
        }
        if(oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey",oppositePublicKey);
        }
        if(encryptKey != null) {
            intent.putExtra("encryptKey",encryptKey);
        }
        if(groupMember != null) {
            intent.putExtra("groupMember",groupMember);
        }
        if(burnTime != null) {
            intent.putExtra("burnTime",burnTime);
        }
        if(draft != null) {
            intent.putExtra("draft",draft);
        }
        if(yxGroupId != null) {
            intent.putExtra("yxGroupId",yxGroupId);
        }
        if(oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl",oppositeHeadUrl);
        }
        if(knownGameStatus != null) {
            intent.putExtra("knownGameStatus",knownGameStatus);
        }
        if(unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount",unreadMessageCount);
        }
        if(recentShownMediaPath != null) {
            intent.putExtra("recentShownMediaPath",recentShownMediaPath);
        }
        return intent;
    }
    
    /**
     * Chained setters may be called in any order and repeated. The last value wins, and passing
     * null removes that extra again.
     */
    public BuyerChatActivityCreator burnTime(Long burnTime) {
        this.burnTime = burnTime;
        return this;        
    }
    
    public BuyerChatActivityCreator draft(String draft) {
        this.draft = draft;
        return this;        
    }
    
    public BuyerChatActivityCreator encryptChatCancelled(Boolean encryptChatCancelled) {
        this.encryptChatCancelled = encryptChatCancelled;
        return this;        
    }
    
    public BuyerChatActivityCreator encryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;        
    }
    
    public BuyerChatActivityCreator groupMember(String groupMember) {
        this.groupMember = groupMember;
        return this;        
    }
    
    public BuyerChatActivityCreator isEncryptChat(Boolean isEncryptChat) {
        this.isEncryptChat = isEncryptChat;
        return this;        
    }
    
    public BuyerChatActivityCreator knownGameStatus(Boolean knownGameStatus) {
        this.knownGameStatus = knownGameStatus;
        return this;        
    }
    
    public BuyerChatActivityCreator oppositeHeadUrl(String oppositeHeadUrl) {
        this.oppositeHeadUrl = oppositeHeadUrl;
        return this;        
    }
    
    public BuyerChatActivityCreator oppositePublicKey(String oppositePublicKey) {
        this.oppositePublicKey = oppositePublicKey;
        return this;        
    }
    
    public BuyerChatActivityCreator recentShownMediaPath(String recentShownMediaPath) {
        this.recentShownMediaPath = recentShownMediaPath;
        return this;        
    }
    
    /**
     * Builds the intent from the fields as they stand at call time. A null context returns without
     * launching. Each call creates a new Intent, so the same builder can open the chat again.
     */
    public void start(@Nullable Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context,BuyerChatActivity.class);
        if(oppositeName != null) {
            intent.putExtra("oppositeName",oppositeName);
        }
        if(oppositeAccount != null) {
            intent.putExtra("oppositeAccount",oppositeAccount);
        }
        if(onGroupChat != null) {
            intent.putExtra("onGroupChat",onGroupChat);
        }
        if(chatType != null) {
            intent.putExtra("chatType",chatType);
        }
        if(isEncryptChat != null) {
            intent.putExtra("isEncryptChat",isEncryptChat);
        }
        if(encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled",encryptChatCancelled);
        }
        if(oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey",oppositePublicKey);
        }
        if(encryptKey != null) {
            intent.putExtra("encryptKey",encryptKey);
        }
        if(groupMember != null) {
            intent.putExtra("groupMember",groupMember);
        }
        if(burnTime != null) {
            intent.putExtra("burnTime",burnTime);
        }
        if(draft != null) {
            intent.putExtra("draft",draft);
        }
        if(yxGroupId != null) {
            intent.putExtra("yxGroupId",yxGroupId);
        }
        if(oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl",oppositeHeadUrl);
        }
        if(knownGameStatus != null) {
            intent.putExtra("knownGameStatus",knownGameStatus);
        }
        if(unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount",unreadMessageCount);
        }
        if(recentShownMediaPath != null) {
            intent.putExtra("recentShownMediaPath",recentShownMediaPath);
        }
        // Android requires this flag when launching from a non-Activity context such as the
        // application. An Activity context starts the chat in its own task without it.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    public BuyerChatActivityCreator unreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;        
    }
    
    public BuyerChatActivityCreator yxGroupId(String yxGroupId) {
        this.yxGroupId = yxGroupId;
        return this;        
    }
    
    /**
     * The host must be an Activity or support Fragment. Anything else, null included, throws
     * IllegalStateException. With a Fragment host the result goes to that fragment's
     * onActivityResult, not the activity's.
     */
    public void start(Object objectHost,int requestCode) {
        // A Fragment host only supplies the context for building the intent. The launch below
        // still goes through the fragment object itself.
        Context context = null;
        boolean isActivity = objectHost instanceof Activity;
        if(isActivity) {
            context = (Context) objectHost;
        }else if(objectHost instanceof Fragment) {
            context = ((Fragment)objectHost).getContext();
        }else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        // These extras mirror start(Context) key for key. Only the launch call differs, and no
        // NEW_TASK flag is added here.
        Intent intent = new Intent(context,BuyerChatActivity.class);
        if(oppositeName != null) {
            intent.putExtra("oppositeName",oppositeName);
        }
        if(oppositeAccount != null) {
            intent.putExtra("oppositeAccount",oppositeAccount);
        }
        if(onGroupChat != null) {
            intent.putExtra("onGroupChat",onGroupChat);
        }
        if(chatType != null) {
            intent.putExtra("chatType",chatType);
        }
        if(isEncryptChat != null) {
            intent.putExtra("isEncryptChat",isEncryptChat);
        }
        if(encryptChatCancelled != null) {
            intent.putExtra("encryptChatCancelled",encryptChatCancelled);
        }
        if(oppositePublicKey != null) {
            intent.putExtra("oppositePublicKey",oppositePublicKey);
        }
        if(encryptKey != null) {
            intent.putExtra("encryptKey",encryptKey);
        }
        if(groupMember != null) {
            intent.putExtra("groupMember",groupMember);
        }
        if(burnTime != null) {
            intent.putExtra("burnTime",burnTime);
        }
        if(draft != null) {
            intent.putExtra("draft",draft);
        }
        if(yxGroupId != null) {
            intent.putExtra("yxGroupId",yxGroupId);
        }
        if(oppositeHeadUrl != null) {
            intent.putExtra("oppositeHeadUrl",oppositeHeadUrl);
        }
        if(knownGameStatus != null) {
            intent.putExtra("knownGameStatus",knownGameStatus);
        }
        if(unreadMessageCount != null) {
            intent.putExtra("unreadMessageCount",unreadMessageCount);
        }
        if(recentShownMediaPath != null) {
            intent.putExtra("recentShownMediaPath",recentShownMediaPath);
        }
        // Exactly one branch runs, because every other kind of host has already thrown.
        if(isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }else if(objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
