/*
 * Gathers every server endpoint the app calls, grouped into nested classes by feature, either as
 * string constants or as small methods that build paths and form parameters. All addresses are
 * built by url, which puts getServer in front of the path, and values placed in query strings go
 * through encode. The parameter builders return fresh HashMaps that callers pass on as form
 * fields. The one piece that does networking, UploadCallbacks.upload together with
 * UploadApi.TokenRequest, posts the image type, takes the token string out of the raw reply and
 * hands it to the caller's listener.
 */
package com.cyberia.tourDidi.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.AuthenticationResult;
import com.cyberia.tourDidi.util.UserStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口：地址、参数和上传凭证。服务器地址取自系统属性 tourdidi.server（默认本机 8080 端口），
 * 各常量在其所在的类第一次用到时按当时的地址生成。
 */
public final class ServerAPI {

    /**
     * Private constructor: the class only serves as a namespace for the nested classes and static
     * members.
     */
    private ServerAPI() {
    }

    /** 服务器地址，如 http://localhost:8080。 */
    public static String getServer() {
        // Read on every call, but each nested class copies the value into its constants when that
        // class is loaded. The property must therefore be set before the first such class is
        // touched; later changes only affect the methods that call url each time they run.
        return System.getProperty("tourdidi.server", "http://localhost:8080");
    }

    /**
     * Plain concatenation: the path must start with a slash, and the server value must not end
     * with one, or the address gets a double slash.
     */
    static String url(String path) {
        return getServer() + path;
    }

    /**
     * Percent-encodes one query or path value with Uri.encode; null is first turned into an empty
     * value, so callers can pass a missing field.
     */
    static String encode(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    /** 版本与启动图。 */
    public static final class App {
        public static final String versionUrl = url("/app/version");
        public static final String splashUrl = url("/app/splash");
        public static final String splashListUrl = url("/app/splashes");
    }

    /** 用户：登录、资料、验证码、优惠券。 */
    public static final class User {
        public static final String LOGIN = url("/user/login");
        public static final String OAUTH_LOGIN = url("/user/oauth_login");
        public static final String USER_INFO = url("/user/info");
        /**
         * userInfoUrl, getInfoUrl and getSelfInfoUrl all give the same address as USER_INFO.
         */
        public static final String userInfoUrl = USER_INFO;
        public static final String CHECK_USER = url("/user/check");
        public static final String VOUCHER_LIST = url("/user/vouchers");
        public static final String REGISTER = url("/user/register");
        public static final String RESET_PASSWORD = url("/user/reset_password");

        /** 验证码用途。 */
        public static final class VerifyCodeType {
            /**
             * Sent as the type field of buildVerifyCodeParams, as "1" or "2".
             */
            public static final int USER_REGISTER = 1;
            public static final int FIND_PASSWORD = 2;
        }

        public static String getInfoUrl() {
            return USER_INFO;
        }

        public static String getSelfInfoUrl() {
            return USER_INFO;
        }

        /**
         * client_id is added only when the stored value is non-empty, while client_info is always
         * put with whatever the store returns.
         */
        public static Map<String, String> buildLoginParams(Context context, String phone, String password) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", phone);
            params.put("password", password);
            if (!TextUtils.isEmpty(UserStore.getClientId(context))) {
                params.put("client_id", UserStore.getClientId(context));
            }
            params.put("client_info", UserStore.getClientInfo(context));
            return params;
        }

        /**
         * Unlike the constants, these getters build the address on each call, so they follow the
         * current server property.
         */
        public static String getVerifyCodeUrl() {
            return url("/user/verify_code");
        }

        public static Map<String, String> buildVerifyCodeParams(String phone, int type) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            // type is sent as its decimal string; for example, FIND_PASSWORD becomes "2".
            params.put("type", String.valueOf(type));
            return params;
        }

        public static String exchangeCouponUrl() {
            return url("/user/vouchers/exchange");
        }

        public static Map<String, String> exchangeCouponParams(String code) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("code", code);
            return params;
        }

        public static String getCompleteInfoUrl() {
            return url("/user/complete_info");
        }

        /**
         * All four values are strings and are put into the map as given; none is encoded here.
         */
        public static Map<String, String> getCompleteInfoParams(String nickname, String age, String gender,
                String city) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("nickname", nickname);
            params.put("age", age);
            params.put("gender", gender);
            params.put("city", city);
            return params;
        }

        public static String getSetPasswordUrl() {
            return url("/user/password");
        }

        public static String getUpdateProfileUrl() {
            return url("/user/profile");
        }
    }

    /** 导游资料、时薪与预约下单。 */
    public static final class Guide {
        public static final String UPDATE_INFO = url("/guide/info");
        public static final String UPDATE_INFO_URL = UPDATE_INFO;
        public static final String UPDATE_PRICE = url("/guide/price");
        public static final String createOrderUrl = url("/guide/orders");
        /** 服务时间（POST work_date "开始-结束"、service_data 逗号分隔的日期）。 */
        public static final String SERVICE_TIME = url("/guide/service_time");
        /** 提交想提供的新服务（POST content）。 */
        public static final String NEW_SERVICES = url("/guide/new_services");

        /**
         * guiderId is an int, so the path needs no encoding; for example, 7 gives /guide/7 after
         * the server.
         */
        public static String guiderDetailUrl(int guiderId) {
            return url("/guide/" + guiderId);
        }
    }

    /** 导游认证资料。 */
    public static final class GuideInfo {
        public static final String UPDATE_URL = url("/guide/certification");
        /**
         * Reading and updating the certification use one address; APPLY_URL is a separate endpoint
         * below it.
         */
        public static final String INFO_URL = UPDATE_URL;
        /** 提交认证（资料与证件照都已上传）。 */
        public static final String APPLY_URL = url("/guide/certification/apply");
    }

    /** 导游详情页、目的地路线和评论。 */
    public static final class Guider {

        /**
         * guiderId is a string placed in the path unencoded, so it must not contain characters
         * such as / or ?.
         */
        public static String getDetailPageUrl(String guiderId) {
            return url("/guider/" + guiderId + "/page");
        }

        /**
         * Builds the route list of one spot, under /spots rather than /guider, even though the
         * method sits in this class.
         */
        public static String getDestinationUrl(int spotId) {
            return url("/spots/" + spotId + "/routes");
        }

        public static String getGuiderCommentListUrl(int guiderId) {
            return url("/guider/" + guiderId + "/comments");
        }

        public static String getRouteCommentListUrl(int routeId) {
            return url("/routes/" + routeId + "/comments");
        }

        /** 发表评价：content，images 为已上传图片的 key，逗号分隔。 */
        public static Map<String, String> buildAddCommentParams(String content, String images) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("content", content);
            params.put("images", images);
            return params;
        }
    }

    /** 图片上传：先向服务器要上传凭证，上传后的文件按 key 取。 */
    public static final class ImageUpload {

        /** 上传图片的用途。 */
        public enum ImageType {
            /**
             * upload sends name().toLowerCase(), so ID_CARD is sent as "id_card" and AVATAR as
             * "avatar".
             */
            ID_CARD, AVATAR, COMMENT, ROUTE, PHOTO
        }

        /** 存储 key 在地址中的写法。 */
        public static String buildKey(String key) {
            // Keys are encoded as a single path segment, so a / inside a key is sent as %2F
            // instead of splitting the path.
            return encode(key);
        }

        /** 已上传图片的缩略图地址。 */
        public static String getSmallImageUrl(String key) {
            // For example, key "a b" gives /files/a%20b?size=small after the server.
            return url("/files/" + buildKey(key) + "?size=small");
        }

        /** 要上传凭证。 */
        public static final class UploadCallbacks {

            /** 凭证请求的参数。 */
            public static class UploadParams {
                /**
                 * Must be set before upload is called, because upload reads its name.
                 */
                public ImageType type;
            }

            /** 凭证请求的结果：成功时给出凭证。 */
            public interface UploadResultListener {
                void onSuccess(String token);

                void onFailure();
            }

            /**
             * Builds the form, wraps the caller's listener in a TokenRequest listener that maps
             * onError to onFailure, queues the request under tag and returns it.
             */
            public static Request<AuthenticationResult> upload(Context context, UploadParams params, Object tag,
                    final UploadResultListener listener) {
                Map<String, String> form = new HashMap<String, String>();
                form.put("type", params.type.name().toLowerCase());
                UploadApi.TokenRequest request = new UploadApi.TokenRequest(form,
                        new UploadApi.TokenRequest.UploadResultListener() {
                            @Override
                            public void onSuccess(String token) {
                                listener.onSuccess(token);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure();
                            }
                        });
                RequestManager.getInstance().addRequest(request, tag);
                return request;
            }
        }

        /** 一张图片的上传。 */
        public static final class Uploader {

            /** 上传结果：成功时给出图片；也可直接作凭证请求的结果。 */
            public interface UploadResultListener extends UploadCallbacks.UploadResultListener {
                void onSuccess(String image);

                void onFailure();
            }
        }
    }

    /** 上传凭证接口。 */
    public static final class UploadApi {

        /** 向服务器要上传凭证（POST，应答 {"token":..}）。 */
        public static class TokenRequest extends RequestManager.GsonRequest<AuthenticationResult> {

            /** 凭证请求的结果。 */
            public interface UploadResultListener {
                void onSuccess(String json);

                void onError();
            }

            /**
             * token is written in parseNetworkResponse and read in deliverResponse. Volley runs
             * the first on a worker thread and the second on the main thread after it.
             */
            private final UploadResultListener listener;
            private String token;

            public TokenRequest(Map<String, String> params, final UploadResultListener listener) {
                // The error listener is created before super returns, so it captures the final
                // constructor parameter rather than the field set on the next line.
                super(Request.Method.POST, url("/upload/token"), AuthenticationResult.class, null, params, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                listener.onError();
                            }
                        });
                this.listener = listener;
            }

            @Override
            protected Response<AuthenticationResult> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 and only its token member is kept; super then
                    // builds the normal success response from the same bytes.
                    token = new JsonParser().parse(new String(response.data, "UTF-8"))
                            .getAsJsonObject().get("token").getAsString();
                } catch (UnsupportedEncodingException e) {
                    // Java guarantees UTF-8, so this branch is not expected to run; it still turns
                    // the checked exception into an error response.
                    return Response.error(new VolleyError(e));
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            protected void deliverResponse(AuthenticationResult result) {
                // The parsed AuthenticationResult is ignored; the listener gets only the token
                // string saved during parsing.
                listener.onSuccess(token);
            }
        }
    }

    /** 语言列表。 */
    public static final class Language {
        public static final String LIST_URL = url("/languages");
    }

    /** 语言列表。 */
    public static final class Languages {
        /**
         * The same string as Language.LIST_URL; reading it loads Language first.
         */
        public static final String LIST = Language.LIST_URL;
    }

    /** 城市列表。 */
    public static final class CityUrls {
        public static final String LIST = url("/cities");
    }

    /** 地图标注点。 */
    public static final class MapPoint {

        public static String getSubmitUrl() {
            return url("/map/points");
        }
    }

    /** 消息。 */
    public static final class MessageApi {
        public static final String LIST = url("/messages");
        public static final String DELETE = url("/messages/delete");
        public static final String READ = url("/messages/read");
    }

    /** 导游的照片与相册。 */
    public static final class Photos {
        /** 照片列表（GET），添加照片（POST images=逗号分隔的 key，答新的列表）。 */
        public static final String LIST = url("/photos");
        /** 把一张照片移入相册（POST image_url）。 */
        public static final String MOVE = url("/photos/move");
        /** 相册分页（GET），发布一组图片（POST text、images）。 */
        public static final String GALLERY = url("/photos/gallery");
    }

    /** 导游处理订单。 */
    public static final class OrderApi {
        public static final String RECEIVE = url("/orders/receive");
        public static final String FINISH = url("/orders/finish");
        public static final String LIST = url("/orders/mine");
    }

    /** 游客下单。 */
    public static final class orderApi {

        public static String getCreateOrderUrl() {
            return url("/orders");
        }

        public static String getStartTimeUrl(String routeId) {
            return url("/routes/" + routeId + "/start_times");
        }

        /** 订单支付状态，应答为文字 "1"（已支付）或 "0"。 */
        public static String getPayStatusUrl(String tradeNo) {
            return url("/orders/" + tradeNo + "/pay_status");
        }

        /** 一个订单的详情（OrderDetail）。 */
        public static String getOrderDetailUrl(String orderId) {
            return url("/orders/" + orderId);
        }

        /** 游客取消订单：order_id、reason。 */
        public static String getCancelUrl() {
            return url("/orders/cancel");
        }
    }

    /** 订单评价。 */
    public static final class commentApi {
        public static final String submitUrl = url("/comments");

        /**
         * tradeId is sent under order_id, and the scores, the ids and hidden are sent as decimal
         * strings of the ints passed in.
         */
        public static Map<String, String> buildParams(String content, int describeScore, int guideScore,
                int routeScore, int guideId, int hidden, int tradeId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("content", content);
            params.put("describe_score", String.valueOf(describeScore));
            params.put("guide_score", String.valueOf(guideScore));
            params.put("route_score", String.valueOf(routeScore));
            params.put("guide_id", String.valueOf(guideId));
            params.put("hidden", String.valueOf(hidden));
            params.put("order_id", String.valueOf(tradeId));
            return params;
        }
    }

    /** 导游的订单统计：params 为查询参数（group: day 或 month）。 */
    public static final class Statistics {

        /**
         * Keys are appended as given and values are encoded, with ? before the first pair and &
         * before each later one. The pairs come in the map's iteration order, so a HashMap gives
         * no fixed order. For example, {group: day} gives /guide/statistics?group=day, and an
         * empty map gives /guide/statistics.
         */
        public static String getUrl(Map<String, String> params) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(encode(e.getValue()));
            }
            return url("/guide/statistics" + query);
        }
    }

    /** 钱包、账单、提现与意见反馈。 */
    public static final class WalletApi {
        public static final String WALLET = url("/wallet");
        public static final String BILLS = url("/wallet/bills");
        /** 给本人手机发提现验证码（POST）。 */
        public static final String VERIFY_CODE = url("/wallet/verify_code");
        /** 提现（POST amount、account、code）。 */
        public static final String WITHDRAW = url("/wallet/withdraw");
        /** 意见反馈（POST content）。 */
        public static final String FEEDBACK = url("/feedback");
    }

    /** 推送注册。 */
    public static final class Push {

        public static String registerIdUrl() {
            return url("/push/register");
        }
    }

    /** 路线详情页 HTML。 */
    public static final class RouteHtml {

        /**
         * routeId goes into the path unencoded, as in the other route methods of this class.
         */
        public static String getUrl(String routeId) {
            return url("/routes/" + routeId + "/page");
        }

        /** 路线的出发日期日历页。 */
        public static String getCalendarUrl(String routeId) {
            return url("/routes/" + routeId + "/calendar");
        }
    }

    /** 路线列表。 */
    public static final class RouteList {

        /**
         * For example, limit 20, offset 40, type 1 and a null name give
         * /routes?limit=20&offset=40&type=1&name= with an empty name value, because encode turns
         * null into an empty value.
         */
        public static String getUrl(int limit, int offset, int type, String name) {
            return url("/routes?limit=" + limit + "&offset=" + offset + "&type=" + type + "&name=" + encode(name));
        }
    }

    /** 路线详情与导游认领的路线。 */
    public static final class RouteUrls {
        public static final String PICKED_LIST = url("/routes/picked");
        public static final String CHANGE_STATUS = url("/routes/picked/status");
        public static final String PICK = url("/routes/pick");
        public static final String COMMUNITY_LIST = url("/routes/community");
        /** 发布新路线。 */
        public static final String ADD = url("/routes/add");

        public static String getModifyUrl(String routeId) {
            return url("/routes/" + routeId + "/modify");
        }

        /** 路线的图片列表（MyImage.ImageListResponse）。 */
        public static String getImagesUrl(String routeId) {
            return url("/routes/" + routeId + "/images");
        }

        public static String getDetailUrl(String routeId) {
            return url("/routes/" + routeId);
        }
    }

    /** 搜索。 */
    public static final class Search {

        public static String getTagsUrl(int type) {
            // type is an int, so the query needs no encoding.
            return url("/search/tags?type=" + type);
        }

        /** type "0" 搜路线，"1" 搜导游。 */
        public static String getResultUrl(String key, String type) {
            // Only key is encoded; type is inserted as it is, so it should be one of the digit
            // strings named above.
            return url("/search?type=" + type + "&key=" + encode(key));
        }
    }

    /** 景点。 */
    public static final class SpotUrls {

        public static String listByCity(String city) {
            // city is encoded, so names with spaces or non-ASCII characters arrive intact in the
            // query.
            return url("/spots?city=" + encode(city));
        }

        public static String nearby(double latitude, double longitude) {
            // Coordinates use Java's default double-to-string form; for example, 31.2 and 121.5
            // give latitude=31.2&longitude=121.5.
            return url("/spots/nearby?latitude=" + latitude + "&longitude=" + longitude);
        }
    }

    /** 标签。 */
    public static final class Tags {
        /** 全部标签的名字（标签编辑页的可选标签）。 */
        public static final String ALL_TAGS = url("/tags");
        /** 导游自己的标签：POST tags（逗号分隔）保存；读取用 getTagListUrl(2)。 */
        public static final String MY_TAGS = url("/guide/tags");
        /** 导游的服务区域（景点名）：GET 读取，POST zone（逗号分隔）保存；可选景点用 getTagListUrl(1)。 */
        public static final String MY_ZONE = url("/guide/zone");
        /** 经过导游服务区域的已上线路线。 */
        public static final String ZONE_ROUTES = url("/guide/zone/routes");

        public static String getTagListUrl(int type) {
            return url("/tags?type=" + type);
        }
    }

    /** 首页。 */
    public static final class urls {
        public static final String bannerUrl = url("/home/banners");
        public static final String middleListUrl = url("/home/middle");
        public static final String routeListUrl = url("/home/routes");
        public static final String nearbyScenicUrl = url("/home/nearby");
    }
}
