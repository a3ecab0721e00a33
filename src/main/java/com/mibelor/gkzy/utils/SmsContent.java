/*
 * Observes the SMS store: on each change it reads the body of the newest inbox message and, when
 * that body holds the verification-code word, copies the first standalone run of 4 to 6 digits
 * into the given field. It reads the store only when told of a change, so it must be registered
 * with a content resolver to do anything.
 */
package com.mibelor.gkzy.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.mibelor.gkzy.wedge.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (registered on content://sms/): when a message arrives, the verification code
 * in the newest inbox message is put into the code field.
 */
public class SmsContent extends ContentObserver {
    private final Activity activity;
    private final ClearEditText codeEt;

    /**
     * onChange runs on this handler's thread and writes to the view, so the handler should belong
     * to the main thread.
     */
    public SmsContent(Activity activity, Handler handler, ClearEditText codeEt) {
        super(handler);
        this.activity = activity;
        this.codeEt = codeEt;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorted by date descending so moveToFirst lands on the newest message; a refused SMS
            // read permission ends up in the catch below.
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (body != null && body.contains("验证码")) {
                    // The lookarounds stop a match from being part of a longer number: in "code
                    // 123456, valid 10 min" it takes 123456, and a 7-digit run is skipped whole.
                    Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
                    if (m.find()) {
                        codeEt.setText(m.group());
                        codeEt.setSelection(codeEt.length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
