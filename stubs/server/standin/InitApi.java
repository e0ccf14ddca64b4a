// Part of the stand-in server (see StandInServer): the Init endpoints of the app's start and main
// frame, and the app's download (files: app.apk).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cn.brivolia.leigo.chinajtxx.UrlUntils;

class InitApi {
    /** The newest version of the app; an app that reports an older one is offered it. */
    static final int LATEST_VERSION = 1;
    static final byte[] APK = "stand-in download of the app".getBytes(StandardCharsets.UTF_8);
    /** Sessions that have had the message of Init/getMsg. */
    static final Set<String> told = Collections.synchronizedSet(new HashSet<>());

    static void register(StandInServer server) {
        StandInServer.Files others = server.files;
        server.files = name -> "app.apk".equals(name) ? APK : others.get(name);

        UserApi.route(server, "Init/keyLogin", (account, request) -> StandInServer.Reply.ok(UserApi.user(account)));
        UserApi.route(server, "Init/index", (account, request) -> {
            int version = Integer.parseInt(request.getOrDefault("version_id", "0"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("app_id", "1");
            data.put("version_id", String.valueOf(LATEST_VERSION));
            data.put("is_upload", version < LATEST_VERSION ? "1" : "0");
            data.put("apk_url", UrlUntils.Main.replace("/Phone/", "/files/app.apk"));
            data.put("upgrade_point", "修复已知问题");
            return StandInServer.Reply.ok(data);
        });
        // A session is told its message once; after that there is none (400).
        UserApi.route(server, "Init/getMsg", (account, request) -> {
            if (!told.add(account.token)) {
                return StandInServer.Reply.fail(400, "暂无消息");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("area", OnlineApi.area(account));
            data.put("tip1", "您好，" + account.real_name);
            data.put("tip2", "本地区已开通在线审证");
            data.put("tip3", "如有疑问请联系客服");
            return StandInServer.Reply.ok(data);
        });
    }
}
