/*
 * Holds compile-time constants for the rest of the program: string keys such as "phone" and
 * "userId", a few negative integer codes, a timeout value and large numeric result codes, all
 * grouped into nested static classes by topic. No member has state or behaviour. Every member is
 * public static final, and each one except NO_USER_ID is a constant expression, so callers get a
 * copy of the value when they compile and must be recompiled after a change here. Several nested
 * classes reuse the same key text under different names.
 */
package com.calsalio.clife.constant;

public final class ParamContant {

    public static final String SOURCE = "source";
    public static final String SOURCE_ID = "sourceId";
    /**
     * SOURCE_VALUE is the String "4", not an int, so it fits string-valued parameter maps;
     * comparing it with the int 4 through equals would give false.
     */
    public static final String SOURCE_VALUE = "4";
    public static final String CALLBACK = "callback";
    public static final String TIMESTAMP = "timestamp";
    public static final String URL = "url";
    public static final String APP_TYPE = "appType";
    public static final String APP_SIGN = "appSign";
    public static final String FEEDBACK_CONTENT = "content";
    public static final String FEEDBACK_CONTACT = "contact";

    /**
     * NO_USER_ID is null, so test for it with == or a null check; NO_USER_ID.equals(x) throws
     * NullPointerException. Being null, it is not a constant expression and is not copied into
     * callers.
     */
    public static final String NO_USER_ID = null;
    /**
     * The negative codes -2, -100, -3 and -1 differ from each other, from Plug.DOWNLOADING_ID
     * (-999) and from every positive code in this class, so one int can carry any of them without
     * a clash.
     */
    public static final int NO_NETWORK = -2;
    public static final int VOLLEY_ERROR = -100;
    public static final int VOLLEY_NOT_INIT = -3;
    public static final int NO_VIEW_ID = -1;

    public static final int ROOM_CHANGE = 11;
    /**
     * TIME_OUT is declared long, so it passes to long parameters without a cast; an int constant
     * would widen silently too, but a long cannot be narrowed back without a cast.
     */
    public static final long TIME_OUT = 2000;

    /**
     * These nine-digit codes sit apart from the small negative codes above. The three token codes
     * 100010100, 100010101 and 100010102 are consecutive, but each should be compared by name,
     * since a range test would break if one were renumbered.
     */
    public static final int OTHER_PHONE_LOGINED = 100021006;
    public static final int DEVICE_NOT_ONLINE = 100022006;
    public static final int ACCESS_TOKEN_EXPIRED = 100010101;
    public static final int NO_ACCESS_TOKEN = 100010100;
    public static final int REFRESH_TOKEN_EXPIRED = 100010102;

    /**
     * AppSecret mixes key names (APP_ID, SIGN) with values (APP_ID_VALUE, APP_SECRET), so
     * APP_SECRET is a value to send, not a parameter name like its neighbours.
     */
    public static class AppSecret {
        public static final String APP_ID = "appId";
        public static final String APP_ID_VALUE = "YOUR_APP_ID";//当在C-Life网站申请到的appId，必填
        public static final String APP_SECRET = "YOUR_APP_SECRET";//当在C-Life网站申请到的appSecret，必填
        public static final String SIGN = "sign";
    }

    public static class Plug {
        public static final int DOWNLOADING_ID = -999;
    }

    public static class Message {
        public static final String PUBLISH_STATUS = "publish_status";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String RECEIVER = "receiver";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String MESSAGE_ID = "messageId";
    }

    public static class Topics {
        public static final String REFERENCE_ID = "referenceId";
        public static final String TOPIC_ID = "topicId";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TAGS_ID = "tagsId";
        public static final String UPPER = "upper";
        /**
         * ICON_URLS is the text "avatar", the same as User.AVATAR, so both constants name one key.
         */
        public static final String ICON_URLS = "avatar";
    }

    public static class Pager {
        public static final String PAGED = "paged";
        public static final String PAGE_INDEX = "pageIndex";
        public static final String PAGE_ROWS = "pageRows";
    }

    public static class User {
        public static final String PHONE = "phone";
        public static final String USER_ID = "userId";
        public static final String OLD_PASSWORD = "oldPassword";
        public static final String PASSWORD = "password";
        public static final String THIRD_ID = "thirdId";
        public static final String THIRD_TYPE = "type";
        public static final String USER_NAME = "userName";
        public static final String AVATAR = "avatar";
        public static final String LOGIN_TIME = "loginTime";
        public static final String BIRTHDAY = "birthday";
        public static final String CODE = "code";
        public static final String KEYWORD = "keyword";
        public static final String EMAIL = "email";
        public static final String SYNC = "sync";
        public static final String RANDOM = "random";
        public static final String WEIGHT = "weight";
        public static final String HEIGHT = "height";
        public static final String CITY = "city";
        public static final String SEX = "sex";
        public static final String ACCOUNT = "account";
        public static final String STATUS = "status";
    }

    public static class Token {
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String REFRESH_TOKEN = "refreshToken";
    }

    public static class Room {
        public static final String ROOM_ID = "roomId";
        public static final String ROOM_NAME = "roomName";
    }

    public static class Device {
        public static final String BIND_TYPE = "bindType";
        public static final String MAC = "mac";
        public static final String DEVICE_MODEL = "deviceModel";
        public static final String DEVICE_BRAND_ID = "deviceBrandId";
        public static final String DEVICE_TYPE = "deviceTypeId";
        /**
         * The text "deviceSubtypeId" is also held by DevicePlug.DEVICE_SUB_TYPE_ID, and
         * "deviceTypeId" here matches DevicePlug.DEVICE_TYPE_ID, so either pair can be used
         * interchangeably.
         */
        public static final String DEVICE_SUB_TYPE_ID = "deviceSubtypeId";
        public static final String DEVICE_VERSION_ID = "deviceVersionId";
        public static final String DEVICE_NAME = "deviceName";
        public static final String DEVICE_ID = "deviceId";
        public static final String COUNT = "count";
        public static final String DATE = "date";
        public static final String DEVICE_VERSION_TYPE = "deviceVersionType";
        public static final String DEVICE_MAIN_VERSION = "mainVersion";
        public static final String DEVICE_EXT_VERSION = "extVersion";
        public static final String LIST_TYPE = "listType";
        public static final String CONN_TYPE = "connType";
        public static final String DEVICE_PROTOCOLVERSION = "protocolVersion";
        public static final String DATA = "data";
        public static final String JSON = "json";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        /**
         * Device.SOURCE, Operate.SOURCE and the top-level SOURCE all hold "source", so changing
         * one alone splits a key that callers may treat as shared.
         */
        public static final String SOURCE = "source";


        /**
         * Aroma is nested inside Device, so callers reach it as
         * ParamContant.Device.Aroma.AROMA_ID.
         */
        public static class Aroma {
            public static final String AROMA_ID = "aromaId";
        }
    }



    public static class House {
        public static final String HOUSE_ID = "houseId";
        public static final String HOUSE_NAME = "houseName";
        public static final String TIME_ZONE = "timeZone";
    }

    public static class Goods {
        public static final String GOODS_ID = "goodsId";
    }

    public static class Operate {
        public static final String PAGE = "page";
        public static final String ID = "id";
        public static final String APPLY_TYPE = "applyType";
        public static final String SOURCE = "source";
        public static final String CHANNEL = "channel";
    }

    public static class Show {
        public static final String ID = "id";
        public static final String TYPE = "type";
    }

    public static class Family {
        public static final String FAMILY_ID = "familyId";
    }

    public static class DevicePlug {
        public static final String PLUG_APP_MAIN_VERSION = "appMainVersion";
        public static final String DEVICE_TYPE_ID = "deviceTypeId";
        public static final String DEVICE_SUB_TYPE_ID = "deviceSubtypeId";
    }

    public static class Log {
        public static final String LOG_DATA = "logData";
    }

    public static class Weather {
        public static final String CITY = "city";
        public static final String AREA_ENGLISH_NAME = "areaEnglishName";
    }

    public static class Push {
        public static final String BAIDU_PUSH = "baidupush";
        public static final String CHANNEL_ID = "channelId";
        /**
         * Push.DEVICE_ID matches Device.DEVICE_ID, but Push.DEVICE_TYPE below is "deviceType"
         * while Device.DEVICE_TYPE is "deviceTypeId", so the two DEVICE_TYPE constants are not
         * interchangeable.
         */
        public static final String DEVICE_ID = "deviceId";
        public static final String DEVICE_TYPE = "deviceType";
    }

    public static class Friend {
        /**
         * Friend.LIST_TYPE holds the same "listType" text as Device.LIST_TYPE.
         */
        public static final String LIST_TYPE = "listType";
        public static final String FRIEND_ID = "friendId";
        public static final String FRIEND_NAME = "friendName";
    }

    public static class Scene {
        public static final String SCENE_MODEL = "sceneModel";
        public static final String USER_ACTIONS_ID = "userActionsId";
        public static final String USER_SCENE_ID = "userSceneId";
        public static final String IS_USER_SCENE = "isUserScene";
        public static final String ACTIONS_ID = "actionsId";
        public static final String SCENE_ID = "sceneId";
        public static final String CONDITION_INSTANCE_TYPE = "conditionInstanceType";
    }

    public static class Section {
        public static final String SECTION_ID = "sectionId";
        /**
         * Section.TYPE and Show.TYPE both hold "type", and User.THIRD_TYPE holds "type" as well
         * despite its different name.
         */
        public static final String TYPE = "type";
        public static final String RUN_STATUS = "runStatus";
    }

    public static class CSleep {
        public static final String BUNDLE_DEVID = "devId";
    }
}
