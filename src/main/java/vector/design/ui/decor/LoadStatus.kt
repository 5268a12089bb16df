package vector.design.ui.decor

/**
 * 加载状态
 */
enum class LoadStatus {
    //正常
    NORMAL,

    //加载中
    LOADING,

    //加载错误
    ERROR
}
