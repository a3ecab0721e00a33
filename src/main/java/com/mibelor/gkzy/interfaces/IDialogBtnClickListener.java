/*
 * Dialog button callbacks. The int tag passed back lets one listener tell apart the dialogs it
 * serves.
 */
package com.mibelor.gkzy.interfaces;

public interface IDialogBtnClickListener {
    void onCancel(int tag);
    void onConfirm(int tag);
}
