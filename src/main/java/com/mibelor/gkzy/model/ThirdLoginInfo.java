/*
 * Serializable holder of the four strings from a third-party login.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class ThirdLoginInfo implements Serializable{

    public String openid , photoUrl , tirdType , userName;
}
