package lxtx.im.model.article

class ArticleComment
