/*
 * Builds two lookup tables, indexed by FormFieldType ordinal, that turn each field type into a
 * fixed case number from 1 upward so a switch can branch on those numbers. Both are filled once in
 * the static initializer when the class loads.
 */
package bankcard.impl.design.ui.adapter;

import bankcard.impl.model.form.FormFieldType;


public final class FormFieldSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; INFO_TITLE, and any constant
     * not listed below, reads as 0 here, which no case number uses.
     */
    public static final int[] $SwitchMap$bankcard$impl$model$form$FormFieldType = new int[FormFieldType.values().length];
    /**
     * Final but assigned in the static block; unlike the first table it also maps INFO_TITLE, to
     * 9.
     */
    public static final int[] $SwitchMap$bankcard$impl$model$form$FormFieldType$;

    static {
        // Case numbers follow this listing order, not the ordinal: if TITLE had ordinal 3, slot 3
        // would hold 1.
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.TITLE.ordinal()] = 1;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.INPUT.ordinal()] = 2;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.SELECT.ordinal()] = 3;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.SMS.ordinal()] = 4;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.SEX.ordinal()] = 5;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.BUTTON.ordinal()] = 6;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.TEXT.ordinal()] = 7;
        $SwitchMap$bankcard$impl$model$form$FormFieldType[FormFieldType.INFO.ordinal()] = 8;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$ = new int[FormFieldType.values().length];
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.TITLE.ordinal()] = 1;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.INPUT.ordinal()] = 2;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.SELECT.ordinal()] = 3;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.SMS.ordinal()] = 4;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.SEX.ordinal()] = 5;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.BUTTON.ordinal()] = 6;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.TEXT.ordinal()] = 7;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.INFO.ordinal()] = 8;
        $SwitchMap$bankcard$impl$model$form$FormFieldType$[FormFieldType.INFO_TITLE.ordinal()] = 9;
    }
}
