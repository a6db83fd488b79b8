/*
 * Displays a shared whiteboard inside a meeting as the view side of a presenter contract.
 * setPresenter must run before onCreateView: it stores the presenter and has it initialize its
 * model, and initValues then calls start on it. onCreateView runs views, values and listeners in
 * that order, since initListeners wires the whiteboard view that initValues creates, and it also
 * casts the presenter to the page-change callback. The presenter then drives the screen through
 * the view methods for title, visibility, board content, redraws, toasts and a loading dialog, and
 * onDestroyView closes the dialog and stops the presenter.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IWhiteBoardContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.meeting.share.NewWhiteBoardView;
import com.drabefen.manager.meeting.share.WhiteBoard;

public class BoardFragment extends BaseFragment implements IWhiteBoardContract.IWhiteBoardView {
    IWhiteBoardContract.IWhiteBoardPresenter whiteBoardPresenter;
    TextView titleTextView;
    LinearLayout whiteBoardLinearLayout;
    private NewWhiteBoardView newWhiteBoardView;
    private ProgressDialog mLoadingDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        initViews(inflate);
        initValues();
        initListeners();
        return inflate;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_board,null) ;
    }


    @Override
    protected void initViews(View rootView) {
        titleTextView = rootView.findViewById(R.id.tv_title);
        whiteBoardLinearLayout = rootView.findViewById(R.id.ll_white_board);
    }

    @Override
    protected void initValues() {
        newWhiteBoardView = new NewWhiteBoardView(getContext());
        // The board view is created in code and sized to fill the container; it is the target of
        // every later setWhiteBoard and invalidate call.
        whiteBoardLinearLayout.addView(newWhiteBoardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage(getActivity().getString(R.string.waiting));
        whiteBoardPresenter.start();
    }

    @Override
    protected void initListeners() {
        // The presenter must also implement ChangePageCallback, or this cast throws
        // ClassCastException during onCreateView.
        newWhiteBoardView.addChangePageCallback((NewWhiteBoardView.ChangePageCallback) whiteBoardPresenter);
        // The board view acts as its own touch listener, so drawing gestures go straight to it.
        newWhiteBoardView.setOnTouchListener(newWhiteBoardView);
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
        // The presenter is stopped only after the dialog is closed and the view hierarchy is torn
        // down.
        whiteBoardPresenter.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This checks the container, which initViews sets before initValues creates the board
            // view, as a sign that the views exist; when the fragment is shown again, the board is
            // redrawn.
            if(whiteBoardLinearLayout != null){
                newWhiteBoardView.invalidate();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void updateWhiteBoardTitle(final String title) {
        // If the presenter calls before initViews has run, the call retries every 200 ms on a
        // Handler tied to the calling thread's Looper. For example, a call at 0 ms with views
        // ready at 350 ms retries at 200 ms and sets the title at 400 ms.
        if (titleTextView == null){
            //延迟200ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateWhiteBoardTitle(title);
                }
            }, 200);
            return;
        }

        titleTextView.setText(title);
    }

    @Override
    public void setWhiteBoardLayoutVisible(final int visibility) {
        // Same 200 ms retry as the title update, so a visibility change requested before the views
        // exist is applied once they do.
        if (whiteBoardLinearLayout == null){
            //延迟200ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWhiteBoardLayoutVisible(visibility);
                }
            }, 200);
            return;
        }

        whiteBoardLinearLayout.setVisibility(visibility);
    }

    @Override
    public void showLoadingDialog() {
        // Shows the dialog only while the host activity is alive and the dialog is not already up,
        // so repeated calls do not stack shows.
        if (getActivity() != null && !getActivity().isDestroyed() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

    }

    @Override
    public void dismissLoadingDialog() {
        // The null check lets onDestroyView and onHiddenChanged call this even when initValues
        // never created the dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.shortToast(getContext(), message);
    }

    @Override
    public void changeWhiteBoard(WhiteBoard whiteBoard) {
        // A null board is replaced with an empty WhiteBoard, so the view always receives an object
        // and is cleared rather than left on the old board.
        if (whiteBoard == null) {
            whiteBoard = new WhiteBoard();
        }
        newWhiteBoardView.setWhiteBoard(whiteBoard);
    }

    @Override
    public void refreshWhiteBoardView() {
        newWhiteBoardView.invalidate();
    }

    @Override
    public void setPresenter(IWhiteBoardContract.IWhiteBoardPresenter presenter) {
        this.whiteBoardPresenter = presenter;
        // The model is initialized as soon as the presenter is attached, before any view exists,
        // so start in initValues finds it ready.
        this.whiteBoardPresenter.initWhiteBoardModel();
    }
}
