/*
 * Lists the patrol items of one patrol and builds the finish report from them. The view model's
 * patrol-items stream fills the adapter and keeps a flag for whether any item is selected. The
 * host is told through SelectChangeCallback when that flag changes, and the finish-result stream
 * triggers onFinishInspector. The host activity forwards its location fixes here, and each fix
 * refreshes the distance and auto-completes nearby unselected items on a background executor. A
 * local "changeStatus" broadcast keeps isStarted in step with the host, and report() fills the
 * host's FinishInspectorData with one entry per listed item.
 */
package com.caldedex.android.daliandong.functions.patrol.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obnofen.api.maps.MapUtils;
import com.obnofen.api.maps.model.LatLng;
import com.caldedex.android.daliandong.ContextHelper;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.config.Constant;
import com.caldedex.android.daliandong.functions.base.BaseTileFragment;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReportEditTileActivity;
import com.caldedex.android.daliandong.functions.patrol.adapter.PatrolRecordListAdapter;
import com.caldedex.android.daliandong.functions.patrol.location.MapTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;
import com.caldedex.android.daliandong.repository.PatrolRepository;
import com.caldedex.android.daliandong.utils.LocationHelper;
import com.caldedex.android.daliandong.utils.PermissionUtil;
import com.caldedex.android.daliandong.utils.ScheduleHelper;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.utils.UserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationHelper.LocationListener so the host activity can pass its own fixes and
 * failures straight to onLocationSucceed and onLocationFailed.
 */
@SuppressLint("LongLogTag")
public class PatrolRecordItemsTileFragment extends BaseTileFragment<PatrolRecordItemsViewModel> implements LocationHelper.LocationListener {

    private static final String TAG = "PatrolRecordItemsFrag -> ";

    /**
     * The one list that is drawn on screen and also read back by the distance check, the map
     * launch and the report. It is constructed with null data and only filled by setData in the
     * patrol-items observer.
     */
    private PatrolRecordListAdapter<PatrolItemBean.Pager.Result> adapter;
    @BindView(R.id.listView)
    RecyclerView listView;

    @Override
    protected Class<PatrolRecordItemsViewModel> getViewModelClazz() {
        return PatrolRecordItemsViewModel.class;
    }

    /**
     * May be null, so every call through it is guarded.
     */
    private SelectChangeCallback callback;
    /**
     * The last value seen, which lets the observer call onSelectChanged only when the value
     * changes.
     */
    private boolean selectFlag; // 是否有巡查项被选中
    /**
     * Written only by the "changeStatus" receiver, and false until the host broadcasts a start.
     */
    private boolean isStarted;
    private BroadcastReceiver statusReceiver;
    /**
     * Set by the host on its first window focus; emissions before that just update selectFlag
     * without notifying.
     */
    public void setCallback(SelectChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the cached flag, so it is false until patrol items have arrived with a selected
     * entry.
     */
    public boolean hasSelectedItem() {
        return selectFlag;
    }

    @Override
    protected View onPageViewCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patrol_items, container, false);
    }

    public void clearCompletedInspectorItem() {
        mViewModel.clearCompletedInspectorItem();
    }

    public void resetInspectorDistance() {
        mViewModel.resetInspectorDistance();
    }

    @Override
    protected void onPageViewCreated(LayoutInflater inflater, @Nullable ViewGroup container, View view, @Nullable Bundle savedInstanceState) {
        super.onPageViewCreated(inflater, container, view, savedInstanceState);
        // The adapter is attached here and filled later from the observer. Clicking a row goes to
        // the report dialog for that position.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PatrolRecordListAdapter<>(null);
        adapter.setmOnItemClickListener((itemView, position) -> showReportDialog(position));
        listView.setAdapter(adapter);

        // Registers both observers and then asks the repository for the first load of patrol
        // items.
        observeData();

        mViewModel.refreshPatrolItems();

        LocalBroadcastManager mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mIntentFilter=new IntentFilter();
        mIntentFilter.addAction("changeStatus");
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "isStart" extra reads as false, so a bare "changeStatus" intent counts
                // as stopped.
                isStarted=intent.getBooleanExtra("isStart",false);
            }
        };
        mLocalBroadcastManager.registerReceiver(statusReceiver,mIntentFilter);
    }

    @Override
    protected void onPageViewDestroy() {
        // The reference is nulled after unregistering so a second destroy call does nothing.
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    /**
     * A report can only be opened when the patrol has been started and the tapped item is already
     * selected. Each other case shows a toast instead.
     */
    private void showReportDialog(final int position) {

        if (isStarted) {
            if (adapter.getData().get(position).isSelected()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_report_patrol, null);
                EditText descEt = dialogView.findViewById(R.id.descEt);
                TextView unSelfTv = dialogView.findViewById(R.id.unSelfTv);
                TextView cancelTv = dialogView.findViewById(R.id.cancelTv);
                AlertDialog show = dialog.create();
                show.show();
                // Shows the dialog first and then swaps its window content. Clearing
                // FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the soft
                // keyboard.
                show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                show.getWindow().setContentView(dialogView);
                unSelfTv.setOnClickListener(v -> {
                    // The text goes into the shared description field, and performReport later
                    // copies it into every item's entry.
                    description = descEt.getText().toString();
                    // Opens the case editor with the item's create time and id, which are read
                    // from the adapter at click time.
                    ReportEditTileActivity.startAction(getActivity(), true, adapter.getData().get(position).getCreateTime(),adapter.getData().get(position).getId());
                    show.dismiss();
                });

                cancelTv.setOnClickListener(v -> show.dismiss());
            } else {
                ToastUtils.showLong("已巡查过该项才可以上报案件");
            }
        } else {
            ToastUtils.showLong("巡查开始后可以上报案件");
        }
    }

    private void observeData() {
        // Every success replaces the adapter data and may fire onSelectChanged before the list is
        // redrawn.
        observeData(mViewModel.getPatrolItems(), new Callback<List<PatrolItemBean.Pager.Result>>() {
            @Override
            protected void onSuccess(List<PatrolItemBean.Pager.Result> data, String msg) {
                super.onSuccess(data, msg);
                boolean newFlag = false;
                // Only entries that are PatrolItemTypeHolder instances are checked, and the scan
                // stops at the first selected one.
                for (PatrolItemBean.Pager.Result inspectorItemTypeHolder : data) {
                    if (inspectorItemTypeHolder instanceof PatrolItemTypeHolder) {
                        if (((PatrolItemTypeHolder) inspectorItemTypeHolder).isSelected()) {
                            newFlag = true;
                            break;
                        }
                    }
                }
                // For example, two emissions in a row that both have a selected item notify the
                // host only once.
                if (newFlag != selectFlag) {
                    selectFlag = newFlag;
                    Log.e(TAG, "getPatrolItems   onSuccess: selectFlag = " + selectFlag);
                    if (callback != null) {
                        callback.onSelectChanged(selectFlag);
                    }
                }
                adapter.setData(data);
            }
        });

        // A successful finish only notifies the host, which then resets its buttons and the
        // distance.
        observeData(mViewModel.getFinishInspectorResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean data, String msg) {
                super.onSuccess(data, msg);
                if (callback != null) {
                    callback.onFinishInspector();
                }
            }
        
        });
    }

    /**
     * Last fix received; both are 0 until the first fix, so a report sent before any fix carries
     * 0, 0.
     */
    private double longitude, latitude;
    @Override
    public void onLocationSucceed(final double latitude, final double longitude) {
        Log.w(TAG, "onLocationSucceed  longitude = " + longitude + ", latitude = " + latitude);
        this.longitude = longitude;
        this.latitude = latitude;
        // Runs on the ScheduleHelper executor, so the adapter list is read off the main thread
        // while the observer may replace it.
        ScheduleHelper.getInstance().execute(() -> {
            // 在后台刷新巡查距离并检查各巡查项是否已到达
            mViewModel.refreshInspectorDistance(longitude, latitude);
            for (PatrolItemBean.Pager.Result result : adapter.getData()) {
                checkDistance(result, longitude, latitude);
            }
        });
    }

    /**
     * Items already selected are skipped, so each item is auto-completed at most once per fix
     * cycle unless it is deselected again.
     */
    private void checkDistance(PatrolItemTypeHolder item, double longitude, double latitude) {
        if (item.isSelected()) {
            return;
        }
        LatLng gatePosition = new LatLng(item.getItemLatAsDouble(), item.getItemLngAsDouble());
        LatLng myPos = new LatLng(latitude, longitude);
        // LatLng takes latitude first, which is why the item's lat and lng are parsed in that
        // order.
        float distance = MapUtils.calculateLineDistance(gatePosition, myPos);
        Log.w(TAG, "distance " + distance);
        // The comparison is inclusive, so an item exactly at Constant.AUTO_INSPECTOR_DISTANCE
        // still counts as reached.
        if (distance <= Constant.AUTO_INSPECTOR_DISTANCE) { //距离一定范围内可自动调用巡查完成接口
            mViewModel.recordInspectorItemComplete(item);
        }
    }

    @Override
    public void onLocationFailed(int errorCode) {
        Log.w(TAG, "onLocationFailed");
        // Only error code 12 leads to a permission prompt; every other failure is only logged.
        if (errorCode == 12) {
            PermissionUtil.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, "请开启定位权限");
        }
    }

    /**
     * Shared by all dialogs, so the last text confirmed is used for every item. It stays empty if
     * no dialog was confirmed.
     */
    private String description="";
    /**
     * Uses the coordinates stored by the latest onLocationSucceed rather than asking for a new
     * fix.
     */
    public void report(PatrolRepository.FinishInspectorData res){
        performReport(res, longitude, latitude);
    }

    private void performReport(PatrolRepository.FinishInspectorData res, double longitude, double latitude) {
        // Stamps the end time and user on the host's object, which must already have been created
        // by a start.
        res.patrol.endTime = System.currentTimeMillis();
        res.patrol.userId = UserCenter.get().getUserId();
        // Cleared first so that reporting twice does not leave entries from the earlier attempt.
        res.datas.clear();
        for (PatrolItemBean.Pager.Result result : adapter.getData()) {
            PatrolRepository.FinishInspectorData.Data data = new PatrolRepository.FinishInspectorData.Data();
            // The case id comes from the ContextHelper map keyed by item id. An empty map or a
            // missing key both give "".
            if (ContextHelper.getMap().size() != 0 && ContextHelper.getMap().get(result.getId()) != null) {
                data.caseid = ContextHelper.getMap().get(result.getId());
            } else {
                data.caseid = "";
            }
            data.checkedTime=result.getSelectTime();
            data.type = "1"; // inspector 巡查
            // A selected item is sent as "0" and an unselected one as "1".
            data.isNormal = result.isSelected() ? "0" : "1"; // 1, 异常 0, 正常, 是否漏巡点
            data.description=description;
            // Built from the raw coordinate strings, for example "38.9,121.6".
            data.pos=result.getItemLat()+","+result.getItemLng();
            data.userid=UserCenter.get().getUserId();
            data.item=result.getId();
            res.datas.add(data);
        }
        mViewModel.finishInspector(res, longitude, latitude);
    }

    /**
     * Implemented by the host activity to switch its start, finish and cancel buttons.
     */
    public interface SelectChangeCallback {
        void onSelectChanged(boolean selected);
        // 巡检结束
        void onFinishInspector();
    }

    /**
     * Takes one fix before opening the map, and the loading indicator is hidden on both outcomes.
     */
    public void  goMap(){
        showLoading();
        LocationHelper.get().startOnce(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSucceed(double latitude, double longitude) {
                Log.e("MapTileActivity"," longitude : "+longitude+" latitude : "+latitude);
                goMapActivity(longitude,latitude);
                hideLoading();
            }

            @Override
            public void onLocationFailed(int i) {
                Log.e("MapTileActivity","error  code : "+i);
                // On failure the map still opens, with 0, 0 as the user's position.
                goMapActivity(0.0,0.0);
                hideLoading();
            }
        });
    }

    /**
     * Parameters are longitude, latitude, but they are put under the "lat" and "lng" extras by
     * name.
     */
    private void goMapActivity(double longitude, double latitude) {
        Intent intent=new Intent(getActivity(),MapTileActivity.class);
        ArrayList<LatLng> patrols=new ArrayList<>();
        ArrayList<String> names=new ArrayList<>();
        // Builds the patrols and names lists in the same order, so index i in one matches index i
        // in the other.
        for (PatrolItemBean.Pager.Result result : adapter.getData()) {
            // Double.valueOf throws NumberFormatException if an item's coordinate string cannot be
            // parsed.
            patrols.add(new LatLng(Double.valueOf(result.getItemLat()),Double.valueOf(result.getItemLng())));
            names.add(result.getTitle());
        }
        intent.putParcelableArrayListExtra("patrols",patrols);
        intent.putExtra("lat",latitude);
        intent.putExtra("lng",longitude);
        intent.putStringArrayListExtra("names",names);
        startActivity(intent);
    }
}
