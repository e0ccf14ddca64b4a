// Part of the stand-in server (see StandInServer): the cities of registration (Online/getCity,
// Online/selCity) and the area of an account.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OnlineApi {
    static final String[][] CITIES = {{"1", "城东区"}, {"2", "城西区"}, {"3", "城南区"}};

    static void register(StandInServer server) {
        server.route("Online/getCity", request -> {
            List<Map<String, String>> cities = new ArrayList<>();
            for (String[] city : CITIES) {
                cities.add(city(city));
            }
            return StandInServer.Reply.ok(cities);
        });
        server.route("Online/selCity", request -> {
            String[] city = find(request.get("city_id"));
            if (city == null) {
                return StandInServer.Reply.fail(400, "请选择城市");
            }
            return new StandInServer.Reply(200, "已选择" + city[1] + "，请到当地培训机构办理注册", "");
        });
    }

    /** The account's area as the app reads it: JSON text of {id, text}. */
    static String area(Account account) {
        return StandInServer.GSON.toJson(city(find(account.city_id)));
    }

    private static String[] find(String id) {
        for (String[] city : CITIES) {
            if (city[0].equals(id)) {
                return city;
            }
        }
        return null;
    }

    private static Map<String, String> city(String[] city) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("id", city[0]);
        map.put("text", city[1]);
        return map;
    }
}
