/*
 * A single mutable holder for message content, extending MessageContent with a wide set of public
 * properties and no methods or logic of its own. Every property is a var with a default, so an
 * instance can be created empty and filled in field by field by the code that builds or reads a
 * message. Strings start as "", numbers as zero and flags as false, while nested objects and
 * collections start as null, so an unset string and an unset list must be checked differently.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent
import lxtx.im.model.exchange.ComplaintInfo
import lxtx.im.model.exchange.OrderInfo
import lxtx.im.model.game.GameResultItem
import lxtx.im.model.groupChat.ChannelMember

/**
 * Not a data class, so equals, hashCode and toString are inherited from MessageContent and do not
 * compare or print these fields.
 */
class AllMessageContent : MessageContent() {

    var msg:String = ""

    /**
     *  消息撤回字段，文件类型
     */
    var key:String = ""

    var ow:String = ""
    var oh:String = ""
    var image:String = ""
    var tw:String = ""
    var th:String = ""
    var thumbnail:String = ""
    var originalImagePath:String = ""

    // 视频时长
    var length:String = ""

    var text:String = ""

    /**
     * Starts as null rather than an empty list, so readers must null-check before iterating.
     */
    var at: List<String>? = null

    // 引用消息名称
    var replyName:String = ""

    // 引用原消息
    var replyOrigin:String = ""

    /**
     * Like at, this defaults to null, so an absent member list and an empty one are distinct
     * states.
     */
    var memberList: List<ChannelMember>? = null
    var name:String = ""
    var founder:String = ""

    var avatar:String = ""

    // 发送方ID
    var account:String = ""

    var groupId:String = ""

    var groupIconPath:String = ""

    /**
     * Kept separately from memberList and never derived from its size, so the two can disagree.
     */
    var memberCount:Int = 0

    // 是否是第一次入群信息
    var firstMessage:Boolean = false

    //PHONE_RECORD 通话时长（单位：秒）
    var time:Long = 0
    // 文件大小，单位是字节 新上传文件用fileSize
    var size: String =""
    var duration:String = ""

    /**
     * Unlike most string fields here, gid and articleId default to null, so an unset value is null
     * rather than "".
     */
    var gid:String? = null
    var articleId:String? = null
    var accountIds: List<String>? = null

    // 文件后缀
    var fileSuffix:String = ""
    var fileName:String = ""
    var fileSize:String = ""
    var talkResult:String = ""

    var yxGroupId:String =""

    //封号信息
    var mute:Boolean = false
    var startTime:Long = 0L
    /**
     * Declared Long, so the literal 0 is taken as a Long, matching the 0L used for startTime.
     */
    var burnTime:Long = 0

    var remarks:String = ""

    // 转账唯一ID
    var capitalId:String = ""

    // 拆开时提交参数
    var redId:String ="" // 红包id
    var mid:String = ""
    var reason:String = ""
    var id:String = ""
    var title:String = ""
    var bankerName:String = ""
    var playerName:String = ""

    var redPacketId:String = ""

    //游戏
    var gameAmount:String = ""
    var gameMode:Int = 0//游戏种类：0:金币游戏；1:人数游戏
    var gameAmountAll:String = ""
    var gameRuleUrl:String = ""
    /**
     * An Array rather than a List, so it can be changed in place and its contents are not compared
     * by Array.equals.
     */
    var mids:Array<String>? = null
    var sum:String = ""
    var niu:String = ""
    var count:Int = 0
    var userAvatarUrl:String = ""
    var verifyRemark:String = ""
    var urlPath:String = ""
    var gameNum:Int = 0 //游戏局数


    //对方公钥
    var publicKey:String = ""
    /**
     * Defaults to null; the VersionInfoContent entries are only present once something assigns a
     * list.
     */
    var channelVersionArr: List<VersionInfoContent>? = null
    //encryptKey 自己生成的加密key
    var encryptKey:String = ""
    //oppositeEncryptKey 对方发给我的加密key
    var oppositeEncryptKey:String = ""
    //rebateType 返利方式 0:USDT（硬币）;1:现金
    var rebateType:Int = 0
    //rebateAmount 返利数量
    var rebateAmount:String = ""
    //rebate 返点
    var rebate:String = ""


    var orderType:String = ""
    /**
     * The type is inferred as String from the "" initializer; status, gameType and the task fields
     * below work the same way.
     */
    var type = ""
    var totalAmount:String = ""
    var detailUrl:String? = null
    var status = ""
    var updateTime:String = ""
    var total:Int = 0
    /**
     * Inferred as Boolean from the false initializer.
     */
    var last = false
    var gameType = ""
    var coinName:String = ""
    var joinNum:Int = 0
    var joinType:Int = 0
    /**
     * A MutableList, so any holder of this reference can add or remove GameResultItem entries in
     * place.
     */
    var list: MutableList<GameResultItem>? = null
    var gameLogo:String = ""

    var winMoney:String = "" //优势金额
    var thawAmount:String = ""//解冻金额
    /**
     * Because the name starts with "is", Kotlin generates the accessors isWin() and setWin()
     * rather than getIsWin().
     */
    var isWin:Boolean = false
    var gameName:String = ""
    var taskIndex = ""
    var taskId = ""
    var bankerId = ""
    var odds = ""
    var thunderPoint = ""


    // 互转信息
    var amount:String = ""
    var coinUrl:String = ""
    var coinId:String = ""
    var fromAddr:String = ""
    var fee:String = ""
    var icoUrl:String = ""
    var toAddr:String = ""
    var owner:String = ""


    var groupName:String = ""
    var groupInvitationLink:String = ""
    var sharePeopleName:String = ""
    var sharePeopleId:String = ""
    var sharePeopleIconUrl:String = ""
    var totalMoney:String = ""


    var countryCodeArr:List<String>? = null


    var packId:String = ""
    var stickerId:String = ""

    var url:String = ""
    var width:String = ""
    var height:String = ""
    var delAccount:String = ""
    var participateFlag:Boolean = false

    /**
     * This flag and complaintInfo are set independently; nothing here keeps them consistent.
     */
    var complaint = false
    var complaintInfo:ComplaintInfo? = null
    var gotCoin:String = ""
    var payCoin:String = ""
    var realGotAmount:String = ""
    var realPayAmount:String = ""
    var realRate:String = ""
    var payAmount:String = ""
    var gotAmount:String = ""
    var receiptAmount:String = ""
    var receiptCoinName:String = ""
    var informationFlag:Boolean = false
    var payExchangeRate:String = ""
    var receiptSettleFeePercent:String = ""
    var continueTime:Int = 0
    var receiptId:String = ""
    var orderNo:String = ""
    var payUserName:String = ""
    var appName:String = ""
    var merchantName:String = ""
    var productDesc:String = ""
    var channelId:String = ""
    var complaintResult:String = ""
    var defendantAccount:String = ""
    var senderAccount:String = ""
    var victory:Boolean = false
    var winner:Int = 0
    var textContent:String = ""

    var buyerName:String = ""

    var sellerName:String = ""

    var orderInfo:OrderInfo? = null

    var sellerAccount:String = ""

    var addressName:String = ""


    var addressFullName:String = ""

    var locationUrl:String = ""

    var createBigPicture = false

    /**
     * The 0L initializer makes imageSize a Long, whereas size and fileSize hold byte counts as
     * strings.
     */
    var imageSize = 0L

    var uid:String = ""
    var billId :String = ""
}
