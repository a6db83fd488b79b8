/*
 * Loads one case for verification, shows its details and submits the verification result with an
 * optional description and photos. initView reads the title, detail id and workflow id from the
 * intent, hides the second check option and the video area, requests the detail, then registers
 * observers in subscribe. The loaded detail is kept in detailInfoBean and fills the text views and
 * the inherited location and id fields, and commitInfo will not submit until it is present. Each
 * photo upload that returns an id appends to both picIds and fileList, so the same index in each
 * refers to the same photo.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.util.Log;
import android.view.View;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.functions.cases.viewmodel.VerifyDetailViewModel;
import com.caldedex.android.daliandong.network.vo.VerifyDetailBean;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：核实案件详情页
 */
public class VerifyDetailTileActivity extends CaseDetailBaseTileActivity<VerifyDetailViewModel> {

    private static final String TAG = "VerifyDetailTileActivity";
    /**
     * Path of the most recent upload, read when an id arrives; a second upload started before the
     * first answers replaces it, so the first id is paired with the second path.
     */
    private String photoPath;
    /**
     * Local paths shown by photoCommAdapter, kept index-aligned with picIds.
     */
    private List<String> fileList = new ArrayList<>();

    /**
     * Null until the detail LiveData delivers a value; commitInfo checks it before buildParams
     * dereferences it.
     */
    private VerifyDetailBean detailInfoBean;
    /**
     * Server ids of uploaded photos, in arrival order, sent as attachIds.
     */
    private List<String> picIds = new ArrayList<>();


    @Override
    protected Class getViewModelClazz() {
        return VerifyDetailViewModel.class;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        setTitleText(title);

        String detailId = getIntent().getStringExtra("detail_id");
        String workFlowID = getIntent().getStringExtra("work_flow_id");


        checkSecondLl.setVisibility(View.GONE);
        checkFirstTv.setText("已核实（下一步：立案）");

        // 受理页面没有音频视频
        uploadVideoLl.setVisibility(View.GONE);

        // The result is not returned here; it arrives through the LiveData observed in subscribe.
        mViewModel.getDetailInfo(detailId,workFlowID);

        subscribe();
    }

    /**
     * A description that is empty, or still equal to its hint text, is rejected with a toast.
     * Otherwise, once the detail has loaded, the params from buildParams are submitted.
     */
    @Override
    protected void commitInfo() {

        // 提交数据
        if(StringUtils.isEmpty(conditionDescEt.getText().toString())||"情况描述（500字以内）".equals(conditionDescEt.getText().toString())){
            ToastUtils.showLong("请填写情况描述");
        }else if(detailInfoBean==null){
            ToastUtils.showLong("案件详情加载中，请稍后");
        }else{
            // The outcome comes back through getCommitResult, observed in subscribe.
            mViewModel.commitVerify(buildParams());
        }

    }

    /**
     * 提交的请求参数
     */
    private Map<String,Object> buildParams(){
        Map<String,Object> params = new HashMap<>();

        params.put("id",detailInfoBean.getCaseInfo().getId()); // casesId
        // Id of the first workflow link, or an empty string when the list is null or empty; the
        // key spelling is sent exactly as written.
        params.put("workflowLinKId",(detailInfoBean.getWorkflowLink()!=null&&detailInfoBean.getWorkflowLink().size()>0) ?
                                     detailInfoBean.getWorkflowLink().get(0).getId():"");
        params.put("operationInfo",conditionDescEt.getText().toString());
        // With two successful uploads both ids are joined in the order they arrived; removed
        // photos are already gone from picIds.
        params.put("attachIds", FormatTransformUtils.list2String(picIds));
        // The case status is sent back as it was loaded, not changed on this screen.
        params.put("status",detailInfoBean.getCaseInfo().getStatus());

        return params;
    }

    private void subscribe() {

        VerifyDetailTileActivity activity = VerifyDetailTileActivity.this;

        mViewModel.getVerifyDetailBeanMutableLiveData().observe(this,detailInfo->{
                // Assigned before the null check, so a null delivery clears the stored detail and
                // commitInfo falls back to the loading toast.
                activity.detailInfoBean = detailInfo;
                if(detailInfo!=null){
                    activity.currentLat = Double.valueOf(activity.detailInfoBean.getCaseInfo().getLat());
                    activity.currentLng = Double.valueOf(activity.detailInfoBean.getCaseInfo().getLng());
                    // Must be set before the sign check below, which reads currentId.
                    activity.currentId = detailInfo.getCaseInfo().getId();

                    activity.propertyTv.setText(activity.detailInfoBean.getCaseInfo().getCasePropertyName());
                    activity.primaryTv.setText(activity.detailInfoBean.getCaseInfo().getCasePrimaryCategoryName());
                    activity.secondTv.setText(activity.detailInfoBean.getCaseInfo().getCaseSecondaryCategoryName());
                    activity.childTv.setText(activity.detailInfoBean.getCaseInfo().getCaseChildCategoryName());
                    activity.addressTv.setText(activity.detailInfoBean.getCaseInfo().getAddress());
                    activity.describeTv.setText(activity.detailInfoBean.getCaseInfo().getDescription());

                }

             // 是否签收
                if(detailInfo!=null && detailInfo.getWorkflowLink()!=null && detailInfo.getWorkflowLink().size()>0){
                    // Runs only when at least one workflow link exists, using the first link's
                    // process id and begin node.
                    activity.checkIfNeedSign(currentId,detailInfo.getWorkflowLink().get(0).getProcessId(),detailInfo.getWorkflowLink().get(0).getBeginNode());
                }
        });

        // 提交受理结果
        mViewModel.getCommitResult().observe(this,success->{
            // Only success closes the screen; on failure the description and photos stay so the
            // user can submit again.
            if(success) {
                ToastUtils.showLong("受理信息提交成功");
                activity.finish();
            }else{
                ToastUtils.showLong("受理信息提交失败");
            }
        });

        // 上传图片（显示）

        mViewModel.getUploadedIdLiveData().observe(this,picId->{
            // A non-empty id means success; id and path are appended together so the two lists
            // stay aligned.
            if(!StringUtils.isEmpty(picId)) {
                Log.e(TAG, " 获取图片的ID ： " + picId);
                activity.picIds.add(picId);
                activity.fileList.add(activity.photoPath);
                activity.photoCommAdapter.setData(activity.fileList);
                activity.photoListRecView.setVisibility(View.VISIBLE);
            }else{
                // 上传失败
                if (activity.fileList.isEmpty()) {
                    activity.photoListRecView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void uploadVideo(String path,String fileName) {
        // 受理不上传音频和视频
    }

    @Override
    protected void uploadPhotoList(String path) {
        photoPath = path;
        // The path is saved first because the returned id is paired with photoPath in the
        // observer.
        mViewModel.uploadPictures(photoPath,"handle");

    }


    @Override
    public void onDeleteClick(int position) {
        if (fileList.size() > 0) {
            fileList.remove(position);
        }
        // 图片ID与图片路径一一对应，一并移除
        if (position >= 0 && position < picIds.size()) {
            picIds.remove(position);
        }
        // The adapter is refreshed after both removals, and the list is hidden once no photo is
        // left.
        photoCommAdapter.setData(fileList);
        if (fileList.size() == 0) {
            photoListRecView.setVisibility(View.GONE);
        }
    }
}
