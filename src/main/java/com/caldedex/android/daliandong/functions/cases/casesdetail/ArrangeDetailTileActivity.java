/*
 * Shows a case-assignment detail screen and sends the case down to a chosen user. initView reads
 * the ids from the intent, asks the view model for the detail and then registers observers in
 * subscribe. The detail observer fills the shared views, stores the case id and coordinates, and
 * may start the sign-for check. A commit first loads a user list. Picking a user in the dialog
 * sends the params built from the detail, the chosen workflow link, the description, the uploaded
 * photo ids and that user. Photo results add to two lists that stay in step by index, and delete
 * removes the same index from both.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.view.View;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.functions.cases.VideoPlayerTileActivity;
import com.caldedex.android.daliandong.functions.cases.viewmodel.HandleDetailViewModel;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.utils.FormatTransformUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.widget.SelectableListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案件指派详情
 */

public class ArrangeDetailTileActivity extends CaseDetailBaseTileActivity<HandleDetailViewModel> {

    private String videoId;

    //自选照片路径
    private String photoPath;

    //选中的图片id
    private List<String> picIds = new ArrayList<>();

    /**
     * Index-aligned with picIds: entry i here is the local path of the photo whose uploaded id is
     * picIds entry i, so both lists must always be changed together.
     */
    private List<String> fileList = new ArrayList<>();

    /**
     * Null until the detail observer fires; commitInfo checks it, while buildParams assumes it is
     * already set.
     */
    private RehandleDetailBean detailInfoBean;

    /**
     * Set from the user picked in the dialog, just before buildParams reads it.
     */
    private String selectUserId;

    @Override
    protected Class getViewModelClazz() {
        return HandleDetailViewModel.class;
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("title"));

        videoPlayImg.setOnClickListener(v->{
            // videoPath is inherited and only set after a video is picked in onActivityResult, so
            // null here means no video was chosen yet.
            if (videoPath == null) ToastUtils.showLong("视频数据出错无法播放");
            else VideoPlayerTileActivity.startAction(this, videoPath);
        });

        String detailId = getIntent().getStringExtra("detail_id");
        String workFlowId = getIntent().getStringExtra("work_flow_id");
        // The result is delivered through the observers registered in subscribe.
        mViewModel.getSuperiorFactionDetailInfo(detailId, workFlowId);
        subscribe();
    }

    @Override
    protected void commitInfo() {
        // Empty text, or text equal to that fixed string, counts as no description.
        if (!StringUtils.isEmpty(conditionDescEt.getText().toString())
                && !"情况描述（500字以内）".equals(conditionDescEt.getText().toString()))
        {
            // If the detail has not loaded or has no disposal entity, the tap does nothing;
            // otherwise the user-list result opens the dialog that finishes the commit.
            if (detailInfoBean != null && detailInfoBean.getCaseInfo() != null
                    && detailInfoBean.getCaseInfo().getSubWorkflowDisposalEntity() != null)
            mViewModel.getUserList(detailInfoBean.getCaseInfo().getSubWorkflowDisposalEntity());
        }else {
            ToastUtils.showLong("请填写情况描述");
        }
    }

    /**
     * Reads detailInfoBean without a null check, so it may only run after the detail has loaded.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", detailInfoBean.getCaseInfo().getId());    //案件id
        if (detailInfoBean.getWorkflowLink() != null) {
            // With two or more links the radio choice picks index 1 or 0; for example, with links
            // [A, B] and the second radio checked, A is skipped and B's id is sent.
            if (detailInfoBean.getWorkflowLink().size() > 1) {
                //有多环节时，需根据用户手动选择
                if (checkSecondRb.isChecked()) {
                    map.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(1).getId());
                } else {
                    map.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(0).getId());
                }
            } else if (detailInfoBean.getWorkflowLink().size() == 1){
                //单环节时，直接获取单环节id
                map.put("workflowLinKId", detailInfoBean.getWorkflowLink().get(0).getId());
            } else {
                //无环节时，为空
                map.put("workflowLinKId", "");
            }
        } else {
            //无环节时，为空
            map.put("workflowLinKId", "");
        }

        map.put("operationInfo", conditionDescEt.getText().toString());  //处理情况描述
        // Photo ids are joined into one value by list2String, in upload order.
        map.put("attachIds", FormatTransformUtils.list2String(picIds));  //已上传图片资源 ID
        map.put("status", detailInfoBean.getCaseInfo().getStatus());    //当前案件状态
        map.put("dispatchUserId", selectUserId);    //下派人员id
        return map;
    }

    /**
     * Registers all view-model observers; each callback runs on this activity's lifecycle.
     */
    private void subscribe() {
        ((HandleDetailViewModel) mViewModel).getHandleCaseBean().observe(this, detailInfoBean -> {
            this.detailInfoBean = detailInfoBean;
            // Stored as doubles for the view-location button in the base class.
            this.currentLat = Double.valueOf(this.detailInfoBean.getCaseInfo().getLat());
            this.currentLng = Double.valueOf(this.detailInfoBean.getCaseInfo().getLng());
            this.currentId = detailInfoBean.getCaseInfo().getId();
            propertyTv.setText(detailInfoBean.getCaseInfo().getCasePropertyName());    //案件属性
            primaryTv.setText(detailInfoBean.getCaseInfo().getCasePrimaryCategoryName());    //案件类别
            secondTv.setText(detailInfoBean.getCaseInfo().getCaseSecondaryCategoryName());   //案件类型
            childTv.setText(detailInfoBean.getCaseInfo().getCaseChildCategoryName());    //案件子类
            addressTv.setText(detailInfoBean.getCaseInfo().getAddress());   //地址
            describeTv.setText(detailInfoBean.getCaseInfo().getDescription());    //问题描述
            // Labels are set only for links that exist, so a single-link case leaves the second
            // label unchanged.
            if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 0) {
                checkFirstTv.setText(detailInfoBean.getWorkflowLink().get(0).getName());
            }
            if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 1) {
                checkSecondTv.setText(detailInfoBean.getWorkflowLink().get(1).getName());
            }

            // The sign-for check uses only the first link's process id and begin node.
            if (detailInfoBean.getWorkflowLink() != null && detailInfoBean.getWorkflowLink().size() > 0) {
                checkIfNeedSign(currentId,
                        detailInfoBean.getWorkflowLink().get(0).getProcessId(),
                        detailInfoBean.getWorkflowLink().get(0).getBeginNode());
            }
        });

        ((HandleDetailViewModel) mViewModel).getCommitResult().observe(this, success -> {
            if (success) {
                ToastUtils.showLong("受理信息提交成功");
                // Closing the screen on success prevents a second submit of the same case.
                this.finish();
            } else {
                ToastUtils.showLong("受理信息提交失败");
            }
        });

        ((HandleDetailViewModel) mViewModel).getUploadedIdLiveData().observe(this, uploadedId -> {
            // An empty id hides the photo list only when no photos were added before.
            if (!StringUtils.isEmpty(uploadedId)) {
                // The id is paired with photoPath, the path stored by the latest uploadPhotoList
                // call.
                picIds.add(uploadedId);
                fileList.add(photoPath);
                photoCommAdapter.setData(fileList);
                photoListRecView.setVisibility(View.VISIBLE);
            } else if (fileList.isEmpty()) {
                photoListRecView.setVisibility(View.GONE);
            }
        });

        ((HandleDetailViewModel) mViewModel).getVideoIdLiveData().observe(this, id -> {
            // A null id leaves the previously stored id in place.
            if (id != null) {
                this.videoId = id;
            }
        });

        ((HandleDetailViewModel) mViewModel).getUserListLiveData().observe(this, list -> {
            SelectableListDialog dialog = new SelectableListDialog(this,
                    "下派人员窗口",
                    list, 0, position -> {
                        // position indexes the same list the dialog was built from, so the chosen
                        // user matches the row tapped.
                        selectUserId = list.get(position).getId();
                        mViewModel.commitsuperiorFaction(buildParams());
                    });
            dialog.show();
        });

    }

    @Override
    protected void uploadPhotoList(String photoPath) {
        // Saved first so the upload-id observer can pair the returned id with this path.
        this.photoPath = photoPath;
        mViewModel.uploadPictures(photoPath, "handle");
    }

    @Override
    protected void uploadVideo(String videoPath, String thumbPath) {
        mViewModel.uploadVideo(videoPath, thumbPath, "handle");
    }

    @Override
    public void onDeleteClick(int position) {
        // Removal at position assumes it is in range; the guard only skips removal when the list
        // is empty.
        if (fileList.size() > 0) {
            fileList.remove(position);
            picIds.remove(position);
        }
        // The adapter is refreshed even when nothing was removed.
        photoCommAdapter.setData(fileList);
        if (fileList.size() == 0) {
            photoListRecView.setVisibility(View.GONE);
        }
    }
}
