/*
 * Marks serializable photo-choice models, each exposing which ChoiceType it uses.
 */
package lib.chat.model

import java.io.Serializable

/**
 * 选择图片
 */
interface IChoicePhoto : Serializable {
    val choiceType: ChoiceType
}
