/*
 * Hosts a freehand marking board: a NewWhiteBoardView is created in code and stretched inside
 * ll_white_board, with eight colour RadioButtons and pencil/eraser CheckBoxes steering its colour
 * and drawing mode. onCreateView runs initViews, initValues and initListeners in that order, since
 * the listeners and the rbColors list need the found views and the board. The colour buttons are
 * kept mutually exclusive by hand, and the pencil and eraser boxes by their shared listener.
 * changeDrawMode turns the current box combination into board mode calls. Each time the fragment
 * is shown it loads the presenter's board and restores pencil plus black; the Complete button only
 * posts an event on the default EventBus.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMarkWhiteBoardContract;
import com.drabefen.manager.meeting.share.NewWhiteBoardView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * View side of the mark white board contract; the presenter must be injected through setPresenter
 * before the fragment is shown or hidden, because onHiddenChanged reads it without a null check.
 */
public class MarkWhiteBoardFragment extends BaseFragment implements IMarkWhiteBoardContract.IMarkWhiteBoardView
        , View.OnClickListener{

    RadioButton rbBlack;
    RadioButton rbGray;
    RadioButton rbBlue;
    RadioButton rbBlue2;
    RadioButton rbGreen;
    RadioButton rbYellow;
    RadioButton rbOrange;
    RadioButton rbRed;
    CheckBox cbPencil;
    CheckBox cbEraser;
    Button btnComplete;

    LinearLayout llWhiteBoard;

    IMarkWhiteBoardContract.IMarkWhiteBoardPresenter markWhiteBoardPresenter;

    /**
     * Holds the coloured pencil icon while the pencil box is unchecked, so re-checking the pencil
     * restores the last colour's icon; it stays null until the pencil has been unchecked once.
     */
    private Drawable pencilBackground;

    private NewWhiteBoardView whiteBoardView;

    private ArrayList<RadioButton> rbColors; // 所有的颜色按钮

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
    protected void initViews(View view) {
        rbBlack = view.findViewById(R.id.rb_black);
        rbGray = view.findViewById(R.id.rb_gray);
        rbBlue = view.findViewById(R.id.rb_blue);
        rbBlue2 = view.findViewById(R.id.rb_blue2);
        rbGreen = view.findViewById(R.id.rb_green);
        rbYellow = view.findViewById(R.id.rb_yellow);
        rbOrange = view.findViewById(R.id.rb_orange);
        rbRed = view.findViewById(R.id.rb_red);

        cbPencil = view.findViewById(R.id.cb_pencil);
        cbEraser = view.findViewById(R.id.cb_eraser);

        btnComplete = view.findViewById(R.id.btn_complete);

        llWhiteBoard = view.findViewById(R.id.ll_white_board);
    }

    @Override
    protected void initValues() {

        // The board is built in code, not from the layout, so it exists only after initValues;
        // refreshWhiteBoardView guards for null, stopDraw does not.
        whiteBoardView = new NewWhiteBoardView(getActivity());
        llWhiteBoard.addView(whiteBoardView);
        // 设置layout 模式, 使白板充满,注：android中创建view统一方式是 LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) whiteBoardView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        whiteBoardView.setLayoutParams(layoutParams);

        // 白板监听
        whiteBoardView.setOnTouchListener(whiteBoardView);
    }

    @Override
    protected void initListeners() {
        // Every colour button shares one listener, which tells them apart by view id.
        rbBlack.setOnCheckedChangeListener(colorCheckListener);
        rbGray.setOnCheckedChangeListener(colorCheckListener);
        rbBlue.setOnCheckedChangeListener(colorCheckListener);
        rbBlue2.setOnCheckedChangeListener(colorCheckListener);
        rbGreen.setOnCheckedChangeListener(colorCheckListener);
        rbYellow.setOnCheckedChangeListener(colorCheckListener);
        rbOrange.setOnCheckedChangeListener(colorCheckListener);
        rbRed.setOnCheckedChangeListener(colorCheckListener);

        btnComplete.setOnClickListener(this);

        cbPencil.setOnCheckedChangeListener(toolsCheckedListener);
        cbEraser.setOnCheckedChangeListener(toolsCheckedListener);

        // Built after the listeners are attached; resetUnCheckedRadioButton and
        // setColorRadioButtonStatus iterate this list, so it must exist before onHiddenChanged
        // resets the buttons.
        rbColors = new ArrayList<>();
        rbColors.add(rbBlack);
        rbColors.add(rbGray);
        rbColors.add(rbBlue);
        rbColors.add(rbBlue2);
        rbColors.add(rbGreen);
        rbColors.add(rbYellow);
        rbColors.add(rbOrange);
        rbColors.add(rbRed);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_mark, null);
    }

    @Override
    public void setPresenter(IMarkWhiteBoardContract.IMarkWhiteBoardPresenter markWhiteBoardPresenter) {
        this.markWhiteBoardPresenter = markWhiteBoardPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Guards against calls before initValues has created the board.
        if (whiteBoardView == null) {
            return;
        }
        // The board is re-fetched on every show and hide, so a board the presenter swapped in
        // while hidden is picked up; a null board leaves the current one in place.
        if (markWhiteBoardPresenter.getWhiteBoard() != null) {
            whiteBoardView.setWhiteBoard(markWhiteBoardPresenter.getWhiteBoard());
        }

        if (!hidden) {
            /**
             * 重置默认按钮设置
             */
            cbEraser.setChecked(false);
            // Unchecking the eraser first means the pencil check, if it changes state, runs the
            // pencil branch of toolsCheckedListener with the eraser already off.
            cbPencil.setChecked(true);

            // Clears the other colours by hand because exclusivity is kept in code; checking black
            // then fires colorCheckListener only if it was not already checked, which is why the
            // icon, mode and colour are set again explicitly below.
            resetUnCheckedRadioButton(rbBlack);
            rbBlack.setChecked(true);


            // 默认 黑色
            cbPencil.setBackgroundResource(R.drawable.mark_pencil_black);
            // 画画模式
            whiteBoardView.setMode(1);
            // 铅笔模式
            whiteBoardView.setDrawModel(7);
            // 颜色设置为黑色
            whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlack));

            // Redraws so the freshly loaded board and reset settings show at once.
            whiteBoardView.invalidate();
        }
    }

    /**
     * 重置其他的 没有被选中的 RadioButton
     */
    private void resetUnCheckedRadioButton(CompoundButton buttonView) {
        // A null button leaves every colour unchanged.
        if (buttonView == null) {
            return;
        }

        // Example: for rbBlue the other seven are set unchecked; each such call fires
        // colorCheckListener with isChecked false, which returns at once, so there is no
        // recursion.
        for (int i = 0; i < rbColors.size(); i++) {
            RadioButton radioButton = rbColors.get(i);
            if (!radioButton.equals(buttonView)) {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * Enables or disables the eight colour buttons together; called with false while the pencil is
     * off so no colour can be picked then.
     */
    private void setColorRadioButtonStatus(boolean enable) {
        for (int i = 0; i < rbColors.size(); i++) {
            RadioButton radioButton = rbColors.get(i);
            radioButton.setEnabled(enable);
        }
    }

    private CompoundButton.OnCheckedChangeListener colorCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked events are ignored, including the ones resetUnCheckedRadioButton produces.
            if (!isChecked) {
                return;
            }

            // 取消另一个颜色的选中(点击第一个，第二个会自动弹起了)
            resetUnCheckedRadioButton(buttonView);

            int viewId = buttonView.getId();

            // Each branch pairs a pencil icon with the matching colour resource, so the pencil box
            // shows the colour in use; an id outside these eight changes nothing.
            if (viewId == R.id.rb_black) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_black);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlack));
            } else if (viewId == R.id.rb_gray) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_gray);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardGray));
            } else if (viewId == R.id.rb_blue) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_blue);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlue));
            } else if (viewId == R.id.rb_blue2) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_blue2);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlue2));
            } else if (viewId == R.id.rb_green) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_green);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardGreen));
            } else if (viewId == R.id.rb_yellow) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_yellow);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardYellow));
            } else if (viewId == R.id.rb_orange) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_orange);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardOrange));
            } else if (viewId == R.id.rb_red) {
                cbPencil.setBackgroundResource(R.drawable.mark_pencil_red);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardRed));
            }
        }
    };

    /**
     * Shared by the pencil and eraser boxes; setChecked calls made inside it re-enter it for the
     * other box before the outer call finishes.
     */
    private CompoundButton.OnCheckedChangeListener toolsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int viewId = buttonView.getId();
            if (viewId == R.id.cb_pencil) {
                if (isChecked) {
                    // 互斥
                    if (cbEraser.isChecked()) {
                        // Unchecking the eraser re-enters this listener for the eraser; that
                        // nested call skips both branches and only runs changeDrawMode.
                        cbEraser.setChecked(false);
                    }
                    // 还原
                    cbPencil.setBackground(pencilBackground);
                    // 开启颜色
                    setColorRadioButtonStatus(true);

                } else {
                    // 置换图片
                    pencilBackground = cbPencil.getBackground();
                    // Saves the coloured icon before showing the plain pencil, so the checked
                    // branch can put it back.
                    cbPencil.setBackgroundResource(R.drawable.mark_pencil);
                    // 屏蔽颜色
                    setColorRadioButtonStatus(false);
                }
            } else if (viewId == R.id.cb_eraser) {
                if (isChecked) {
                    // Trace: checking the eraser while the pencil is on unchecks the pencil, whose
                    // nested call saves its icon, disables colours and applies eraser mode; this
                    // call then runs changeDrawMode again with the same result.
                    if (cbPencil.isChecked()) {
                        cbPencil.setChecked(false);
                    }
                }
            }
            // Runs after every change of either box, including the nested ones.
            changeDrawMode();
        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_complete) {
            // Hiding is left to whoever subscribes to this event; the fragment does nothing else
            // on Complete.
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));

        }
    }

    private void changeDrawMode() {
        // Eraser only gives mode 1 with draw model 2, pencil only gives mode 1 with draw model 7
        // as in onHiddenChanged, and neither gives mode 2 with the draw model left as it was; both
        // checked matches no branch and leaves the board unchanged.
        if (cbEraser.isChecked() && !cbPencil.isChecked()) {
            whiteBoardView.setMode(1);
            whiteBoardView.setDrawModel(2);
        } else if (!cbEraser.isChecked() && cbPencil.isChecked()) {
            whiteBoardView.setMode(1);
            whiteBoardView.setDrawModel(7);
        } else if (!cbEraser.isChecked() && !cbPencil.isChecked()) {
            whiteBoardView.setMode(2);
        }
    }

    @Override
    public void refreshWhiteBoardView() {
        // Before initValues has run the board is null and this does nothing.
        if (whiteBoardView != null) {
            whiteBoardView.invalidate();
        }
    }

    @Override
    public void stopDraw() {
        // Dereferences the board without a null check, so it requires initValues to have run.
        whiteBoardView.stopDraw();
    }
}
