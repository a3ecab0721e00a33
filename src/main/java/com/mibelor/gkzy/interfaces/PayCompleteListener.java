/*
 * The callbacks carry no arguments, so a listener learns only the outcome and nothing about the
 * payment itself.
 */
package com.mibelor.gkzy.interfaces;

/**
 * 支付完成回调接口
 */
public interface PayCompleteListener {
    public void onSuccess();
    public void onFailed();
}
