package lxtx.im.model.yuebao

class PaymentDetail
