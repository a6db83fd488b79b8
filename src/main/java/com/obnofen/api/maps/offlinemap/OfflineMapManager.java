/*
 * Keeps an in-memory tree of offline map provinces and their cities, built from native data, and
 * forwards a caller's download, pause, update and remove requests by name to a shared
 * DownloadInstance. Status callbacks from DownloadInstance are packed into Messages and posted to
 * an OmmHandler, which first writes the new state and progress into the cached tree and then tells
 * the caller's OfflineMapDownloadListener. When a city changes, its province's state is recomputed
 * from the counts of its cities' states and saved through MapJni. The tree lives in a static list,
 * so every manager instance reads and updates the same objects, and the query methods return lists
 * holding those same objects.
 */
package com.obnofen.api.maps.offlinemap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnofen.api.maps.MapException;
import com.obnofen.internal.mapcore.MapJni;
import com.obnofen.internal.mapcore.offlinemap.DownloadInstance;
import com.obnofen.internal.mapcore.offlinemap.WebServiceUtil;
import com.obnofen.internal.mapcore.offlinemap.entity.CityInfo;
import com.obnofen.internal.mapcore.offlinemap.entity.ObjectInfo;
import com.obnofen.internal.mapcore.offlinemap.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线地图管理类，管理离线地图的下载、暂停、更新和删除
 **/
public class OfflineMapManager {
    /**
     * Used only by remove, to log how long a deletion took.
     */
    private static final String TAG = OfflineMapManager.class.getName();
    /**
     * init assigns it only while it is still null, and each OmmHandler callback returns early if
     * it is null.
     */
    private OfflineMapDownloadListener mListener;
    private OmmHandler mHandler;
    private Context mContext;
    /**
     * Static, so shared by all instances: filled by the first getProvinceList call, then changed
     * in place by updateInfoByAdCode and updateProvinceList rather than replaced.
     */
    private static List<OfflineMapProvince> mProvinces;
    /**
     * Message codes that OmmHandler switches on, one for each kind of DownloadInstance callback.
     */
    private final static int ON_DOWNLOAD = 11;
    private final static int ON_REMOVE = 12;
    private final static int ON_UPDATE = 13;
    /**
     * Time in milliseconds when the last state-1 progress message was sent. It starts at 0, so the
     * first progress event always passes the one-second throttle.
     */
    private long downTime = 0;
    private DownloadInstance dInstance;

    /**
     * 如果要使用离线地图功能，先构建管理类
     *
     * @param context  当前activity的实例
     * @param listener 下载监听
     **/
    public OfflineMapManager(Context context,
                             OfflineMapDownloadListener listener) {
        // init must run first because it builds mDownloadStatusChangedListener, which the next
        // line hands to DownloadInstance. The field's null initializer runs before the constructor
        // body, so it does not wipe this value.
        init(context, listener);
        dInstance = DownloadInstance.getInstance(context.getApplicationContext(), mDownloadStatusChangedListener);
        // A Handler built with no arguments binds to the Looper of the constructing thread, so
        // listener callbacks are delivered on that thread, and construction throws if the thread
        // has no Looper.
        mHandler = new OmmHandler();
        // Builds or reuses the static province tree. On the very first build this also pauses
        // every entry found in state 1 or 3.
        getProvinceList();
    }

    private void init(Context context, OfflineMapDownloadListener listener) {
        // The first listener and context are kept; a later call to init does not replace them.
        if (mListener == null) {
            mListener = listener;
        }
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // Each callback wraps the ObjectInfo in a Message under the key "info", so the cache and
        // listener work runs on the handler's thread rather than on the caller's.
        mDownloadStatusChangedListener = new DownloadInstance.OnDownloadStatusChangedListener() {
            @Override
            public void onDownload(ObjectInfo info) {
                Message msg = Message.obtain();
                msg.what = ON_DOWNLOAD;
                msg.getData().putParcelable("info", info);
                // 下载中的进度最多每秒通知一次
                if (info.getState() == 1) {
                    // Example: progress events at 0, 400 and 1000 ms, with the last send at 0,
                    // mean the 400 ms event is dropped and the 1000 ms event is sent and resets
                    // downTime.
                    if (System.currentTimeMillis() - downTime >= 1000) {
                        mHandler.sendMessage(msg);
                        downTime = System.currentTimeMillis();
                    }
                } else {
                    // Every state other than 1 is sent at once, so the throttle never drops a
                    // state change.
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRemove(ObjectInfo info) {
                Message msg = Message.obtain();
                msg.what = ON_REMOVE;
                msg.getData().putParcelable("info", info);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onUpdate(ObjectInfo info) {
                Message msg = Message.obtain();
                msg.what = ON_UPDATE;
                msg.getData().putParcelable("info", info);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onVersionUpdate() {
                // Merges freshly read native data into the existing tree objects.
                updateProvinceList();
            }

            @Override
            public void onError(MapException e) {
            }
        };
    }

    /**
     * Runs on the Looper of the thread that built the manager and turns queued DownloadInstance
     * events into listener calls.
     */
    class OmmHandler extends Handler {

        OmmHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                ObjectInfo info = (ObjectInfo) bundle.get("info");
                switch (msg.what) {
                    // The cache is updated before the listener is called, so a listener that
                    // queries the manager sees the new state.
                    case ON_DOWNLOAD:
                        updateInfoByAdCode(info);
                        OnDownload(info);
                        break;
                    case ON_REMOVE:
                        updateInfoByAdCode(info);
                        onRemove(info);
                        break;
                    // Update checks report to the listener only and leave the cached tree
                    // unchanged.
                    case ON_UPDATE:
                        onUpdate(info);
                        break;
                    default:
                        break;
                }
            }
        }

        private void onUpdate(ObjectInfo info) {
            if (mListener == null) {
                return;
            }
            int state = info.getState();
            String name = info.getName();
            // Only state 7 is reported as an available update; every other state reports false.
            if (state == 7) {
                mListener.onCheckUpdate(true, name);
            } else {
                mListener.onCheckUpdate(false, name);
            }

        }

        private void OnDownload(ObjectInfo info) {
            if (mListener == null) {
                return;
            }
            int state = info.getState();
            // Progress uses the same getProportion calculation from downloaded size and file size
            // as the cached mComplete fields.
            int progress = WebServiceUtil.getProportion(info.getDownloadsize(), info.getFilesize());
            String name = info.getName();
            mListener.onDownload(state, progress, name);
        }

        private void onRemove(ObjectInfo info) {
            if (mListener == null) {
                return;
            }
            boolean isremove = false;
            // State 0 after a removal counts as success; any other state is reported as a failure
            // with the second message.
            if (info.getState() == 0) {
                isremove = true;
            }
            if (isremove) {
                mListener.onRemove(isremove, info.getName(), "删除成功");
            } else {
                mListener.onRemove(isremove, info.getName(), "本地无数据无法执行删除");
            }

        }
    }

    /**
     * This initializer runs before the constructor body, so the listener that init assigns
     * afterwards is the one kept.
     */
    DownloadInstance.OnDownloadStatusChangedListener mDownloadStatusChangedListener = null;

    public interface OfflineMapDownloadListener {
        /**
         * 下载状态变化时的回调
         *
         * @param state    下载状态
         * @param complete 完成度
         * @param city     名称
         */
        void onDownload(int state, int complete, String city);

        /**
         * 检查更新后调用此回调
         *
         * @param isUpdate true 有可更新版本，false 没有可更新版本
         * @param city     名称
         */
        void onCheckUpdate(boolean isUpdate, String city);

        /**
         * 移除指定离线地图数据后的回调函数
         *
         * @param success  是否删除成功
         * @param citycode 名称
         * @param status   结果描述
         */
        void onRemove(boolean success, String citycode, String status);
    }

    /**
     * Writes an event's state and progress into the matching cached entry. A ProvinceInfo updates
     * the province with the same code; a city event updates the city with the same adcode and then
     * recomputes its province's state.
     */
    private void updateInfoByAdCode(ObjectInfo info) {
        for (int iPro = 0; iPro < mProvinces.size(); iPro++) {
            OfflineMapProvince offlineMapProvince = mProvinces.get(iPro);
            if (info instanceof ProvinceInfo) {
                // Provinces can match only when the event is a ProvinceInfo; a CityInfo skips
                // straight to the city scan.
                if (offlineMapProvince.mCode == info.getAdCode()) {
                    offlineMapProvince.mState = info.getState();
                    offlineMapProvince.mComplete = WebServiceUtil.getProportion(info.getDownloadsize(), info.getFilesize());
                    // 1000 为全国，继续检查其下的城市
                    if (offlineMapProvince.mCode != 1000) {
                        return;
                    }
                }
            }
            List<OfflineMapCity> offlineMapCities = mProvinces.get(iPro).getCityList();

            for (int iCity = 0; iCity < offlineMapCities.size(); iCity++) {
                if (offlineMapCities.get(iCity).mAdcode != info.getAdCode()) {
                    continue;
                }
                offlineMapCities.get(iCity).mState = info.getState();
                int proportion = WebServiceUtil.getProportion(info.getDownloadsize(), info.getFilesize());
                offlineMapCities.get(iCity).mComplete = proportion;
                // The province is recomputed from its cities after the city's new state is stored,
                // so the counts include it. The break ends only this province's city scan; later
                // provinces are still checked.
                updateProvinceStatus(info, mProvinces.get(iPro));
                break;
            }
        }

    }

    /**
     * 根据省内城市的状态更新省级单位的下载状态，并保存到本地。
     *
     * @param info
     * @param province
     */
    private void updateProvinceStatus(ObjectInfo info, OfflineMapProvince province) {
        // checkCityList always fills all five keys, so the unboxing get calls below never meet a
        // missing key.
        HashMap<Integer, Integer> mType = new HashMap<>();
        // The city's new state drives the province state, with priority 1 over 2 over 3 over 0
        // over 6. Example: a city turns 6 while another city is still 1, so the province stays 1;
        // when every city is 6, it becomes 6.
        switch (info.getState()) {
            case 0:
                // If the province already has this state, the recount is skipped, but the state is
                // still saved below.
                if (province.getState() == 0) {
                    break;
                }
                checkCityList(province, mType);
                if (mType.get(1) > 0) {
                    province.mState = 1;
                } else if (mType.get(2) > 0) {
                    province.mState = 2;
                } else if (mType.get(3) > 0) {
                    province.mState = 3;
                } else {
                    province.mState = 0;
                }
                break;
            // Any city downloading makes the province downloading, with no count needed.
            case 1:
                province.mState = 1;
                break;
            // For an error, only a downloading city outranks it; counts of paused or finished
            // cities are not checked.
            case 2:
                if (province.getState() == 2) {
                    break;
                }
                checkCityList(province, mType);
                if (mType.get(1) > 0) {
                    province.mState = 1;
                } else {
                    province.mState = 2;
                }
                break;
            case 3:
                if (province.getState() == 3) {
                    break;
                }
                checkCityList(province, mType);
                if (mType.get(1) > 0) {
                    province.mState = 1;
                } else if (mType.get(2) > 0) {
                    province.mState = 2;
                } else {
                    province.mState = 3;
                }
                break;
            // The province becomes 6 only when no city is in state 1, 2, 3 or 0.
            case 6:
                if (province.getState() == 6) {
                    break;
                }
                checkCityList(province, mType);
                if (mType.get(1) > 0) {
                    province.mState = 1;
                } else if (mType.get(2) > 0) {
                    province.mState = 2;
                } else if (mType.get(3) > 0) {
                    province.mState = 3;
                } else if (mType.get(0) > 0) {
                    province.mState = 0;
                } else {
                    province.mState = 6;
                }
                break;
            default:
                break;
        }
        // Runs on every path, including default and the early breaks, so the province's current
        // state is always written back through MapJni.
        ObjectInfo info2 = dInstance.getInfoByName(province.mName);
        info2.setState(province.mState);
        MapJni.saveInfo(info2);
    }

    /**
     * 统计省内各状态的城市数量
     *
     * @param province
     */
    private void checkCityList(OfflineMapProvince province, HashMap<Integer, Integer> mType) {
        // With a null map nothing is counted or stored.
        if (mType == null) {
            return;
        }
        List<OfflineMapCity> mCityList = province.getCityList();
        int finishnum = 0;
        int progressnum = 0;
        int errornum = 0;
        int pausenum = 0;
        int notdownloadnum = 0;
        // Cities in any state other than 0, 1, 2, 3 or 6, such as 5 or 7, are not counted in any
        // key.
        for (int i = 0; i < mCityList.size(); i++) {
            switch (mCityList.get(i).getState()) {
                case 0:
                    notdownloadnum = notdownloadnum + 1;
                    break;
                case 1:
                    progressnum = progressnum + 1;
                    break;
                case 2:
                    errornum = errornum + 1;
                    break;
                case 3:
                    pausenum = pausenum + 1;
                    break;
                case 6:
                    finishnum = finishnum + 1;
                    break;
                default:
                    break;
            }

        }
        mType.put(6, finishnum);
        mType.put(1, progressnum);
        mType.put(2, errornum);
        mType.put(3, pausenum);
        mType.put(0, notdownloadnum);
    }

    /**
     * 根据名称获取城市
     *
     * @param cityName 城市名
     */
    public OfflineMapCity getCity(String cityName) {
        // Returns the first city with this exact name, searching provinces in list order; null
        // when none matches or the tree is empty.
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mProvinces.size(); i++) {
            List<OfflineMapCity> offlineMapCities = mProvinces.get(i).getCityList();
            for (int j = 0; j < offlineMapCities.size(); j++) {
                if (offlineMapCities.get(j).getName().equals(cityName)) {
                    return offlineMapCities.get(j);
                }
            }
        }
        return null;
    }

    /**
     * 根据名称获取省
     *
     * @param proviceName 省名
     */
    public OfflineMapProvince getProvince(String proviceName) {
        // Same search as getCity, over the top-level entries only.
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mProvinces.size(); i++) {
            if (mProvinces.get(i).getName().equals(proviceName)) {
                return mProvinces.get(i);
            }
        }
        return null;
    }

    /**
     * 开始下载指定名称的离线地图数据。
     */
    public void download(String name) {
        // Starts the download by name through DownloadInstance; progress then arrives through the
        // callbacks built in init.
        dInstance.downloadByName(name);
    }


    /**
     * 返回处于下载状态的城市列表。
     **/
    public List<OfflineMapCity> getDownloadingCityList() {
        // Returns null when the tree is not loaded, but an empty list when it is loaded and no
        // city matches.
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        List<OfflineMapCity> downCityList = new ArrayList<OfflineMapCity>();
        for (int i = 0; i < mProvinces.size(); i++) {
            List<OfflineMapCity> offlineMapCities = mProvinces.get(i)
                    .getCityList();
            for (int j = 0; j < offlineMapCities.size(); j++) {
                // States 1, 2, 3, 5 and 7 count as downloading; 0 and 6 do not. The list holds the
                // cached city objects, so later events change the objects it contains.
                if (offlineMapCities.get(j).getState() == 1
                        || offlineMapCities.get(j).getState() == 3
                        || offlineMapCities.get(j).getState() == 5
                        || offlineMapCities.get(j).getState() == 2
                        || offlineMapCities.get(j).getState() == 7) {
                    downCityList.add(offlineMapCities.get(j));
                }
            }
        }
        return downCityList;
    }

    /**
     * 返回处于下载状态的省级列表。
     **/
    public List<OfflineMapProvince> getDownloadingProvinceList() {
        // Same rule as getDownloadingCityList, applied to province states.
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        List<OfflineMapProvince> downloadingProvinceList = new ArrayList<OfflineMapProvince>();
        for (int i = 0; i < mProvinces.size(); i++) {
            if (mProvinces.get(i).getState() == 1
                    || mProvinces.get(i).getState() == 3
                    || mProvinces.get(i).getState() == 5
                    || mProvinces.get(i).getState() == 2
                    || mProvinces.get(i).getState() == 7) {
                downloadingProvinceList.add(mProvinces.get(i));
            }
        }
        return downloadingProvinceList;
    }

    /**
     * 返回已经下载的城市列表。下载成功才被认为是已下载的城市
     **/
    public List<OfflineMapCity> getDownloadedCityList() {
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        List<OfflineMapCity> downCityList = new ArrayList<OfflineMapCity>();
        for (int i = 0; i < mProvinces.size(); i++) {
            List<OfflineMapCity> offlineMapCities = mProvinces.get(i)
                    .getCityList();
            for (int j = 0; j < offlineMapCities.size(); j++) {
                // Only state 6 counts as downloaded; every other state is left out.
                if (offlineMapCities.get(j).getState() == 6) {
                    downCityList.add(offlineMapCities.get(j));
                }
            }
        }
        return downCityList;
    }

    /**
     * 返回已经下载的省列表。下载成功才被认为是已下载的省
     **/
    public List<OfflineMapProvince> getDownloadedProvinceList() {
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        List<OfflineMapProvince> downProList = new ArrayList<OfflineMapProvince>();
        for (int i = 0; i < mProvinces.size(); i++) {
            // A province is in state 6 only when updateProvinceStatus or the native data set it to
            // 6.
            if (mProvinces.get(i).getState() == 6) {
                downProList.add(mProvinces.get(i));
            }
        }
        return downProList;
    }

    /**
     * 返回离线地图的城市列表
     */
    public List<OfflineMapCity> getCityList() {
        if (mProvinces == null || mProvinces.isEmpty()) {
            return null;
        }
        List<OfflineMapCity> mCityList = new ArrayList<OfflineMapCity>();

        // Flattens every entry's city list in tree order into one new list of the cached city
        // objects.
        for (int i = 0; i < mProvinces.size(); i++) {
            List<OfflineMapCity> offlineMapCities = mProvinces.get(i).getCityList();
            for (int j = 0; j < offlineMapCities.size(); j++) {
                //将所有城市对象添加进去
                mCityList.add(offlineMapCities.get(j));
            }
        }
        return mCityList;
    }

    public List<OfflineMapProvince> getProvinceList() {
        // Callers get the static list itself, so changes they make to it change the shared cache.
        if (mProvinces != null && !mProvinces.isEmpty()) {
            return mProvinces;
        }
        // mProvinces is assigned only after this call returns, so getProvinceListFromJni still
        // sees it null or empty and pauses active entries on this first build.
        List<OfflineMapProvince> proList = getProvinceListFromJni();
        mProvinces = new ArrayList<OfflineMapProvince>();
        mProvinces.addAll(proList);
        return mProvinces;
    }

    /**
     * Refreshes existing province and city objects in place instead of swapping the list, so
     * references held by callers stay current. Entries present only in the fresh data are not
     * added, and cached entries missing from it are kept unchanged.
     */
    protected void updateProvinceList() {
        List<OfflineMapProvince> proList = getProvinceListFromJni();
        for (int iMpPro = 0; iMpPro < mProvinces.size(); iMpPro++) {
            OfflineMapProvince province1 = mProvinces.get(iMpPro);
            for (int iNewPro = 0; iNewPro < proList.size(); iNewPro++) {
                OfflineMapProvince province2 = proList.get(iNewPro);
                // Provinces are matched by code, and cities below by adcode.
                if (province1.mCode != province2.mCode) {
                    continue;
                }
                province1.mState = province2.mState;
                province1.mVersion = province2.mVersion;
                province1.mComplete = province2.mComplete;
                province1.mSize = province2.mSize;

                List<OfflineMapCity> list = province1.getCityList();
                List<OfflineMapCity> list1 = province2.getCityList();

                for (int iPro = 0; iPro < list.size(); iPro++) {
                    OfflineMapCity city1 = list.get(iPro);
                    for (int iNewPo = 0; iNewPo < list1.size(); iNewPo++) {
                        OfflineMapCity city2 = list1.get(iNewPo);
                        if (city1.mAdcode != city2.mAdcode) {
                            continue;
                        }
                        city1.mState = city2.mState;
                        city1.mComplete = city2.mComplete;
                        city1.mVersion = city2.mVersion;
                        city1.mFilesize = city2.mFilesize;
                        city1.mUri = city2.mUri;
                        // The first matching city wins; any later duplicates in the fresh list are
                        // ignored.
                        break;

                    }
                }
                break;
            }
        }

    }

    /**
     * 从jni中获取省份列表
     */
    List<OfflineMapProvince> getProvinceListFromJni() {
        List<OfflineMapProvince> proList = new ArrayList<OfflineMapProvince>();
        List<ObjectInfo> downList = new ArrayList<ObjectInfo>();
        // Native reads happen under the lock that DownloadInstance exposes, so they do not
        // interleave with other code holding that lock.
        synchronized (DownloadInstance.OfflineDataLock) {
            ProvinceInfo info = MapJni.getNationdatainfo("ALLDATA");
            ArrayList<CityInfo> mArrayList_dire = MapJni.GetAllMunicipality();
            ArrayList<CityInfo> mArrayList_sage = new ArrayList<CityInfo>();
            // Municipalities whose names contain these two place names are moved to a separate
            // list. The i-- keeps the element that shifts into slot i from being skipped: in [A,
            // X, Y, B] with X and Y moved, removing X at 1 shifts Y to 1, and the loop checks 1
            // again.
            for (int i = 0; i < mArrayList_dire.size(); i++) {
                if (mArrayList_dire.get(i).getName().contains("香港")
                        || mArrayList_dire.get(i).getName().contains("澳门")) {
                    mArrayList_sage.add(mArrayList_dire.get(i));
                    mArrayList_dire.remove(i);
                    i--;
                }
            }
            ArrayList<ProvinceInfo> mArrayList_pro = MapJni.getProvincelist();
            // The nation entry is converted first but added only when its adcode is 1000, which
            // puts it at the head of the list.
            OfflineMapProvince nationProvince = infoToProvince(info);
            if (info.getAdCode() == 1000) {
                if (info.getState() == 1
                        || info.getState() == 3) {
                    downList.add(info);
                }
                proList.add(nationProvince);
            }
            // Each remaining municipality becomes a one-city province, after the nation entry.
            for (int i = 0; i < mArrayList_dire.size(); i++) {
                if (mArrayList_dire.get(i).getState() == 1
                        || mArrayList_dire.get(i).getState() == 3) {
                    downList.add(mArrayList_dire.get(i));
                }
                info = cityInfoAddProvince(mArrayList_dire.get(i));
                proList.add(infoToProvince(info));
            }
            for (int i = 0; i < mArrayList_pro.size(); i++) {
                // A province's cities are checked for state 1 or 3 only when the province itself
                // is in 1 or 3; the province entry is never added to downList.
                if (mArrayList_pro.get(i).getState() == 1
                        || mArrayList_pro.get(i).getState() == 3) {
                    ArrayList<CityInfo> list1 = mArrayList_pro.get(i).getCitylist();
                    for (int cityIndex = 0; cityIndex < list1.size(); cityIndex++) {
                        CityInfo info2 = list1.get(cityIndex);
                        if (info2.getState() == 1
                                || info2.getState() == 3) {
                            downList.add(info2);
                        }
                    }


                }
                proList.add(infoToProvince(mArrayList_pro.get(i)));
            }
            // The moved municipalities are appended last, also wrapped as one-city provinces.
            for (int i = 0; i < mArrayList_sage.size(); i++) {
                if (mArrayList_sage.get(i).getState() == 1
                        || mArrayList_sage.get(i).getState() == 3) {
                    downList.add(mArrayList_sage.get(i));
                }
                info = cityInfoAddProvince(mArrayList_sage.get(i));
                proList.add(infoToProvince(info));
            }
            // On the first load, every entry found in state 1 or 3 is passed to pause, so the
            // first build of the list halts those downloads.
            if (mProvinces == null || mProvinces.isEmpty()) {
                for (int i = 0; i < downList.size(); i++) {
                    pause(downList.get(i).getName());
                }
            }
            return proList;
        }
    }

    /**
     * Copies a native city record into a public city object, turning downloaded size and file size
     * into mComplete.
     */
    OfflineMapCity infoToCity(CityInfo info) {
        OfflineMapCity city = new OfflineMapCity();
        city.mAdcode = info.getAdCode();
        city.mCode = info.getmCityCode();
        city.mComplete = WebServiceUtil.getProportion(info.getDownloadsize(), info.getFilesize());
        city.mFilesize = info.getFilesize();
        city.mJianpin = info.getJianpin();
        city.mName = info.getName();
        city.mPinyin = info.getPinyin();
        city.mState = info.getState();
        city.mUri = info.getUrl();
        city.mVersion = info.getVersion();
        return city;
    }

    /**
     * Wraps a single city record in a ProvinceInfo whose city list holds just that city, so it can
     * go through infoToProvince like a real province.
     */
    ProvinceInfo cityInfoAddProvince(CityInfo info) {
        ArrayList<CityInfo> list = new ArrayList<CityInfo>();
        list.add(info);
        ProvinceInfo info2 = new ProvinceInfo(info.getName(), info.getPinyin(), info.getJianpin(), info.getUrl(),
                list, Integer.valueOf(info.getmCityCode()), Integer.valueOf(info.getVersion()), info.getState(),
                info.getDownloadsize(), info.getFilesize(), info.getType());
        return info2;
    }


    /**
     * Copies province fields and converts every city record with infoToCity, so a province and its
     * cities use the same progress calculation.
     */
    OfflineMapProvince infoToProvince(ProvinceInfo info) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.mCode = info.getAdCode();
        province.mComplete = WebServiceUtil.getProportion(info.getDownloadsize(), info.getFilesize());
        province.mJianpin = info.getJianpin();
        province.mName = info.getName();
        province.mPinyin = info.getPinyin();
        province.mSize = info.getFilesize();
        province.mState = info.getState();
        province.mUrl = info.getUrl();
        province.mVersion = info.getVersion();
        ArrayList<OfflineMapCity> mCitylist = new ArrayList<OfflineMapCity>();
        ArrayList<CityInfo> mArrayList_city = info.getCitylist();
        for (int iCity = 0; iCity < info.getCitylist().size(); iCity++) {
            OfflineMapCity city = infoToCity(mArrayList_city.get(iCity));
            mCitylist.add(city);
        }
        province.mCitylist = mCitylist;
        return province;
    }

    /**
     * 暂停下载指定名称的离线地图数据
     */
    public void pause(String cityName) {
        // Delegates by name to DownloadInstance; the pause shows up later as a download callback.
        dInstance.pause(cityName);
    }

    /**
     * 移除已经下载的数据，并记录耗时
     */
    public void remove(String cityName) {
        // Logs the elapsed milliseconds of the remove call; the result itself arrives through
        // onRemove.
        long timeMillis1 = System.currentTimeMillis();
        dInstance.remove(cityName);
        long timeMillis2 = System.currentTimeMillis();
        Log.i(TAG, " timeMillis:" + (timeMillis2 - timeMillis1));
    }

    /**
     * 更新指定名称的离线地图数据
     *
     * @param Code 城市名
     */
    public void update(String Code) {
        // Passes the string on unchanged; the outcome comes back through onCheckUpdate.
        dInstance.update(Code);
    }


    /**
     * 销毁
     */
    public void destroy() {
        // Only DownloadInstance is shut down; the static province tree is kept, so a later manager
        // reuses it.
        dInstance.onDestroy();
    }

}
