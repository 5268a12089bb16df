package lxtx.im.model.article

class ArticlePraise
