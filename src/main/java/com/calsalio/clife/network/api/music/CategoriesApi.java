/*
 * Each method builds a parameter map, submits one request through NetworkBuilder and hands the
 * result to the caller's Volley listener and error listener. getCategoriesOrAlbum, setCollect and
 * getCollect use BaseNetwork with fixed relative paths and a Gson TypeToken that describes the
 * expected RetModel payload. getCategories and getAlumMusic use StringNetwork with a url supplied
 * by the caller and set no type, so their listener is typed String. Every request is a GET, and
 * each is tagged with the caller's taskId through setId. The methods share no state.
 */
package com.calsalio.clife.network.api.music;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.calsalio.clife.model.music.CategoriesModle;
import com.calsalio.clife.model.music.CollectModle;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.clife.network.StringNetwork;
import com.calsalio.dlplug.sdk.model.RetModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

/**
 * 类说明：分类列表或者音乐列表
 */
public class CategoriesApi
{

    /**
     * 获取buletooth的音乐列表
     * @param uuid String
     * @param categoryId String
     */
    public static void getCategories(Response.Listener<String> listener, Response.ErrorListener errorListener, String uuid, String categoryId, String url, int taskId)
    {

        // TreeMap keeps its keys sorted, so the parameters reach the builder in the order i_am,
        // icon_version, uni, not in the order they are put.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("icon_version", "5");
        map.put("i_am", uuid);
        map.put("uni", categoryId);

        // No setType call here. The response goes to a String listener, and the caller supplies
        // the whole url instead of a fixed path.
        new NetworkBuilder<String>(new StringNetwork())
                .setListener(listener)
                .setErrorListener(errorListener)
                .setParams(map)
                .setUrl(url)
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .commit();

    }

    /**
     * 获取专辑类型或者专辑下的音乐
     */
    public static void getCategoriesOrAlbum(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String categoryId, int taskId)
    {

        // The anonymous subclass keeps the full generic type RetModel<List<CategoriesModle>> at
        // runtime, which a class literal would lose to erasure. setType hands it to the builder as
        // the shape of the response.
        Type type = new TypeToken<RetModel<List<CategoriesModle>>>()
        {
        }.getType();


        TreeMap<String, String> map = new TreeMap<>();
        map.put("categoryId", categoryId);

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/app/csleep/media/getAlbumsList")
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .commit();


    }


    /**
     * 获取分类下的音乐
     */
    public static void getAlumMusic(Response.Listener<String> listener, Response.ErrorListener errorListener, String id, String url, int taskId)
    {

        // Only uni comes from the caller. The rest is fixed: i_am is the literal clife, and the
        // call asks for page 1 with 100 items per page in ascending order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uni", id);
        map.put("i_am", "clife");
        map.put("page", "1");
        map.put("per_page", "100");
        map.put("is_asc", "true");

        new NetworkBuilder<String>(new StringNetwork())
                .setListener(listener)
                .setErrorListener(errorListener)
                .setParams(map)
                .setUrl(url)
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .commit();

    }

    /**
     * 收藏
     */
    public static void setCollect(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String musicId, int taskId)
    {

        // The expected payload is a RetModel wrapping a plain String, with no list or model
        // inside.
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();


        TreeMap<String, String> map = new TreeMap<>();
        map.put("musicId", musicId);

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/app/csleep/media/collect")
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .commit();

    }

    /**
     * 获取收藏
     */
    public static void getCollect(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, int pageIndex, int pageRows, int taskId)
    {

        Type type = new TypeToken<RetModel<List<CollectModle>>>()
        {
        }.getType();


        TreeMap<String, String> map = new TreeMap<>();
        // Appending "" turns the ints into the strings the map needs. For example, pageIndex 2 and
        // pageRows 20 are sent as "2" and "20".
        map.put("pageIndex", pageIndex + "");
        map.put("pageRows", pageRows + "");

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/app/csleep/media/getCollect")
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .commit();

    }


}
