/*
 * Static helpers that send HTTP requests through OkHttpUtils and hand each response to the
 * caller's Callback. Several methods serialize a parameter map with mapToJson, AES-encrypt it
 * through AesBase64 and post the result as a single form value. Others send plain form or query
 * parameters, some led by four fixed Token fields, or add an Authorization header. No state is
 * kept, so each call builds and runs its own request.
 */
package cn.dranora.commonlibrary.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class NetUtils {
    /**
     * 访问网络获取数据
     */
    public static void getDataFromServerByJson(Context context, String url, Map<String, String> map, Callback callback) {
        // Writes five common fields into the caller's map, so the map must be modifiable and any
        // caller entries with these keys are overwritten; they go in before serialization so they
        // are encrypted with the rest.
        map.put("version_mini", "0");//版本号
        map.put("app_id", AppPublicUtil.AppId);
        map.put("did", DeviceUuidFactory.getIdentity(context));
        map.put("modelname", AppPublicUtil.modelname);
        map.put("modelversion", AppPublicUtil.modelversion);
        Log.e("===封装", map.toString());
        String mapjson = mapToJson(map);
        mapjson = AesBase64.aesEncrypt(mapjson, "CHANGE_ME_KEY_01");//加密
        Log.e("加密", mapjson);
        // The whole encrypted JSON travels as the single form field data.
        OkHttpUtils.post().url(url)
                .addParams("data", mapjson)
                .build()
                .execute(callback);
    }

    public static void getChooses(Context context,String url,Callback callback){
        OkHttpUtils.post().url(url)
                .build()
                .execute(callback);
    }

    /**
     * Unlike getDataFromServerByJson, no common fields are added and a different key encrypts the
     * JSON.
     */
    public static void getDatano(Context context, String url, Map<String, String> map, Callback callback) {
        String mapjson = mapToJson(map);
        mapjson = AesBase64.aesEncrypt(mapjson, "CHANGE_ME_KEY_02");//加密
        Log.e("加密===", mapjson);
        OkHttpUtils.post().url(url).addParams("", mapjson).build().execute(callback);
    }

    /**
     * Posts no body parameters, only the token in a BasicAuth Authorization header.
     */
    public static void getDataFromServerByJsonHeader1(Context context, String url, String token, Callback callback) {
        OkHttpUtils.post().url(url).addHeader("Authorization", "BasicAuth " + token).build().execute(callback);
    }

    public static void getDataFromServerByJsonHeader(Context context, String url, Map<String, String> map, String token, Callback callback) {
        String str;
        // A map that prints as {}, such as an empty HashMap, skips JSON and encryption; a null map
        // throws NullPointerException here.
        if(map.toString().equals("{}")){
            str ="";
        }else{
            str = mapToJson(map);
            str = AesBase64.aesEncrypt(str, "CHANGE_ME_KEY_02");//加密
        }
        Log.e("加密", map.toString()+">>>"+str);
        OkHttpUtils.post().url(url).addParams("", str).addHeader("Authorization", "BasicAuth " + token).build().execute(callback);
    }

    public static void getDataFromServerByGet(Context context, String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * Gson writes the map as a JSON object, so a map with key a and string value 1 becomes
     * {"a":"1"}.
     */
    public static <T> String mapToJson(Map<String, T> map) {
        Gson gson = new Gson();
        String mapJson = gson.toJson(map);
        Log.e("json", mapJson);
        return mapJson;
    }

    public static void getDataFromServerByPost(Context context, String url,
                                               Map<String, String> paramsMap, Callback callback) {
        // The four fixed Token fields go first, then the caller's entries; a null paramsMap sends
        // only the fixed fields.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("Token1", "公共参数")
                .addParams("Token2", "公共参数")
                .addParams("Token3", "公共参数")
                .addParams("Token4", "公共参数");
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(callback);
    }

    public static void getDataFromServerByGet(Context context, String url,
                                              Map<String, String> paramsMap, Callback callback) {
        // GET counterpart of the form post above, with the same fixed fields followed by the
        // caller's entries.
        GetBuilder builder = OkHttpUtils.get().url(url)
                .addParams("Token1", "公共参数")
                .addParams("Token2", "公共参数")
                .addParams("Token3", "公共参数")
                .addParams("Token4", "公共参数");
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(callback);
    }

}
