package com.caldedex.android.daliandong.network.service;

import com.caldedex.android.daliandong.network.func.ResponseResult;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.BaseResponseBeanNew;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseCommunityBean;
import com.caldedex.android.daliandong.network.vo.CaseDetailBean;
import com.caldedex.android.daliandong.network.vo.CaseGridBean;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.network.vo.CaseStreetBean;
import com.caldedex.android.daliandong.network.vo.CheckDetialBean;
import com.caldedex.android.daliandong.network.vo.DisposalentityBean;
import com.caldedex.android.daliandong.network.vo.HandleListBean;
import com.caldedex.android.daliandong.network.vo.IconBean;
import com.caldedex.android.daliandong.network.vo.NoteListBean;
import com.caldedex.android.daliandong.network.vo.PatrolIdItem;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.network.vo.SaveEntity;
import com.caldedex.android.daliandong.network.vo.SignCaseBean;
import com.caldedex.android.daliandong.network.vo.SupportStaffBean;
import com.caldedex.android.daliandong.network.vo.TaskProgressBeanNew;
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.network.vo.TempStoreDetailBean;
import com.caldedex.android.daliandong.network.vo.TemplateBean;
import com.caldedex.android.daliandong.network.vo.UnreadCountBean;
import com.caldedex.android.daliandong.network.vo.UpdateInfoBean;
import com.caldedex.android.daliandong.network.vo.UploadPicBean;
import com.caldedex.android.daliandong.network.vo.UploadVideoBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.network.vo.VerifyDetailBean;
import com.caldedex.android.daliandong.network.vo.VerifyListBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Rxjava2 + Retrofit
 */
public interface ApiService {

    String BASE_URL = "http://203.0.113.20:8081/";

    /**
     * Home page - statistics
     *
     * @return the number of unread messages
     */
    @GET("nmp/client/home/statistics.do")
    Observable<ResponseResult<UnreadCountBean>> getUnreadCount();

    /**
     * login on
     *
     * @param username：phone
     * @param password：pwd
     * @return {@link ResponseResult}
     */
    @POST("nmp/client/login/cas.do")
    Observable<ResponseResult<UserInfo>> login(@Query("username") String username, @Query("password") String password);

    /**
     * logout
     *
     * @return {@link BaseResponseBean}
     */
    @GET("nmp/client/login/logout.do")
    Single<BaseResponseBean> logout();

    /**
     * verify cookie
     *
     * @param cookie
     */
    @GET("nmp/client/login/checkCas.do")
    Observable<BaseResponseBean> checkCookie(@Query("cookie") String cookie);


    /**
     * upload a photo
     *
     * @param headerMap
     * @param file
     * @return {@link UploadPicBean}
     */
    @Multipart
    @POST("nmp/work/android/file/upload.do")
    Single<UploadPicBean> uploadPhoto(@HeaderMap Map<String, String> headerMap, @Part MultipartBody.Part file);


    /**
     * list of shortcut templates
     */
    @GET("nmp/work/case/shortCut/list.do")
    Single<TemplateBean> getAllRecomments();


    /**
     * add/edit case report on
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/work/case/collection/save.do")
    Observable<ResponseResult> save(@FieldMap Map<String, Object> params);

    /**
     * create report for home page's temp save
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/client/temporary/save.do")
    Observable<ResponseResult> saveTemp(@FieldMap Map<String, Object> params);


    @POST("nmp/work/case/collection/queryStreet.do")
    Observable<ResponseResult<List<CaseStreetBean>>> queryStreet();


    @POST("nmp/work/case/collection/queryGrid/{id}.do")
    Observable<ResponseResult<List<CaseGridBean>>> queryGrid(@Path("id") String id);


    /**
     * Cases board - self generated cases
     *
     * @param params include name, Date, etc
     * @return {@link CaseListBean}
     */
    @FormUrlEncoded
    @POST("nmp/client/query/queryCase.do")
    Observable<CaseListBean> querySelfCaseList(@FieldMap Map<String, Object> params);


    /**
     * Cases board - global case query
     *
     * @param params include name, Date, etc
     * @return {@link CaseListBean}
     */
    @FormUrlEncoded
    @POST("nmp/client/queryNot/queryCase.do")
    Observable<CaseListBean> queryCaseList(@FieldMap Map<String, Object> params);


    /**
     * second-rank communities
     *
     * @param id:streetcode
     * @return {@link CaseCommunityBean}
     */
    @POST("nmp/work/case/collection/queryCommunity.do")
    Observable<ResponseResult<List<CaseCommunityBean>>> queryComminity(@Query("id") String id);


    @POST("nmp/client/case/queryCode.do?type=casenature")
    Observable<ResponseResult<List<CaseAttrBean>>> queryCode();


    /**
     * first-rank case
     *
     * @param pcode parent code
     * @return {@link CaseCategoryBean}
     */
    @POST("nmp/client/case/queryCaseCategory.do")
    Observable<ResponseResult<List<CaseCategoryBean>>> queryCaseCategory(@Query("pcode") String pcode);


    /**
     * notepad
     *
     * @return {@link NoteListBean}
     */
    @POST("nmp/client/note/dataList.do")
    Observable<NoteListBean> getNotpadList();


    @POST("nmp/work/sys/workflow/node/sign/getWorkflowNodeSignRecord.do")
    @FormUrlEncoded
    Observable<SignCaseBean> checkIfNeedSign(@Field("caseId") String caseId, @Field("workflowId") String workflowId, @Field("beginNode") String beginNode);

    @POST("nmp/work/sys/workflow/node/sign/updateRecord.do")
    @FormUrlEncoded
    Observable<ResponseResult> signCase(@Field("signId") String signId);

    /**
     * @param id
     * @return
     */
    @GET("nmp/client/note/delete.do")
    Observable<ResponseResult> deleteNotepad(@Query("id") String id);


    @FormUrlEncoded
    @POST("nmp/client/note/save.do")
    Observable<ResponseResult> saveNotepad(@Field("id") String id, @Field("content") String content);


    @GET("nmp/client/app/getversion.do")
    Single<UpdateInfoBean> checkUpdate(@Query("v") int version);

    //==================Custom reports=======================//

    // --------- Add apps ----------//
    @GET("nmp/work/case/shortCut/getIcons.do")
    Observable<IconBean> getIcons();

    @FormUrlEncoded
    @POST("nmp/work/case/shortCut/save.do")
    Observable<BaseResponseBean> saveCustomReport(@FieldMap Map<String, Object> params);

    @Headers("Content-Type:application/json")
    @POST("nmp//work/case/shortCut/saveList.do")
    Observable<BaseResponseBean> saveCustomReportList(@Body List<SaveEntity> saveEntitys);

    @GET("nmp/work/case/shortCut/delete.do")
    Observable<BaseResponseBean> deleteCustomReport(@Query("id") String id);

    // Self-save cases board
    @POST("nmp/client/temporary/dataList.do")
    Observable<TempListBean> getTempStoreList();

    /**
     * Self-save cases board - detail
     */
    @POST("nmp/client/solution/getPages.do")
    Observable<TempStoreDetailBean> getTempDetailInfo(@Query("temporaryId") String temporaryId);

    /**
     * Self-save cases board - delete after commit
     *
     * @param temporaryId
     * @return
     */
    @POST("nmp/client/temporary/delete.do")
    Observable<ResponseResult> deleteTempAfterCommit(@Query("id") String temporaryId);
    //==================Custom reports=======================//

    //==================Tasks Center==========================//

    /**
     * Tasks - Todo list
     *
     * @return {@link VerifyListBean}
     */
    @POST("nmp/client/distribute/dataList.do")
    Observable<VerifyListBean> getVerifyList();

    /**
     * Tasks - Todo detail
     *
     * @return {@link CaseDetailBean}
     */
    @FormUrlEncoded
    @POST("nmp/client/distribute/getDetailPages.do")
    Observable<VerifyDetailBean> getVerifyDetailInfo(@Field("id") String id,
                                                   @Field("currentWorkflowLink") String currentWorkflowLink);

    /**
     * Tasks - Todo submit
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/client/distribute/destributeReport.do")
    Observable<ResponseResult> commitVerifyInfo(@FieldMap Map<String, Object> params);

    /***
     * 处置单位
     * @param parentCode
     * @return
     */
    @GET("nmp/work/sys/disposalentity/query/treedata22.do")
    Observable<List<DisposalentityBean>> getDisposalentity(@Query("code") String parentCode);

    /**
     * Tasks - Check list
     *
     * @return {@link CaseListBean}
     */
    @POST("nmp/client/soled/dataList.do")
    Observable<CaseListBean> getCheckList();

    /**
     * Tasks - Check detail
     *
     * @return {@link CheckDetialBean}
     */
    @FormUrlEncoded
    @POST("nmp/client/soled/getDetailPages.do")
    Observable<CheckDetialBean> getCheckDetailInfo(@Field("id") String id,
                                                   @Field("currentWorkflowLink") String currentWorkflowLink);

    /**
     * Tasks - check submit
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/client/soled/solvedReport.do")
    Observable<ResponseResult> commitCheckInfo(@FieldMap Map<String, Object> params);

    /**
     * Tasks - ReCheck list
     *
     * @return {@link CaseListBean}
     */
    @POST("nmp/client/handle/dataList.do")
    Observable<CaseListBean> getReHandleList();


    @FormUrlEncoded
    @POST("nmp/client/handle/getDetailPages.do")
    Observable<RehandleDetailBean> getRehandleDetailInfo(@Field("id") String id,
                                                         @Field("currentWorkflowLink") String currentWorkflowLink);

    /**
     * Tasks - ReCheck submit
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/client/handle/reHandleReport.do")
    Observable<ResponseResult> commitReHandleInfo(@FieldMap Map<String, Object> params);

    /**
     * Tasks - list of submit by others
     *
     * @return {@link ResponseResult}
     */
    @POST("nmp/client/notOwnHandle/dataList.do")
    Observable<ResponseResult<HandleListBean>> getHandleList();

    @GET("nmp/client/notOwnHandle/getDetailPages.do")
    Observable<RehandleDetailBean> getHandleDetailInfo(@Query("id") String caseId,
                                                       @Query("currentWorkflowLink") String currentWorkflowLink);

    /**
     * Tasks - submit list detail
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp/client/notOwnHandle/notOwnReHandleReport.do")
    Observable<ResponseResult> commitHandleInfo(@FieldMap Map<String, Object> params);

    /**
     * Tasks - verify SuperiorFaction list
     *
     * @return {@link ResponseResult}
     */
    @POST("nmp/client/notOwnHandleSuperiorFaction/dataList.do")
    Observable<ResponseResult<HandleListBean>> getSuperiorFactionList();

    /**
     * Tasks - SuperiorFaction detail
     *
     * @return {@link RehandleDetailBean}
     */
    @GET("nmp/client/notOwnHandleSuperiorFaction/getDetailPages.do")
    Observable<RehandleDetailBean> getHandleSuperiorFactionDetailInfo(@Query("id") String caseId,
                                                                      @Query("currentWorkflowLink") String currentWorkflowLink);

    /**
     * Tasks - verify SuperiorFaction submit
     *
     * @param params
     * @return {@link ResponseResult}
     */
    @FormUrlEncoded
    @POST("nmp//client/notOwnHandleSuperiorFaction/superiorFactionReport.do")
    Observable<ResponseResult> commitsuperiorFaction(@FieldMap Map<String, Object> params);
    //===================Tasks Center=========================//


    /**
     * upload video
     *
     * @param t           value of the "t" header
     * @param description
     * @param videoFile
     * @param thumbFile
     * @return {@link UploadVideoBean}
     */
    @Multipart
    @POST("nmp/work/android/file/video/upload.do")
    Single<UploadVideoBean> uploadVideo(
            @Header("t") String t,
            @Part(value = "description") RequestBody description,
            @Part MultipartBody.Part videoFile,
            @Part MultipartBody.Part thumbFile);


    // No HTTP method annotation: Retrofit rejects this overload if it is ever called.
    Single<JsonObject> uploadVideo(
            @Header("t") String t,
            @Part(value = "description") RequestBody description,
            @Part MultipartBody.Part videoFile);

    //==========================For Patrol Robot UI=============================//

    // Get task progress
    @Headers("Content-Type:application/json")
    @POST("nmp/inspector_item_data/user.do")
    Observable<TaskProgressBeanNew> getTaskProgress(@Query("userId") String userId);

    /**
     * Finish inspection on the spot.
     *
     * @param photos Paths of photos attached to this inspection
     * @param itemID Task ID
     */
    @FormUrlEncoded
    @POST("nmp/work/inspected/saveList.do")
    Single<BaseResponseBean> finishInspector(@Field("data") String photos,
                                             @Field("patrol") String itemID);


    // Mark the task complete
    @FormUrlEncoded
    @POST("api/inspector_item/complete")
    Single<BaseResponseBeanNew> setInspectorComplete(@Field("id") String id,
                                                     @Field("userId") String userId,
                                                     @Field("remark") String remark);

    /**
     * get IDs for all the tasks
     */
    @POST("nmp/work/userinspector/quertInspectors.do")
    Single<List<PatrolIdItem>> getPatrolIdList();

    /**
     * 巡更部分
     * 获取列表
     */
    @POST("nmp/client/tdxcx/index.do")
    Observable<PatrolItemBean> getPatrolList();

    /**
     * 巡更部分
     * 删除
     */
    @FormUrlEncoded
    @POST("nmp/client/tdxcx/del.do")
    Single<BaseResponseBean> deletePatrol(@Field("id") String id);


    /**
     * 巡更部分
     * 新增上传
     *
     * @param itemId
     * @param itemLng
     * @param itemLat
     * @param bili       比例
     * @param searchCode 搜索code
     * @return
     */
    @FormUrlEncoded
    @POST("nmp/client/tdxcx/save.do")
    Single<BaseResponseBean> addPatrol(@Field("inspectorItemID") String itemId,
                                       @Field("itemLng") double itemLng,
                                       @Field("itemLat") double itemLat,
                                       @Field("bili") String bili,
                                       @Field("searchCycle") String searchCode);

    /**
     * Set the task cycle for the task.
     *
     * @param id        Task ID
     * @param isDay     若当日执行，该值为 true
     * @param isWeek    若每周循环，该值为 true
     * @param isMonth   若每月循环，该值为 true
     * @param isSeason  若每季循环，该值为 true
     * @param isHalfYear 若半年循环，该值为 true
     * @param isYear    若每年循环，该值为 true
     */
    @FormUrlEncoded
    @POST("nmp/inspector_item/update/task_type.do")
    Single<BaseResponseBeanNew> setPatrolType(@Field("id") String id,
                                              @Field("isDay") boolean isDay,
                                              @Field("isWeek") boolean isWeek,
                                              @Field("isMonth") boolean isMonth,
                                              @Field("isSeason") boolean isSeason,
                                              @Field("isHalfYear") boolean isHalfYear,
                                              @Field("isYear") boolean isYear);

    /**
     * 从关联单位中查询
     */
    @FormUrlEncoded
    @POST("nmp/work/gisiinfo/supportStaff/list2.do")
    Observable<SupportStaffBean> getSupportStaff(@Field("gridCode") String gridCode);
}
