package lxtx.im.model.article

class ArticleThumbnail
