package app.sdk.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the application's manifest meta-data and its asset files. */
public final class AssetReader {
    private AssetReader() {
    }

    /** The typed meta-data value (a number comes back as Integer), or defaultValue when absent. */
    static Object getValue(Context context, String key, Object defaultValue) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return metaData.get(key);
            }
        } catch (Exception e) {
            SdkLogger.log("AssetReader --- meta-data " + key + " failed: " + e);
        }
        return defaultValue;
    }

    static String getString(Context context, String key, String defaultValue) {
        Object value = getValue(context, key, defaultValue);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readText(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return readAll(in);
        } catch (Exception e) {
            SdkLogger.log("AssetReader --- asset " + assetPath + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    SdkLogger.log("AssetReader --- close failed: " + e);
                }
            }
        }
    }

    /** The stream's text (UTF-8), read to its end. */
    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
