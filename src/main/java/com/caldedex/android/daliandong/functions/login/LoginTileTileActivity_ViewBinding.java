/*
 * Connects LoginTileTileActivity's two EditText fields and two click targets to views found under
 * a source view, which defaults to the window's decor view. Both click targets forward to the
 * activity's single onClick, wrapped in DebouncingOnClickListener so that rapid repeat taps are
 * dropped. unbind undoes every assignment and may run only once per binding.
 */
package com.caldedex.android.daliandong.functions.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class LoginTileTileActivity_ViewBinding implements Unbinder {
    private LoginTileTileActivity target;

    private View loginTvView;
    private View loginBackImgView;

    @UiThread
    public LoginTileTileActivity_ViewBinding(LoginTileTileActivity target) {
        // Searches the whole decor view, so the activity's layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginTileTileActivity_ViewBinding(final LoginTileTileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has another view type, and the
        // quoted field name appears in the error message.
        target.userNameEv = Utils.findRequiredViewAsType(source, R.id.userNameEt, "field 'userNameEv'", EditText.class);
        target.passwordEv = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEv'", EditText.class);
        view = Utils.findRequiredView(source, R.id.loginTv, "method 'onClick'");
        // Kept only so that unbind can detach this listener later.
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginBackImg, "method 'onClick'");
        loginBackImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginTileTileActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target was set to null the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameEv = null;
        target.passwordEv = null;

        // Listeners are removed so that views outliving the binding no longer call into the
        // activity.
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        loginBackImgView.setOnClickListener(null);
        loginBackImgView = null;
    }
}
