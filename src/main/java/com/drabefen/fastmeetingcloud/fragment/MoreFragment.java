/*
 * Acts as a passive menu screen: clicks on the main-speaker, meeting-info, share and back items
 * are forwarded to the presenter, and the presenter calls back to set those items' state, open the
 * meeting info dialog or start a share chooser. onResume and onHiddenChanged are passed on too,
 * the latter as a visibility flag. setPresenter has to run before onCreateView, because initViews
 * calls presenter.start().
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.view.MeetingInfoDialog;

public class MoreFragment extends BaseFragment implements IMoreContract.IMoreView, View.OnClickListener {
    ImageView backImageView;

    /**
     * 更多界面主讲人的图标
     */
    ImageView mainImageView;
    /**
     * 更多界面主讲人的文字
     */
    TextView mainTextView;
    RelativeLayout meetingInfoLayout;
    RelativeLayout mainSpeakerLayout;
    RelativeLayout shareLayout;

    TextView titleTextView;
    private IMoreContract.IMorePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    protected void initViews(View view) {
        backImageView = view.findViewById(R.id.back_imageview);
        mainImageView = view.findViewById(R.id.iv_more_main);
        mainTextView = view.findViewById(R.id.tv_more_main);
        mainSpeakerLayout = view.findViewById(R.id.layout_main);
        meetingInfoLayout = view.findViewById(R.id.layout_info);
        shareLayout = view.findViewById(R.id.layout_share);

        titleTextView = view.findViewById(R.id.tv_title_textview);
        titleTextView.setText(R.string.title_more);

        // Started after the views are found but before listeners are attached, so state the
        // presenter pushes lands on existing views; without a presenter set this throws a
        // NullPointerException.
        presenter.start();
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListeners() {
        mainSpeakerLayout.setOnClickListener(this);
        meetingInfoLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids other than these four are ignored.
        int id = v.getId();
        if (id == R.id.layout_main) {
            presenter.onMainSpeaker();
        } else if (id == R.id.layout_info) {
            presenter.onMeetingInfo();
        } else if (id == R.id.layout_share) {
            presenter.onShare();
        } else if (id == R.id.back_imageview) {
            presenter.onBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Inverts the flag so the presenter receives true when the screen becomes visible.
        presenter.onMoreViewVisible(!hidden);
    }

    @Override
    public void setPresenter(IMoreContract.IMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setShareLayoutEnable(boolean enable) {
        // A disabled item stays on screen but no longer delivers clicks to onClick.
        shareLayout.setEnabled(enable);
    }

    @Override
    public void setMainSpeakerLayoutVisibility(boolean visible) {
        // GONE also frees the row's space in the layout.
        mainSpeakerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareLayoutVisibility(boolean visibility) {
        shareLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMainSpeakerLayoutNone() {
        // The three speaker states differ only in the icon and label passed to
        // setMainSpeakerState.
        setMainSpeakerState(R.drawable.more_speaker, R.string.title_mainspeck);
    }

    @Override
    public void setMainSpeakerLayoutWait() {
        setMainSpeakerState(R.drawable.more_speaker_applying, R.string.title_mainspeck_appling);
    }

    @Override
    public void setMainSpeakerLayoutDone() {
        setMainSpeakerState(R.drawable.more_speaker_applied, R.string.title_mainspeck_applied);
    }

    /**
     * id is a drawable resource and resId a string resource; setting both together keeps icon and
     * label in step.
     */
    private void setMainSpeakerState(int id, int resId) {
        mainImageView.setImageResource(id);
        mainTextView.setText(resId);
    }


    @Override
    public void showMeetingInfo() {
        new MeetingInfoDialog(getContext()).show();
    }

    @Override
    public void showShare(String shareContent) {
        // The invite text is joined to shareContent with no separator; for shareContent "123" the
        // sent text is the invite string followed directly by 123.
        String msg = ((getString(R.string.invite_msg))) + shareContent;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");
        // The chooser asks the user to pick a receiving app each time, titled with share_to,
        // instead of using a default handler.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }
}
