/*
 * Turns Volley results into calls on one ICallback given at construction. The success listener
 * receives a parsed RetModel and picks onSuccess or onFailure by its code. The error listener maps
 * transport failures to two fixed codes. The requester fetches both listeners through the getters
 * and registers them on its request.
 */
package com.calsalio.clife.business.deal;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsalio.clife.AppContext;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.callback.ITokenExpired;
import com.calsalio.dlplug.sdk.model.RetModel;

/**
 * 把云端应答转成 ICallback：code 0 为成功，其余为失败；token 被顶掉或刷新失效时通知 ITokenExpired（由应用注销）
 */
public class BaseDeal<T> {
    /**
     * The only receiver of results; both listeners report to it.
     */
    private final ICallback<T> mCallback;

    private final Response.Listener<RetModel<T>> mListener = new Response.Listener<RetModel<T>>() {
        @Override
        public void onResponse(RetModel<T> ret) {
            // Code 0 alone means success, and the data, which may be null, is passed on as it is.
            if (ret.getCode() == 0) {
                mCallback.onSuccess(ret.getData(), ret.getId());
                return;
            }
            // For these two session-ending codes the app-wide logout hook runs first, if one is
            // registered; the caller still gets onFailure afterwards with the same code and
            // message.
            if (ret.getCode() == ParamContant.OTHER_PHONE_LOGINED || ret.getCode() == ParamContant.REFRESH_TOKEN_EXPIRED) {
                ITokenExpired tokenExpired = AppContext.getInstance().getTokenExpired();
                if (tokenExpired != null) {
                    tokenExpired.logout(ret.getMsg());
                }
            }
            mCallback.onFailure(ret.getCode(), ret.getMsg(), ret.getId());
        }
    };

    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors from NetworkBuilder's requests arrive as IdError carrying the request id; any
            // other error falls back to NO_VIEW_ID.
            int id = error instanceof NetworkBuilder.IdError ? ((NetworkBuilder.IdError) error).id : ParamContant.NO_VIEW_ID;
            // IdError keeps the original error as its cause, so the no-connection case is tested
            // on getCause(); everything else becomes the generic failure.
            if (error.getCause() instanceof NoConnectionError) {
                mCallback.onFailure(ParamContant.NO_NETWORK, "网络不可用", id);
            } else {
                mCallback.onFailure(ParamContant.VOLLEY_ERROR, "网络请求失败", id);
            }
        }
    };

    public BaseDeal(ICallback<T> callback) {
        mCallback = callback;
    }

    public Response.Listener<RetModel<T>> getmListener() {
        return mListener;
    }

    public Response.ErrorListener getmErrorListener() {
        return mErrorListener;
    }
}
