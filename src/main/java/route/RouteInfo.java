package route;

import java.util.HashMap;

/**
 * 解析后的跳转链接，由 ToastUtil.parseRoute(url) 生成。
 * <p>
 * 例如 "merchant://com.mireno.game.merchant.xxx.XxxActivity?id=12&needlogin=true" 得到
 * scheme "merchant://"，类名 "com.mireno.game.merchant.xxx.XxxActivity"，参数 {id=12, needlogin=true}；
 * http/https 链接的类名为 "://" 之后、"?" 之前的部分（主机和路径）。
 */
public class RouteInfo {

    private final String scheme;
    private final String className;
    private final HashMap<String, String> params;

    public RouteInfo(String scheme, String className, HashMap<String, String> params) {
        this.scheme = scheme;
        this.className = className;
        // Null params become an empty map, which keeps getParams from ever returning null.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    /**
     * 带 "://" 的协议头，如 "merchant://"、"http://"。
     */
    public String getScheme() {
        return scheme;
    }

    public String getClassName() {
        return className;
    }

    /**
     * 查询参数，值已做 URL 解码；没有值的参数对应空字符串。从不为 null。
     */
    public HashMap<String, String> getParams() {
        // Returns the map itself, not a copy; changes made through it show in this RouteInfo.
        return params;
    }
}
