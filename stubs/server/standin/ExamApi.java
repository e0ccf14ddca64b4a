// Part of the stand-in server (see StandInServer): the Exam endpoints and Init/getData, which links
// the question bank (Bank) that the server's files serve as data.db.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brivolia.leigo.chinajtxx.UrlUntils;

public class ExamApi {
    static final int FORMAL_EXAMS = 5;
    /** Formal exams begun and scores saved, per account. */
    static final Map<Account, Integer> begun = Collections.synchronizedMap(new HashMap<>());
    static final Map<Account, List<String>> scores = Collections.synchronizedMap(new HashMap<>());

    /** How many formal exams the account of this id card has begun. */
    public static int begun(String userCard) {
        synchronized (begun) {
            for (Map.Entry<Account, Integer> entry : begun.entrySet()) {
                if (entry.getKey().user_card.equals(userCard)) {
                    return entry.getValue();
                }
            }
        }
        return 0;
    }

    static void register(StandInServer server) {
        StandInServer.Files others = server.files;
        server.files = name -> "data.db".equals(name) ? Bank.bytes() : others.get(name);

        server.route("Init/getData", request -> {
            Map<String, Object> data = new HashMap<>();
            data.put("url", UrlUntils.Main.replace("/Phone/", "/files/data.db"));
            return StandInServer.Reply.ok(data);
        });
        server.route("Exam/isExam", request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            synchronized (begun) {
                int count = begun.getOrDefault(account, 0);
                if (count >= FORMAL_EXAMS) {
                    return StandInServer.Reply.fail(400, "考试次数已用完");
                }
                begun.put(account, count + 1);
            }
            return StandInServer.Reply.ok("");
        });
        server.route("Exam/saveScore", request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            scores.computeIfAbsent(account, a -> new ArrayList<>()).add(request.get("score"));
            return new StandInServer.Reply(200, "成绩已保存", "");
        });
    }
}
