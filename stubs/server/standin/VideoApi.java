// Part of the stand-in server (see StandInServer): the Video endpoints. Lessons and help videos
// are its own small seed; per account it records how far each lesson was watched (Video/autoSubmit)
// and the seconds watched each day, and answers the course list and the limits from them. The
// help videos' covers are plain one-colour pictures served under /files/.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.brivolia.leigo.chinajtxx.UrlUntils;

class VideoApi {
    static final String FILES = UrlUntils.Main.replace("/Phone/", "/files/");
    /** unit, id, title, length "mm:ss"; unit two has no lessons, so its list is absent. */
    static final String[][] LESSONS = {
        {"one", "1", "道路运输法规", "30:00"},
        {"one", "2", "安全行车常识", "05:00"},
        {"three", "3", "应急处置", "10:00"},
    };
    static final String[][] HELP = {{"1", "如何观看视频"}, {"2", "如何参加考试"}};
    /** Seconds reached per account and lesson id. */
    static final Map<Account, Map<String, Integer>> looked = new HashMap<>();
    /** Seconds watched per account and day. */
    static final Map<String, Integer> days = new HashMap<>();

    static void register(StandInServer server) {
        StandInServer.Files others = server.files;
        server.files = name -> name.startsWith("help") && name.endsWith(".png") ? cover(name) : others.get(name);

        server.route("Video/getJson", request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();
            for (String[] lesson : LESSONS) {
                int seconds = looked(account, lesson[1]);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", lesson[1]);
                row.put("title", lesson[2]);
                row.put("smvp_id", "smvp" + lesson[1]);
                row.put("learn", seconds / 60 + "分" + seconds % 60 + "秒");
                row.put("total_timelen", lesson[3]);
                row.put("le_id", "le" + lesson[1]);
                row.put("dh_url", FILES + "lesson" + lesson[1] + ".mp4");
                lists.computeIfAbsent(lesson[0], u -> new ArrayList<>()).add(row);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("unit_num", String.valueOf(lists.size()));
            data.put("lists", lists);
            return StandInServer.Reply.ok(data);
        });
        server.route("video/timelenLimit", request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("looked", looked(account, request.get("vid")));
            synchronized (days) {
                data.put("today_total", days.getOrDefault(today(account), 0));
            }
            return StandInServer.Reply.ok(data);
        });
        server.route("Video/autoSubmit", request -> {
            Account account = server.byToken(request.get("token"));
            if (account == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            int time = Integer.parseInt(request.get("time"));
            synchronized (looked) {
                Map<String, Integer> lessons = looked.computeIfAbsent(account, a -> new HashMap<>());
                int before = lessons.getOrDefault(request.get("vid"), 0);
                if (time > before) {
                    lessons.put(request.get("vid"), time);
                    synchronized (days) {
                        days.merge(today(account), time - before, Integer::sum);
                    }
                }
            }
            return new StandInServer.Reply(200, "学时已更新", "");
        });
        StandInServer.Api photo = request -> {
            if (server.byToken(request.get("token")) == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            String photoData = request.get("photo");
            if (photoData == null || Base64.getDecoder().decode(photoData).length == 0) {
                return StandInServer.Reply.fail(400, "没有收到照片");
            }
            return new StandInServer.Reply(200, "照片已上传", "");
        };
        server.route("Video/catchPhoto", photo);
        server.route("Video/HTCatchPhoto", photo);
        server.route("Video/getHelpV", request -> {
            if (server.byToken(request.get("token")) == null) {
                return StandInServer.Reply.fail(401, "请重新登录");
            }
            List<Map<String, String>> items = new ArrayList<>();
            for (String[] help : HELP) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", help[0]);
                item.put("title", help[1]);
                item.put("url", FILES + "help" + help[0] + ".mp4");
                item.put("cover", FILES + "help" + help[0] + ".png");
                items.add(item);
            }
            return StandInServer.Reply.ok(items);
        });
    }

    static int looked(Account account, String vid) {
        synchronized (looked) {
            return looked.getOrDefault(account, new HashMap<>()).getOrDefault(vid, 0);
        }
    }

    static String today(Account account) {
        return account.user_card + "/" + LocalDate.now();
    }

    /** A 160 x 90 cover in one colour of its own. */
    static byte[] cover(String name) throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = name.startsWith("help1") ? new Color(70, 130, 180).getRGB() : new Color(205, 133, 63).getRGB();
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
