/*
 * Generic result wrapper holding a success flag, a message, an int named reg and a payload of type
 * T.
 */
package com.mibelor.gkzy.http;

import java.io.Serializable;

public class ClientRes<T> implements Serializable {
    public boolean success;
    public String msg;
    public int reg;
    public T obj;
}
