/*
 * Edits the server address and port as the view half of a presenter contract, with an on/off
 * switch that locks or unlocks both fields. onCreate binds the widgets and wires listeners, then
 * builds the presenter and starts it. User actions are forwarded to the presenter: the switch, the
 * history drop-down, back, and deleting a history entry. The presenter in turn drives the screen
 * through the view methods: it fills the fields, enables or disables input, shows the history
 * popup or toasts, and closes the screen. Picking a history entry fills both fields locally
 * without going through the presenter.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.presenter.ServerSettingPresenterImpl;
import com.drabefen.fastmeetingcloud.util.DeviceUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.ServerListPopWindow;

import java.util.List;

/**
 * 服务器配置界面
 */

public class ServerSettingActivity extends BaseActivity implements IServerSettingContract.IServerSettingView, View.OnClickListener {

    ImageView backImageView;
    TextView titleTextView;
    SwitchCompat serverSettingSwitch;
    TextInputEditText serverAddressEditText;
    TextInputEditText serverPortEditText;
    ImageView spinnerImageView;
    TextInputLayout serverAddressLayout;
    TextInputLayout serverPortLayout;

    RelativeLayout serverInputContainer;

    /**
     * 历史服务器列表PopWindow
     */
    private ServerListPopWindow serverListPopWindow;
    private IServerSettingContract.IServerSettingPresenter presenter;

    /**
     * Shared by both edit texts, so the cast to EditText always holds. It moves the caret to the
     * end on every focus change, whether focus is gained or lost.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            UiHelper.setEditTextSelectionToEnd((EditText) v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews, whose findViewById calls need the layout passed here to be in
        // place.
        DeviceUtils.setScreenOrientation(this, R.layout.activity_server_setting);
        initViews();
        initValues();
        initListeners();
        // The result is not stored here, and the presenter field is only assigned in setPresenter.
        // The constructor must therefore hand itself back through that method, or the start() call
        // below fails on a null presenter.
        new ServerSettingPresenterImpl(this);
        presenter.start();
    }

    protected void initViews() {
        backImageView = findViewById(R.id.back_imageview);
        titleTextView = findViewById(R.id.tv_title_textview);
        serverSettingSwitch = findViewById(R.id.server_setting_switch);
        serverAddressEditText = findViewById(R.id.server_address_edittext);
        serverPortEditText = findViewById(R.id.server_port_edittext);
        serverInputContainer = findViewById(R.id.server_input_container);
        spinnerImageView = findViewById(R.id.spinner_imageview);
        serverAddressLayout = findViewById(R.id.server_address_layout);
        serverPortLayout = findViewById(R.id.server_port_layout);

        titleTextView.setText(R.string.setting);
        // The switch's checked state at this point decides whether the fields start locked.
        // presenter.start() later may change it through setServerSwitchButtonState.
        if (!serverSettingSwitch.isChecked()) {
            setServerPortDisable();
            setServerAddressDisable();
            spinnerImageView.setEnabled(false);
        }
    }

    protected void initValues() {

    }

    protected void initListeners() {
        setSwitchCheckedChangeListener();
        spinnerImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        serverAddressEditText.setOnFocusChangeListener(mFocusChangeListener);
        serverPortEditText.setOnFocusChangeListener(mFocusChangeListener);
    }

    @Override
    public void setPresenter(IServerSettingContract.IServerSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setServerSwitchButtonState(boolean isOn) {
        // Calling setChecked with a new value fires the checked-change listener installed in
        // initListeners. A state pushed by the presenter is therefore also reported back through
        // presenter.onSwitchClick.
        if (serverSettingSwitch.isChecked() != isOn) {
            serverSettingSwitch.setChecked(isOn);
        }
    }

    @Override
    public void setServerAddress(String serverAddress) {
        this.serverAddressEditText.setText(serverAddress);
        // The caret is moved only when the field has focus. In that case serverAddress must be
        // non-null, since its length is read.
        if (serverAddressEditText.isFocused()) {
            this.serverAddressEditText.setSelection(serverAddress.length());
        }
    }

    @Override
    public void setServerPort(String serverPort) {
        this.serverPortEditText.setText(serverPort);
    }

    @Override
    public void quitServerSetting() {
        SystemUtils.hideSoftInput(this, serverAddressEditText);
        finish();
    }

    @Override
    public void showServerList(List<ServerParam> serverParamList) {
        // Hides the keyboard first so the popup, anchored to the address layout, is not covered by
        // it.
        SystemUtils.hideSoftInput(this, serverAddressEditText);
        getServerListPopWindow().showAtTopLeftWithTargetView(serverParamList);
    }

    @Override
    public void hideServerList() {
        // The popup is created lazily on first show, so it may still be null here.
        if (serverListPopWindow != null && serverListPopWindow.isShowing()) {
            serverListPopWindow.dismiss();
        }
    }

    @Override
    public void showServerSettingIllegal() {
        ToastUtils.shortToast(R.string.server_setting_illegal);
    }

    @Override
    public void setServerInputAndSoftInputDisable() {
        setServerAddressDisable();
        setServerPortDisable();
        spinnerImageView.setEnabled(false);
        SystemUtils.hideSoftInput(this, serverAddressEditText);
    }

    @Override
    public void setServerInputAndSoftInputEnable() {
        serverAddressEditText.setEnabled(true);
        serverPortEditText.setEnabled(true);
        spinnerImageView.setEnabled(true);

        // Restores touch focusability, which setServerAddressDisable and setServerPortDisable turn
        // off. Focus is then requested before the keyboard is shown for the address field.
        serverAddressEditText.setFocusableInTouchMode(true);
        serverPortEditText.setFocusableInTouchMode(true);

        serverAddressEditText.requestFocus();
        SystemUtils.showSoftInput(this, serverAddressEditText);
    }

    @Override
    public String getCurAddress() {
        // Returns the raw field text without trimming. An empty field gives an empty string.
        return serverAddressEditText.getText().toString();
    }

    @Override
    public String getCurPort() {
        return serverPortEditText.getText().toString();
    }

    @Override
    public void showServerHistoryListEmpty() {
        ToastUtils.shortToast(R.string.no_server_history_list_empty);
    }


    @Override
    public void onClick(View v) {
        // Only the drop-down arrow and the back arrow use this listener.
        switch (v.getId()) {
            case R.id.spinner_imageview:
                presenter.onSpinnerClick();
                break;
            case R.id.back_imageview:
                onBack();
                break;
        }
    }

    /**
     * 设置服务器地址输入框不可用
     */
    private void setServerAddressDisable() {
        serverAddressEditText.setEnabled(false);
        serverAddressEditText.setFocusableInTouchMode(false);
        // Clears focus on the surrounding layout as well as disabling the field, so no disabled
        // input keeps the caret.
        serverAddressLayout.clearFocus();
    }

    /**
     * 设置服务器端口输入框不可用
     */
    private void setServerPortDisable() {
        serverPortEditText.setEnabled(false);
        serverPortEditText.setFocusableInTouchMode(false);
        serverPortLayout.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key never closes the screen by itself. Closing
        // happens only when the presenter calls quitServerSetting.
        onBack();
    }

    private void onBack() {
        // Both the back arrow and the back key end up here. The switch state is passed so the
        // presenter can decide whether to validate and keep the entered server before quitting.
        presenter.onBack(serverSettingSwitch.isChecked());
    }

    /**
     * 设置开关按钮的'选中时'监听器
     */
    private void setSwitchCheckedChangeListener() {
        serverSettingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for user taps and for setChecked calls from setServerSwitchButtonState
                // alike.
                presenter.onSwitchClick(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup if it is showing before the activity is torn down, so its window is
        // not left attached to a finishing activity.
        hideServerList();
        super.onDestroy();
    }

    /**
     * 获取服务器列表PopWindow对象
     */
    private ServerListPopWindow getServerListPopWindow() {
        // The popup and its listener are created once and reused for every later showServerList
        // call.
        if (serverListPopWindow == null) {
            serverListPopWindow = new ServerListPopWindow(this, serverAddressLayout);
            serverListPopWindow.setServerListItemClickListener(new ServerListListener());
        }
        return serverListPopWindow;
    }

    /**
     * 历史服务器列表的监听器
     */
    private class ServerListListener implements ServerListPopWindow.ServerListClickListener {

        @Override
        public void onServerListItemClick(String address, String port) {

            // Fills both fields straight from the chosen entry and puts the caret after the
            // address. The presenter is not told about the selection.
            serverAddressEditText.setText(address);
            serverPortEditText.setText(port);
            UiHelper.setEditTextSelectionToEnd(serverAddressEditText);
        }

        @Override
        public void onDeleteButtonClick(ServerParam serverParam) {
            // Deletion goes through the presenter, which owns the history list.
            presenter.onServerListDeleteClick(serverParam);
        }
    }
}
