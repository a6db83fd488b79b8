/*
 * Shows a list of channel entries taken from a NewModuleBean response, each as an icon and a name,
 * and turns taps on them into screen launches or checks. setData stores the response and triggers
 * a full rebind; getItemCount and the click handler guard against a missing body or channel list,
 * while onBindViewHolder relies on the count having done so. Each row's click listener carries its
 * position from creation time, and handleClickAction gates the tap on login and real-name state
 * read through SPUtil before choosing an action by link type. Two native entries first ask the
 * server by POST and only act from the asynchronous callback.
 */
package com.velterio.zhsq.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.squareup.picasso.Picasso;
import com.velterio.zhsq.MyApplication;
import com.velterio.zhsq.R;
import com.velterio.zhsq.activity.AttendActivity;
import com.velterio.zhsq.activity.BusinessActivity;
import com.velterio.zhsq.activity.EditUserActivity;
import com.velterio.zhsq.activity.EventsActivity;
import com.velterio.zhsq.activity.ExpandActivity;
import com.velterio.zhsq.activity.FundActivity;
import com.velterio.zhsq.activity.GridWelcomeActivity;
import com.velterio.zhsq.activity.JudicatureActivity;
import com.velterio.zhsq.activity.LoginActivity;
import com.velterio.zhsq.activity.OABindActivity;
import com.velterio.zhsq.activity.OnlineLiveActivity;
import com.velterio.zhsq.activity.QuestionnaireActivity;
import com.velterio.zhsq.activity.ReaderActivity;
import com.velterio.zhsq.activity.ResuceActivity;
import com.velterio.zhsq.activity.ResuceListActivity;
import com.velterio.zhsq.activity.ServiceCommunityActivity;
import com.velterio.zhsq.activity.SuperviseNoticeActivity;
import com.velterio.zhsq.activity.TakingReleaseActivity;
import com.velterio.zhsq.activity.TrafficViolationActivity;
import com.velterio.zhsq.activity.TravelWayActivity;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.entity.response.CheckAuthResponse;
import com.velterio.zhsq.entity.response.NewModuleBean;
import com.velterio.zhsq.entity.response.ParticipationResponse;
import com.velterio.zhsq.utils.HttpUtil;
import com.velterio.zhsq.utils.ResultCallback;
import com.velterio.zhsq.utils.SPUtil;
import com.velterio.zhsq.utils.SnackBarUtils;
import com.velterio.zhsq.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class NewModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last response passed to setData; it stays null until then, which getItemCount turns into an
     * empty list.
     */
    private NewModuleBean data;
    private Activity context;

    public NewModuleAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // No null checks are needed here because RecyclerView only binds positions below
        // getItemCount, which is zero unless the body and channel list both exist.
        NewModuleBean.BodyBean.ChannelListBean item = data.getBody().getChannelList().get(position);
        // With an empty icon no load starts and the image view keeps what the layout gives it;
        // otherwise the same round default drawable shows while loading and on failure.
        if (StringUtils.isNotEmpty(item.getIcon())) {
            Picasso.with(context).load(item.getIcon())
                    .error(R.drawable.aio_image_default_round)
                    .placeholder(R.drawable.aio_image_default_round)

                    .into(viewHolder.iconImg);
        }
        // The name is set on every bind, even when the icon load was skipped.
        viewHolder.nameTv.setText(item.getName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      final int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                (R.layout.layout_new_module_item), parent, false);
        // The view type equals the item position, see getItemViewType
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickAction(v, viewType);
            }
        });
        return new ViewHolder(view);
    }

    /**
     * Replaces the whole response and rebinds every row; passing null empties the list because
     * getItemCount then returns 0.
     */
    public void setData(NewModuleBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Any level of the chain can be missing, so a null at any step counts as no items instead
        // of throwing.
        if (data == null || data.getBody() == null || data.getBody().getChannelList() == null)
            return 0;
        return data.getBody().getChannelList().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconImg)
        ImageView iconImg;
        @BindView(R.id.nameTv)
        TextView nameTv;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills iconImg and nameTv through
            // NewModuleAdapter$ViewHolder_ViewBinding, which throws if the layout lacks either id.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct type, so holders are never shared
        // between rows; in return onCreateViewHolder can use viewType as an index.
        return position;
    }

    private void handleClickAction(View view, int position) {
        // The chain is checked again because setData may have replaced the data since the listener
        // was made; with no data the tap does nothing.
        if (data != null && data.getBody() != null && data.getBody().getChannelList() != null) {
            NewModuleBean.BodyBean.ChannelListBean item = data.getBody().getChannelList().get(position);
            // Login is checked before real-name status, so an item that needs both, tapped with no
            // stored userId, shows only the login dialog and returns.
            if (item.getRequired_login().equals("Y") && TextUtils.isEmpty(
                    SPUtil.getString("userId"))) {
                showLoginDialog();
                return;
            }
            // The real-name requirement fails only when the stored isReal value equals the empty
            // string.
            if (item.getNeed_right().equals("Y") && SPUtil.getString(
                    "isReal").equals("")) {
                showRealNameDialog();
                return;
            }
            // The link type is compared with four NewModuleBean constants; a type that matches
            // none of them leaves the tap with no effect.
            if (item.getLink_type().equals(NewModuleBean.Operation_EXPAND)) {
                Intent intent = new Intent(context, ExpandActivity.class);
                // Expand items pass their name as the title extra and their id as the id extra.
                intent.putExtra("title", item.getName());
                intent.putExtra("id", item.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            } else if (item.getLink_type().equals(NewModuleBean.Operation_NATIVE)) {
                // Native items are routed by their display name, so names from the server must
                // match these labels exactly; an unknown name falls through the switch and does
                // nothing.
                switch (item.getName()) {
                    case "随手拍": {
                        Intent intent = new Intent(context,
                                TakingReleaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                    case "智慧出行": {
                        Intent intent = new Intent(context,
                                TravelWayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "智慧安监":
                        // The external app is opened by explicit component only when checkPackage
                        // finds com.safety installed; otherwise a snackbar appears on the tapped
                        // row.
                        if (checkPackage(context, "com.safety")) {
                            Intent intent = new Intent();
                            ComponentName cn = new ComponentName("com.safety",
                                    "com.safety.MainTileActivity");
                            intent.setComponent(cn);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else {
                            SnackBarUtils.showSnackBar(view, "该应用不存在");

                        }


                        break;
                    case "网格通": {
                        Intent intent = new Intent(context, MainTileActivity.class);
                        context.startActivity(intent);

                    }
                    break;
                    case "网上预约": {
                        Intent intent = new Intent(context,
                                BusinessActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "119救援": {
                        Intent intent = new Intent(context,
                                ResuceActivity.class);
                        // The rescue screen gets a fixed title and the ServerAddress.JY address as
                        // its url extra.
                        intent.putExtra("title", "119救援");
                        intent.putExtra("url", ServerAddress.JY);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;

                    case "119接警":
                        // Access needs the stored emeDuty value to equal this label exactly; any
                        // other value, including empty, shows a snackbar instead.
                        if (SPUtil.getString("emeDuty").equals("消防员")) {
                            Intent intent = new Intent(context, ResuceListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            SnackBarUtils.showSnackBar(view, "您没有消防员权限");
                        }

                        break;
                    case "违章查询": {
                        Intent intent = new Intent(context,
                                TrafficViolationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "公检法司": {
                        Intent intent = new Intent(context,
                                JudicatureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "公积金查询": {
                        Intent intent = new Intent(context, FundActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "网上书屋": {
                        Intent intent = new Intent(context,
                                ReaderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "实时路况": {
                        Intent intent = new Intent(context,
                                OnlineLiveActivity.class);
                        intent.putExtra("title", "实时路况");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                    case "智慧社区": {
                        Intent intent = new Intent(context, ServiceCommunityActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "调查问卷": {
                        Intent intent = new Intent(context,
                                QuestionnaireActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                    case "网格信息":
                        // Both community_code and community must be stored; if either is empty a
                        // snackbar is shown instead of opening GridWelcomeActivity.
                        if (TextUtils.isEmpty(SPUtil.getString("community_code")) || TextUtils.isEmpty(SPUtil.getString("community"))) {
                            SnackBarUtils.showSnackBar(view, "请先完善个人信息");
                        } else {
                            //跳转下一页面
                            Intent intent = new Intent(context, GridWelcomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "督察通报": {
                        // Sends the stored userId and a fixed module id to CHECK_AUTH; the screen
                        // opens later from the callback, not during this tap.
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", SPUtil.getString("userId"));
                        params.put("moduleId", "2c90d0da63f1518c0163f16ee8510001");
                        HttpUtil.post(this, ServerAddress.CHECK_AUTH, params, new ResultCallback<CheckAuthResponse>() {
                            @Override
                            public void onDataReceived(CheckAuthResponse response) {
                                // A true flag opens SuperviseNoticeActivity with the response data
                                // as the role extra; a false flag shows the message the server
                                // returned.
                                if (response.isFlag()) {
                                    Intent intent = new Intent(context, SuperviseNoticeActivity.class);
                                    intent.putExtra("role", response.getData());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    SnackBarUtils.showSnackBar(view, response.getMsg());
                                }
                            }

                            @Override
                            public void onError(int statusCode) {
                                SnackBarUtils.showSnackBar(view, "网络连接失败");
                            }
                        });
                    }
                    break;
                    case "OA系统": {
                        Intent intent = new Intent(context, OABindActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    break;
                    case "云考勤": {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", SPUtil.getString("userId"));
                        // Posts the stored userId to CHECK_USER_PARTICIPATION and decides in the
                        // callback from the returned zt value.
                        HttpUtil.post(this, ServerAddress.CHECK_USER_PARTICIPATION, params, new ResultCallback<ParticipationResponse>() {
                            @Override
                            public void onDataReceived(ParticipationResponse response) {
                                // Checks run in order: missing data, then a false flag, then zt;
                                // each of the first two shows its own message and stops there.
                                if (response.getData() != null) {
                                    if (response.isFlag()) {
                                        // "1" opens AttendActivity, "0" and "2" to "5" each show
                                        // their own snackbar, and any other value does nothing
                                        // because there is no default branch.
                                        switch (response.getData().getZt()) {
                                            case "0":
                                                SnackBarUtils.showSnackBar(view, "您暂无权限");
                                                break;
                                            case "1": {
                                                Intent intent = new Intent(MyApplication.applicationContext, AttendActivity.class);
                                                Bundle bundle = new Bundle();
                                                // The whole participation data object travels in the
                                                // bundle as a Serializable under the participation
                                                // key.
                                                bundle.putSerializable("participation", response.getData());
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                break;
                                            }
                                            case "2":
                                                SnackBarUtils.showSnackBar(view, "您已提交申请，正在等待审核");
                                                break;
                                            case "3":
                                                SnackBarUtils.showSnackBar(view, "您的申请被驳回,请重新申请");
                                                break;
                                            case "4":
                                                SnackBarUtils.showSnackBar(view, "您加入的组织无法考勤");
                                                break;
                                            case "5":
                                                SnackBarUtils.showSnackBar(view, "您加入的组织不存在或已被删除");
                                                break;
                                        }
                                    } else {
                                        SnackBarUtils.showSnackBar(view, "网络连接失败");
                                    }
                                } else {
                                    SnackBarUtils.showSnackBar(view, "数据错误");
                                }
                            }

                            @Override
                            public void onError(int statusCode) {
                                SnackBarUtils.showSnackBar(view, "网络连接失败");
                            }
                        });
                    }
                    break;

                }
            } else if (item.getLink_type().equals(NewModuleBean.Operation_REMOTE)) {
                // Remote items open EventsActivity with the item's name as the title and its link
                // URL as the url extra.
                Intent intent = new Intent(context, EventsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", item.getLink_url());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (item.getLink_type().equals(NewModuleBean.Operation_UNDONE)) {
                // Undone items only show a snackbar and start nothing.
                SnackBarUtils.showSnackBar(view, "功能开发中，敬请期待");
            }
        }
    }
    /**
     * Builds a confirm dialog on the dialog_vip layout: OK dismisses it and opens LoginActivity,
     * cancel only dismisses it.
     */
    public void showLoginDialog() {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setContentView(R.layout.dialog_vip);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvTile1 = dialog.findViewById(R.id.tv_title1);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setText("取消");
        tvOk.setText("确定");
        tvTitle.setText("温馨提示");
        tvTile1.setText("您还未登录，请先登录再访问该功能");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,
                        LoginActivity.class);
                context.startActivity(intent);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Same dialog as showLoginDialog with a different message, except that OK opens
     * EditUserActivity.
     */
    public void showRealNameDialog() {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setContentView(R.layout.dialog_vip);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvTile1 = dialog.findViewById(R.id.tv_title1);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setText("取消");
        tvOk.setText("确定");
        tvTitle.setText("温馨提示");
        tvTile1.setText("您还未实名认证，请先实名认证再访问该功能");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,
                        EditUserActivity.class);
                context.startActivity(intent);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Returns false for a null or empty name before asking PackageManager, so only non-empty names
     * reach the lookup.
     */
    public boolean checkPackage(Context mContext, String pkgName) {
        if (pkgName == null || "".equals(pkgName))
            return false;
        try {
            // Only installed packages match; one removed while its data was kept does not. A
            // missing package throws NameNotFoundException, which maps to false.
            mContext.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
