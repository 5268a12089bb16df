/*
 * Defines fixed text labels, one per user action on a screen, such as entering a phone number
 * during registration or opening the game menu in a group chat. The constants are grouped by
 * screen, and each value begins with the screen name, then an underscore and the action, for
 * example "Registration_next step". Deeper menu actions add more underscore-joined steps, as in
 * "Group chat_more_game_blackjack". Nothing here holds mutable state or runs logic, so callers can
 * read any constant at any time in any order.
 */
package lib.chat

/**
 * The object holds only `const val` strings, which Kotlin inlines into each caller at compile
 * time, so a changed value reaches callers only once they are recompiled. Callers receive the
 * string value, not the identifier, so renaming a constant keeps behaviour the same, while editing
 * its text changes the label every caller passes on. Anything that compares these labels must
 * match them exactly, including case and spaces.
 */
object BuryPointConstants {
    //注册页面 格式 页面_功能名
    //国家区号
    const val REGISTRATION_COUNTRY_CODE = "Registration_country code"
    //输入手机号码
    const val REGISTRATION_ENTER_MOBILE = "Registration_enter your mobile number"
    //获取验证码
    const val REGISTRATION_GET_VERIFICATION_CODE = "Registration_get verification code"
    //输入短信验证码
    const val REGISTRATION_ENTER_VERIFICATION_CODE = "Registration_enter SMS verification code"
    //输入密码
    const val REGISTRATION_ENTER_PASSWORD = "Registration_input password"
    //密码显示隐藏按钮
    const val REGISTRATION_DISPLAY_OR_HIDE_PASSWORD = "Registration_display/hide password button"
    //用户协议
    const val REGISTRATION_USER_AGREEMENT = "Registration_user agreement"
    //下一步
    const val REGISTRATION_NEXT_STEP = "Registration_next step"

    //Chat 聊天页面
    //搜索
    const val CHAT_SEARCH = "Chat_search"
    //更多
    const val CHAT_MORE = "Chat_more"
    //更多_添加好友
    const val CHAT_MORE_ADD_FRIENDS = "Chat_more_add friends"
    //更多_发起私聊
    const val CHAT_MORE_PRIVATE_DIALOGUE = "Chat_more_private dialogue"
    //更多_扫一扫
    const val CHAT_MORE_SCAN = "Chat_more_scan"
    //更多_发起群聊
    const val CHAT_MORE_GROUP_CHAT = "Chat_more_group chat"
    //点击群聊
    const val CHAT_GROUP = "Chat_group"
    //群聊_群信息
    const val GROUP_CHAT_GROUP_INFORMATION = "Group chat_group information"
    //群聊_群信息_
    const val GROUP_CHAT_GROUP_INFORMATION_ = "Group chat_group information_"
    //群聊_群信息_群链接
    const val GROUP_CHAT_GROUP_INFORMATION_GROUP_LINK = "Group chat_group information_group link"
    //群聊_群信息_群二维码
    const val GROUP_CHAT_GROUP_INFORMATION_GROUP_QR_CODE = "Group chat_group information_group QR code"
    //群聊_群信息_添加群管理员
    const val GROUP_CHAT_GROUP_INFORMATION_ADDED_GROUP_ADMINISTRATOR = "Group chat_group information_added group administrator"
    //群聊_群信息_增加群成员
    const val GROUP_CHAT_GROUP_INFORMATION_INCREASE_GROUP_MEMBERS = "Group chat_group information_increase group members"
    //群聊_群信息_删除群成员
    const val GROUP_CHAT_GROUP_INFORMATION_DELETE_GROUP_MEMBERS = "Group chat_group information_delete group members"
    //群聊_群信息_群公告
    const val GROUP_CHAT_GROUP_INFORMATION_GROUP_ANNOUNCEMENT = "Group chat_group information_group announcement"
    //群聊_群信息_信息免打扰
    const val GROUP_CHAT_GROUP_INFORMATION_MESSAGE_AVOIDANCE = "Group chat_group information_message avoidance"
    //群聊_群信息_置顶聊天
    const val GROUP_CHAT_GROUP_INFORMATION_TOP_CHAT = "Group chat_group information_top chat"
    //群聊_群信息_禁止成员私聊
    const val GROUP_CHAT_GROUP_INFORMATION_PROHIBIT_MEMBERS_FROM_PRIVATE_CHAT = "Group chat_group information_prohibit members from private chat"

    //SMS login 短信登录页面		格式 页面_功能名
    //国家区号
    const val SMS_LOGIN_COUNTRY_CODE = "SMS login_country code"


    //	Single chat 单聊页面格式 页面_功能名
    //更多_语音通话
    const val Single_chat_more_voice_calls = "Single chat_more_voice calls"
    //更多_转账
    const val Single_chat_more_transfer = "Single chat_more_transfer"
    //更多_红包
    const val Single_chat_more_red_packet = "Single chat_more_red packet"
    //更多_文件
    const val Single_chat_more_file = "Single chat_more_file"
    //更多_名片
    const val Single_chat_more_business_card = "Single chat_more_business card"

    //	Contacts book 通讯录页面
    //搜索
    const val CONTACTS_SEARCH = "Contacts book_search"
    //添加好友
    const val CONTACTS_ADD_FRIENDS = "Contacts_add friends"
    //新朋友
    const val CONTACTS_NEW_FRIENDS = "Contacts_new friends"
    //群聊
    const val CONTACTS_GROUP_CHAT = "Contacts_group chat"


    //	Add friend 添加朋友页面
    //手机号码
    const val ADD_FRIEND_MOBILE_NUMBER = "Add friend_mobile number"
    //扫一扫加好使
    const val ADD_FRIEND_SWEEP_PLUS_FRIENDS = "Add friend _sweep plus friends"
    //添加手机联系人
    const val ADD_FRIEND_ADD_PHONE_CONTACT = "Add friend_add phone contact"
    //我的二维码名片
    const val ADD_FRIEND_MY_QR_CODE_BUSINESS_CARD = "Add friend_my qr code business card"

    //	Discover 发现朋友页面
    //朋友圈
    const val DISCOVER_THE_CIRCLE_OF_FRIENDS = "Discover_ the circle of friends"
    //扫一扫
    const val DISCOVER_SCAN = "Discover_ scan"

    //	The circle of friends 朋友圈页面
    //相机
    const val THE_CIRCLE_OF_FRIENDS_CAMERA = "The circle of friends_ camera"
    //相机_朋友圈_拍照
    const val THE_CIRCLE_OF_FRIENDS_CAMERA_TAKE_A_PHOTO = "The circle of friends_ camera_ take a photo"
    //相机_朋友圈_从相册选择
    const val THE_CIRCLE_OF_FRIENDS_CAMERA_SELECT_FROM_THE_ALBUM = "The circle of friends_ camera_ select from the album"
    //相机_朋友圈_取消
    const val THE_CIRCLE_OF_FRIENDS_CAMERA_CANCEL = "The circle of friends_ camera_cancel"
    //朋友圈_点赞
    const val THE_CIRCLE_OF_FRIENDS_PRAISE = "The circle of friends_ praise"
    //朋友圈_评论
    const val THE_CIRCLE_OF_FRIENDS_COMMENT = "The circle of friends_ comment"
    //朋友圈_朋友图片
    const val THE_CIRCLE_OF_FRIENDS_FRIEND_PICTURE = "The circle of friends_friend picture"
    //朋友圈_返回
    const val THE_CIRCLE_OF_FRIENDS_RETURN = "The circle of friends_return"

    //	Me 我的页面
    //我的档案
    const val ME_MY_PROFILE = "Me_my profile"
    //钱包
    const val ME_WALLET = "Me_wallet"
    //相册
    const val ME_ALBUM = "Me_album"

    //群信息页面
    //群管理
    const val GROUP_CHAT_GROUP_INFORMATION_GROUP_MANAGEMENT = "Group chat_group information_group management"
    //退出群聊
    const val GROUP_CHAT_GROUP_INFORMATION_EXIT_GROUP_CHAT = "Group chat_group information_exit group chat"
    //群聊页面
    //语音
    const val Group_chat_voice = "Group chat_voice"
    //按住说话
    const val Group_chat_voice_hold_and_talk = "Group chat_voice_hold and talk"
    //表情
    const val Group_chat_expression = "Group chat_expression"
    //更多
    const val Group_chat_more = "Group chat_more"
    //群聊_更多_图片
    const val Group_chat_more_photo = "Group chat_more_photo"
    //群聊_更多_相机
    const val Group_chat_more_camera = "Group chat_more_camera"
    //群聊_更多_红包
    const val Group_chat_more_red_packet = "Group chat_more_red packet"
    //群聊_更多_文件
    const val Group_chat_more_file = "Group chat_more_file"
    //群聊_更多_游戏
    const val Group_chat_more_game = "Group chat_more_game"
    //群聊_更多_游戏_牛牛
    const val Group_chat_more_game_niuniu = "Group chat_more_game_niuniu"
    //群聊_更多_游戏_21点
    const val Group_chat_more_game_blackjack = "Group chat_more_game_blackjack"
    //群聊_更多_游戏_扫雷
    const val Group_chat_more_game_minesweeper = "Group chat_more_game_minesweeper"
    //群聊_更多_游戏_封包
    const val Group_chat_more_game_close = "Group chat_more_game_close"
    //群聊_更多_游戏_名片
    const val Group_chat_more_game_business_card = "Group chat_more_game_business card"
    //群聊_进入群信息
    const val Group_chat_enter_information = "Group chat_enter information"
    //群聊_返回
    const val Group_chat_return = "Group chat_return"
    //点击单聊
    const val Chat_single_chat = "Chat_single chat"
    //单聊页面
    //进入信息
    const val Single_chat_enter_information = "Single chat_enter information"
    //语音
    const val Single_chat_voice = "Single chat_voice"
    //按住说话
    const val Single_chat_voice_hold_and_talk = "Single chat_voice_hold and talk"
    //表情
    const val Single_chat_expression = "Single chat_expression"
    //更多
    const val Single_chat_more = "Single chat_more"
    //更多_图片
    const val Single_chat_more_photo = "Single chat_more_photo"
    //更多_相机
    const val Single_chat_more_camera = "Single chat_more_camera"

    //SMS登录
    //国家区号_搜索
    const val SMS_LOGIN_COUNTRY_CODE_SEARCH = "SMS login_country code_search"
    //国家区号_字母快捷定位
    const val SMS_LOGIN_COUNTRY_CODE_LETTER_SHORTCUT_NAVIGATION = "SMS login_country code_letter shortcut navigation"
    //国家区号_选择国家
    const val SMS_LOGIN_COUNTRY_CODE_SELECT_COUNTRY = "SMS login_country code_select country"
    //国家区号_返回按钮
    const val SMS_LOGIN_COUNTRY_CODE_RETURN_BUTTON = "SMS login_country code_return button"
    //输入手机号码
    const val SMS_LOGIN_ENTER_MOBILE = "SMS login_enter your mobile number"
    //获取验证码
    const val SMS_LOGIN_GET_VERIFICATION_CODE = "SMS login_get verification code"
    //输入短信验证码
    const val SMS_LOGIN_ENTER_SMS_CODE = "SMS login_enter SMS verification code"
    //登录button
    const val SMS_LOGIN_BUTTON = "SMS login_login button"
    //账号密码登录
    const val SMS_LOGIN_TURN_PASSWORD = "SMS login_account password login"
    //注册
    const val SMS_LOGIN_REGISTERED = "SMS login_registered"


    //登录密码 Password login
    //国家区号
    const val PASSWORD_LOGIN_COUNTRY_CODE = "Password login_country code"
    //国家区号_搜索
    const val PASSWORD_LOGIN_COUNTRY_CODE_SEARCH = "Password login_country code_search"
    //输入手机号码
    const val PASSWORD_LOGIN_ENTER_MOBILE = "Password login_enter your mobile number"
    //登录button
    const val PASSWORD_LOGIN_BUTTON = "Password login_login button"
    //手机号快速登录
    const val PASSWORD_LOGIN_TURN_SMS = "Password login_mobile phone quick login"
    //忘记密码
    const val PASSWORD_FORGET_PASSWORD = "Password login_forget password"
    //输入密码
    const val PASSWORD_ENTER_PASSWORD = "Password login_enter your password"

    //找回密码页面
    //国家区号
    const val RETRIEVE_PASSWORD_COUNTRY_CODE = "Retrieve password_country code"
    //输入手机号码
    const val RETRIEVE_ENTER_MOBILE = "Retrieve password_enter your mobile number"
    //获取验证码
    const val RETRIEVE_GET_VERIFICATION_CODE = "Retrieve password_get verification code"
    //输入新密码
    const val RETRIEVE_ENTER_NEW_PASSWORD = "Retrieve password_enter a new password"
    //密码显示与隐藏
    const val RETRIEVE_PASSWORD_DISPLAY_OR_HIDE = "Retrieve password_display/hide password button"
    //提交
    const val RETRIEVE_PASSWORD_SUBMISSION = "Retrieve password_submission"
    //返回按钮
    const val RETRIEVE_PASSWORD_RETURN = "Retrieve password_return"
    //输入短信验证码
    const val RETRIEVE_ENTER_SMS = "Retrieve password_enter SMS verification code"

    //实名认证页面
    //已认证
    const val REAL_NAME_AUTHENTICATION_VERIFIED = "Real name authentication_verified"

    //Asset details
    //账单明细
    const val ASSET_DETAILS_BILL_DETAILS = "Asset details_bill details"
    //转账
    const val ASSET_DETAILS_TRANSFER = "Asset details_transfer"
    //收款
    const val ASSET_DETAILS_RECEIPT = "Asset details_receipt"
    //交易明细
    const val ASSET_DETAILS_TRANSACTION_DETAILS = "Asset details_transaction details"


    //Transfer details
    //全部转出
    const val TRANSFER_DETAILS_ALL_OUT = "Transfer details_all out"
    //手续费
    const val TRANSFER_HANDLING_FEE = "Transfer handling fee"
    //实际到账数量
    const val TRANSFER_DETAILS_QUANTITY_OF_ARRIVAL = "Transfer details_quantity of arrival"
    //备注
    const val TRANSFER_DETAILS_REMARKS = "Transfer details_remarks"
    //接收地址
    const val TRANSFER_DETAILS_RECEIPT_ADDRESS = "Transfer details_receipt address"
    //接收地址_地址簿
    const val TRANSFER_DETAILS_RECEIPT_ADDRESS_BOOK = "Transfer details_receipt address book"
    //扫一扫
    const val TRANSFER_DETAILS_SCAN = "Transfer details_scan "

    //Receipt
    //复制地址
    const val RECEIPT_COPY_ADDRESS = "Receipt_copy address"
    //替换资产
    const val RECEIPT_REPLACEMENT_OF_ASSETS = "Receipt_replacement of assets"

    //	Me
    //安全中心
    const val ME_SECURITY_CENTER = "Me_security center"
    //设置
    const val ME_SETTING = "Me_setting"
    //联系我们
    const val ME_CONTACT_US = "Me_contact us"
    //关于秘密
    const val ME_ABOUT_SECRET = "Me_about secret"

    //My wallet
    //更多_
    const val MY_WALLET_MORE = "My wallet_more_"
    //更多_交易记录
    const val MY_WALLET_TRANSACTION_RECORD = "My wallet_more_transaction record"
    //更多_支付管理
    const val MY_WALLET_MORE_PAY_MANAGEMENT = "My wallet_more_pay management"
    //更多_取消
    const val MY_WALLET_MORE_CANCEL = "My wallet_more_cancel"
    //收/付款
    const val MY_WALLET_PAYMENT_CODE = "My wallet_payment code"
    //存款
    const val MY_WALLET_DEPOSIT = "My wallet_deposit"
    //提款
    const val MY_WALLET_WITHDRAW = "My wallet_withdraw"
    //闪付
    const val MY_WALLET_FLASH = "My wallet_flash"
    //管理资产
    const val MY_WALLET_MANAGE_ASSET = "My wallet_manage asset"
    //币种
    const val MY_WALLET_CURRENCY = "My wallet_currency"


    //Transaction record
    //全部
    const val TRANSACTION_RECORD_ALL = "Transaction record_all"
    //转账收支
    const val TRANSACTION_RECORD_TRANSFER = "Transaction record_transfer"
    //收款收支
    const val TRANSACTION_RECORD_RECEIPT = "Transaction record_receipt "
    //闪付收支
    const val TRANSACTION_RECORD_FLASH = "Transaction record_flash"
    //游戏收支
    const val TRANSACTION_RECORD_GAME = "Transaction record_game"
    //红包
    const val TRANSACTION_RECORD_RED_PACKET = "Transaction record_red packet"
    //好友转账
    const val TRANSACTION_RECORD_FRIEND_TRANSFER = "Transaction record_friend transfer"


    //Pay management
    //修改支付密码
    const val PAY_MANAGEMENT_MODIFY_PAY_PASSWORD = "Pay management_modify pay password"
    //忘记支付密码
    const val PAY_MANAGEMENT_FORGET_PAY_PASSWORD = "Pay management_forget pay password"
    //游戏免密支付
    const val PAY_MANAGEMENT_GAME_FREE_PAYMENT = "Pay management_game free payment"


    //Payment code
    //去认证
    const val PAYMENT_CODE_GO_TO_CERTIFICATION = "Payment code_go to certification"
    //取消
    const val PAYMENT_CODE_CANCEL = "Payment code_cancel"
}
