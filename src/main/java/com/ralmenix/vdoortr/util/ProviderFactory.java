package com.ralmenix.vdoortr.util;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProviderFactory {

    /** The authority prefix of AppContentProvider: the host app's package name. */
    public static String create(Application application) {
        return application.getPackageName();
    }

    /** The stream's text (UTF-8), closed after reading; "" for a null stream. */
    public static String readString(InputStream stream) {
        if (stream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n = stream.read(buffer); n >= 0; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
