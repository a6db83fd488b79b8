/*
 * Hosts the main screen and routes work from it. On creation it starts a background sync of
 * dictionary rows, binds views, installs the tab fragment, registers push, and sends any launch
 * intent (a URI carrying a json query parameter, or push message extras) to a detail screen chosen
 * by notification type. Tab switches come back through onTabChanged, which caches each tab
 * fragment and sets the toolbar and scan icon. For door opening, showDialog starts the QR scanner,
 * onActivityResult looks up the door server, and openDoor runs on a worker thread, connecting,
 * logging in and then sending the unlock instruction; worker threads report to the user through
 * MyHandler.
 */
package com.velterio.zhsq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.midenix.command.Instruction;
import com.midenix.container.BufferType;
import com.midenix.core.CRMDevice;
import com.midenix.core.KLWCommunicater;
import com.midenix.exception.MidenixConnException;
import com.midenix.interfaces.ICRMInstructionCallBack;
import com.midenix.interfaces.IDeviceListner;
import com.google.gson.Gson;
import com.velterio.zhsq.MyApplication;
import com.velterio.zhsq.R;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.db.DictInfo;
import com.velterio.zhsq.db.DictInfoDao;
import com.velterio.zhsq.entity.DoorResponse;
import com.velterio.zhsq.entity.NotificationInfo;
import com.velterio.zhsq.entity.response.DictInfoResponse;
import com.velterio.zhsq.fragment.MeFragment;
import com.velterio.zhsq.fragment.NewsFragment;
import com.velterio.zhsq.fragment.ServiceFragment;
import com.velterio.zhsq.fragment.StaticHomeFragment;
import com.velterio.zhsq.fragment.TextTabFragment;
import com.velterio.zhsq.service.BackGroundService;
import com.velterio.zhsq.service.StepService;
import com.velterio.zhsq.utils.DeviceUtil;
import com.velterio.zhsq.utils.FileUtil;
import com.velterio.zhsq.utils.HttpUtil;
import com.velterio.zhsq.utils.HuaweiPushUtil;
import com.velterio.zhsq.utils.ResultCallback;
import com.velterio.zhsq.utils.SPUtil;
import com.velterio.zhsq.utils.SnackBarUtils;
import com.velterio.zhsq.utils.SystemUtil;
import com.velterio.zhsq.utils.UiHelper;
import com.velterio.zhsq.widget.CustomDialog;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class MainActivity extends BaseActivity implements TextTabFragment.OnTabChangedListener {
    private final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;//工具条
    @BindView(R.id.tv_title)
    TextView mTvTitle;//工具条标题
    @BindView(R.id.iv_sao)
    ImageView mIvSao;//工具条图标
    /**
     * Request code shared by showDialog, which starts the scanner, and onActivityResult, which
     * reads its result.
     */
    private static final int REQUEST_QR_CODE = 1;//二维码扫描请求码
    /**
     * Message code used by every worker-thread report; MyHandler shows the message's obj as
     * snackbar text.
     */
    private static final int ACTION_SHOW_MESSAGE = 1002;//向用户显示消息
    private TextTabFragment.OnTabChangedListener mOnTabChangedListener;
    private String mUsername;
    private String mUserId;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the exit hint.
     */
    private long mExitTime;
    private Intent mServiceIntent;
    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the activity,
     * the main thread, so messages sent from openDoor's threads are handled on the UI thread.
     */
    private Handler mHandler = new MyHandler(this);
    private PopupWindow mPwMenu;
    /**
     * Set in initView and cleared in onDestroy only while it still points to this instance, so a
     * newer instance is not cleared by an older one.
     */
    public static MainActivity activity;
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_SHOW_MESSAGE: {
                    // The scan icon only serves as the anchor view the snackbar attaches to.
                    SnackBarUtils.showSnackBar(mActivity.get().mIvSao, String.valueOf(msg.obj));
                    break;
                }
            }
        }
    }

    public TextTabFragment mTextTabFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // syncData only issues an HTTP request and touches no views, so it can run before
        // ButterKnife binds the fields.
        syncData();
        ButterKnife.bind(this);
        initView();
        initPush();
        initIntent(getIntent());
    }

    /**
     * Reads a URI first and push message extras only when there is no URI; with neither, nothing
     * happens. For example, a URI whose json parameter is {"type":"5"} opens NoticeActivity with
     * the title 消息.
     */
    private void initIntent(Intent intent) {
        Uri data = intent.getData();
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (data == null && message == null) {
            return;
        }
        NotificationInfo info = null;
        Intent startIntent = null;

        if (data != null) {
            String json = data.getQueryParameter("json");
            if (json != null) {
                info = new Gson().fromJson(json, NotificationInfo.class);
            }
        } else if (message != null) {
            info = new NotificationInfo();
            Map<String, String> extra = message.getExtra();

            info.setId(extra.get("id"));
            info.setType(extra.get("type"));
            info.setClassname(extra.get("classname"));
            info.setStatus(extra.get("status"));
        }

        if (info != null) {
            // 证明类推送
            if ("6".equals(info.getType())) {
                // String.valueOf turns a null classname into "null", because a switch on a null
                // String throws NullPointerException; unmatched names leave startIntent null, so
                // nothing is started.
                switch (String.valueOf(info.getClassname())) {
                    case "居住证明":
                        startIntent = new Intent(this, MeLiveProveActivity.class);
                        break;
                    case "意外受伤证明":
                        startIntent = new Intent(this, MeAccidentProveActivity.class);
                        break;
                    case "无违法违纪证明":
                        startIntent = new Intent(this, MeUnLawProveActivity.class);
                        break;
                    case "未就业证明":
                        startIntent = new Intent(this, MeUnEmployedProveActivity.class);
                        break;
                }
                if (startIntent != null) {
                    startIntent.putExtra("classname", info.getClassname());
                    startIntent.putExtra("id", info.getId());
                    // The notification status is passed under the key "type", not "status".
                    startIntent.putExtra("type", info.getStatus());
                }
            } else if ("5".equals(info.getType())) {
                startIntent = new Intent(this, NoticeActivity.class);
                startIntent.putExtra("title", "消息");
            } else if ("eme".equals(info.getType())) {
                startIntent = new Intent(this, CallPoliceDetailyActivity.class);
                startIntent.putExtra("type", "jjd");
                startIntent.putExtra("emeId", info.getId());
            } else if ("tbd".equals(info.getType())) {
                //跳转通报单详情页面
                startIntent = new Intent(this, EventsActivity.class);
                startIntent.putExtra("title", "通报单详情");
                // The user id and report id are URL-encoded before being appended as query
                // parameters.
                String tbdUrl = ServerAddress.APP_URL + "/sspTbdInfoController.do?" + "getDetailFromNotice" + "&userId=" + Uri.encode(SPUtil.getString("userId")) + "&tbdId=" + Uri.encode(info.getId());
                Log.i("tbdUrl", tbdUrl);
                startIntent.putExtra("url", tbdUrl);
            }
            if (startIntent != null) {
                startActivity(startIntent);
            }
        }
    }

    /**
     * 方法作用：启动StepService计步服务
     **/
    private void setupService() {
        mServiceIntent = new Intent(this, StepService.class);
        startService(mServiceIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void protectApp() {
    }

    private void initView() {
        mUserId = SPUtil.getString("userId");
        // Publishes this instance through the static field before the tab fragment is attached.
        activity = this;
        //隐藏工具条
        mToolbar.setVisibility(View.GONE);
        mTextTabFragment = TextTabFragment.newInstance(null);
        mTextTabFragment.setOnTabChangedListener(this);
        // Replaces whatever is in frame_content, so repeated calls leave a single tab fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, mTextTabFragment).commit();
    }

    //检查是否已经登录
    private boolean checkLogin() {

        // Treats an empty stored userId as logged out: finishes this screen and opens
        // LoginActivity with transition animations turned off on both sides.
        mUsername = SPUtil.getString("userId");
        if (TextUtils.isEmpty(mUsername)) {
            overridePendingTransition(0, 0);
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            overridePendingTransition(0, 0);
            return false;
        }
        return true;
    }

    /**
     * 方法作用：设置工具条titile
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 方法作用：设置工具条是否可见
     *
     * @param invisible true 工具条不可见
     *                  false 工具条可见
     */
    @Override
    public void setVisible(boolean invisible) {
        // Note the inverted meaning: true hides the toolbar.
        if (invisible) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 方法作用：同步网络端的数据到数据库
     **/
    private void syncData() {
        //在此进行字典表数据更新操作

        String modifiedTime = SPUtil.getString("modified");
        // A stored dbversion below 11 sends an empty modified time so the server returns every
        // row; for example, a stored version of 10 with a saved timestamp still sends "".
        if (SPUtil.getInt("dbversion") < 11) {
            modifiedTime = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("modified", modifiedTime);
        HttpUtil.post(this, ServerAddress.DICT_LIST, params, new ResultCallback<DictInfoResponse>() {
            @Override
            public void onDataReceived(final DictInfoResponse data) {
                // Only a successful, non-empty reply changes anything; otherwise the saved
                // modified time and version stay as they were.
                if (data.isFlag() && data.getData().getDataList().size() > 0) {
                    // The database writes run on a new thread, not in the HTTP callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DictInfoDao dao = MyApplication.daoSession.getDictInfoDao();
                            for (DictInfo info : data.getData().getDataList()) {
                                // Each row carries its own operation: A inserts, U updates, D
                                // deletes, and any other code is skipped.
                                switch (info.getOperType()) {
                                    case "A":
                                        dao.insert(info);
                                        break;
                                    case "U":
                                        dao.update(info);
                                        break;
                                    case "D":
                                        dao.delete(info);
                                        break;
                                }
                            }
                            // The new timestamp and version are saved only after every row is
                            // applied, so the next sync asks for changes since this one.
                            SPUtil.setString("modified", data.getData().getModified());
                            SPUtil.setInt("dbversion", 11);
                        }
                    }).start();
                }
            }
        });
    }

    private StaticHomeFragment mHomeFragment;
    private ServiceFragment mServiceFragment;
    private NewsFragment mNewsFragment;
    private MeFragment mMeFragment;
    int mTabChanged;

    @Override
    public void onTabChanged(int position, Fragment fragment) {
        // Positions other than 0, 3, 4 and 5 change neither the toolbar nor the scan icon.
        mTabChanged = position;
        switch (mTabChanged) {
            case 0:
                // The fragment is cached only the first time its tab is selected; later selections
                // keep the first reference.
                if (mHomeFragment == null)
                    mHomeFragment = (StaticHomeFragment) fragment;
                mToolbar.setVisibility(View.GONE);
                mIvSao.setVisibility(View.GONE);
                // The status bar text color is changed 100 ms later through the main-thread
                // handler, not at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStatusTextColor(false);
                    }
                }, 100);
                break;
            case 3:
                if (mMeFragment == null)
                    mMeFragment = (MeFragment) fragment;
                mToolbar.setVisibility(View.GONE);
                mIvSao.setVisibility(View.GONE);
                break;
            case 4:
                if (mServiceFragment == null)
                    mServiceFragment = (ServiceFragment) fragment;
                mToolbar.setVisibility(View.GONE);
                mIvSao.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (mNewsFragment == null)
                    mNewsFragment = (NewsFragment) fragment;
                mToolbar.setVisibility(View.GONE);
                mIvSao.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit: a press at 1000 ms after a hint at 0 finishes,
            // while one at 2500 ms shows the hint again and copies the database to external
            // storage.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                FileUtil.copyDb2Sd("velterio");
            } else {
                finish();
            }
            // The back key is always consumed here; every other key returns false without reaching
            // the superclass.
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance refreshes the user id, registers push again and routes the new intent
        // the way onCreate does.
        mUserId = SPUtil.getString("userId");
        initPush();
        initIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the scanner returns nothing, so a cancelled scan skips the door flow.
        if (requestCode == REQUEST_QR_CODE && data != null) {
            String result = data.getStringExtra("result");
            // The limit of 5 keeps extra dashes in the last part: "a-b-1-2-3" gives five parts,
            // while "a-b-1-2-3-4" leaves "3-4" last, parseSerial returns null, and the
            // unrecognised-code message is shown.
            final String[] splitInfo = result.split("-", 5);
            final int[] serial = splitInfo.length == 5 ? parseSerial(splitInfo) : null;
            if (serial != null) {
                // The first two QR parts go unencoded into the door server URL as sid and sysname.
                HttpUtil.post(this, ServerAddress.DOOR_SERVER + "&sid=" + splitInfo[0] + "&sysname=" + splitInfo[1], null, new ResultCallback<DoorResponse>() {
                    @Override
                    public void onDataReceived(final DoorResponse data) {
                        // openDoor blocks while connecting and sleeping, so it runs on its own
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                openDoor(data.getResult().getWanip(), serial);
                            }
                        }).start();
                    }

                    @Override
                    public void onError(int errorCode) {
                        Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "不能识别此二维码"));
            }

        }

        // Every activity result is forwarded to the home fragment, including QR scan results
        // handled above.
        if (mHomeFragment != null) {
            mHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the three numbers from parts 2 to 4 in order, or null if any one of them is not a
     * decimal int.
     */
    private static int[] parseSerial(String[] splitInfo) {
        try {
            return new int[]{Integer.parseInt(splitInfo[2]), Integer.parseInt(splitInfo[3]), Integer.parseInt(splitInfo[4])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Talks to the gateway at wanIp on port 4001 in a fixed order: register listener, connect,
     * start the engine, wait, set the key, log in, and only after login succeeds send the unlock
     * instruction with the three serial numbers. Each login or send outcome reports a message and
     * releases the communicator; a false return from connect reports nothing.
     */
    private void openDoor(String wanIp, final int[] serial) {
        try {
            final KLWCommunicater cm = new KLWCommunicater(wanIp, 4001);
            cm.addDeviceListener("_add_device_listener_", new IDeviceListner() {
                @Override
                public void onDeviceChange(CRMDevice device, BufferType bufferType) {

                }

                @Override
                public void onAddNewDevice(CRMDevice device, BufferType bufferType) {
                    if (device.getD5() == 5)
                        Log.e(TAG, "门锁设备:" + device);
                }
            });

            boolean connect = cm.connect();
            if (connect) { //判断是否连接成功
                cm.startEngine();//启动引擎
                // Blocks this worker thread for one second between starting the engine and logging
                // in.
                Thread.sleep(1000);
                cm.setGwkey("YOUR_GATEWAY_KEY");
                //根据网关wanip登录网关
                cm.login(new ICRMInstructionCallBack() { //ICRMInstructionCallBack：硬件指令返回结果接口
                    @Override
                    public void onTimeOut() {
                        mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "登录超时"));
                        //结束操作，释放资源
                        cm.release();
                    }

                    @Override
                    public void onSuccess() {
                        //登录成功，发送开锁指令
                        cm.asynSend(new Instruction(0xF3, 0x9A, serial[0], serial[1], serial[2], 0, 0), new ICRMInstructionCallBack() {
                            @Override
                            public void onTimeOut() {
                                mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "开锁超时，请重试"));
                                //结束操作，释放资源
                                cm.release();
                            }

                            @Override
                            public void onSuccess() {
                                mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "开锁成功"));
                                //结束操作，释放资源
                                cm.release();
                            }

                            @Override
                            public void onFail() {
                                mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "开锁失败，请重试"));
                                //结束操作，释放资源
                                cm.release();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "登录失败，网关密码错误"));
                        //结束操作，释放资源
                        cm.release();
                    }
                });
            }
        } catch (MidenixConnException e) {
            mHandler.sendMessage(mHandler.obtainMessage(ACTION_SHOW_MESSAGE, "连接异常"));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog from the base class before the activity goes away.
        hideDialog();
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        hideDialog();
        super.onStop();
    }

    /**
     * The scan icon opens the share sheet, not the scanner.
     */
    @OnClick({R.id.iv_sao})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sao: //分享
                showShare();
                break;
        }
    }

    //初始化菜单pop
    public void initPopupwindow() {
        // Builds a 190 dp wide popup menu without showing it. Introduce dismisses it and opens the
        // scan dialog, add only dismisses it, and management opens sharing.
        final View view = getLayoutInflater().inflate(R.layout.pop_home, null);
        mPwMenu = new PopupWindow(view, UiHelper.dp2px(190.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The transparent background drawable together with setOutsideTouchable lets a touch
        // outside the popup dismiss it.
        mPwMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPwMenu.setOutsideTouchable(true);
        mPwMenu.setAnimationStyle(R.style.popwin_anim_style);
        LinearLayout introduce = view.findViewById(R.id.ll_introduce);
        LinearLayout managment = view.findViewById(R.id.ll_managment);
        LinearLayout add = view.findViewById(R.id.ll_add);

        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwMenu.dismiss();
                showDialog();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwMenu.dismiss();
            }
        });

        managment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
                mPwMenu.dismiss();
            }
        });
    }

    /**
     * Shows the confirmation notice; OK closes it and starts the QR scanner, whose result arrives
     * in onActivityResult under REQUEST_QR_CODE.
     */
    public void showDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.dialog_vip);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tv1 = dialog.findViewById(R.id.tv_title1);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        TextView cancle = dialog.findViewById(R.id.tv_cancel);
        tvTitle.setText("温馨提示");
        tv1.setText("欢迎您进入智慧亭，当您进入后，智慧亭里的设备需要您的爱护，如有人为损坏需要负责，自您进入起自动生效");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_QR_CODE);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showShare() {
        // The share image path points at the file saveLogo writes, so it is written first.
        saveLogo();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("兴隆云");
        // titleUrl标题链接
        oks.setTitleUrl(ServerAddress.SHARE);
        // text是分享文本
        oks.setText("便民、惠民，咱兴隆台区老百姓自己的APP！");
        // imagePath是图片的本地路径，图片由saveLogo写入
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/ic_logo.png");
        // url分享链接
        oks.setUrl(ServerAddress.SHARE);
        // comment是对这条分享的评论
        oks.setComment("百姓生活的贴身小秘书");
        // site是分享此内容的网站名称
        oks.setSite(ServerAddress.SHARE);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(ServerAddress.SHARE);

        // 启动分享GUI
        oks.show(this);
    }

    //将assets中的图标复制到SD卡，供分享使用
    @SneakyThrows
    private void saveLogo() {
        // Copies the bundled asset to ic_logo.png on external storage in 1 KB chunks, overwriting
        // any existing copy. Any exception is logged, and each stream is closed in its own try so
        // a failing close does not skip the other.
        InputStream is = null;
        FileOutputStream fos = null;//图标文件输出流
        try {
            is = getAssets().open("ic_tubiao.png");
            File file = new File(Environment.getExternalStorageDirectory() + "/ic_logo.png");
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];//buffer
            int byteCount = 0;//读取的文件大小
            // read returns -1 at end of stream; each loop writes exactly the bytes just read.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);//写文件
            }
        } catch (Exception e) {
            Log.e(TAG, "saveLogo", e);
        } finally {
            //关闭流
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * EMUI devices connect push through HuaweiPushUtil and unregister from MiPush. Other devices
     * register MiPush with the first two comma-separated parts of the MI_PUSH_INFO meta value,
     * returning early when it is absent; devices that are also not MIUI then start
     * BackGroundService.
     */
    private void initPush() {
        if (DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.EMUI) {
            HuaweiPushUtil.init(this).connect(this);

            /* 华为用户反注册小米推送 */
            MiPushClient.unregisterPush(this);
        } else {
            String metaInfo = SystemUtil.getMetaInfo(this, "MI_PUSH_INFO");

            if (metaInfo == null) {
                return;
            }
            MiPushClient.registerPush(this, metaInfo.split(",")[0], metaInfo.split(",")[1]);

            //华为手机和小米手机以外的机器
            if (DeviceUtil.getRomType() != DeviceUtil.ROM_TYPE.MIUI) {
                Intent backIntent = new Intent(this, BackGroundService.class);
                startService(backIntent);
            }
        }
    }

}
