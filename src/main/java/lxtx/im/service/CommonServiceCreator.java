/*
 * Builds and reads the Intent that starts CommonService. A caller picks a type with create, chains
 * any of the optional setters, then calls get to start the service. newIntent builds the same
 * Intent without starting it, and stop ends the service. Inside the service, inject copies each
 * extra back through the matching setter. The string keys written in get and newIntent must match
 * those read in inject, because a renamed key is simply skipped on the reading side.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.friendCircle.CommentTask;
import lxtx.im.model.groupChat.GroupInfoModel;
import lxtx.im.model.link.SdkLink;

/**
 * Holds one optional value per extra. Each stays null until its setter runs, and a null field is
 * left out of the Intent.
 */
public final class CommonServiceCreator {
  private Integer addFriendType;

  private String articleId;

  private String bindInviteInfo;

  private SdkLink sdkLink;

  private CommentTask commentTask;

  private String fileName;

  private String filePath;

  private String flag;

  private Boolean freePay;

  private String friendAccount;

  private Boolean groupFlag;

  private String groupGId;

  private String groupId;

  private GroupInfoModel groupInfo;

  private String groupName;

  private Boolean isShow;

  private String remarks;

  private String stickerId;

  private String token;

  /**
   * Set only by create, which is the one value every chain starts with. get still skips it if
   * create was handed null.
   */
  private Integer type;

  private String yxGroupId;

  private CommonServiceCreator() {
  }

  /**
   * Every setter below returns this same instance, so a call such as
   * create(1).groupId("g").get(context) sends just the keys "type" and "groupId".
   */
  public static CommonServiceCreator create(@NonNull Integer type) {
    CommonServiceCreator creator = new CommonServiceCreator();
    creator.type = type;
    return creator;
  }

  /**
   * Setters overwrite on each call, so if friendAccount is set twice only the last value reaches
   * the Intent.
   */
  public CommonServiceCreator friendAccount(String friendAccount) {
    this.friendAccount = friendAccount;
    return this;
  }

  public CommonServiceCreator groupId(String groupId) {
    this.groupId = groupId;
    return this;
  }

  public CommonServiceCreator yxGroupId(String yxGroupId) {
    this.yxGroupId = yxGroupId;
    return this;
  }

  public CommonServiceCreator flag(String flag) {
    this.flag = flag;
    return this;
  }

  public CommonServiceCreator groupFlag(Boolean groupFlag) {
    this.groupFlag = groupFlag;
    return this;
  }

  public CommonServiceCreator groupGId(String groupGId) {
    this.groupGId = groupGId;
    return this;
  }

  public CommonServiceCreator groupInfo(GroupInfoModel groupInfo) {
    this.groupInfo = groupInfo;
    return this;
  }

  public CommonServiceCreator groupName(String groupName) {
    this.groupName = groupName;
    return this;
  }

  public CommonServiceCreator remarks(String remarks) {
    this.remarks = remarks;
    return this;
  }

  public CommonServiceCreator token(String token) {
    this.token = token;
    return this;
  }

  public CommonServiceCreator commentTask(CommentTask commentTask) {
    this.commentTask = commentTask;
    return this;
  }

  public CommonServiceCreator articleId(String articleId) {
    this.articleId = articleId;
    return this;
  }

  public CommonServiceCreator filePath(String filePath) {
    this.filePath = filePath;
    return this;
  }

  public CommonServiceCreator fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public CommonServiceCreator isShow(Boolean isShow) {
    this.isShow = isShow;
    return this;
  }

  public CommonServiceCreator stickerId(String stickerId) {
    this.stickerId = stickerId;
    return this;
  }

  public CommonServiceCreator bindInviteInfo(String bindInviteInfo) {
    this.bindInviteInfo = bindInviteInfo;
    return this;
  }

  public CommonServiceCreator sdkLink(SdkLink sdkLink) {
    this.sdkLink = sdkLink;
    return this;
  }

  public CommonServiceCreator freePay(Boolean freePay) {
    this.freePay = freePay;
    return this;
  }

  public CommonServiceCreator addFriendType(Integer addFriendType) {
    this.addFriendType = addFriendType;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull Integer type,
      @NonNull String friendAccount, @NonNull String groupId, @NonNull String yxGroupId,
      @NonNull String flag, @NonNull Boolean groupFlag, @NonNull String groupGId,
      @NonNull GroupInfoModel groupInfo, @NonNull String groupName, @NonNull String remarks,
      @NonNull String token, @NonNull CommentTask commentTask, @NonNull String articleId,
      @NonNull String filePath, @NonNull String fileName, @NonNull Boolean isShow,
      @NonNull String stickerId, @NonNull String bindInviteInfo, @NonNull SdkLink sdkLink, @NonNull Boolean freePay,
      @NonNull Integer addFriendType) {
    // The Intent names CommonService explicitly, so it is delivered to that class alone.
    Intent intent = new Intent(context, CommonService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (yxGroupId != null) {
      intent.putExtra("yxGroupId", yxGroupId);
    }
    if (flag != null) {
      intent.putExtra("flag", flag);
    }
    if (groupFlag != null) {
      intent.putExtra("groupFlag", groupFlag);
    }
    if (groupGId != null) {
      intent.putExtra("groupGId", groupGId);
    }
    // Object extras such as groupInfo, commentTask and sdkLink are stored as the objects
    // themselves, so inject must cast them back to these same classes.
    if (groupInfo != null) {
      intent.putExtra("groupInfo", groupInfo);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (remarks != null) {
      intent.putExtra("remarks", remarks);
    }
    if (token != null) {
      intent.putExtra("token", token);
    }
    if (commentTask != null) {
      intent.putExtra("commentTask", commentTask);
    }
    if (articleId != null) {
      intent.putExtra("articleId", articleId);
    }
    if (filePath != null) {
      intent.putExtra("filePath", filePath);
    }
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    if (isShow != null) {
      intent.putExtra("isShow", isShow);
    }
    if (stickerId != null) {
      intent.putExtra("stickerId", stickerId);
    }
    if (bindInviteInfo != null) {
      intent.putExtra("bindInviteInfo", bindInviteInfo);
    }
    if (sdkLink != null) {
      intent.putExtra("sdkLink", sdkLink);
    }
    if (freePay != null) {
      intent.putExtra("freePay", freePay);
    }
    if (addFriendType != null) {
      intent.putExtra("addFriendType", addFriendType);
    }
    // The Intent is returned unstarted, and the caller decides when to pass it on.
    return intent;
  }

  /**
   * Builds the same Intent as newIntent from the fields set on this builder, then starts the
   * service with it. If the service is already running, each call delivers a new Intent to the
   * running instance instead of creating a second one.
   */
  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, CommonService.class);
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (groupId != null) {
      intent.putExtra("groupId", groupId);
    }
    if (yxGroupId != null) {
      intent.putExtra("yxGroupId", yxGroupId);
    }
    if (flag != null) {
      intent.putExtra("flag", flag);
    }
    if (groupFlag != null) {
      intent.putExtra("groupFlag", groupFlag);
    }
    if (groupGId != null) {
      intent.putExtra("groupGId", groupGId);
    }
    if (groupInfo != null) {
      intent.putExtra("groupInfo", groupInfo);
    }
    if (groupName != null) {
      intent.putExtra("groupName", groupName);
    }
    if (remarks != null) {
      intent.putExtra("remarks", remarks);
    }
    if (token != null) {
      intent.putExtra("token", token);
    }
    if (commentTask != null) {
      intent.putExtra("commentTask", commentTask);
    }
    if (articleId != null) {
      intent.putExtra("articleId", articleId);
    }
    if (filePath != null) {
      intent.putExtra("filePath", filePath);
    }
    if (fileName != null) {
      intent.putExtra("fileName", fileName);
    }
    if (isShow != null) {
      intent.putExtra("isShow", isShow);
    }
    if (stickerId != null) {
      intent.putExtra("stickerId", stickerId);
    }
    if (bindInviteInfo != null) {
      intent.putExtra("bindInviteInfo", bindInviteInfo);
    }
    if (sdkLink != null) {
      intent.putExtra("sdkLink", sdkLink);
    }
    if (freePay != null) {
      intent.putExtra("freePay", freePay);
    }
    if (addFriendType != null) {
      intent.putExtra("addFriendType", addFriendType);
    }
    context.startService(intent);
  }

  /**
   * Stops CommonService by class alone; the extras that started it play no part.
   */
  public static void stop(@NonNull Context context) {
    context.stopService(new Intent(context, CommonService.class));
  }

  /**
   * Copies every extra found in the Intent onto the service through its setter. A key that is
   * absent leaves the service's current value untouched, so an Intent carrying only "type" and
   * "groupId" changes just those two.
   */
  public static void inject(CommonService target, Intent intent) {
    Bundle extras = intent.getExtras();

    // An Intent built with no extras at all yields a null Bundle, and inject then sets nothing.
    if (extras == null) {
      return;
    }

    // Numeric extras are cast to their boxed class and unboxed for the setter. get and newIntent
    // only write a key for a non-null value, so from them this unboxing never sees null. A value
    // stored under this key with another type would throw ClassCastException.
    if (extras.containsKey("type")) {
      target.setType(((Integer) extras.get("type")).intValue());
    }

    if (extras.containsKey("friendAccount")) {
      target.setFriendAccount((String) extras.get("friendAccount"));
    }

    if (extras.containsKey("groupId")) {
      target.setGroupId((String) extras.get("groupId"));
    }

    if (extras.containsKey("yxGroupId")) {
      target.setYxGroupId((String) extras.get("yxGroupId"));
    }

    if (extras.containsKey("flag")) {
      target.setFlag((String) extras.get("flag"));
    }

    // groupFlag, isShow and freePay are unboxed with booleanValue, so a key stored as anything but
    // Boolean throws here.
    if (extras.containsKey("groupFlag")) {
      target.setGroupFlag(((Boolean) extras.get("groupFlag")).booleanValue());
    }

    if (extras.containsKey("groupGId")) {
      target.setGroupGId((String) extras.get("groupGId"));
    }

    if (extras.containsKey("groupInfo")) {
      target.setGroupInfo((GroupInfoModel) extras.get("groupInfo"));
    }

    if (extras.containsKey("groupName")) {
      target.setGroupName((String) extras.get("groupName"));
    }

    if (extras.containsKey("remarks")) {
      target.setRemarks((String) extras.get("remarks"));
    }

    if (extras.containsKey("token")) {
      target.setToken((String) extras.get("token"));
    }

    if (extras.containsKey("commentTask")) {
      target.setCommentTask((CommentTask) extras.get("commentTask"));
    }

    if (extras.containsKey("articleId")) {
      target.setArticleId((String) extras.get("articleId"));
    }

    if (extras.containsKey("filePath")) {
      target.setFilePath((String) extras.get("filePath"));
    }

    if (extras.containsKey("fileName")) {
      target.setFileName((String) extras.get("fileName"));
    }

    // The "isShow" key feeds setShow, not a setter named after the key, so renaming either side
    // must keep that pairing.
    if (extras.containsKey("isShow")) {
      target.setShow(((Boolean) extras.get("isShow")).booleanValue());
    }

    if (extras.containsKey("stickerId")) {
      target.setStickerId((String) extras.get("stickerId"));
    }

    if (extras.containsKey("bindInviteInfo")) {
      target.setBindInviteInfo((String) extras.get("bindInviteInfo"));
    }

    if (extras.containsKey("sdkLink")) {
      target.setSdkLink((SdkLink) extras.get("sdkLink"));
    }

    if (extras.containsKey("freePay")) {
      target.setFreePay(((Boolean) extras.get("freePay")).booleanValue());
    }

    // addFriendType is unboxed like type; when the key is missing, the service keeps its own
    // value.
    if (extras.containsKey("addFriendType")) {
      target.setAddFriendType(((Integer) extras.get("addFriendType")).intValue());
    }
  }
  /** Same as get(context); the link screens call it start. */
  public void start(@NonNull Context context) {
    get(context);
  }

}
