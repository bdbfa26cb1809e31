/*
 * Fluent builder for one cloud request sent through Volley. The setters only store values. commit
 * copies the parameters; adds the app id, a timestamp and, unless disabled, the stored access
 * token; drops null values; optionally signs; resolves the URL; and for GET moves every parameter
 * into the query string before queuing a CloudRequest. CloudRequest reads the builder's type, id
 * and listeners later, during parsing and delivery, so leave the builder alone while its request
 * is pending. A parsed RetModel gets the request id stamped on it, and every error is wrapped in
 * an IdError carrying the same id.
 */
package com.calsalio.clife.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.utils.SecurityUtils;
import com.calsalio.dlplug.sdk.model.RetModel;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * 构建并发送一个云端请求：云端地址 + 路径，参数带 appId、时间戳、accessToken（除非 setNoAccessToken）
 * 和签名（setSign），应答按 setType 的类型解析后交给监听器
 */
public class NetworkBuilder<T> {
    /**
     * Decides how the body becomes an object; for example, StringNetwork hands back the raw text.
     */
    private final BaseNetwork<T> mNetwork;
    /**
     * Wildcard-typed because the parsed type is known only at runtime from mType; it is cast when
     * the result is delivered.
     */
    private Response.Listener<?> mListener;
    private Response.ErrorListener mErrorListener;
    /**
     * Empty by default so commit works without setParams; setParams keeps the caller's map, but
     * commit copies it before adding anything.
     */
    private TreeMap<String, String> mParams = new TreeMap<>();
    private Type mType;
    private String mUrl;
    /**
     * POST unless setMethod changes it.
     */
    private int mMethod = Request.Method.POST;
    /**
     * Id echoed back to callbacks through RetModel and IdError; NO_VIEW_ID when setId was not
     * called.
     */
    private int mId = ParamContant.NO_VIEW_ID;
    /**
     * On by default; setNoAccessToken is the only way to turn it off.
     */
    private boolean mAccessToken = true;
    private boolean mSign;

    public NetworkBuilder(BaseNetwork<T> network) {
        mNetwork = network;
    }

    public NetworkBuilder<T> setListener(Response.Listener<?> listener) {
        mListener = listener;
        return this;
    }

    public NetworkBuilder<T> setErrorListener(Response.ErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    public NetworkBuilder<T> setParams(TreeMap<String, String> params) {
        mParams = params;
        return this;
    }

    public NetworkBuilder<T> setType(Type type) {
        mType = type;
        return this;
    }

    public NetworkBuilder<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public NetworkBuilder<T> setMethod(int method) {
        mMethod = method;
        return this;
    }

    public NetworkBuilder<T> setId(int id) {
        mId = id;
        return this;
    }

    public NetworkBuilder<T> setNoAccessToken() {
        mAccessToken = false;
        return this;
    }

    /** 协议由云端地址的设置决定 */
    public NetworkBuilder<T> setHttps() {
        return this;
    }

    public NetworkBuilder<T> setSign() {
        mSign = true;
        return this;
    }

    public void commit() {
        AppContext app = AppContext.getInstance();
        // Working on a copy keeps the app id, timestamp, token and sign out of the caller's map,
        // so that map can be reused.
        TreeMap<String, String> params = new TreeMap<>(mParams);
        params.put(ParamContant.AppSecret.APP_ID, app.getAppId());
        // Milliseconds since the epoch, so repeated calls with the same parameters still produce
        // different signatures.
        params.put(ParamContant.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        AuthModel auth = TokenFactory.getInstance().getAuthModel();
        // The token is added only when enabled and a login exists; with no login the request still
        // goes out, just without a token.
        if (mAccessToken && auth != null) {
            params.put(ParamContant.Token.ACCESS_TOKEN, auth.getAccessToken());
        }
        // Null values are removed before signing and encoding, so the sign string never contains
        // "null" and URLEncoder.encode never gets a null value.
        params.values().removeIf(Objects::isNull);
        if (mSign) {
            // 按键排序的 k=v& 串接上 appSecret 取 MD5
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Example: {a=1, b=2} gives "a=1&b=2&", trailing & kept, and appSecret is appended
                // right after it before hashing; the values are raw, not URL-encoded.
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            // The sign entry is added after the loop, so it is not part of its own input; for GET
            // it is then encoded into the query like the other entries.
            params.put(ParamContant.AppSecret.SIGN, SecurityUtils.string2MD5(sb + app.getAppSecret()));
        }
        // Anything starting with "http", including https, is used as is; a path is appended to the
        // host with no separator added, so the slash must come from the path or the host.
        String url = mUrl.startsWith("http") ? mUrl : app.getHost() + mUrl;
        if (mMethod == Request.Method.GET) {
            // Uses & when the URL already has a query and ? otherwise; for example, host/a?x=1
            // becomes host/a?x=1&k=v.
            StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
            } catch (Exception e) {
                // UTF-8 is always supported, so this only turns the checked exception into an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            // The params always hold at least the timestamp, so there is always a trailing & to
            // cut.
            url = sb.substring(0, sb.length() - 1);
        }
        // The same map is also given as body parameters; Volley writes getParams only as a request
        // body, which it does not send for GET.
        app.getRequestQueue().add(new CloudRequest(url, params));
    }

    /**
     * 带请求识别号的网络错误，原错误为其 cause
     */
    public static class IdError extends VolleyError {
        public final int id;

        IdError(VolleyError cause, int id) {
            super(cause);
            this.id = id;
        }
    }

    /**
     * An inner class, so it reads the enclosing builder's fields at parse and delivery time.
     */
    private class CloudRequest extends Request<Object> {
        private final Map<String, String> mBody;

        CloudRequest(String url, Map<String, String> body) {
            // The method is fixed here at creation; the null error listener is unused because
            // deliverError is overridden.
            super(mMethod, url, null);
            mBody = body;
            // Responses are not cached, so every commit reaches the server.
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() {
            return mBody;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 whatever charset the response headers declare.
                Object result = mNetwork.parse(new String(response.data, "UTF-8"), mType);
                // A null result, such as Gson's result for an empty body, becomes a ParseError, so
                // listeners never receive null.
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                // Stamps the request id for BaseDeal to pass on; a result that is not a RetModel,
                // such as StringNetwork's raw string, carries no id.
                if (result instanceof RetModel) {
                    ((RetModel<?>) result).setId(mId);
                }
                // The null cache entry matches setShouldCache(false).
                return Response.success(result, null);
            } catch (Exception e) {
                // Any exception, including a Gson syntax error, becomes a ParseError and goes to
                // deliverError.
                return Response.error(new ParseError(e));
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void deliverResponse(Object response) {
            // With no listener set, the result is dropped without notice.
            if (mListener != null) {
                ((Response.Listener<Object>) mListener).onResponse(response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (mErrorListener != null) {
                // Each error is wrapped so the listener can read mId, and the original is kept as
                // the cause that BaseDeal inspects.
                mErrorListener.onErrorResponse(new IdError(error, mId));
            }
        }
    }
}
