/*
 * Exercises room, music and device-data API calls over HTTP against the in-process cloud server
 * after a fresh account signs in. Calls that answer through BaseDeal go through api, which feeds a
 * Volley listener pair into Cloud.call's recording callback and waits on the main looper. Calls
 * that deliver raw text go through text, which waits for the string directly. Expected names and
 * numbers are fixed data held by the test cloud server.
 */
package com.calsalio.clife.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.clife.model.music.CategoriesModle;
import com.calsalio.clife.model.music.CollectModle;
import com.calsalio.clife.model.user.FamilyModel;
import com.calsalio.clife.network.api.music.CategoriesApi;
import com.calsalio.clife.network.api.user.RoomApi;
import com.calsalio.wjl.manager.MyDeviceApi;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BiConsumer;

import cloud.Cloud;

/** RoomApi, CategoriesApi and MyDeviceApi against the cloud stand-in, signed in. */
@RunWith(RobolectricTestRunner.class)
public class CloudApisTest {
    /**
     * Base URL of the test cloud server, used to build the full URLs that the raw-text music calls
     * take.
     */
    private String url;

    @Before
    public void setUp() {
        // Starting the server comes before signing in, because signIn talks to the URL that start
        // sets.
        url = Cloud.start().url();
        Cloud.signIn("abc12345");
    }

    /**
     * BaseDeal turns the listener and error listener into onSuccess or onFailure on the recording
     * callback, so the result carries data, ok, code and msg. The type witness at each call site
     * fixes T.
     */
    private static <T> Cloud.Result<T> api(BiConsumer<Response.Listener<?>, Response.ErrorListener> call) {
        return Cloud.call(cb -> {
            BaseDeal<T> deal = new BaseDeal<>(cb);
            call.accept(deal.getmListener(), deal.getmErrorListener());
        });
    }

    private static String text(BiConsumer<Response.Listener<String>, Response.ErrorListener> call) {
        String[] out = new String[1];
        // A failure is stored as the text "error". The wait then ends on errors too, and the
        // following contains check fails instead of timing out.
        call.accept(s -> out[0] = s, e -> out[0] = "error");
        Cloud.waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void roomsAddUpdateListDelete() {
        String id = CloudApisTest.<String>api((l, e) -> RoomApi.add(l, e, "h1", "卧室", 1)).data;
        // This room goes into a different home, so listing h1 checks that the list is filtered by
        // home: one room is expected, not two.
        assertTrue(CloudApisTest.<String>api((l, e) -> RoomApi.add(l, e, "h2", "厨房", 1)).ok);
        assertTrue(CloudApisTest.<String>api((l, e) -> RoomApi.update(l, e, id, "主卧", 1)).ok);
        // The renamed name proves the update reached the stored room.
        List<FamilyModel> rooms = CloudApisTest.<List<FamilyModel>>api((l, e) -> RoomApi.list(l, e, null, "h1", 1)).data;
        assertEquals(1, rooms.size());
        assertEquals("主卧", rooms.get(0).getRoomName());
        assertTrue(CloudApisTest.<String>api((l, e) -> RoomApi.delete(l, e, id, 1)).ok);
        // After the delete, the h1 list comes back empty.
        assertEquals(0, CloudApisTest.<List<FamilyModel>>api((l, e) -> RoomApi.list(l, e, null, "h1", 1)).data.size());
    }

    @Test
    public void musicAlbumsCollectAndOutsideUrl() {
        List<CategoriesModle> albums = CloudApisTest.<List<CategoriesModle>>api((l, e) -> CategoriesApi.getCategoriesOrAlbum(l, e, "1", 1)).data;
        assertEquals("自然之声", albums.get(0).getName());
        assertTrue(CloudApisTest.<String>api((l, e) -> CategoriesApi.setCollect(l, e, "111", 1)).ok);
        List<CollectModle> got = CloudApisTest.<List<CollectModle>>api((l, e) -> CategoriesApi.getCollect(l, e, 1, 10, 1)).data;
        assertEquals("雨声", got.get(0).getName());
        // These calls take a full URL rather than a path, so the base is prepended here.
        assertTrue(text((l, e) -> CategoriesApi.getCategories(l, e, "u1", "0", url + "music/categories", 1)).contains("轻音乐"));
        assertTrue(text((l, e) -> CategoriesApi.getAlumMusic(l, e, "11", url + "music/tracks", 1)).contains("海浪"));
    }

    @Test
    public void myDeviceApiSetsAndGetsData() {
        // The cast keeps the low 32 bits and %08X prints 8 hex digits, negative values included.
        // For example, 0x1A2B3C4D gives ACCF1A2B3C4D, a fresh MAC each run.
        String mac = String.format("ACCF%08X", (int) System.nanoTime());
        String dev = Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).data;
        DeviceConfigModel conf = new DeviceConfigModel();
        conf.setTempSet(155);
        MyDeviceApi api = new MyDeviceApi();
        assertTrue(Cloud.<String>call(cb -> api.setConfigData(cb, conf, dev, 1)).ok);
        // Confirms that the config round trip returns the 155 just set.
        assertEquals(155, Cloud.<DeviceConfigModel>call(cb -> api.getConfigData(cb, dev, 1)).data.getTempSet());
        assertEquals(126, Cloud.<DeviceRunDataModel>call(cb -> api.getRunData(cb, dev, 1)).data.getRadiatorTopTemp());
    }
}
