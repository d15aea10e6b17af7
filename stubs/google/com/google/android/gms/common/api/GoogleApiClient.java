// Stand-in for Google Play services' GoogleApiClient (not served by Maven Central): signs in with the
// device's first Google account, if it has one.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /**
         * This stub ignores the Api passed in, and the Scope passed to addScope below.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Builder b;
    private String account;

    private GoogleApiClient(Builder builder) {
        b = builder;
    }

    /**
     * Unlike Play services, connecting here needs no services or user consent: it takes the first
     * Google account from AccountManager, or else reports SIGN_IN_REQUIRED.
     */
    public void connect() {
        Account[] accounts = AccountManager.get(b.context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            account = accounts[0].name;
            handler.post(new Runnable() {
                public void run() {
                    b.callbacks.onConnected(null);
                }
            });
        } else {
            handler.post(new Runnable() {
                public void run() {
                    b.failedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            });
        }
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    public String getAccountName() {
        return account;
    }
}
