/*
 * Hosts the room list and the settings page as two fragments in one container with a generated id,
 * with tab buttons below. Switching uses hide and show rather than replace. The container id is
 * kept in the saved state, so fragments the framework restores find their container again. Back
 * from settings returns to the list, and back from the list asks for confirmation. On exit, either
 * the list fragment cancels the login (it must implement ExitRoomListListener) or the page
 * finishes directly.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.BaseRoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.CloudRoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.PrivateRoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.SettingFragment;
import com.drabefen.fastmeetingcloud.view.StandardDialog;

/**
 * 登录后的房间列表页：显示房间列表(私有服务器账号登录时为私有列表，否则为云会议室列表)，下方两个标签切换房间列表和设置，
 * 设置页按返回键回到列表
 */
public class RoomListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 退出房间列表时，先由列表取消登录，再结束本页
     */
    public interface ExitRoomListListener {
        /**
         * On this path the implementer takes over the exit; exitRoomList does not finish the
         * Activity itself.
         */
        void exit();
    }

    private Button btnRoomList;

    private Button btnSetting;

    private static final String KEY_CONTAINER_ID = "containerId";

    private static final String TAG_ROOM_LIST = "roomList";

    private static final String TAG_SETTING = "setting";

    /**
     * Zero means no id has been assigned yet, and createContentView then generates one.
     */
    private int containerId;

    private BaseRoomListFragment roomListFragment;

    private SettingFragment settingFragment;

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Read before the layout is built so the container gets the same id it had before
            // recreation.
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID);
        }
        setContentView(createContentView());

        if (savedInstanceState != null) {
            roomListFragment = (BaseRoomListFragment) getFragmentManager().findFragmentByTag(TAG_ROOM_LIST);
            settingFragment = (SettingFragment) getFragmentManager().findFragmentByTag(TAG_SETTING);
            // Restored state is reused only when both tagged fragments come back; the one that is
            // not hidden becomes current. If either is missing, fresh fragments are created below.
            if (roomListFragment != null && settingFragment != null) {
                currentFragment = settingFragment.isHidden() ? roomListFragment : settingFragment;
                return;
            }
        }
        // The kind of list is fixed at creation from the login kind.
        if (GlobalData.isPrivateAccountLogin()) {
            roomListFragment = new PrivateRoomListFragment();
        } else {
            roomListFragment = new CloudRoomListFragment();
        }
        settingFragment = new SettingFragment();
        // Settings is added hidden, so only the list shows at first; both fragments stay added
        // from then on.
        getFragmentManager().beginTransaction()
                .add(containerId, roomListFragment, TAG_ROOM_LIST)
                .add(containerId, settingFragment, TAG_SETTING).hide(settingFragment)
                .commit();
        currentFragment = roomListFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        if (containerId == 0) {
            // generateViewId returns an id that does not clash with ids from resources.
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        // A height of 0 with weight 1 lets the container take all the space above the tab row.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        btnRoomList = new Button(this);
        btnRoomList.setText("会议室");
        btnRoomList.setOnClickListener(this);
        tabs.addView(btnRoomList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnSetting = new Button(this);
        btnSetting.setText(R.string.setting);
        btnSetting.setOnClickListener(this);
        tabs.addView(btnSetting, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == btnRoomList) {
            showFragment(roomListFragment);
        } else if (v == btnSetting) {
            showFragment(settingFragment);
        }
    }

    private void showFragment(Fragment fragment) {
        // Asking for the fragment already shown does nothing, so repeated taps on a tab commit no
        // transaction.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hide and show keep both fragments and their views, so switching tabs keeps the list's
        // state.
        transaction.hide(currentFragment).show(fragment).commit();
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == settingFragment) {
            showFragment(roomListFragment);
            return;
        }
        showExitRoomListDialog();
    }

    /**
     * 退出登录确认框
     */
    public void showExitRoomListDialog() {
        StandardDialog dialog = new StandardDialog(this, StandardDialog.DialogLayout.MIDDLE_134_HEIGHT);
        dialog.setMsgText(R.string.exit);
        dialog.setOkButtonText(R.string.exit);
        final StandardDialog exitDialog = dialog;
        dialog.setButtonClickListener(new StandardDialog.IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                exitDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                exitDialog.dismiss();
                exitRoomList(true);
            }
        });
        dialog.show();
    }

    /**
     * 退出房间列表
     *
     * @param cancelLogin true 先由房间列表取消登录再退出，false 直接退出
     */
    public void exitRoomList(boolean cancelLogin) {
        // A null list fragment falls through to a direct finish. The cast throws
        // ClassCastException if the list fragment does not implement ExitRoomListListener.
        if (cancelLogin && roomListFragment != null) {
            ((ExitRoomListListener) roomListFragment).exit();
        } else {
            finishWithAnimation();
        }
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }
}
