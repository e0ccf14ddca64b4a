// Part of the stand-in server (see StandInServer): the account endpoints.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

class UserApi {
    static void register(StandInServer server) {
        server.route("User/login", request -> {
            Account account = server.accounts.get(String.valueOf(request.get("user_card")));
            if (account == null || !account.password.equals(request.get("user_pwd"))) {
                return StandInServer.Reply.fail(400, "账号或密码错误");
            }
            account.newToken();
            Map<String, Object> data = user(account);
            data.put("photo_sign", "0");
            data.put("timelenlimit", "0");
            data.put("nolook", "");
            data.put("period_sec", "0");
            data.put("language", request.get("language") == null ? "1" : request.get("language"));
            return StandInServer.Reply.ok(data);
        });
    }

    /** The user fields that login and the key login both answer. */
    static Map<String, Object> user(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", account.token);
        data.put("work_type", account.work_type);
        data.put("real_name", account.real_name);
        data.put("certificate", account.certificate);
        data.put("phone", account.phone);
        data.put("id_card_no", account.user_card);
        data.put("portrait", "portrait.png");
        data.put("user_photos", true);
        data.put("user_pays", true);
        return data;
    }
}
