/*
 * Checks the city choice during registration: the login screen's register button leads to
 * ChooseCityActivity, whose list fills with three cities from the server. Tapping the third shows
 * a confirming toast and posts city_id 3 to Online/selCity.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Steps.awaitToast;
import static testutil.Steps.open;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    @Test
    public void registrationListsTheCitiesAndPostsTheOneTapped() throws Exception {
        StandInServer server = StandIn.server();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.zhuce).performClick();
        ListView cities = open(ChooseCityActivity.class).findViewById(R.id.city_list);
        // Waits until the list holds three rows before reading it.
        StandIn.await(() -> cities.getCount() == 3);
        assertEquals("城南区", cities.getItemAtPosition(2));
        shadowOf(cities).performItemClick(2);
        assertEquals("已选择城南区，请到当地培训机构办理注册", awaitToast("已选择城南区，请到当地培训机构办理注册"));
        // Position 2 reaches the server as city_id "3".
        assertEquals("3", server.lastRequest("Online/selCity").get("city_id"));
    }
}
