/*
 * Builds the four-entry menu for the "mine" tab and handles logging out. Each entry pairs an icon
 * with a label. On logout it asks the view model to log out on the server and observes the result.
 * Whatever the outcome, it then clears the local user session and replaces the host activity with
 * the login screen.
 */
package com.caldedex.android.daliandong.functions.mine;

import android.content.Intent;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.HomeBaseTileFragment;
import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.network.vo.FuncItemBean;
import com.caldedex.android.daliandong.utils.UserCenter;

import java.util.ArrayList;
import java.util.List;

public class MineTileFragment extends HomeBaseTileFragment<MineViewModel> {
    @Override
    public void initViews() {
        // Entries show in list order, and the first two use the same icon.
        List<FuncItemBean> noteItems = new ArrayList<>();
        noteItems.add(new FuncItemBean(R.mipmap.icon_me_password, "个人信息"));
        noteItems.add(new FuncItemBean(R.mipmap.icon_me_password, "修改密码"));
        noteItems.add(new FuncItemBean(R.mipmap.icon_me_logout, "退出登录"));
        noteItems.add(new FuncItemBean(R.mipmap.icon_me_about, "查看版本"));
        // 设置数据
        setRecyclerViewData(noteItems);
    }

    @Override
    protected Class getViewModelClazz() {
        return MineViewModel.class;
    }

    @Override
    protected void logout() {
        mViewModel.logout();
        // Both the success and the error branch call didLogout, so a failed server logout still
        // ends the local session.
        observeData(mViewModel.getResult(), new Callback<Boolean>() {
            @Override
            protected void onSuccess(Boolean data, String message) {
                super.onSuccess(data, message);
                didLogout();
            }

            @Override
            protected void onError(String message) {
                super.onError(message);
                didLogout();
            }
        });
    }

    private void didLogout() {
        UserCenter.get().logout();
        Intent intent = new Intent(getActivity(), LoginTileTileActivity.class);
        // Finishing the host activity takes it off the back stack, so pressing back on the login
        // screen does not return here.
        getActivity().finish();
        getActivity().startActivity(intent);
    }
}
