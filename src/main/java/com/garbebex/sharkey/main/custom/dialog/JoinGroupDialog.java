/*
 * Builds the dialog for joining a group: a header with the group's icon, name and introduction,
 * the user's mobile number, name and department fields, and one action button. The caller sets
 * data and listeners on Builder, then calls create, which inflates the layout and keeps references
 * to the two fields and the button inside Builder. The group-user status code picks one of two
 * button modes, and each mode sets the field editability, the button label and the button's click
 * target. A TextWatcher on both fields then keeps the button enabled only while both fields hold
 * text. After create, the caller reads the entered values back through the Builder getters.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;
import com.garbebex.sharkeyII.R;

public class JoinGroupDialog extends Dialog {
    private Context mContext;

    public JoinGroupDialog(Context context){
        super(context);
        this.mContext = context;
    }

    /**
     * Private, so themed instances come only from Builder.create, which passes R.style.Dialog.
     */
    private JoinGroupDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the inputs until create runs, and also the views that create looks up, so the getters
     * and the two view-mode helpers work only after create.
     */
    public static class Builder{
        private Context context;
        private JoinedGroupInfo group;
        private GroupUserStateQueryRespBody.GroupUserState groupUserState;
        private OnClickListener cancelClickListener;
        private OnClickListener joinClickListener;
        private MyEditText et_dialog_username;
        private MyEditText et_dialog_userdepartment;
        private Button btn_dialog_join;

        public Builder(Context context){
            this.context = context;
        }

        //设置对话框中的简介信息
        public Builder setGroupInfo(JoinedGroupInfo group){
            this.group = group;
            return this;
        }

        //设置用户在群组中的状态
        public Builder setGroupUserState(GroupUserStateQueryRespBody.GroupUserState groupUserState){
            this.groupUserState = groupUserState;
            return this;
        }

        //取消点击事件
        public Builder setCancelClick(OnClickListener cancelClickListener){
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        //加入群组点击事件
        public Builder setJoinClick(OnClickListener joinClickListener){
            this.joinClickListener = joinClickListener;
            return this;
        }

        //获取对话框中输入的用户姓名
        public String getUserName(){
            // Reads the name field's current text; this is valid only after create has assigned
            // et_dialog_username.
            return et_dialog_username.getText().toString();
        }

        //获取对话框中输入的用户部门
        public String getUserDepartment(){
            // Reads the department field's current text; like getUserName, it needs create to have
            // run first.
            return et_dialog_userdepartment.getText().toString();
        }

        public JoinGroupDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final JoinGroupDialog dialog = new JoinGroupDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_join_group, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //显示群组信息
            if ( group != null){
                // Loads the icon URL, center-crops it and applies GlideCircleTransform before
                // putting it into the icon view; with no group set, the header keeps the layout's
                // defaults.
                Glide.with(context).load(group.getGroupIconUrl()).centerCrop().transform(new GlideCircleTransform(context)).into((ImageView)layout.findViewById(R.id.siv_dialog_groupicon));
                ((TextView)layout.findViewById(R.id.tv_dialog_groupname)).setText(group.getGroupName());
                ((TextView)layout.findViewById(R.id.tv_dialog_groupIntroduction)).setText(group.getGroupIntroduction());
            }

            ((TextView)layout.findViewById(R.id.tv_dialog_user_mobile)).setText(UserModelImpl.getMobile());
            // These three views are stored on the Builder because the mode helpers, the watcher
            // and the getters all use them after create returns.
            et_dialog_username = layout.findViewById(R.id.et_dialog_username);
            et_dialog_userdepartment = layout.findViewById(R.id.et_dialog_userdepartment);
            btn_dialog_join = layout.findViewById(R.id.btn_dialog_join);

            // With no state set, this whole block is skipped: no watchers are attached, the fields
            // stay empty and the join button gets no click handler from this code.
            if ( groupUserState != null){
                String name = groupUserState.getName();
                String department = groupUserState.getDepartment();
                String descrip = "";
                // Status "0" and "1" lock the form and turn the button into a confirm that closes
                // through the cancel listener.
                if ( "0".equals(groupUserState.getStatus())){
                    descrip = context.getString(R.string.group_dialog_checking);
                    setViewCannotJoinGroup(dialog);
                }else if ( "1".equals(groupUserState.getStatus())){
                    descrip = context.getString(R.string.group_dialog_already);
                    setViewCannotJoinGroup(dialog);
                }else if ( "2".equals(groupUserState.getStatus())){
                    descrip = context.getString(R.string.group_dialog_has_refused);
                    setViewCanJoinGroup(dialog);
                }else if ( "3".equals(groupUserState.getStatus())){
                    descrip = context.getString(R.string.group_dialog_has_deleted);
                    setViewCanJoinGroup(dialog);
                }else {
                    // Any other status, including null (since "0".equals(null) is false), blanks
                    // the prefill and opens the form.
                    name = "";
                    department = "";
                    setViewCanJoinGroup(dialog);
                }
                // 为用户姓名的输入框添加监听事件
                et_dialog_username.addTextChangedListener(new EditChangedListener());
                // 为用户部门的输入框添加监听事件
                et_dialog_userdepartment.addTextChangedListener(new EditChangedListener());

                // This runs after the watchers are attached, so setText triggers afterTextChanged
                // at once. For example, status "2" with name "Li" and an empty department leaves
                // the join button disabled and gray until the user types a department.
                et_dialog_username.setText(name);
                et_dialog_userdepartment.setText(department);
                ((TextView)layout.findViewById(R.id.tv_dialog_userstatus)).setText(descrip);
            }

            //点击取消时，通知主页退出对话框
            if ( cancelClickListener != null){
                ((ImageView)layout.findViewById(R.id.iv_dialog_joingroup_cannel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the dialog and BUTTON_NEGATIVE. Nothing here dismisses the
                        // dialog, so the listener must do that itself.
                        cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }

        //设置不能加入群组
        private void setViewCannotJoinGroup(final JoinGroupDialog dialog){
            // The locked fields still show the prefilled values, but the user cannot edit them.
            et_dialog_username.setEnabled(false);
            et_dialog_userdepartment.setEnabled(false);
            // 按钮
            btn_dialog_join.setText(R.string.all_confirm);
            //通知主页，确定后退出对话框
            btn_dialog_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button reports BUTTON_NEGATIVE through the same listener as the
                    // close icon, so the listener's which value cannot tell the two apart.
                    cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // 设置可点击
            btn_dialog_join.setEnabled(true);
            // The button is enabled regardless of field contents here, but the watcher fired by
            // setText later in create sets it again from the two field lengths.
            btn_dialog_join.setTextColor(context.getResources().getColor(R.color.white));
        }

        //设置可以加入群组
        private void setViewCanJoinGroup(final JoinGroupDialog dialog){
            et_dialog_username.setEnabled(true);
            et_dialog_userdepartment.setEnabled(true);
            btn_dialog_join.setText(R.string.group_dialog_join);
            //通知上层步骤，正在加入群组
            btn_dialog_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports BUTTON_POSITIVE; the listener is expected to read the entered values
                    // through getUserName and getUserDepartment.
                    joinClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // 设置不可点击
            btn_dialog_join.setEnabled(false);
            // The button starts disabled and gray, and only the text watcher can enable it.
            btn_dialog_join.setTextColor(context.getResources().getColor(R.color.textgray));
        }

        /**
         * 此内部类用于监听群组输入框内容，确定按钮是否可以点击
         *
         */
        class EditChangedListener implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 判断两个输入框的内容是否为空，如果都不为空则设置按钮为可以点击状态，否则为不可点击状态
                if (0 < et_dialog_username.length()
                        && 0 < et_dialog_userdepartment.length() ) {

                    // Both lengths are greater than zero here, so the button becomes clickable
                    // with white text. Clearing either field sends the next change to the else
                    // branch.
                    btn_dialog_join.setEnabled(true);
                    btn_dialog_join.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    btn_dialog_join.setEnabled(false);
                    btn_dialog_join.setTextColor(context.getResources().getColor(R.color.textgray));
                }
            }
        }
    }
}
