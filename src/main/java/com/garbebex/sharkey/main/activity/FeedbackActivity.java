/*
 * Builds a feedback form whose contact field is prefilled from the stored account value and whose
 * content box is a counting edit view set to length 500 with the "Percentage" type. Each field has
 * its own watcher, which refreshes both cached strings and enables Send only when both fields hold
 * text. Tapping Send loads the stored user id and token, adds the app version and passes them to
 * FeedbackPresenter.sendFeedback with the contact text and cached content. The IFeedbackView
 * methods at the end let the presenter clear the content, show toasts or show the token-failure
 * dialog.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.impl.FeedBackBiz;
import com.garbebex.sharkey.mvp.presenter.FeedbackPresenter;
import com.garbebex.sharkey.mvp.view.IFeedbackView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feedback screen. Send is enabled only while both the contact field and the content field hold
 * text.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,IFeedbackView{
    /**
     * Enabled and restyled only through setSendBtnEanble.
     */
    private Button feedback_send;
    private EditText feedback_contact;
    private FJEditTextCount fjFeedbackContent;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Stored account value. It is filled in initData and copied into the contact field by
     * initView.
     */
    private String mobile;
    private String feedbackContact = "";
    /**
     * This cached value is what onClick sends. It is trimmed if the contact watcher ran last and
     * untrimmed if the content watcher ran last.
     */
    private String feedbackContent = "";
    private static final Logger LOGGER = LoggerFactory.getLogger(FeedbackActivity.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        feedbackPresenter = new FeedbackPresenter(this,this,new FeedBackBiz());
        // initData runs before initView, because initView writes mobile into the contact field.
        initData();
        initView();
    }

    /**
     * The stored account value prefills the contact field.
     */
    private void initData(){
    	AccountConf accountConf = new AccountConf();
        // get() is called before getValue(), the same load-then-read order used for UserIdConf and
        // TokenConf in onClick.
        accountConf.get();
        mobile = accountConf.getValue();
    }
    
    private void initView(){
        LinearLayout linearLayout = findViewById(R.id.ll_back);
        feedback_contact = findViewById(R.id.feedback_contact);
        // The text is set before the watcher is attached, so prefilling does not enable Send.
        feedback_contact.setText(mobile);
        fjFeedbackContent = findViewById(R.id.feedback_content);
        // The chained setters return the view, and show() ends the chain after the hint, minimum
        // height 100, length 500 and type "Percentage" are set.
        fjFeedbackContent.setEtHint(getString(R.string.feedback_hint)).setEtMinHeight(100).
                setLength(500).setType("Percentage").show();
        feedback_send = findViewById(R.id.feedback_send);
        feedback_send.setOnClickListener(this);
        linearLayout.setOnClickListener(this);

        // Content starts empty, so Send starts disabled even with a prefilled contact.
        setSendBtnEanble(false);
        feedback_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                feedbackContact = s.toString();
                // Content is trimmed here, so whitespace-only content keeps Send disabled when the
                // contact changes.
                feedbackContent = fjFeedbackContent.getText().trim();
                // Example: contact "a" with content "  " trims to "", so Send stays disabled. With
                // content "hi" it turns enabled.
                if (s.length() > 0 && !feedbackContent.equals("")) {
                    setSendBtnEanble(true);
                } else {
                    setSendBtnEanble(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fjFeedbackContent.setTextchangeListener(new FJEditTextCount.AddCustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers refresh both cached strings, because either field can be the one
                // edited last.
                feedbackContent = s.toString();
                feedbackContact = feedback_contact.getText().toString();
                // Content is not trimmed here. For example, content " " with contact "a" enables
                // Send.
                if (s.length() >= 1 && feedbackContact.length() > 0) {
                    setSendBtnEanble(true);
                } else {
                    setSendBtnEanble(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_send:
                // User id and token are read at send time rather than cached, so values saved
                // since onCreate are used.
                UserIdConf userIdConf = new UserIdConf();
                userIdConf.get();
                String accountID = userIdConf.getValue();

                TokenConf tokenConf = new TokenConf();
                tokenConf.get();
                String token = tokenConf.getValue();

                String appver = AppUtils.getAppVersion();
                // Contact is read fresh from the field, while content comes from the cached
                // feedbackContent.
                feedbackPresenter.sendFeedback(accountID,token,feedback_contact.getText().toString(),feedbackContent,appver);
                LOGGER.debug("点击了发送");
                break;
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    public void setSendBtnEanble(boolean isEnable) {
        // Background and text color change with the enabled state, so a disabled button also looks
        // disabled.
        if (isEnable) {
            feedback_send.setEnabled(true);
            feedback_send.setBackgroundResource(R.drawable.selector_btnlevel2);
            // A color state list lets the text color follow the pressed state. The disabled branch
            // uses a single gray color instead.
            feedback_send.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));
        } else {
            feedback_send.setEnabled(false);
            feedback_send.setBackgroundResource(R.drawable.btnlevel2_unusable);
            feedback_send.setTextColor(getResources().getColor(R.color.textgray));
        }
    }

    @Override
    public void clearContent() {
        // Only the content is cleared, and the contact text stays as it was.
        fjFeedbackContent.setText("");
    }

    @Override
    public void showToastSystemError() {
        Toast.makeText(this,getString(R.string.account_prompt_info22),Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastSendSuccess() {
        Toast.makeText(this,getString(R.string.feedback_success),Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTokenFailDialog() {
        // Token-failure handling is delegated to TokenErrorUtils, with this activity passed in.
        TokenErrorUtils.showTokenError(this);
    }
}
