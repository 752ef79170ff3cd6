/*
 * Fragment that shows one message string, read from its arguments under MSG_INFO_KEY, inside the
 * shared no-data layout.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;

public class StepMsgInfoFrag extends BaseFragment {
    /**
     * Argument key that callers must use when they build this fragment's Bundle.
     */
    public static final String MSG_INFO_KEY = "msg_info_string";
    private TextView messageView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_no_data_fragment, container, false);
        initViews(view);
        Bundle bundle = getArguments();
        // getArguments() must not be null; an absent key yields the "" default.
        String msg = bundle.getString(MSG_INFO_KEY, "");
        // isBlank also accepts null, so a key stored with a null value, or a whitespace-only
        // message, is shown as empty text.
        msg = (StringUtils.isBlank(msg) ? "" : msg);
        setMessage(msg);
        return view;
    }

    private void initViews(View view) {
        messageView = (TextView) view.findViewById(R.id.motion_msg_info_tv);
    }
    
    private void setMessage(String msg) {
        messageView.setText(msg);
    }

}
