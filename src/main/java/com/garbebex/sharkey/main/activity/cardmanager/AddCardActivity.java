/*
 * Screen where a card number is typed in to add a card. initView creates the presenter, looks up
 * the widgets and attaches a watcher that keeps the number grouped in fours with spaces; it then
 * calls the presenter's initBankInfo, and the presenter can fill the bank logo, name and type
 * through the setters below. Every text change and every tap on the agreement checkbox asks the
 * presenter to recheck the next button, which reads getCardNum and isAgreeProtocol. The next
 * button hands off to the presenter, which reports progress through a loading dialog it can
 * relabel and a message dialog that closes the screen.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.cardmanager.AddCardPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IAddCardView;
import com.garbebex.sharkeyII.R;

public class AddCardActivity extends BaseActivity implements IAddCardView {
	private final String TAG = "AddCardActivity";
    private AddCardPresenter mAddCardPresenter;
    private EditText mEtCardNum;
    private CheckBox mCbProtocol;
    private Button mBtnNext;
    private ImageView mIVClearBtn;
    private LoadingNoButtonDialog mLoadingDialog;
    private ImageView mImageViewBankLogo;
    private TextView mTextViewBankName;
    private TextView mTextViewCardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        initView();
    }

    private void initView() {
    	// The presenter must exist before the watcher is attached, because the watcher calls
    	// setNextBtnEnable on every text change.
    	mAddCardPresenter = new AddCardPresenter(this, this);
        mEtCardNum = findViewById(R.id.card_add_et_card_num);
        mCbProtocol = findViewById(R.id.card_add_cb_protocol);
        mBtnNext = findViewById(R.id.card_add_btn_next);
        mIVClearBtn = findViewById(R.id.card_add_iv_clear_cardnum);
        mImageViewBankLogo = findViewById(R.id.card_add_bank_logo);
        mTextViewBankName = findViewById(R.id.card_add_bank_name);
        mTextViewCardType = findViewById(R.id.card_add_bank_card_type);
        // Formats the card number into groups of four digits separated by spaces
        mEtCardNum.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks. beforeTextChanged records the old length and
            // space count, and onTextChanged copies the new text into buffer. isChanged tells
            // afterTextChanged whether to reformat.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;// cursor position
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;// number of spaces before the change

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() > 0) {
                	mIVClearBtn.setVisibility(View.VISIBLE);
                } else {
                	mIVClearBtn.setVisibility(View.GONE);
                }
                mAddCardPresenter.setNextBtnEnable();
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length is unchanged, or when there are 3 or fewer
                // characters, so there is nothing to group yet. It also skips the nested change
                // caused by this watcher's own setText: isChanged is still true then, and
                // resetting it here makes that nested afterTextChanged do nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                beforeTextLength = s.length();
                // The buffer is emptied so that onTextChanged appends only the new text, not text
                // left over from the last edit.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEtCardNum.getSelectionEnd();
                    int index = 0;
                    // Strips every space first. The index only advances when nothing was deleted,
                    // because a deletion shifts the next character into the same slot.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int indexB = 0;
                    // Inserts spaces at positions 4, 9, 14 and 19 of the growing buffer. The loop
                    // rereads the length on each pass, so the added spaces are counted. For
                    // example, 1234567812345678 becomes "1234 5678 1234 5678". Digits past the
                    // fifth group get no further spaces.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');
                            indexB++;
                        }
                    }
                    // The cursor moves right only by the number of spaces added. For example,
                    // typing the fifth digit turns "1234" into "1234 5", and the cursor goes from
                    // 5 to 6. If spaces were removed, the cursor is not moved back; it is only
                    // clamped to 0..length below.
                    if (indexB > konggeNumberB) {
                        location += (indexB - konggeNumberB);// shift the cursor by the number of added spaces
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    }
                    else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher. isChanged is cleared only after this call,
                    // so the nested pass is ignored rather than reformatting again.
                    mEtCardNum.setText(str);
                    Selection.setSelection(mEtCardNum.getText(), location);
                    isChanged = false;
                }
            }
        });
        mAddCardPresenter.initBankInfo();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_add_iv_back:
                finish();
                break;
            case R.id.card_add_iv_clear_cardnum:
            	// Clearing goes through the watcher too, which hides this clear icon and rechecks
            	// the next button.
            	mEtCardNum.setText("");
            	break;
            case R.id.card_add_btn_next:
                mAddCardPresenter.clickNextBtn();
                break;
            case R.id.card_add_cb_protocol:
                // The checkbox state is what isAgreeProtocol returns, so the presenter rereads it
                // here to enable or disable next.
                mAddCardPresenter.setNextBtnEnable();
                break;
            case R.id.card_add_tv_pro_detail:
                // Opens the agreement page with whichever installed app handles ACTION_VIEW for
                // that address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.cardapp.example/app/agreement.html"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBtnNextEnable(boolean enable) {
        mBtnNext.setEnabled(enable);
    }
    @Override
    public String getCardNum() {
        // Returns digits only, because the field also holds the spaces inserted by the watcher.
        return mEtCardNum.getText().toString().replace(" ","");
    }

    @Override
    public boolean isAgreeProtocol() {
        return mCbProtocol.isChecked();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Stored so that updateLoadingDialogText and dimisLoadingDialog act on this same dialog;
        // both expect it to have been created here first.
        mLoadingDialog = DialogUtils.loadingDialogNotBtn(this, msg);
    }

    @Override
    public void updateLoadingDialogText(String msg) {
        mLoadingDialog.upMsg(msg);
    }

    @Override
    public void dimisLoadingDialog() {
        DialogUtils.dismissShowingDialog(mLoadingDialog);
    }

    @Override
    public void showMsgDialog(String msg) {
    	// Dismissing the dialog through its button also finishes the screen. The false flag is
    	// passed to DialogUtils as is.
    	DialogUtils.msgDialog(this, msg, false, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
    }

	@Override
	public void setBankLogo(int logoId) {
		mImageViewBankLogo.setImageResource(logoId);
	}

	@Override
	public void setBankName(int nameId) {
		mTextViewBankName.setText(nameId);
	}

	@Override
	public void setCardType(int cardTypeId) {
		mTextViewCardType.setText(cardTypeId);
	}

	@Override
	public void finishSelf() {
		finish();
	}
}
