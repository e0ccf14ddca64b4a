// Part of the stand-in server (see StandInServer): the personal centre's endpoints (Per/...).
package standin;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class PerApi {
    static void register(StandInServer server) {
        UserApi.route(server, "Per/perInfo", (account, request) -> {
            long learned = learnedSeconds(account);
            long total = totalSeconds();
            boolean done = learned >= total;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("learn_time", hours(Math.min(learned, total)));
            data.put("total_timelen", hours(total));
            data.put("progress", done ? "2" : "1");
            data.put("progress_tip", done ? "已完成本周期培训" : "本周期培训进行中");
            data.put("has_menu", 0);
            data.put("totalsec", String.valueOf(learned));
            return StandInServer.Reply.ok(data);
        });
        UserApi.route(server, "Per/onSign", (account, request) -> {
            if (learnedSeconds(account) < totalSeconds()) {
                return StandInServer.Reply.fail(400, "请先完成本周期培训，再进行在职声明");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("area", OnlineApi.area(account));
            return StandInServer.Reply.ok(data);
        });
        UserApi.route(server, "Per/hgzjpg", (account, request) -> StandInServer.Reply.ok(certificate()));
        UserApi.route(server, "Per/resetPwd", (account, request) ->
                UserApi.setPassword(account, request.get("newpwd"), "密码修改成功"));
        UserApi.route(server, "Per/setPhone", (account, request) -> {
            String phone = request.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StandInServer.Reply.fail(400, "手机号格式不正确");
            }
            account.phone = phone;
            return new StandInServer.Reply(200, "手机号修改成功", "");
        });
        UserApi.route(server, "Per/getMail", (account, request) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("address", account.address);
            return StandInServer.Reply.ok(data);
        });
        UserApi.route(server, "Per/setMail", (account, request) -> {
            String address = request.get("address");
            if (address == null || address.trim().isEmpty()) {
                return StandInServer.Reply.fail(400, "请填写邮寄地址");
            }
            account.address = address;
            return new StandInServer.Reply(200, "地址已保存", "");
        });
    }

    /** The seconds watched of each lesson, as Video/autoSubmit recorded them (VideoApi). */
    static long learnedSeconds(Account account) {
        long sum = 0;
        for (String[] lesson : VideoApi.LESSONS) {
            sum += Math.min(VideoApi.looked(account, lesson[1]), seconds(lesson[3]));
        }
        return sum;
    }

    static long totalSeconds() {
        long sum = 0;
        for (String[] lesson : VideoApi.LESSONS) {
            sum += seconds(lesson[3]);
        }
        return sum;
    }

    /** "mm:ss" as seconds. */
    private static long seconds(String length) {
        String[] parts = length.split(":");
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    /** Seconds as class hours (学时), two decimals at most. */
    static String hours(long seconds) {
        return String.valueOf(Math.round(seconds / 36.0) / 100.0);
    }

    /** The certificate picture: a plain card, as base64 PNG. */
    static String certificate() throws Exception {
        return Base64.getEncoder().encodeToString(VideoApi.cover("certificate.png"));
    }
}
