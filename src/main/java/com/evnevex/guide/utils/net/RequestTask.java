/*
 * The public constructor wraps the caller's listener in a NetworkLayoutListener, hands that
 * wrapper to ApiRequest and keeps it, so setNetworkLayout can reach it later. Each callback first
 * shows or hides the layout and then forwards to the caller's listener, if one was given. The
 * layout can be set any time before an answer arrives; until it is set, callbacks only forward.
 */
package com.evnevex.guide.utils.net;

import android.content.Context;
import android.view.View;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;

/**
 * The request sender under the name BaseRequest.send and the presenters use; it is ApiRequest.
 * The older screens also hand it their "no network" layout: shown on a network error, hidden
 * once the server answers.
 */
public class RequestTask extends ApiRequest {

    private final NetworkLayoutListener watcher;

    /**
     * Going through the private constructor lets one wrapper instance reach both super and the
     * field, which an object created inside a this(...) argument could not otherwise do.
     */
    public RequestTask(Context context, BaseRequest request, ApiListener listener) {
        this(context, request, new NetworkLayoutListener(listener));
    }

    private RequestTask(Context context, BaseRequest request, NetworkLayoutListener watcher) {
        super(context, request, watcher);
        this.watcher = watcher;
    }

    public void setNetworkLayout(View networkLayout) {
        watcher.networkLayout = networkLayout;
    }

    /**
     * Decorates the caller's listener; a null listener is allowed, and then only the layout's
     * visibility changes.
     */
    private static class NetworkLayoutListener implements ApiListener {
        private final ApiListener listener;
        private View networkLayout;

        NetworkLayoutListener(ApiListener listener) {
            this.listener = listener;
        }

        private void showNetworkLayout(boolean show) {
            if (networkLayout != null) {
                networkLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onResponse(Object bean) {
            // Any answer from the server, a success here or a refusal in onFailure, shows the
            // network is working, so the layout is hidden in both cases.
            showNetworkLayout(false);
            if (listener != null) {
                listener.onResponse(bean);
            }
        }

        @Override
        public void onFailure(BaseRequest request, RequestResult result) {
            showNetworkLayout(false);
            if (listener != null) {
                listener.onFailure(request, result);
            }
        }

        @Override
        public void onNetworkError(APIException apiException) {
            // Only a network error makes the layout visible.
            showNetworkLayout(true);
            if (listener != null) {
                listener.onNetworkError(apiException);
            }
        }
    }
}
