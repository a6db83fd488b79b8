/*
 * Loads, saves and deletes notepad entries through ApiService, publishing the list on one LiveData
 * and the save and delete outcomes as Booleans. Each request first sets the shared loading flag to
 * true, runs on the io scheduler and is observed on the main thread, where the LiveData values are
 * set. The list request subscribes a LoadingObserver directly and filters its reply. Save and
 * delete go through ResultObserver, which compares the ResponseResult status with "success".
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseResult;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.NoteListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 记事本：列表、保存、删除
 */
public class NotepadRepository {

    private static final String TAG = "NotepadRepository";

    private ApiService apiService;
    private MutableLiveData<Boolean> loadingStatus;
    private MutableLiveData<NoteListBean> noteListBeanLiveData;
    private MutableLiveData<Boolean> saveNotepadLiveData;
    private MutableLiveData<Boolean> deleteNotepadLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;, shared with the caller to show
     * loading.
     */
    public NotepadRepository(LiveData liveData) {
        // Unchecked cast: a LiveData that is not a MutableLiveData throws ClassCastException here.
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        noteListBeanLiveData = new MutableLiveData<>();
        saveNotepadLiveData = new MutableLiveData<>();
        deleteNotepadLiveData = new MutableLiveData<>();
    }

    /**
     * 记事本列表
     */
    public void getNotepadList() {
        loadingStatus.setValue(true);
        apiService.getNotpadList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<NoteListBean>(TAG, " 记事本列表获取失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(NoteListBean noteListBean) {
                        // The list page reads the pager at once, so only a page with a pager is
                        // published.
                        if (noteListBean.getPager() != null) {
                            noteListBeanLiveData.setValue(noteListBean);
                        } else {
                            // Nothing is published for a page without a pager, so observers keep
                            // the previous list value and see no change.
                            Log.e(TAG, " 记事本列表获取失败 ： ");
                        }
                    }
                });
    }

    /**
     * 保存记事本; an empty id adds a new note, an existing id edits it
     */
    public void saveNotepad(String id, String content) {
        loadingStatus.setValue(true);
        apiService.saveNotepad(id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(saveNotepadLiveData));
    }

    /**
     * 删除记事本
     */
    public void deleteNotepad(String id) {
        loadingStatus.setValue(true);
        apiService.deleteNotepad(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(deleteNotepadLiveData));
    }

    public MutableLiveData<NoteListBean> getNoteListBeanLiveData() {
        return noteListBeanLiveData;
    }

    public MutableLiveData<Boolean> getSaveNotepadLiveData() {
        return saveNotepadLiveData;
    }

    public MutableLiveData<Boolean> getDeleteNotepadLiveData() {
        return deleteNotepadLiveData;
    }

    /**
     * The status comes from ResponseResult.getStatus; any other value, null included, publishes
     * false, because "success".equals(null) is false.
     */
    private ResultObserver<ResponseResult> resultObserver(MutableLiveData<Boolean> target) {
        return new ResultObserver<>(TAG, loadingStatus, target, ResponseResult::getStatus);
    }
}
