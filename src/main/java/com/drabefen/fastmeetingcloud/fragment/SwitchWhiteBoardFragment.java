/*
 * Shows a grid of thumbnails for the share beans from ShareBeanManager, whiteboards and app screen
 * share alike, and lets the user select or close one through the presenter. The fragment is the
 * adapter's LayoutView, so CustomAdapter calls setView to build each cell. Whiteboard cells get a
 * new NewWhiteBoardView on every bind, while one ShareScreenView is reused and moved into the
 * app-share cell. A touch-up on a thumbnail calls the presenter's select methods; the complete
 * button and hiding the fragment post EventBus events, and showing it again reloads the data.
 * setPresenter must be called before onStart.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.meeting.share.BaseShareBean;
import com.drabefen.manager.meeting.share.NewWhiteBoardView;
import com.drabefen.manager.meeting.share.ShareBeanManager;
import com.drabefen.manager.meeting.share.WhiteBoard;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.greenrobot.eventbus.EventBus;

public class SwitchWhiteBoardFragment extends BaseFragment implements ISwitchWhiteBoardContract.ISwitchWhiteBoardView,View.OnClickListener, CustomAdapter.LayoutView{

    Button completeButton;
    GridView whiteBoardGridView;

    CustomAdapter<BaseShareBean> adapter;

    ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter switchWhiteBoardPresenter;
    boolean isShareScreenFragment = false;
    /**
     * One instance shared across binds; it is dropped when the fragment hides or no app-share bean
     * remains, so the next app-share bind creates a fresh one.
     */
    ShareScreenView shareScreenView = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected void initViews(View view) {
        whiteBoardGridView = view.findViewById(R.id.gv_list);
        completeButton = view.findViewById(R.id.btn_complete);
    }

    @Override
    protected void initValues() {
        // Seeds the adapter from ShareBeanManager; setLayoutView(this) makes the adapter delegate
        // cell creation to setView.
        adapter = new CustomAdapter<>(ShareBeanManager.getBeans());
        whiteBoardGridView.setAdapter(adapter);
        adapter.setLayoutView(this);
    }

    @Override
    protected void initListeners() {
        completeButton.setOnClickListener(this);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_thumbnail, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is started on every onStart, not only the first.
        switchWhiteBoardPresenter.start();
    }

    @Override
    public void setPresenter(ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter switchWhiteBoardPresenter) {
        this.switchWhiteBoardPresenter = switchWhiteBoardPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide the shared surface is hidden and released and the host is notified; on show the
        // list is reloaded from ShareBeanManager.
        if (hidden) {
            if (shareScreenView != null) {
                shareScreenView.setVisibility(View.GONE);
                shareScreenView = null;
            }
            EventBus.getDefault().post(new BaseDto(BaseDto.SWITCH_FRAGMENT_HIDDEN));
        }else {
            updateAdapterData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_complete:
                // The button only posts the event; the receiver decides how the popup is hidden.
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
                break;
        }
    }

    public void setIsShareScreenFragment(boolean shareScreenFragment){
        this.isShareScreenFragment = shareScreenFragment;
    }

    @Override
    public void updateAdapterData(){
        adapter.updateDataAndNotifyDataChanged(ShareBeanManager.getBeans());
    }

    @Override
    public void refreshWhiteBoard(long whiteBoardId) {
        // Finds the whiteboard bean with the given id and turns its data index into a visible
        // child index: a bean at index 7 with first visible position 4 is child 3. A bean scrolled
        // out of view gives a null child and the method returns without redrawing.
        for (BaseShareBean baseShareBean : adapter.getAdapterData()){
            if (baseShareBean.getType() == RoomWndState.DataType.DATA_TYPE_WB
                    && baseShareBean.getId() == whiteBoardId){
                View itemView = whiteBoardGridView.getChildAt(adapter.getAdapterData().indexOf(baseShareBean)
                        - whiteBoardGridView.getFirstVisiblePosition());
                if (itemView == null){
                    return;
                }
                // Relies on the item layout order: child 1 is the thumbnail container and its
                // child 0 is the board view, which is only invalidated, not rebound.
                View whiteBoardContainer = ((ViewGroup)itemView).getChildAt(1);
                if (whiteBoardContainer == null) {
                    return;
                }
                View whiteBoardChild = ((ViewGroup)whiteBoardContainer).getChildAt(0);
                if (whiteBoardChild == null) {
                    return;
                }
                whiteBoardChild.invalidate();
                break;
            }
        }
    }

    @Override
    public <T> View setView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView gets a fresh cell and holder; otherwise the holder stored in the tag
        // is reused.
        if(view == null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_white_thumbnail, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.ibClose = view.findViewById(R.id.ib_close);
            holder.llWhiteBoard = view.findViewById(R.id.ll_white_board);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        BaseShareBean bean = (BaseShareBean)adapter.getAdapterData().get(position);
        // Once no app-share bean remains, the cached surface is hidden and released so it is not
        // left in a recycled cell.
        if (ShareBeanManager.getBaseShareBeanByType(RoomWndState.DataType.DATA_TYPE_APPSHARE).size() == 0 && shareScreenView != null) {
            shareScreenView.setVisibility(View.GONE);
            shareScreenView = null;
        }

        // Converts 2dp to pixels with rounding: at density 3.0, 3.0 × 2 + 0.5 = 6.5, truncated to
        // 6px.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 2 + 0.5f);
        holder.llWhiteBoard.setPadding(padding, padding, padding, padding);
        if (bean.getType().getValue() == RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue()){
            if (shareScreenView == null) {
                shareScreenView = new ShareScreenView(getActivity());
            } else {
                // removeAllViews on the old parent detaches the surface, together with any
                // siblings, so adding it below does not throw IllegalStateException.
                if (shareScreenView.getParent() != null) {
                    ((ViewGroup) shareScreenView.getParent()).removeAllViews();
                }
            }
            holder.llWhiteBoard.removeAllViews();
            holder.llWhiteBoard.addView(shareScreenView);
            // Both z-order flags are set on the SurfaceView so its surface is layered above the
            // window content in the thumbnail.
            shareScreenView.setZOrderMediaOverlay(true);
            shareScreenView.setZOrderOnTop(true);

            // After addView to a LinearLayout the view holds LinearLayout.LayoutParams, so the
            // cast holds; both dimensions are set to fill the cell.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareScreenView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            shareScreenView.setLayoutParams(params);
            shareScreenView.setOnTouchListener(whiteBoardTouchListener);
        }

        if (bean.getType().getValue() == RoomWndState.DataType.DATA_TYPE_WB.getValue()) {

            WhiteBoard whiteBoard = (WhiteBoard)bean;
            // A new board view is built on every bind, even for a recycled cell, replacing
            // whatever the container held.
            NewWhiteBoardView wb = new NewWhiteBoardView(getActivity());
            wb.setWhiteBoard(whiteBoard);
            holder.llWhiteBoard.removeAllViews();
            holder.llWhiteBoard.addView(wb);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wb.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            wb.setLayoutParams(params);
            wb.invalidate();
            wb.setOnTouchListener(whiteBoardTouchListener);
        }

        holder.tvTitle.setText(bean.getTitle());
        // The close button is shown only when the local user's bDataState equals 2; otherwise it
        // stays invisible but keeps its space.
        if(UserManager.GetInstance().GetLocalUser().bDataState == 2){
            holder.ibClose.setVisibility(View.VISIBLE);
        }else{
            holder.ibClose.setVisibility(View.INVISIBLE);
        }
        // The bean whose isShow is true gets the highlighted background; all others get the plain
        // one.
        if (bean.isShow()) {
            holder.llWhiteBoard.setBackgroundResource(R.drawable.whiteboard_thumbnail_current);
        } else {
            holder.llWhiteBoard.setBackgroundResource(R.drawable.whiteboard_thumbnail_body);
        }

        // A new listener per bind captures the bean id at this position when the cell is bound.
        holder.ibClose.setOnClickListener(new CloseClickListener(position));
        return view;
    }

    private View.OnTouchListener whiteBoardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP selects; returning true for every event consumes the whole gesture so
            // the up event reaches this listener.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v instanceof NewWhiteBoardView){
                    long whiteBoardId = ((NewWhiteBoardView) v).getWhiteBoard().getId();
                    switchWhiteBoardPresenter.selectWhiteBoard(whiteBoardId);
                }
                if (v instanceof ShareScreenView){
                    switchWhiteBoardPresenter.selectShareScreen();
                }
            }
            return true;
        }
    };

    class CloseClickListener implements View.OnClickListener{
        long whiteBoardId;
        public CloseClickListener(int position){
            // The id is fixed at construction, so later list changes affect it only after the cell
            // is rebound.
            whiteBoardId = ((BaseShareBean) adapter.getAdapterData().get(position)).getId();
        }

        @Override
        public void onClick(View v) {
            switchWhiteBoardPresenter.closeWhiteBoard(whiteBoardId);
        }
    }

    private class ViewHolder{
        private TextView tvTitle;
        private ImageButton ibClose;
        private LinearLayout llWhiteBoard;
    }
}
