/*
 * Callback interface that hands one string result to an implementer.
 */
package com.mibelor.gkzy.db;

public interface GetDbData {
    void getData(String s);
}
