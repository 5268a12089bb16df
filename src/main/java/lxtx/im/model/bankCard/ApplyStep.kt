package lxtx.im.model.bankCard

/**  银行卡(借记卡)申请的进度属性  */
class ApplyStep
