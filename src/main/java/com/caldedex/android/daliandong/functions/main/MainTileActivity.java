/*
 * Main screen that hosts four fragments in a ViewPager under a four-tab bottom bar, with tab and
 * page selection kept in step in both directions. On creation it builds the tabs and pages,
 * requests a set of runtime permissions and starts a cookie check. If the check reports false, it
 * opens the login screen and finishes. Every page change starts another check through the same
 * LiveData, so a false result at any point sends the user back to login. It also sets the window
 * and status-bar colors on resume and opens the notepad list from a header icon.
 */
package com.caldedex.android.daliandong.functions.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.cases.CasesTileFragment;
import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.login.LoginViewModel;
import com.caldedex.android.daliandong.functions.main.adapter.ViewPagerAdapter;
import com.caldedex.android.daliandong.functions.mine.MineTileFragment;
import com.caldedex.android.daliandong.functions.patrol.PatrolTileFragment;

public class MainTileActivity extends AppCompatActivity {
    /**
     * Tag for the tab and page change log messages.
     */
    private static final String TAG = "MainTileActivity";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.navigationbar)
    BottomNavigationBar bottomNavigationBar;

    //cookie验证
    private LoginViewModel loginViewModel = new LoginViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tile_main);
        // Must come before the init methods, which use viewPager and bottomNavigationBar.
        ButterKnife.bind(this);

        initNavigationView();

        initViewPager();

        validatePermission();
        // The check starts before the observer is attached. LiveData hands its latest value to a
        // newly active observer, so a result posted in between is still seen.
        loginViewModel.checkCookie();
        loginViewModel.getCheckCookieLiveData().observe(this, result->{
            // Unboxes the Boolean: only false leads to login, and true leaves the user here.
            if (!result){
                startActivity(new Intent(this,LoginTileTileActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(getResources().getColor(R.color.colorWhite));

            //设置窗口背景色
            getWindow().setBackgroundDrawable(colorDrawable);
            //状态栏的颜色
            getWindow().setStatusBarColor(Color.parseColor("#00574B"));
        }
    }

    /**
     * 初始化底部导航栏
     */
    private void initNavigationView() {
        //模式
        //MODE_FIXED固定大小的    MODE_SHIFTING可移动的
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);

        //添加导航按钮
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.icon_tab_index_on, "首页")
                        .setInactiveIconResource(R.mipmap.icon_tab_index_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tab_case_on, "案件")
                        .setInactiveIconResource(R.mipmap.icon_tab_case_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tab_patrol_on, "巡查")
                        .setInactiveIconResource(R.mipmap.icon_tab_patrol_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_tab_me_on, "我的")
                        .setInactiveIconResource(R.mipmap.icon_tab_me_normal))
                //初始选中的
                .setFirstSelectedPosition(0)
                .initialise();
        // Tab positions map one-to-one onto page positions, so the item order above must match the
        // fragment order in initViewPager.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                //底部导航栏被选中
                Log.e(TAG, " onTabSelected--------------- position = " + position);
                // Moves the pager to the matching page. Its onPageSelected then selects the tab
                // and runs a cookie check.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(int position) {
                //底部导航栏取消选中
            }

            @Override
            public void onTabReselected(int position) {
                //被重复点击
            }
        });
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPager() {
        // Fragments are added in the same order as the four tabs, so position n on the bar shows
        // the nth fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPagerAdapter.addFragment(new MainTileFragment());
        viewPagerAdapter.addFragment(new CasesTileFragment());
        viewPagerAdapter.addFragment(new PatrolTileFragment());
        viewPagerAdapter.addFragment(new MineTileFragment());

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int arg0, final float arg1,
                                       final int arg2) {

            }

            @Override
            public void onPageSelected(final int position) {
                Log.e(TAG, " OnPageChangeListener ------------ position = "
                        + position);
                // Keeps the bottom bar in step when the user swipes between pages. The cookie
                // check below runs on every page selection, including selections started by a tab
                // tap.
                bottomNavigationBar.selectTab(position);
                //刷新cookie
                loginViewModel.checkCookie();
            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {

            }
        });
    }

    /**
     * 首页跳转事件
     */
    @OnClick({R.id.notepadImg, R.id.backImg})
    public void onClick(View view) {
        // Both ids are required by the binding class, so activity_tile_main must contain them.
        if (view.getId() == R.id.notepadImg) {
            //记事本
            startActivity(new Intent(this, NotepadListTileActivity.class));
        } else if (view.getId() == R.id.backImg) {
            //返回
            finish();
        }
    }

    private void validatePermission() {
        // Asks for ten permissions in one call with request code 0. Normal permissions in the
        // list, such as INTERNET and ACCESS_NETWORK_STATE, are granted at install and show no
        // prompt.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        //在sdcard中创建/删除文件的权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        //在sdcard中读取文件的权限
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        //调用网络的权限
                        Manifest.permission.INTERNET,
                        //精确定位
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        //粗略定位
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        //获取网络状态
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        //获取wifi信息
                        Manifest.permission.ACCESS_WIFI_STATE,
                        // 改变WiFi状态
                        Manifest.permission.CHANGE_WIFI_STATE,
                        //读取手机状态
                        Manifest.permission.READ_PHONE_STATE,
                        //允许调用相机
                        Manifest.permission.CAMERA,
                }, 0);
    }
}
