/*
 * Shows the app's about screen: the version name, a red dot when an update is available, a dialog
 * to call the service phone, and a privacy link opened in a browser. The activity registers with
 * HstActivityManager in onCreate and unregisters in onDestroy. An update check runs as follows: a
 * tap disables the row, shows a progress dialog and calls CheckUpdateManager. Every callback
 * dismisses that dialog, and the dismiss listener makes the row clickable again. The back button
 * and the back key both finish the activity with the same transition.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.dialog.UpdateDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.CheckUpdateProgressDialog;
import com.wbtech.ums.UmsAgent;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = AboutActivity.class.getSimpleName();
    private Button btnBack, btnPrivacy;
    private TextView tvVersion;
    private RelativeLayout rlCheckUpgrade, rlServicePhone;
    private SureDialog callSureDialog;
    private CheckUpdateProgressDialog checkUpdateDialog;
    private ImageView ivRedPoint;
    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_about);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the manager it joined in onCreate.
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        rlCheckUpgrade = findViewById(R.id.rl_check_upgrade);
        rlServicePhone = findViewById(R.id.rl_service_phone);
        tvVersion = findViewById(R.id.tv_version);
        tvPhoneNumber = findViewById(R.id.tv_service_phone);
        ivRedPoint = findViewById(R.id.iv_upgrade_red_point);
        btnPrivacy = findViewById(R.id.btn_privacy);
        //不是在fm的服务器上不显示隐私协议
        if(!ServerManager.getInstance().isCurFMServer()){
            // INVISIBLE rather than GONE, so the button keeps its space in the layout; initData
            // still attaches its click listener.
            btnPrivacy.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        rlCheckUpgrade.setOnClickListener(this);
        rlServicePhone.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        displayAPPVersion();
        // The initial dot state comes from CheckUpdateManager; later check results update it
        // through the callbacks in checkUpdate.
        setRedPointVisibility(CheckUpdateManager.isUpdatable());
        // One dialog is built here and reused for every tap on the service-phone row.
        callSureDialog = new SureDialog(this, R.style.inputRoomPasswordDialog);
        callSureDialog.setClickListener(callSureClick);
        initCheckUpdateProgressDialog();
    }

    private void initCheckUpdateProgressDialog() {
        checkUpdateDialog = new CheckUpdateProgressDialog(this);
        checkUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Success, failure and cancel all dismiss the dialog, so the check row becomes
                // clickable again after each outcome.
                rlCheckUpgrade.setClickable(true);
            }
        });
        checkUpdateDialog.setOnBackPressedCallback(new CheckUpdateProgressDialog.OnBackPressedCallback() {
            @Override
            public void onBackPressed() {
                // This callback does not dismiss the dialog itself; the callbacks in checkUpdate
                // do.
                checkUpdateDialog.setMessage(getString(R.string.cancel_check_update_tips));
                checkUpdateDialog.setCanceling(true);
                CheckUpdateManager.cancelCheckUpdate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBack();
                break;
            case R.id.rl_check_upgrade:
                onCheckUpdate();
                break;
            case R.id.rl_service_phone:
                callSureDialog.show();
                // The message is rebuilt on each tap from the number shown on screen, as the
                // callSure text + ":" + number + "?". The number actually dialed comes from
                // R.string.servicePhoneNumber in callServicePhone.
                callSureDialog.setMessage(getString(R.string.callSure) + ":" + tvPhoneNumber.getText().toString() + "?");
                break;
            case R.id.btn_privacy:
                // The analytics event is recorded before the browser opens, so it is counted even
                // when no browser is found.
                UmsAgent.onEvent(this, "setting_about_privacy");
                startPrivacyActivity();
                break;
            default:
                break;
        }
    }

    private void onCheckUpdate() {
        // The row's clickable flag marks a check in progress: it is cleared here and restored by
        // the dismiss listener, so a second tap during a check starts nothing.
        if (rlCheckUpgrade.isClickable()) {
            rlCheckUpgrade.setClickable(false);
            checkUpdate();
        }
    }

    private void checkUpdate() {
        // The message is reset on every check because a back press during the previous check
        // replaced it with the cancel text.
        checkUpdateDialog.setMessage(getString(R.string.checkingUpdate));
        checkUpdateDialog.show();
        CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void checkSuccess(UpdateResponse updateResponse) {
                checkUpdateDialog.dismiss();
                // A success callback means an update exists, so the dot is shown.
                // LOCAL_VERSION_LATEST hides it, and any other failure leaves it unchanged.
                setRedPointVisibility(true);
                showUpdateDialog(updateResponse);
            }

            @Override
            public void checkFail(CheckUpdateManager.CheckUpdateState updateState) {
                checkUpdateDialog.dismiss();
                switch (updateState) {
                    case LOCAL_VERSION_LATEST:
                        showTipDialog(getString(R.string.noNeedUpdate));
                        setRedPointVisibility(false);
                        break;
                    default:
                        showTipDialog(getString(R.string.checkUpdateFail));
                        break;
                }
            }

            @Override
            public void checkCanceled() {
                checkUpdateDialog.dismiss();
            }
        });
    }

    private void callServicePhone() {
        int simState = getSIMStatus();
        // Any SIM state other than 5 shows the error toast and places no call.
        if (5 != simState) {
            ToastUtils.shortToast(getString(R.string.simError));
            return;
        } else {
            UiHelper.turnToPhone(this, getString(R.string.servicePhoneNumber));
        }
    }

    private void startPrivacyActivity(){
        try{
            Uri uri = Uri.parse("http://www.meeting-vendor.example/Privacy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            LogUtil.e(TAG, e);
            ToastUtils.shortToast(R.string.has_no_browser);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, because held-key repeats have a nonzero repeat count
        // and fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        finish();
        // Called right after finish so that these animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * As a field initializer this runs at construction, before onCreate, so it is already set when
     * initData passes it to the dialog.
     */
    private SureDialog.ClickListener callSureClick = new SureDialog.ClickListener() {
        @Override
        public void sure(SureDialog dialog) {
            callServicePhone();
        }
    };

    private int getSIMStatus() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getSimState();
    }

    private void displayAPPVersion() {
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // An empty or null versionName leaves whatever text the layout gave tvVersion;
            // versionName "2.3" displays as "V2.3".
            if (!TextUtils.isEmpty(info.versionName)) {
                tvVersion.setText("V" + info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, so the version view keeps its layout text.
            e.printStackTrace();
        }
    }

    private void setRedPointVisibility(boolean isUpdatable) {
        // INVISIBLE keeps the dot's space, so hiding it does not shift the row's other views.
        int visibility = isUpdatable ? View.VISIBLE : View.INVISIBLE;
        ivRedPoint.setVisibility(visibility);
    }

    private void showUpdateDialog(UpdateResponse updateResponse) {
        // A new dialog is built for each successful check and no reference to it is kept.
        UpdateDialog updateDialog = new UpdateDialog(this, R.style.inputRoomPasswordDialog);
        updateDialog.setUpdateResponse(updateResponse);
        updateDialog.show();
    }

    private void showTipDialog(String message) {
        if (null == message) {
            // A null message becomes empty text, so the dialog still opens with a blank tip.
            message = "";
        }
        final Dialog tipDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
        tipDialog.setContentView(view);
        tipDialog.show();
        // The views are looked up on the inflated view itself, so doing this after show still
        // finds them.
        TextView tvTip = view.findViewById(R.id.tv_tip);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvTip.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }
}
