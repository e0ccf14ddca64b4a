/*
 * Lists the cities the server offers and reports the result of choosing one. On open it requests
 * the ChooseCity list and fills two parallel lists, ids and texts. The adapter shows texts, and a
 * tap looks up the id at the same position and posts it to ChooseselCity. Only the server's
 * message comes back to the user; nothing is stored and the screen stays open.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dranora.commonlibrary.utils.LogUtils;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration starts here: the cities of Online/getCity; a tap posts the city to Online/selCity
 * and shows the server's answer.
 */
public class ChooseCityActivity extends Activity {
    /**
     * Parallel to texts: entry i of each belongs to the same city, so both must always be filled
     * together and in the same order.
     */
    private final List<String> ids = new ArrayList<String>();
    private final List<String> texts = new ArrayList<String>();
    /**
     * Backed directly by texts, so adding to texts changes what it shows once notifyDataSetChanged
     * is called.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        MyApp.getInstance().addActivity(this);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.city_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes ids because rows come from texts in the same order; for
                // example, data [{"id":"3","text":"A"},{"id":"7","text":"B"}] makes a tap on row 1
                // post city_id 7.
                selCity(ids.get(position));
            }
        });
        // Runs once per screen creation, so the lists start empty and each city is added once.
        NetUtils.getChooses(this, UrlUntils.ChooseCity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("城市失败>>" + e.getMessage());
                ToastUtils.showNetErrorToast(ChooseCityActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A non-200 reply leaves both lists empty and shows the server's message
                    // instead.
                    if (obj.optInt("code") != 200) {
                        ToastUtils.showToast(ChooseCityActivity.this, obj.optString("message"));
                        return;
                    }
                    JSONArray data = obj.optJSONArray("data");
                    // A missing data array ends the loop at once, leaving an empty list with no
                    // error.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject city = data.getJSONObject(i);
                        ids.add(city.optString("id"));
                        texts.add(city.optString("text"));
                    }
                    // Needed because texts was changed behind the adapter's back; without it the
                    // list view keeps showing no rows.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A reply that is not JSON prints the trace; any cities already added before
                    // the bad entry remain, and the list is not refreshed.
                    e.printStackTrace();
                }
            }
        });
    }

    private void selCity(String cityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("city_id", cityId);
        // The request carries only city_id, with no token or version code.
        NetUtils.getDataFromServerByJson(this, UrlUntils.ChooseselCity, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showNetErrorToast(ChooseCityActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The message is shown whatever the code is, and the screen stays open.
                    ToastUtils.showToast(ChooseCityActivity.this, new JSONObject(response).optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
