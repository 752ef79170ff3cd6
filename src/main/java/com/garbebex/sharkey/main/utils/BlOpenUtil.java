package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;

import com.garbebex.sharkeyII.R;

/**
 * 请求打开蓝牙
 */
public final class BlOpenUtil {

    private BlOpenUtil() {
    }

    /**
     * Asks whether to turn Bluetooth on. Confirm turns it on and then hands the dialog to
     * afterOpen (which may be null); cancel only closes the dialog.
     */
    @SuppressWarnings("MissingPermission")
    public static Dialog requireBluetoothOpenDialog(Context context, final IDialogClick afterOpen) {
        return DialogUtils.twoBtnDialog(context, R.string.bluetoothconnect_turn_on_bluetooth,
                R.string.all_cancel, R.string.all_confirm,
                DialogUtils.getDialogDismissClick(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null && !adapter.isEnabled()) {
                            adapter.enable();
                        }
                        dialog.dismiss();
                        if (afterOpen != null) {
                            afterOpen.onClick(dialog);
                        }
                    }
                }, true);
    }
}
