// Part of the stand-in server (see StandInServer): one learner's account and what the app has
// sent for it.
package standin;

import java.util.UUID;

class Account {
    final String user_card;
    String password;
    final String real_name;
    String phone = "13800000000";
    final String certificate = "CYZ-0001";
    final String work_type = "1";
    String token;
    boolean user_photos = true;
    boolean user_pays = true;
    String city_id = "1";
    String address = "";
    /** What login answers for the course list: play with photos ("1"), the daily cap in seconds
     *  ("0": none), the hours closed to play ("start,end"; "" or "0,0": none) and period_sec, half
     *  of which the app adds to the cap. */
    String photo_sign = "0";
    String timelenlimit = "0";
    String nolook = "";
    String period_sec = "0";

    Account(String user_card, String password, String real_name) {
        this.user_card = user_card;
        this.password = password;
        this.real_name = real_name;
    }

    String newToken() {
        token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
