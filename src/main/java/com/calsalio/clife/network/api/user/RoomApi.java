/*
 * Four room requests, each building a sorted parameter map and making one NetworkBuilder call.
 * list is a GET whose response is parsed as RetModel<List<FamilyModel>>. add, delete and update
 * expect RetModel<String>, call setSign and set no method. Optional ids are put into the map only
 * when they are non-null, so a null id is left out of the request rather than sent as a value.
 */
package com.calsalio.clife.network.api.user;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.calsalio.clife.model.user.FamilyModel;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.dlplug.sdk.model.RetModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

/**
 * 类说明：房间
 */
public class RoomApi
{

    /**
     * 根据家庭Id获取房间列表
     */
    public static void list(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String familyId, String houseId,
                            int taskId)
    {
        // The response items are parsed as FamilyModel, the same model the family calls use.
        Type type = new TypeToken<RetModel<List<FamilyModel>>>()
        {
        }.getType();

        TreeMap<String, String> map = new TreeMap<>();
        // Either id may be null. If both are null, the map is empty and the request carries no
        // filter parameter.
        if (familyId != null)
        {
            map.put("familyId", familyId);
        }
        if (houseId != null)
        {
            map.put("houseId", houseId);
        }

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/user/room/list")
                .setId(taskId)
                .setMethod(Request.Method.GET)
                .commit();

    }

    /**
     * 添加房间
     */
    public static void add(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String houseId, String roomName, int taskId)
    {
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("roomName", roomName);
        // roomName is always put, but houseId only when non-null, so an add without a house sends
        // roomName alone.
        if (houseId != null)
        {
            map.put("houseId", houseId);
        }

        // No setMethod here, unlike list, so the builder's default method applies, together with
        // setSign.
        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/user/room/add")
                .setId(taskId)
                .setSign()
                .commit();

    }


    /**
     * 删除房间
     */
    public static void delete(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String roomId, int taskId)
    {
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();

        TreeMap<String, String> map = new TreeMap<>();
        // roomId is put as given; no null check is made for it.
        map.put("roomId", roomId);

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/user/room/delete")
                .setId(taskId)
                .setSign()
                .commit();

    }

    /**
     * 修改房间
     */
    public static void update(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String roomId, String roomName, int taskId)
    {
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();

        // Both the id and the new name are required keys here, with no null filtering, unlike list
        // and add.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("roomId", roomId);
        map.put("roomName", roomName);

        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setParams(map)
                .setType(type)
                .setUrl("v1/user/room/update")
                .setId(taskId)
                .setSign()
                .commit();

    }
}
