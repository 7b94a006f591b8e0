/*
 * Base for parsers that read a server reply of the form code, msg and data. The constructor parses
 * the text once into a JSONObject; if that fails, json stays null and every getter returns its
 * fallback. Subclasses implement parse to fill a response from these getters and getResponse to
 * hand it back, so parse must run first.
 */
package app.json;

import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T extends BaseResponse> {

    /**
     * Error result code key
     */
    public static final String CODE_KEY = "code";

    /**
     * Error result message key
     */
    public static final String MSG_KEY = "msg";

    /**
     * Result data key
     */
    public static final String DATA_KEY = "data";

    /**
     * JSON data instance
     */
    protected JSONObject json = null;

    /**
     * Constructor with json string as parameter
     *
     * @param json json string
     */
    public BaseParser(String json) {
        // Malformed input only logs the stack trace; callers see it through fallback values, such
        // as getCode returning -1.
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final int getCode() {
        return getInt(CODE_KEY);
    }

    public final String getMsg() {
        return getString(MSG_KEY);
    }

    public final String getData() {
        return getString(DATA_KEY);
    }


    /**
     * A missing key, or a value that cannot be read as a number, yields -1, the same as a failed
     * parse.
     */
    public int getInt(String key) {
        if (json != null) {
            return json.optInt(key, -1);
        }
        return -1;
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (json != null) {
            return json.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key) {
        if (json != null) {
            // A value whose text is null is turned into Java null, so callers test one case
            // instead of two.
            String result = json.optString(key, null);
            if (result != null && result.equals("null")) {
                result = null;
            }
            return result;
        }
        return null;
    }

    public String getStringFrom(JSONObject jsonObject, String key) {
        if (jsonObject != null) {
            String result = jsonObject.optString(key, null);
            if (result != null && result.equals("null")) {
                result = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Never returns null despite the boxed type; a missing or unreadable value becomes false.
     */
    public Boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public Boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (json != null) {
            return json.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }


    public double getDouble(String key) {
        if (json != null) {
            return json.optDouble(key, 0);
        }
        return 0;
    }


    public long getLong(String key) {
        if (json != null) {
            return json.optLong(key, -1);
        }
        return -1;
    }

    /**
     * Keeps only the low eight bits of the int: 300 comes back as 44.
     */
    public byte getByte(String key) {
        if (json != null) {
            return (byte) json.optInt(key, -1);
        }
        return -1;
    }

    public JSONArray getJSONArray(String key) {
        if (json != null) {
            return json.optJSONArray(key);
        }
        return null;
    }

    public JSONObject getJSONObject(String key) {
        if (json != null) {
            return json.optJSONObject(key);
        }
        return null;
    }

    public Object getObject(String key) {
        if (json != null) {
            return json.opt(key);
        }
        return null;
    }

    public abstract void parse();

    public abstract T getResponse();
}
