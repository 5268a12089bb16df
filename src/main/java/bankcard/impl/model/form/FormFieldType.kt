/*
 * Holds the same constants as ApplyStepType, in the same order; the two enums are still separate
 * types.
 */
package bankcard.impl.model.form

/**
 * Row kinds of the apply form, in the order of FormFieldSwitchMap.
 */
enum class FormFieldType {
    TITLE, INPUT, SELECT, SMS, SEX, BUTTON, TEXT, INFO, INFO_TITLE
}
