// Part of the stand-in server (see StandInServer): the account endpoints; it also registers the
// Init, Per and Online endpoints (InitApi, PerApi, OnlineApi).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

class UserApi {
    static final int MIN_PASSWORD = 6;

    /** An endpoint that needs the session of the request's token. */
    interface AccountApi {
        StandInServer.Reply handle(Account account, Map<String, String> request) throws Exception;
    }

    static void register(StandInServer server) {
        // The portrait that login and the key login name, under /Uploads/Photo/.
        StandInServer.Files others = server.files;
        server.files = name -> "portrait.png".equals(name) ? VideoApi.cover(name) : others.get(name);
        // A second learner who has not paid.
        Account unpaid = new Account("420102199202022345", "123456", "李四");
        unpaid.user_pays = false;
        server.accounts.put(unpaid.user_card, unpaid);
        // A learner who plays with photos, not from 22 to 6 o'clock and 20 minutes a day at most,
        // and one who has no photo.
        Account photo = new Account("420102199505055678", "123456", "孙七");
        photo.photo_sign = "1";
        photo.nolook = "22,6";
        photo.timelenlimit = "1200";
        server.accounts.put(photo.user_card, photo);
        Account photoless = new Account("420102199606066789", "123456", "周八");
        photoless.user_photos = false;
        server.accounts.put(photoless.user_card, photoless);
        // Two more learners, so that finishing the training and changing passwords leave the
        // first seed as it was.
        for (Account account : new Account[]{new Account("420102199303033456", "123456", "王五"),
                new Account("420102199404044567", "123456", "赵六")}) {
            server.accounts.put(account.user_card, account);
        }

        server.route("User/login", request -> {
            Account account = server.accounts.get(String.valueOf(request.get("user_card")));
            if (account == null || !account.password.equals(request.get("user_pwd"))) {
                return StandInServer.Reply.fail(400, "账号或密码错误");
            }
            account.newToken();
            Map<String, Object> data = user(account);
            data.put("photo_sign", account.photo_sign);
            data.put("timelenlimit", account.timelenlimit);
            data.put("nolook", account.nolook);
            data.put("period_sec", account.period_sec);
            data.put("language", request.get("language") == null ? "1" : request.get("language"));
            return StandInServer.Reply.ok(data);
        });
        server.route("User/resetPwd", request -> {
            Account account = server.accounts.get(String.valueOf(request.get("id_card_no")));
            if (account == null) {
                return StandInServer.Reply.fail(400, "账号不存在，请先登录");
            }
            return setPassword(account, request.get("newpwd"), "密码重置成功，请重新登录");
        });
        InitApi.register(server);
        PerApi.register(server);
        OnlineApi.register(server);
    }

    static void route(StandInServer server, String path, AccountApi api) {
        server.route(path, request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "登录已失效，请重新登录");
            }
            return api.handle(account, request);
        });
    }

    /** A new password ends the account's session. */
    static StandInServer.Reply setPassword(Account account, String password, String message) {
        if (password == null || password.length() < MIN_PASSWORD) {
            return StandInServer.Reply.fail(400, "密码不能少于6位");
        }
        account.password = password;
        account.token = null;
        return new StandInServer.Reply(200, message, "");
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
        data.put("user_photos", account.user_photos);
        data.put("user_pays", account.user_pays);
        return data;
    }
}
