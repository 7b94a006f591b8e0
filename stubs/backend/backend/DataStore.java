// Stand-in for the app's backend data: the records of seed.json, kept in memory while the stand-in runs.
package backend;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seed file holds one JSON object whose arrays are the tables (users, stores, customers, ...).
 * Times are written as "yyyy-MM-dd HH:mm" and moved by whole days so that the seed's "baseDate"
 * falls on today: "today", "yesterday" and "this month" stay meaningful whenever it runs; the times
 * of today are squeezed into the part of today that has passed (see passed).
 */
final class DataStore {
    /** Keys whose text values are times; they are turned into milliseconds on load. */
    private static final Set<String> TIME_KEYS = new HashSet<>(Arrays.asList(
            "createTime", "time", "exchangeTime", "msgTime", "lastOperationTime", "enrollDate"));

    private final JSONObject root;

    DataStore(File seed) throws IOException, JSONException {
        root = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        String baseDate = root.optString("baseDate", "");
        long shift = baseDate.isEmpty() ? 0 : dayStart(System.currentTimeMillis()) - parseTime(baseDate + " 00:00");
        convertTimes(root, shift);
    }

    /** seed.json as found from the system property backend.seed, the working folder or the class folder. */
    static File defaultSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        List<File> candidates = new ArrayList<>();
        candidates.add(new File("stubs/backend/seed.json"));
        candidates.add(new File("seed.json"));
        try {
            URL location = DataStore.class.getProtectionDomain().getCodeSource().getLocation();
            File dir = new File(location.toURI());
            for (int i = 0; dir != null && i < 4; i++, dir = dir.getParentFile()) {
                candidates.add(new File(dir, "stubs/backend/seed.json"));
                candidates.add(new File(dir, "seed.json"));
            }
        } catch (URISyntaxException | RuntimeException e) {
            // no class folder to look in
        }
        for (File f : candidates) {
            if (f.isFile()) {
                return f;
            }
        }
        return candidates.get(0);
    }

    /** The records of one table; changes to a record are changes to the data. */
    List<JSONObject> list(String table) {
        JSONArray array = table(table);
        List<JSONObject> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optJSONObject(i));
        }
        return result;
    }

    JSONObject find(String table, String key, long value) {
        for (JSONObject o : list(table)) {
            if (o.optLong(key, Long.MIN_VALUE) == value) {
                return o;
            }
        }
        return null;
    }

    JSONObject findText(String table, String key, String value) {
        for (JSONObject o : list(table)) {
            if (value != null && value.equals(o.optString(key, null))) {
                return o;
            }
        }
        return null;
    }

    /** Gives the record the next free id under idKey and appends it. */
    JSONObject add(String table, String idKey, JSONObject record) throws JSONException {
        record.put(idKey, nextId(table, idKey));
        table(table).put(record);
        return record;
    }

    int nextId(String table, String idKey) {
        int max = 0;
        for (JSONObject o : list(table)) {
            max = Math.max(max, o.optInt(idKey));
        }
        return max + 1;
    }

    void remove(String table, JSONObject record) {
        JSONArray array = table(table);
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == record) {
                array.remove(i);
                return;
            }
        }
    }

    /** A top-level object of the seed, such as "system". */
    JSONObject object(String name) {
        JSONObject o = root.optJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    private JSONArray table(String name) {
        JSONArray array = root.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            try {
                root.put(name, array);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return array;
    }

    static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long parseTime(String text) throws JSONException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new JSONException("bad time in seed: " + text);
        }
    }

    /**
     * A seeded time of today is moved into the part of today that has already passed, in the same
     * order, so that a range ending now and a list sorted by time see it as an earlier record.
     */
    private static long passed(long time) {
        long now = System.currentTimeMillis();
        long today = dayStart(now);
        return time < today ? time : today + (time - today) * (now - today) / (24 * 3600 * 1000L);
    }

    private static void convertTimes(Object node, long shift) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            Iterator<String> keys = o.keys();
            List<String> names = new ArrayList<>();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String key : names) {
                Object value = o.get(key);
                if (TIME_KEYS.contains(key) && value instanceof String) {
                    o.put(key, passed(parseTime((String) value) + shift));
                } else {
                    convertTimes(value, shift);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                convertTimes(a.get(i), shift);
            }
        }
    }
}
