/*
 * Defines a flat table of integer event ids, each a compile-time `const val Int` on one object,
 * grouped by name prefix such as chat, media talk, emotion, group, exchange and wallet. Every
 * value is distinct, but the numbers have gaps and do not follow declaration order, so code
 * matching on them must use the named constants rather than ranges or positions. Because `const
 * val` values are inlined at their use sites, a changed number only reaches callers that are
 * recompiled.
 */
package app.im

/**
 * 事件id类
 */
object EventId {
    /**
     * Numbering starts at zero and zero is a real id, so an Int left at its default of 0 cannot be
     * told apart from BALANCE_EARNING_UPDATE by value alone.
     */
    const val BALANCE_EARNING_UPDATE = 0
    const val BALANCE_HOME_REFRESH = 1    //钱包 首页刷新

    const val CHAT_ACTIVE_TRANSFER = 2
    const val CHAT_BURN_AFTER_READING_DEL_CHAT_MSG = 3
    const val CHAT_BURN_AFTER_READING_SET_TIME = 4



    /**
     * The values jump from 4 to 9 here, so 5 through 8 are not assigned anywhere in this object.
     */
    const val CHAT_ENCRYPT_MESSAGE = 9    //加密消息【ID】
    const val CHAT_ENCRYPT_QUIT = 10
    const val CHAT_ENCRYPT_REPLY = 11
    const val CHAT_GAME_CLOSE_WINDOW = 12
    const val CHAT_GAME_FINISH = 13
    const val CHAT_GAME_QUEUE_CHANGE = 14    //轮到下一个玩红包游戏,更新排队数量【ID】
    const val CHAT_GAME_RESULT = 15
    const val CHAT_GAME_RP_OPEN = 16
    /**
     * The chat-game ids jump from 16 to 20, and the next block then runs from 21 to 24 before
     * skipping to 30.
     */
    const val CHAT_GAME_START = 20
    const val CHAT_MESSAGE = 21  // 接收到新消息【ID】
    const val CHAT_MESSAGE_DELETE = 22   //消息删除成功【ID】
    const val CHAT_MESSAGE_EXTRA_FAIL = 23   //拆红包 领取转账 等单聊失败【ID】
    const val CHAT_MESSAGE_EXTRA_SUCCESS = 24     //拆红包 领取转账  等单聊成功】
    const val CHAT_MESSAGE_READ_BATCH = 30  //刷新消息已读未读状态】
    const val CHAT_MESSAGE_REVOKE_RECEIVER = 31
    const val CHAT_MESSAGE_SEND_FAIL = 36    //消息发送失败
    const val CHAT_MESSAGE_SEND_SUCCESS = 37     //消息发送成功
    const val CHAT_MESSAGE_SPECIAL_ADD = 38   //收到特殊消息
    const val CHAT_MESSAGE_UPLOADING = 39
    const val CHAT_ON_MESSAGE_DELETE = 40
    const val CHAT_RED_PACKET_RECEIVED = 41    //红包领取事件 红包消息列表用 只有接收的红包才用

    /**
     * COMMENT (44) is declared ahead of COMMENT_UPDATE (42) and COMMON_DOWNLOAD_IMAGE (43), so the
     * line order here does not give the numeric order.
     */
    const val COMMENT = 44  // 接收评论事件
    const val COMMENT_UPDATE = 42  // 评论处理后回传刷新事件
    const val COMMON_DOWNLOAD_IMAGE = 43

    const val CURRENCY_CHANGE_REFRESH_WALLET = 50    //切换币种  刷新钱包

    const val DELETE_ALL_SELF_MSG = 51  // 删除所有自己的消息
    const val DELETE_ARTICLE = 52  // 删除圈子通知
    const val DELETE_COMMENT = 53   // 删除评论通知

    const val DELETE_FRIEND = 60

    const val DELETE_OR_ADD_GROUP_MANAGER = 61    //会话列表界面的 设置为管理员  移出管理员权限   刷新会话列表管理员显示
    const val DELETE_PRAISE = 62    //删除或者取消点赞 重新获取点赞头像等
    const val DOWNLOAD_ERROR = 63    //文件下载失败
    const val DOWNLOAD_PROGRESS = 64    //文件下载进度
    const val EDIT_GROUP_INFO = 65    //设置群简介 返回刷新群信息
    const val EMOTION_ADD_PACK = 66   //表情添加
    const val EMOTION_ADD_PACK_FROM_NOT_ADDED = 70    //表情添加
    const val EMOTION_DIALOG_CLICK = 71   //点击表情窗口Item
    const val EMOTION_REMOVE_PACK = 72
    const val EMOTION_SORT_PACK = 73
    const val EXIT_AND_DELETE_GROUP = 74  // 此设备移除群聊
    const val EXIT_GROUP = 75
    const val FINISH_CHAT_SETTING = 76    //聊天设置界面关闭事件      聊天界面请求刷新群聊信息
    const val FINISH_MY_WALLET = 77    //我的钱包
    const val FORCED_OFFLINE = 78
    const val GONE_CONTACTS_BADGE = 79
    const val GROUP_DISBAND = 80
    const val GROUP_OWNER_TRANSFER = 81  // 转让群主
    /**
     * The group-talk ids start at 90, leaving 82 through 89 free between GROUP_OWNER_TRANSFER (81)
     * and this line.
     */
    const val GROUP_TALK_MEMBER_JOIN = 90   //群聊成员加入
    const val GROUP_TALK_REFRESH_MEMBER_COUNT = 91   //群聊刷新参会人数信息
    const val HEADER_GROUP_UPDATE = 92
    const val HEADER_UPDATE = 93
    const val INTER_SHARE_GROUP = 94
    const val LOGOUT = 95   //退出登陆
    const val MEDIA_GROUP_TALK_EXIT_GROUP_KICKED_OUT = 96   //群聊退出 状态改变
    const val MEDIA_GROUP_TALK_MESSAGE_AGREE = 98   //群聊消息同意】
    const val MEDIA_GROUP_TALK_MESSAGE_BUSY = 99  // 群聊忙碌状态消息
    const val MEDIA_GROUP_TALK_MESSAGE_HANGUP = 100   //群聊消息挂断】
    const val MEDIA_GROUP_TALK_MESSAGE_REFUSE = 110   //群聊消息拒绝】
    const val MEDIA_GROUP_TALK_MESSAGE_REQUEST = 111   //群聊消息请求通话】
    const val MEDIA_GROUP_TALK_USER_FIRST_AUDIO_FRAME = 112   //发送第一个音频帧】
    const val MEDIA_TALK_CONNECTED = 113
    const val MEDIA_TALK_HEADSET_CHANGE = 114  // 耳机状态更改
    const val MEDIA_TALK_MEDIA_CHANGE = 115   //媒体 状态改变
    /**
     * The one-to-one talk ids for agree, hangup, refuse and request (120 to 123) are separate
     * numbers from the matching group-talk ids (98, 100, 110, 111), so a receiver cannot confuse
     * the two kinds of call by value.
     */
    const val MEDIA_TALK_MESSAGE_AGREE = 120  //同意通话【ID】
    const val MEDIA_TALK_MESSAGE_HANGUP = 121   //挂断通话】
    const val MEDIA_TALK_MESSAGE_REFUSE = 122   //拒绝通话】
    const val MEDIA_TALK_MESSAGE_REQUEST = 123   //请求通话】
    const val MEDIA_TALK_NETWORK_COUNT_DOWN = 124
    const val MEDIA_TALK_OPPOSITE_OFFLINE = 125 // 对方不在线
    const val MEDIA_TALK_TELEPHONOMETRY = 126  // 计算通话时间
    const val MOBILE_PHONE_CONTACT_CHANGES = 127  // 手机通讯录联系人变化
    const val MODIFY_GROUP_NAME = 128   //修改群名
    const val MODIFY_REMARKS = 130   //修改备注
    const val MSG_EXCHANGE_BUYER_CONFIRM_ORDER = 131
    /**
     * The exchange ids are sparse: 132 and 134 through 136 are unused between the buyer entries
     * and GOODS_SOLD_OUT, and 139 is unused before MERCHANT_CONFIRM_ORDER.
     */
    const val MSG_EXCHANGE_BUYER_MIS_OPERATION_PAY = 133  // 买认误操作
    const val MSG_EXCHANGE_GOODS_SOLD_OUT = 137   //A2A 商品自动售罄
    const val MSG_EXCHANGE_MERCHANT_CANCEL_ORDER = 138  // 卖家取消
    const val MSG_EXCHANGE_MERCHANT_CONFIRM_ORDER = 140
    const val NEW_FRIEND = 141
    const val OPEN_DEBUG = 142   //打开调试
    const val OPERATION_ADD_GROUP_MANAGER = 143   //添加群管理员        刷新会话列表管理员显示
    const val OPERATION_ADD_GROUP_MEMBER = 144   //添加群成员         刷新群内用户信息的列表和界面【
    const val OPERATION_CLICK_AVATAR = 145   //操作点击到头像
    const val OPERATION_DELETER_GROUP_MEMBER = 146    //删除群成员         刷新群内用户信息的列表和界面
    const val OTC_REFRESH_WALLET = 147
    const val PRAISE = 148  // 接收点赞事件
    const val REFRESH_FRIEND_LIST = 149   //刷新好友列表【ID】
    const val REGISTER_SUCCESS = 150  // 注册成功
    const val REVOKE_SOMEONE_ALL_MSG = 151   //删除某个用户所有的消息
    const val SCAN_WALLET_ADDRESS_RESULT = 152
    /**
     * This value, 185, sits among the ids from 150 upward, so it is out of sequence with the lines
     * around it. A new id must not reuse it or any other number already taken, or two events would
     * compare equal.
     */
    const val SELECT_ENCRYPT_CONTACTS_ACTIVITY_FINISH = 185
    const val TALK_ADD_WINDOW = 153   //添加窗口【ID】
    const val TALK_CAMERA_VIEW_INIT_COMPLETE = 154   //摄像头【ID】
    const val TALK_CAMERA_VIEW_PREVIEW = 155    //摄像头预览【ID】
    const val TALK_CANCEL_COUNTDOWN = 156 // 取消倒计时的消息【ID】
    const val TALK_FINISH = 157   //电话结束【ID】
    const val TALK_FINISH_WHEN_IN_BLACKLIST = 158 // 对方拉黑自己, 关闭并退出当前界面
    const val TALK_HANGUP = 159   //退出通话【ID】
    const val TALK_REGISTER_PHONE_STATE_RECEIVER = 160   //获取本机电话状态【ID】
    /**
     * The value 161 is skipped between TALK_REGISTER_PHONE_STATE_RECEIVER (160) and this id.
     */
    const val TALK_REMOVE_NOT_AGREE_MEMBERS = 162   //将不同意会议的成员删除【ID】
    const val TALK_REQUEST_RECORD_AUDIO_PERMISSION_FAIL = 163   //录音权限获取失败【ID】
    const val TALK_START_CHAT = 164   //开始聊天【ID】
    const val TALK_START_COUNTDOWN = 165 // 倒计时的消息【ID】
    const val TALK_WHOSE_SPEAK = 166   //谁在说话【ID】
    /**
     * The PC login ids, 186 and 187, are declared here, ahead of the block that runs from 167 to
     * 184.
     */
    const val STATUS_PC_LOGIN = 186  // pc端登录状态改变
    const val STATUS_PC_LOGOUT = 187  // PC端退出登录
    const val TOUCH_CHOICE_PHOTO = 167
    const val UPDATE_ALBUM = 168   //更新相册
    const val UPDATE_AUTHENTICATE_STATE = 169   //更新验证状态
    const val UPDATE_CONTACTS = 170   //更新联系人【ID】
    const val UPDATE_DELETE_OR_ADD = 171  // 群成员删除或加入消息
    const val UPDATE_EXCHANGE_RATE = 172  // 更新汇率
    const val UPDATE_GLOBAL_CONFIG = 173
    const val UPDATE_GROUP_NUM = 174   //群聊增加或者减少群数量
    const val UPDATE_USER_INFO = 175   //更新用户信息【ID】
    const val UPLOAD_IMAGE_PROGRESS = 176  // 上传图片进度
    const val USER_AUTHENTICATION_ALLOW = 177  // 通过添加好友完成别人的验证
    const val WALLET_ADD_BANK_CARD = 178
    const val WALLET_RECEIPT_SUCCESS = 179
    const val WALLET_REFRESH = 180
    const val WALLET_REFRESH_ADDRESS_LIST = 181  // 刷新地址
    const val WALLET_REFRESH_COINS = 182   //刷新币种
    const val WALLET_REFRESH_ME = 183    //刷新我的钱包【】
    /**
     * This is the last line but not the largest value: 184 is below 185, 186 and 187, so 187 is
     * the highest id in use.
     */
    const val WALLET_SELECT_COIN = 184
}
