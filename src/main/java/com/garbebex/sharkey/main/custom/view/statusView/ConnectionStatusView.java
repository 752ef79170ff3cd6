/*
 * A TextView that shows the connection state as a strip of text and routes taps by that state.
 * setStatus is the only way the state changes: it stores the new value, then either shows the
 * matching string and makes the strip visible, or clears the text and hides it. The click handler
 * reads the stored state and the three listener fields at tap time, so listeners may be set before
 * or after any state change.
 */
package com.garbebex.sharkey.main.custom.view.statusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * Strip on the main tab telling the network and band connection state; hidden when idle or
 * connected.
 */
public class ConnectionStatusView extends TextView {

    /**
     * Starts as IDLE. The constructor's setStatus call also applies the matching hidden look.
     */
    private Status status = Status.IDLE;
    private OnClickListener onNetworkErrorClickListener;
    private OnClickListener onDeviceDisConnectClickListener;
    private OnClickListener onBleCloseClickListener;

    /**
     * Chains to the two-argument constructor with no attributes, so both paths hide the strip and
     * install the click handler.
     */
    public ConnectionStatusView(Context context) {
        this(context, null);
    }

    public ConnectionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML attributes. Any text or visibility set in layout
        // XML is therefore replaced by an empty, GONE strip.
        setStatus(Status.IDLE);
        // A tap goes to the listener of the state the strip shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // IDLE, DEVICE_CONNECTING and DEVICE_CONNECTED map to no listener, so a tap in
                // those states does nothing. A state whose listener was never set behaves the same
                // way.
                OnClickListener listener = status == Status.NETWORK_ERROR ? onNetworkErrorClickListener
                        : status == Status.DEVICE_DISCONNECT ? onDeviceDisConnectClickListener
                        : status == Status.BLE_CLOSE ? onBleCloseClickListener : null;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setOnNetworkErrorClickListener(OnClickListener listener) {
        this.onNetworkErrorClickListener = listener;
    }

    public void setOnDeviceDisConnectClickListener(OnClickListener listener) {
        this.onDeviceDisConnectClickListener = listener;
    }

    public void setOnBleCloseClickListener(OnClickListener listener) {
        this.onBleCloseClickListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The status must not be null. The field is assigned first and the switch on a null enum then
     * throws NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        int text;
        // IDLE and DEVICE_CONNECTED have no case and fall through to default.
        switch (status) {
            case NETWORK_ERROR:
                text = R.string.status_network_error;
                break;
            case BLE_CLOSE:
                text = R.string.status_ble_close;
                break;
            case DEVICE_DISCONNECT:
                text = R.string.status_device_disconnect;
                break;
            case DEVICE_CONNECTING:
                text = R.string.status_device_connecting;
                break;
            default:
                // no text left behind for initCheckStatus, which shows the strip for a linked band too
                setText(null);
                setVisibility(View.GONE);
                return;
        }
        // Uses the resource-id overload, so the string is resolved from the view's context
        // resources.
        setText(text);
        setVisibility(View.VISIBLE);
    }
}
