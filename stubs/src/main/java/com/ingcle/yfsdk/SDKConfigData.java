/* Stand-in for the host framework's SDK parameters (com.ingcle.yfsdk): the key/value pairs YFSDK reads
 * from its asset. */
package com.ingcle.yfsdk;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigData {
    private final Map<String, String> values = new HashMap<String, String>();

    public SDKConfigData(Map<String, String> values) {
        this.values.putAll(values);
    }

    /** The value of key, or null when the parameters do not hold it. */
    public String getString(String key) {
        return values.get(key);
    }
}
