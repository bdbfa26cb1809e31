/*
 * Collects the app's server interface paths as string constants, grouped into nested static
 * classes by feature area, along with the server host choices and the plugin folder names. Most
 * paths are relative and are built at compile time by joining a private version prefix, such as
 * "v1/account/", with an endpoint suffix. A few are absolute external addresses or fully spelled
 * literals. The only non-final field is SERVER_HOST, which starts as the first outer host, and
 * PLUGIN_CACHE_DIR is the only value obtained through a method call. Several groups appear twice,
 * once nested in Device and once at top level, and resolve to the same strings.
 */
package com.calsalio.clife.constant;

import com.calsalio.common.utils.CommonUtils;

/**
 * 服务器接口常量路径定义
 *
 */
public final class Urls {

    /**
     * 内网服务器
     */
    public static final String INNER_SERVER_HOST = "http://203.0.113.50/";
    /**
     * URL的域名
     */
    public static final String OUTER_SERVER_HOST1 = "http://api.service.example/";
    /**
     * URL的域名
     */
    public static final String OUTER_SERVER_HOST2 = "http://test.api.service.example/";
    /**
     * 接口域名
     */
    public static  String SERVER_HOST = OUTER_SERVER_HOST1;

    /**
     * 插件保存本地目录
     */
    public static final String PLUGIN_DIR = "HetPlugin";

    /**
     * 动联插件保存本地目录
     */
    public static final String PLUGIN_DIR_DL = "DLPLUGIN";

    /**
     * H5插件保存本地目录
     */
    public static final String PLUGIN_DIR_H5 = "H5PLUGIN";

    /**
     * Unlike the path constants, this is not a compile-time constant. CommonUtils.getPluginPath
     * runs once, when Urls is initialized, and its result stays fixed after that. PLUGIN_DIR is a
     * constant, so it is already available when this initializer runs. Only "HetPlugin" gets a
     * cached path here; the dynamic-link and H5 folder names do not.
     */
    public static final String PLUGIN_CACHE_DIR = CommonUtils.getPluginPath(PLUGIN_DIR);

    /**
     * cms
     */
    private static final String CMS = "v1/app/cms/";

    /**
     * 获取最新的APP版本信息
     */
    public static final String GET_APP_LAST_VERSION_INFO =CMS+ "app/upgrade/get";

    /**
     * 账户相关
     */
    private static final String ACCOUNT = "v1/account/";

    /**
     * 设备相关
     */
    private static final String DEVICE = "v1/device/";

    /**
     * 用户相关
     */
    private static final String USER = "v1/user/";

    /**
     * web
     */
    private static final String WEB = "v1/web/";

    /**
     * 推送
     */
    private static final String PUSH = "v1/push/";

    /** 好友 */
    private static final String FRIEND = "v1/friend/";

    /** 智能联动 */
    private static final String SCENE = "v1/app/expert/userScene/";

    /** MUSIC */
    private static final String MUSIC = "v1/app/csleep/media/";


    /**用户对接robot接口*/
    private static final String ROBOT="v1/app/robot/";

    /**
     * 智能化接口
     */
    public static class Robot{
        //获取设备控制指令
        public static final String DEAL_DEVICE=ROBOT+"app/robot/deviceOrder";
        //向服务器获取指令
        public static final String GET_RESPONSE=ROBOT+"app/robot/order";

    }

    /**
     * 智能联动相关接口
     */
    public static class Scene {

        public static final String ACTIONS = SCENE + "actions/list";

        /**
         * 用户所有，系统所有
         */
        public static final String CONDITION_INSTANCE = SCENE + "conditionInstance/list";

        public static final String USER_ACTIONS = SCENE + "actions/userActions/list";

        /**
         * The per-user list sits one level below the system list:
         * "v1/app/expert/userScene/conditionInstance/userConditionInstance/list".
         */
        public static final String USER_CONDITION_INSTANCE = SCENE + "conditionInstance/userConditionInstance/list";

        /**
         * 系统场景模式
         */
        public static final String SCENE_LIST = SCENE + "sceneList";

        /**
         * 用户场景模式
         */
        public static final String USER_SCENE_LIST = SCENE + "userSceneList";


        /**
         * 系统场景-设备查询
         */
        public static final String SYSTEM_SCENE_DEVICE = SCENE + "sceneDevices";


        /**
         * 用户场景-设备查询
         */
        public static final String USER_SCENE_DEVICE = SCENE + "userSceneDevices";


        /**
         * 删除场景设备
         */
        public static final String DELETE_DEVICE = SCENE + "sceneDevice/delete";


        /**
         * 创建用户场景(场景适配）
         */
        public static final String SCENE_ADAPTATION = SCENE + "sceneAdaptation";


        /**
         * 编辑用户场景（场景再适配）
         */
        public static final String SCENE_READAPTATION = SCENE + "sceneReAdaptation";


        /**
         * 删除用户场景
         */
        public static final String DELETE = SCENE + "delete";


        /**
         * 开始执行用户场景
         */
        public static final String START = SCENE + "start";


        /**
         * 结束执行用户场景
         */
        public static final String STOP = SCENE + "stop";
    }


    /**
     * Holds the same text as Device.Goods.GET_LIST, but as a literal rather than built from CMS,
     * so a change to CMS would not reach it. Inside Device, the simple name Goods refers to
     * Device.Goods instead of this class.
     */
    public static class Goods {
        public final static String GET_LIST = "v1/app/cms/goods/getList";
    }

    /**
     * 绑定账户相关
     */
    public static class BindAccount {
        /**
         * The get-code and set-account suffixes match the Register group. The first step here
         * checks a password rather than a verification code.
         */
        public final static String CHECK_PASSWORD = ACCOUNT + "bind/checkPassword";
        public final static String GET_VERI_CODE = ACCOUNT + "bind/getVeriCode";
        public final static String SET_ACCOUNT = ACCOUNT + "bind/setAccount";
    }

    /**
     * Weather paths use the web prefix. CITYLIST resolves to
     * "v1/web/env/weather/city/getCityList", the same text as Other.CITYS.
     */
    public static class Weather{
        public final static String WEATHER = WEB + "env/weather/clife/now";
        public final static String CITYLIST=WEB+"env/weather/city/getCityList";
        public final static String LOCATION=WEB+"env/location/get";
    }

    public static class Log{
        /**
         * Has no version prefix, so it resolves to "statistical/appOperatorLog/uploadOperatorLog"
         * under whichever host it is joined to.
         */
        public final static String LOG_IN_OUT ="statistical/appOperatorLog/uploadOperatorLog";
    }

    /**
     * 登录相关
     */
    public static class Login {
        //普通登录
        public final static String LOGIN = ACCOUNT + "login";
        //第三方登录(返回json)
        public final static String THIRD_LOGIN = USER + "third/query";
        /**
         * The third-party bind, unbind and relate paths use the user prefix, while REFRESH below
         * uses the account prefix and resolves to "v1/account/token/refresh".
         */
        public final static String THIRD_BIND = USER + "third/bind";
        public final static String THIRD_UNBIND = USER + "third/unbind";
        public final static String THIRD_RELATE_CLIFE_ACCOUNT = USER + "third/relate";
        public final static String REFRESH = ACCOUNT + "token/refresh";
    }

    /**
     * 第三方登录
     */
    public static class SinaWeiboLogin{
        /**
         * A complete https address of an external service, not a path relative to SERVER_HOST, so
         * it must be used on its own rather than appended to a host.
         */
        public final static String SINA_WEBO_INFO="https://api.weibo.com/2/users/show.json";
    }

    /**
     * Both entries are complete addresses independent of SERVER_HOST; the first is an OAuth2
     * access-token address and the second a user-info address.
     */
    public static class WeiXinLogin{
        public final static String WEIXIN_LOGIN_AUTH="https://api.weixin.qq.com/sns/oauth2/access_token";
        public final static String WEIXIN_USER_INFO="https://api.weixin.qq.com/sns/userinfo";
    }

    /**
     * 注册相关
     */
    public static class Register {
        /**
         * Each register step is a suffix under "v1/account/register/", e.g. CHECK_VERI_CODE
         * resolves to "v1/account/register/checkVeriCode".
         */
        public final static String CHECK_VERI_CODE = ACCOUNT + "register/checkVeriCode";
        public final static String GET_VERI_CODE = ACCOUNT + "register/getVeriCode";
        public final static String SET_ACCOUNT = ACCOUNT + "register/setAccount";
    }

    /**
     * 重置密码相关
     */
    public static class Password {
        /**
         * Password reset has the same three-step shape, e.g. "v1/account/password/setPassword".
         * User.SET_PASSWORD uses the same branch but ends in "password/update".
         */
        public final static String CHECK_VERI_CODE = ACCOUNT + "password/checkVeriCode";
        public final static String GET_VERI_CODE = ACCOUNT + "password/getVeriCode";
        public final static String SET_PASSWORD = ACCOUNT + "password/setPassword";
    }

    /**
     * 设备类型/子类型相关
     */
    public static class Device {
        public final static String LIST_TYPE = DEVICE + "type/list";
        public final static String LIST_SUBTYPE = DEVICE + "subtype/list";
        /**
         * Resolves to "v1/device/related/subtype/list".
         */
        public final static String LIST_SUPPORT_DEVICE = DEVICE + "related/subtype/list";

        //设备绑定,获取设备绑定的状态信息(绑定成功模块信息)
        public final static String GET_BIND = DEVICE + "getBind";
        //设备关联,获取绑定服务器下发给设备的信息(绑定设备配置模块信息)
        public final static String GET_BIND_CONFIG = DEVICE + "getBindConfig";
        //获取设备绑定态
        public final static String GET_BIND_STATE = DEVICE + "getBindState";
        //上传设备绑定,解绑结果返回的信息
        public final static String DEVICE_BIND = DEVICE + "bind";
        public final static String DEVICE_UNBIND = DEVICE + "unbind";
        //更新设备蓝牙固件版本
        public final static String SET_BLU_VERSION = DEVICE + "setBleVersion";
        //上传设备运行参数(心跳)
        public final static String UPLOAD_RUN = DEVICE + "data/upload";
        //上传设备原始参数
        public final static String UPLOAD_RAW = DEVICE + "data/raw/upload";
        //获取设备运行参数
        public final static String GET_RUN = DEVICE + "data/get";
        //获取设备原始参数
        public final static String GET_RAW = DEVICE + "data/getRaw";
        //查询设备升级状况给提示
        public final static String CHECK = DEVICE + "upgrade/check";
        //获取设备升级进度
        public final static String GET__UPGRADE_PROGRESS = DEVICE + "upgrade/progress";
        //确认用户将要升级操作
        public final static String CONFIRM_UPGRADE = DEVICE + "upgrade/confirm";
        //确认用户已升级成功
        public final static String CONFIRM_SUC_UPGRADE = DEVICE + "upgrade/confirmSuccess";
        //上传设备参数
        public final static String UPDATE = DEVICE + "update";
        /**
         * Config read and write share "v1/device/config/", so SET resolves to
         * "v1/device/config/set".
         */
        public final static String GET_CONFIG = DEVICE + "config/get";
        public final static String SET = DEVICE + "config/set";
        public final static String LIST_DAY = DEVICE + "data/day/list";
        /**
         * Adds a "detail" segment to the day list, giving "v1/device/data/day/detail/list".
         */
        public final static String LIST_DETIAL_DAY = DEVICE + "data/day/detail/list";


        /**
         * 设备分享
         */
        public static class Auth {
            /**
             * Sharing paths all sit under "v1/device/auth/", e.g. DEL resolves to
             * "v1/device/auth/del".
             */
            public final static String INVITE = DEVICE + "auth/invite";
            public final static String GET_AUTH_FRIEND_DEVICE = DEVICE + "auth/getAuthFriendDevice";
            public final static String GET_DEVICE_AUTH_USER = DEVICE + "auth/getDeviceAuthUser";
            public final static String DEL = DEVICE + "auth/del";
            public final static String AGREE = DEVICE + "auth/agree";
        }

        /**
         * 设备消息推送相关
         */
        public static class Push {
            /**
             * Holds the same strings as the top-level Push class, because both join PUSH with the
             * same suffixes.
             */
            public final static String BIND = PUSH + "bind";
            public final static String UNBIND = PUSH + "unbind";
        }

        public static class Goods {
            /**
             * Resolves to "v1/app/cms/goods/getList", the same text as the top-level
             * Goods.GET_LIST.
             */
            public final static String GET_LIST = CMS + "goods/getList";
        }

        /**
         * cms相关
         */
        public static class Operate {
            /**
             * Matches the top-level Operate paths, except that this copy has no banner-list entry.
             */
            public final static String GET_AD_CONTENT = CMS + "banner/get";
            public final static String GET_AD_LIST = CMS + "banner/getList";
            public final static String GET_NEWS_LIST = CMS + "article/getNewsList";
            public final static String GET_RUN_LIST = CMS + "article/getRunList";
            public final static String GET_NEWS = CMS + "article/getNews";
            public final static String GET_RUN_CONTENT = CMS + "article/getRunContent";
        }

        /**
         * Equal to the top-level Reply group. DEAL_PRAISE leaves the reply branch and resolves to
         * "v1/app/cms/praise/dealPraise".
         */
        public static class Reply {
            public final static String RELEASE_REPLY = CMS + "reply/releaseReply";
            public final static String GET_REPLY_LIST = CMS + "reply/getReplyList";
            public final static String GET_HOT_REPLY = CMS + "reply/getHotReply";
            public final static String GET_SUB_REPLY = CMS + "reply/getSubReply";
            public final static String DEAL_PRAISE = CMS + "praise/dealPraise";
        }

        /**
         * 智能联动相关接口
         */
        public static class Scene {
            /**
             * Mostly the same paths as the top-level Scene class. It lacks SYSTEM_SCENE_DEVICE and
             * DELETE_DEVICE and adds SCENE_DEVICE_TYPES. Code inside Device that names Scene gets
             * this class.
             */
            public final static String ACTIONS = SCENE + "actions/list";
            public final static String CONDITION_INSTANCE = SCENE + "conditionInstance/list";
            public final static String USER_ACTIONS = SCENE + "actions/userActions/list";
            public final static String USER_CONDITION_INSTANCE = SCENE + "conditionInstance/userConditionInstance/list";
            public final static String SCENE_LIST = SCENE + "sceneList";
            public final static String USER_SCENE_LIST = SCENE + "userSceneList";
            /**
             * Resolves to "v1/app/expert/userScene/sceneDeviceTypes" and exists only in this copy.
             */
            public final static String SCENE_DEVICE_TYPES = SCENE + "sceneDeviceTypes";
            public final static String USER_SCENE_DEVICE = SCENE + "userSceneDevices";
            public final static String SCENE_ADAPTATION = SCENE + "sceneAdaptation";
            public final static String SCENE_READAPTATION = SCENE + "sceneReAdaptation";
            public final static String DELETE = SCENE + "delete";
            public final static String START = SCENE + "start";
            public final static String STOP = SCENE + "stop";
        }

        /**
         * Section paths split between the "section/" and "sectionuser/" branches; the top-level
         * Section class adds GET_SECTION.
         */
        public static class Section {
            public final static String GET_HOT_SECTION = CMS + "section/getHotSection";
            public final static String GET_MY_SECTION = CMS + "sectionuser/getMySection";
            public final static String FOLLOW = CMS + "sectionuser/follow";
            public final static String UNFOLLOW = CMS + "sectionuser/unfollow";
            public final static String GET_SECTION_DETAIL = CMS + "section/getSectionDetail";
        }

        /**
         * Built from CMS here, while the top-level Show spells out the same text as literals.
         */
        public static class Show {
            public final static String GET_LIST = CMS + "show/getList";
            public final static String GET = CMS + "show/get";
        }

        /**
         * This copy lacks the message delete and update, topic delete, friend-topic and
         * topic-status entries that the top-level Topics has.
         */
        public static class Topics {
            public final static String REALEASE = CMS + "topics/realease";
            public final static String GET_RECOMMEND = CMS + "topics/getRecommend";
            public final static String GET_TOPICS_LIST = CMS + "topics/getList";
            public final static String GET_DETAIL = CMS + "topics/getDetail";
            public final static String GET_MY_TOPICS = CMS + "topics/getMyTopics";
            public final static String GET_COLLECTION_TOPICS = CMS + "topics/getCollectionTopics";
            public final static String ADD_MESSAGE = CMS + "message/add";
            public final static String GET_MESSAGE = CMS + "message/getListByPage";
            public final static String GET_PICTURE_LIST = CMS + "picture/getList";
            public final static String GET_SECTION_TAG = CMS + "sectionTag/getSectionTag";
        }

        /**
         * Identical in value to the top-level Treasure paths.
         */
        public static class Treasure {
            public final static String GET_MY_TREASURE = CMS + "treasure/getMyTreasure";
            public final static String EXCHANGE_GOODS = CMS + "treasure/exchangeGoods";
        }
    }

    public static class DevicePlug{
        /**
         * Plugin paths start at "oms/" with no "v1/" prefix, e.g. "oms/device/plugin/getInfo".
         */
        public final static String GET_INFO = "oms/device/plugin/getInfo";
        public final static String UPGRADE = "oms/device/plugin/upgrade";
    }


    /**
     * 用户设置相关
     */
    public static class User {
        public final static String GET = USER + "get";
        public final static String UPDATE = USER + "update";
        /**
         * Grouped with user settings but built on the account prefix, so it resolves to
         * "v1/account/password/update".
         */
        public final static String SET_PASSWORD = ACCOUNT + "password/update";
        public final static String UPLOAD_AVATAR = USER + "uploadAvatar";
        //通过账户搜索相关用户
        public final static String SEARCH = USER + "search";
        //根据用户帐号查用户信息
        public final static String GET_USER_BY_ACCOUNT = USER + "getUserByAccount";
    }

    /**
     * 好友相关
     */
    public static class Friend {
        /**
         * Maps to the plain "get" suffix, giving "v1/friend/get".
         */
        public final static String GET_FRIEND_BY_ID = FRIEND + "get";
        public final static String UPDATE_NAME = FRIEND + "updateName";
        public final static String ADD = FRIEND + "add";
        public final static String DELETE = FRIEND + "delete";
        public final static String INVITE = FRIEND + "invite";
        public final static String AGREE = FRIEND + "agree";
        public final static String LIST = FRIEND + "list";
        /**
         * Adds an "event" segment: "v1/friend/event/list".
         */
        public final static String EVENT_LIST = FRIEND + "event/list";
    }

    public static class Push {
        public final static String BIND = PUSH + "bind";
        public final static String UNBIND = PUSH + "unbind";
    }

    /**
     * cms相关
     */
    public static class Operate {
        /**
         * Appears only in this group and sits under "article/" rather than "banner/":
         * "v1/app/cms/article/getBannerList".
         */
        public final static String GET_BANNER_LIST = CMS +"article/getBannerList";
        public final static String GET_AD_CONTENT = CMS + "banner/get";
        public final static String GET_AD_LIST = CMS + "banner/getList";
        public final static String GET_NEWS_LIST = CMS + "article/getNewsList";
        public final static String GET_RUN_LIST = CMS + "article/getRunList";
        public final static String GET_NEWS = CMS + "article/getNews";
        public final static String GET_RUN_CONTENT = CMS + "article/getRunContent";
    }

    /*品牌效应*/
    public static class Show {
        /**
         * These literals equal CMS plus "show/getList" and "show/get". Unlike Device.Show, they
         * would not follow a change to CMS.
         */
        public final static String GET_LIST = "v1/app/cms/show/getList";
        public final static String GET = "v1/app/cms/show/get";
    }

    /**
     * 杂项
     */
    public static class Other {
        /**
         * The page paths under "het-home-online/app/" have no version prefix. ABOUT_CLIFE already
         * contains a query string, so any further parameter has to be appended with "&", not "?".
         */
        public final static String ABOUT_CLIFE = "het-home-online/app/about.html?from=singlemessage&isappinstalled=1";
        public final static String FAQ = "het-home-online/app/questions.html";
        /**
         * FEEDBACK is a literal that starts with the same text as CMS, while SHARE below is built
         * from CMS.
         */
        public final static String FEEDBACK = "v1/app/cms/feedback/add";
        public final static String SHARE = CMS + "article/getAppShare";
        //获取城市列表
        public final static String CITYS = "v1/web/env/weather/city/getCityList";
    }

    /**
     * 商品化
     */
    public static class Topics {
        /**
         * The fuller Topics group: beyond the entries shared with Device.Topics, it adds message
         * delete and update, topic delete, friend topics and topic status.
         */
        public final static String REALEASE = CMS+"topics/realease";
        public final static String GET_RECOMMEND = CMS +"topics/getRecommend";
        public final static String GET_TOPICS_LIST = CMS + "topics/getList";
        public final static String GET_DETAIL = CMS + "topics/getDetail";
        public final static String GET_MY_TOPICS = CMS + "topics/getMyTopics";
        public final static String GET_COLLECTION_TOPICS = CMS + "topics/getCollectionTopics";
        public final static String ADD_MESSAGE = CMS + "message/add";
        public final static String GET_MESSAGE = CMS + "message/getListByPage";
        public final static String GET_PICTURE_LIST = CMS + "picture/getList";
        public final static String GET_SECTION_TAG = CMS + "sectionTag/getSectionTag";
        public final static String DEL_MESSAGE = CMS + "message/delete";
        public final static String UPDATE_MESSAGE = CMS + "message/update";
        public final static String DEL_MY_TOPICS = CMS + "topics/delete";
        /**
         * Resolves to "v1/app/cms/topics/getFirendsTopics", with the suffix spelled exactly as
         * shown.
         */
        public final static String GET_FRIEND_TOPICS = CMS + "topics/getFirendsTopics";
        public final static String GET_TOPIC_STATUS = CMS + "topics/getTopicStatus";
    }

    /**
     * 商品化
     */
    public static class Reply {
        public final static String RELEASE_REPLY = CMS + "reply/releaseReply";
        public final static String GET_REPLY_LIST = CMS + "reply/getReplyList";
        public final static String GET_HOT_REPLY = CMS + "reply/getHotReply";
        public final static String GET_SUB_REPLY = CMS + "reply/getSubReply";
        public static final String DEAL_PRAISE = CMS + "praise/dealPraise";
    }

    /**
     * 商品化
     */
    public static class Section {
        public final static String GET_HOT_SECTION = CMS + "section/getHotSection";
        public final static String GET_MY_SECTION = CMS + "sectionuser/getMySection";
        public final static String FOLLOW = CMS + "sectionuser/follow";
        public final static String UNFOLLOW = CMS + "sectionuser/unfollow";
        public final static String GET_SECTION_DETAIL = CMS + "section/getSectionDetail";
        /**
         * The one entry missing from Device.Section, resolving to "v1/app/cms/section/getSection".
         */
        public final static String GET_SECTION = CMS + "section/getSection";
    }

    /**
     * 商品化
     */
    public static class Treasure {
        /**
         * Same strings as Device.Treasure.
         */
        public final static String GET_MY_TREASURE = CMS + "treasure/getMyTreasure";
        public final static String EXCHANGE_GOODS = CMS + "treasure/exchangeGoods";
    }

    /**
     * Declares no members, so it defines no paths.
     */
    public static class House{
    }

    /**
     * 音乐
     */
    public static class Music {
        public final static String COLLECT = MUSIC +"collect";
        public final static String GETCOLLECT = MUSIC +"getCollect";
        /**
         * Joins MUSIC with "getAlbumsList", giving "v1/app/csleep/media/getAlbumsList".
         */
        public final static String CATEGORIES = MUSIC + "getAlbumsList";

    }




}
