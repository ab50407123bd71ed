// Stand-in for Google Play services: the API client of one player; calls made through it act as that player.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {

    public final Context context;
    public final String playerId;
    public final String displayName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onConnected;
    private boolean connecting;
    private boolean connected;

    /**
     * The real client is abstract and built with GoogleApiClient.Builder; here the player is given
     * directly and connect() never fails.
     */
    public GoogleApiClient(Context context, String playerId, String displayName) {
        this.context = context;
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public void setOnConnected(Runnable onConnected) {
        this.onConnected = onConnected;
    }

    public void connect() {
        if (connecting || connected)
            return;
        connecting = true;
        handler.post(() -> {
            // A disconnect before this runs cancels the connection.
            if (connecting) {
                connecting = false;
                connected = true;
                if (onConnected != null)
                    onConnected.run();
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }
}
