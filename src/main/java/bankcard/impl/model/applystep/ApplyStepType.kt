/*
 * Reordering these constants changes the view types that the adapter derives from their ordinals.
 */
package bankcard.impl.model.applystep

/**
 * Row kinds of the apply form. ApplyStepAdapter uses the ordinal as view type.
 */
enum class ApplyStepType {
    TITLE, INPUT, SELECT, SMS, SEX, BUTTON, TEXT, INFO, INFO_TITLE
}
