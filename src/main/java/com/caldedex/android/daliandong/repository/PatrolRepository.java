/*
 * Keeps a patrol worker's patrol-point list, network results and walked distance, and publishes
 * each result through its own StatusData holder. Each request method first calls notifyLoading
 * where it does so, subscribes on the IO scheduler, and reports success or error on the main
 * thread. Points marked done are kept in a set of SelectedPatrolItem entries, which is persisted
 * as JSON in SPUtils and reloaded by the constructor. Only entries from the current day survive a
 * reload. Before each list is published, these entries set the selected flag and select time on
 * matching list rows. Distance is summed from successive position fixes and sent with the final
 * report in finishInspector.
 */
package com.caldedex.android.daliandong.repository;

import android.util.Log;

import com.obnofen.api.maps.MapUtils;
import com.obnofen.api.maps.model.LatLng;
import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.service.ApiServiceNew;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.BaseResponseBeanNew;
import com.caldedex.android.daliandong.network.vo.PatrolIdItem;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;
import com.caldedex.android.daliandong.network.vo.SelectableItem;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.utils.SPUtils;
import com.caldedex.android.daliandong.utils.ScheduleHelper;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class PatrolRepository {

    /**
     * Key under which the completed-point set is stored as a JSON array;
     * clearCompletedInspectorItem writes an empty string here.
     */
    public static final String KEY_PATROL_IDS = "p_ids";
    private static final String TAG = "PatrolRepository -> ";
    /**
     * Running distance state; finishInspector reads its total, and resetInspectorDistance replaces
     * the whole object to start from zero.
     */
    private InspectorDistance inspectorDistance;
    private SPUtils spUtils;
    /**
     * Points marked done, shared by the constructor, recordInspectorItemComplete,
     * selectCompleteItems and clearCompletedInspectorItem; the same id can appear more than once
     * if it was recorded at different times.
     */
    private HashSet<SelectedPatrolItem> completedPatrolItems;
    /**
     * Package-private so code in the same package can read or publish the patrol list directly;
     * recordInspectorItemComplete and clearCompletedInspectorItem mutate the rows it currently
     * holds.
     */
    StatusData<List<PatrolItemBean.Pager.Result>> patrolItems;
    private ApiService apiService;
    private ApiServiceNew apiServiceNew;
    private StatusData<BaseResponseBeanNew> patrolTypeEditResult;// 巡更节点类型编辑
    private StatusData<BaseResponseBean> patrolAddResult;
    private StatusData<BaseResponseBean> patrolDeleteResult;// 删除巡更点
    StatusData<BaseResponseBean> finishInspectorResult;// 完成巡更
    private StatusData<List<PatrolIdItem>> patrolIdItemsResult;
    private StatusData<BaseResponseBeanNew> patrolCompleteResult;// 完成巡更

    /**
     * Cache for getPatrolIdList; it stays null until the first non-null response and is never
     * cleared here.
     */
    private List<PatrolIdItem> patrolIdItems;

    public PatrolRepository() {
        patrolItems = new StatusData<>();
        patrolTypeEditResult = new StatusData<>();
        patrolAddResult = new StatusData<>();
        patrolDeleteResult = new StatusData<>();
        finishInspectorResult = new StatusData<>();
        patrolIdItemsResult = new StatusData<>();
        patrolCompleteResult = new StatusData<>();
        completedPatrolItems = new HashSet<>();
        inspectorDistance = new InspectorDistance();
        spUtils = SPUtils.getInstance(TAG);
        apiService = RxRequestHelper.getInstance().getRxWebService();
        apiServiceNew = RxRequestHelper.getInstance().getRxWebServiceNew();
        try {
            // Gson returns null for an empty stored string, which is what
            // clearCompletedInspectorItem leaves behind; that case skips the loop, and a parse
            // failure is swallowed by the catch below, leaving the set empty.
            List<SelectedPatrolItem> listIds = new Gson()
                    .fromJson(
                            spUtils.getString(KEY_PATROL_IDS),
                            new TypeToken<List<SelectedPatrolItem>>() {
                            }.getType()
                    );
            // Only stored entries stamped today are kept. Duplicates collapse in the HashSet
            // because equal entries match on id, select and time.
            if (null != listIds) {
                for (SelectedPatrolItem item : listIds) {
                    if (item.isTodayDay()) {
                        completedPatrolItems.add(item);
                    }
                }
                // Writes the filtered set back, so entries from earlier days are dropped from
                // storage as well as from memory.
                ScheduleHelper.getInstance().execute(() ->
                        spUtils.put(KEY_PATROL_IDS, new Gson().toJson(completedPatrolItems)));
            }
        } catch (Exception ignore) {
        }
    }

    public StatusData<List<PatrolItemBean.Pager.Result>> getPatrolItems() {

        return patrolItems;
    }

    /**
     * Only the last emitted bean is kept; all work is done in onComplete, so an error raised
     * mid-stream publishes only the error message.
     */
    public void refreshPatrolItems() {

        patrolItems.notifyLoading();
        apiService.getPatrolList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PatrolItemBean>() {
                    PatrolItemBean bean;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PatrolItemBean listBaseResponseBean) {

                        bean = listBaseResponseBean;
                    }

                    @Override
                    public void onError(Throwable e) {

                        patrolItems.notifyError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // A missing bean or pager counts as a failure, but a missing result list
                        // is treated as an empty list, so the view gets success with no rows.
                        if (null == bean || null == bean.getPager()) {
                            patrolItems.notifyError("getPatrolList fail");
                            return;
                        }
                        List<PatrolItemBean.Pager.Result> list = bean.getPager().getResult();
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        final List<PatrolItemBean.Pager.Result> finalList = list;
                        // Rows are marked from the completed set before notifySuccess, so
                        // observers never see an unmarked list; any exception while marking is
                        // published as an error with a null message.
                        ScheduleHelper.getInstance().execute(() -> {
                            try {
                                selectCompleteItems(finalList);
                                patrolItems.notifySuccess(finalList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                patrolItems.notifyError(null);
                            }
                        });
                    }
                });
    }

    public StatusData<BaseResponseBean> getPatrolAddResult() {
        return patrolAddResult;
    }

    // 添加巡更点
    public void addPatrol(
            String inspectorName,
            double lng,
            double lat,
            String loc,
            String address
    ) {

        patrolAddResult.notifyLoading();
        // For this BaseResponseBean endpoint, success means status equals the literal "success";
        // otherwise the server message is used, or a fixed text when the body is null.
        apiService.addPatrol(inspectorName, lng, lat, loc, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseBean bp) {

                        if (null != bp && "success".equals(bp.status)) {
                            patrolAddResult.notifySuccess(bp);
                        } else {
                            patrolAddResult.notifyError(null != bp ? bp.message : "addPatrol fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        patrolAddResult.notifyError(e.getMessage());
                    }
                });
    }

    public StatusData<BaseResponseBeanNew> getPatrolTypeEditResult() {
        return patrolTypeEditResult;
    }

    // 编辑巡更点的类型
    public void editPatrolType(
            String inspectorItemId,
            boolean toilet,
            boolean door,
            boolean bikeP,
            boolean carP,
            boolean light,
            boolean car
    ) {

        patrolTypeEditResult.notifyLoading();
        // This endpoint returns BaseResponseBeanNew, whose boolean success flag decides the
        // outcome instead of a status string.
        apiService.setPatrolType(inspectorItemId, toilet, door, bikeP, carP, light, car)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponseBeanNew>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseBeanNew bp) {

                        if (null != bp && bp.success) {
                            patrolTypeEditResult.notifySuccess(bp);
                        } else {
                            patrolTypeEditResult.notifyError(null != bp ? bp.message : "editPatrolType fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        patrolTypeEditResult.notifyError(e.getMessage());
                    }
                });
    }


    public StatusData<List<PatrolIdItem>> getPatrolIdsResult() {

        return patrolIdItemsResult;
    }

    // 获取巡更点列表
    public void getPatrolIdList() {

        // After the first successful fetch, every call republishes the cached list at once without
        // a network call or a loading state.
        if (null != patrolIdItems) {
            patrolIdItemsResult.notifySuccess(patrolIdItems);
            return;
        }
        apiService.getPatrolIdList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PatrolIdItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PatrolIdItem> bp) {

                        if (null != bp) {
                            patrolIdItems = bp;
                            patrolIdItemsResult.notifySuccess(patrolIdItems);
                        } else {
                            patrolIdItemsResult.notifyError("getPatrolIdLsist fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        patrolIdItemsResult.notifyError(e.getMessage());
                    }
                });
    }

    public StatusData<BaseResponseBean> getPatrolDeleteResult() {

        return patrolDeleteResult;
    }

    // 删除巡更点
    public void deletePatrol(String inspectorItemId) {

        patrolDeleteResult.notifyLoading();
        apiService.deletePatrol(inspectorItemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseBean bp) {

                        // The server message is passed along with the success value so observers
                        // can show it.
                        if (null != bp && "success".equals(bp.status)) {
                            patrolDeleteResult.notifySuccess(bp, bp.message);
                        } else {
                            patrolDeleteResult.notifyError(null != bp ? bp.message : "getPatrolIdLsist fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        patrolDeleteResult.notifyError(e.getMessage());
                    }
                });
    }

    public StatusData<BaseResponseBeanNew> getPatrolCompleteResult() {

        return patrolCompleteResult;
    }

    // 完成巡更 走完整个线路
    public void setPatrolComplete(String patrolPathId, String caseID) {

        // The current user's id from UserCenter is sent with the path and case ids, and the result
        // is published to patrolCompleteResult.
        apiService.setInspectorComplete(patrolPathId, UserCenter.get().getId(), caseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponseBeanNew>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponseBeanNew bp) {

                        if (null != bp && bp.success) {
                            patrolCompleteResult.notifySuccess(bp, bp.message);
                        } else {
                            patrolCompleteResult.notifyError(null != bp ? bp.message : "setPatrolComplete fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        patrolCompleteResult.notifyError(e.getMessage());
                    }
                });
    }

    // 完成某个巡更点
    public synchronized void recordInspectorItemComplete(PatrolItemTypeHolder item) {

        // Adds a new entry stamped now, re-marks the rows already held by patrolItems, republishes
        // that same list, and then persists the whole set. With a null current list,
        // selectCompleteItems does nothing, but the entry is still saved.
        ScheduleHelper.getInstance().execute(() -> {
            completedPatrolItems.add(new SelectedPatrolItem(item.getInspectorItemID()));
            selectCompleteItems(patrolItems.getData());
            patrolItems.notifySuccess(patrolItems.getData(), null);
            spUtils.put(KEY_PATROL_IDS, new Gson().toJson(completedPatrolItems));
        });
    }

    /**
     * Marks each row whose inspectorItemID equals an entry id stamped today. It only ever sets
     * rows to selected and never clears them, so unselecting is left to
     * clearCompletedInspectorItem.
     */
    final void selectCompleteItems(List<PatrolItemBean.Pager.Result> beans) {

        if (null != beans) {
            for (PatrolItemBean.Pager.Result bean : beans) {
                // The loop stops at the first matching entry. When one id has several entries, the
                // select time comes from whichever one the HashSet iterates first.
                for (SelectedPatrolItem item : completedPatrolItems) {
                    if (item.getTitle().equals(bean.getInspectorItemID())
                            && item.isTodayDay()) {
                        bean.setSelected(true);
                        bean.refreshSelectTime(item.getTime());
                        break;
                    }
                }
            }
        }
    }

    // 清除完成的巡更点
    public void clearCompletedInspectorItem() {

        // Unselects the rows that are held and republishes them before the set is cleared and
        // storage is emptied.
        ScheduleHelper.getInstance().execute(() -> {
            List<PatrolItemBean.Pager.Result> beans = patrolItems.getData();
            if (null != beans) {
                for (PatrolItemBean.Pager.Result bean : beans) {
                    bean.setSelected(false);
                }
            }
            patrolItems.notifySuccess(beans, null);
            completedPatrolItems.clear();
            spUtils.put(KEY_PATROL_IDS, "");
        });
    }

    // 更新巡更距离
    public void refreshInspectorDistance(double lng, double lat) {

        // A zero latitude or longitude is rejected, because zero also marks "no previous fix" in
        // InspectorDistance.
        if (0 == lat || 0 == lng) {
            Log.e(TAG, "refreshInspectorDistance failed. (illegal LatLng)");
            return;
        }
        // Exact equality with the last fix is checked, so a repeated position adds nothing and
        // leaves the stored fix unchanged.
        if (inspectorDistance.lastLng == lng && inspectorDistance.lastLat == lat) {
            Log.e(TAG, "refreshInspectorDistance cancel (LatLng no changed), curDistance: " + inspectorDistance.currDistance);
            return;
        }
        // On the first valid fix after a reset, both last values are still zero, so only the
        // position is recorded. For example, fixes A then B add only the straight-line distance
        // A–B to the total.
        if (0 != inspectorDistance.lastLat && 0 != inspectorDistance.lastLng) {
            inspectorDistance.currDistance += MapUtils.calculateLineDistance(
                    new LatLng(lat, lng),
                    new LatLng(
                            inspectorDistance.lastLat,
                            inspectorDistance.lastLng));
            Log.e(TAG, "inspector distance changed to " + inspectorDistance.currDistance);
        }
        inspectorDistance.lastLng = lng;
        inspectorDistance.lastLat = lat;
    }

    // 重置巡更距离
    public void resetInspectorDistance() {
        // A fresh object zeroes both the total and the last position, so the next fix starts a new
        // track.
        inspectorDistance = new InspectorDistance();
    }

    public StatusData<BaseResponseBean> getFinishInspectorResult() {
        return finishInspectorResult;
    }

    // 完成巡更
    public void finishInspector(FinishInspectorData finishData, double lng, double lat) {

        // Loading is published straight away; the final fix, serialisation and request run inside
        // the task given to ScheduleHelper.
        finishInspectorResult.notifyLoading();
        ScheduleHelper.getInstance().execute(() -> {
            // The position at finish adds its last leg to the total before that total is copied
            // into the report.
            refreshInspectorDistance(lng, lat);
            // The float total is sent as its decimal string form, for example 12.5f becomes
            // "12.5".
            finishData.patrol.distance = String.valueOf(inspectorDistance.currDistance);
            Gson gson = new Gson();
            // The rows and the patrol summary go to the server as two separate JSON strings, built
            // by Gson from the public field names.
            apiService.finishInspector(gson.toJson(finishData.datas), gson.toJson(finishData.patrol))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BaseResponseBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(BaseResponseBean baseResponse) {

                            if (null != baseResponse && "success".equals(baseResponse.status)) {
                                finishInspectorResult.notifySuccess(baseResponse);
                            } else {
                                finishInspectorResult.notifyError(null != baseResponse ? baseResponse.message : "finishInspector fail");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            finishInspectorResult.notifyError(e.getMessage());
                        }
                    });
        });
    }

    /**
     * A completed-point record: the point id, a selected flag and the time it was selected, in
     * epoch milliseconds.
     */
    private static class SelectedPatrolItem implements SelectableItem {

        public String id;
        public boolean select;
        public long time;
        /**
         * Day-only pattern, so two times compare equal when they fall on the same calendar day in
         * the default time zone.
         */
        public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        /**
         * The select field starts false, so setSelected(true) always flips it and stamps the
         * current time.
         */
        public SelectedPatrolItem(String id) {
            this.id = id;
            setSelected(true);
        }

        @Override
        public boolean isSelected() {
            return select;
        }

        @Override
        public void setSelected(boolean select) {
            // Changes nothing when the flag is already at the requested value, so repeated calls
            // keep the first stamp; unselecting resets the time to 0.
            if (select != this.select) {
                this.select = select;
                this.time = select ? System.currentTimeMillis() : 0;
            }
        }


        public long getTime() {
            return time;
        }

        @Override
        public String getTitle() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof SelectedPatrolItem)) {
                return false;
            }
            final SelectedPatrolItem otherSelected = (SelectedPatrolItem) o;
            // Equality needs the id, the flag and the exact millisecond to match, so the same
            // point recorded twice at different times gives two distinct entries.
            return select == otherSelected.select
                    && time == otherSelected.time
                    && id.equals(otherSelected.id);

        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = result * 31 + (select ? 1 : 0);
            // Combines the same three fields used by equals; the long time is folded into an int
            // by XOR-ing its high 32 bits into its low 32 bits.
            return result = result * 31 + (int) (time ^ (time >>> 32));
        }


        public boolean isTodayDay() {
            // Compares the day string of now with that of the stored time. An unselected entry
            // with time 0 formats to a long-past day, so it never counts as today.
            return sdf.format(new Date()).equals(sdf.format(time));
        }
    }

    /**
     * Last accepted position and the running total; zero coordinates mean no fix has been recorded
     * yet.
     */
    private static class InspectorDistance {
        public double lastLng;
        public double lastLat;
        public float currDistance;
    }

    /**
     * 结束巡更时的数据
     */
    public static class FinishInspectorData {

        /**
         * Both parts are created once and are final, so callers fill them in place before passing
         * the object to finishInspector.
         */
        public final Patrol patrol;
        public final List<Data> datas;

        public FinishInspectorData() {
            datas = new ArrayList<>();
            patrol = new Patrol();
        }

        public static class Patrol {

            public String distance;
            public String userId;
            public long startTime;
            public long endTime;
        }

        public static class Data {

            public String item;
            public String description;
            public String type;
            public String isNormal;
            public String pos;
            public String userid;
            public long checkedTime;
            public String caseid;
        }
    }


}
