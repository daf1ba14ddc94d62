package com.miritix.skdy.android.base.templ;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dtb.utils.base.RxHandler;
import com.dtb.utils.base.contract.HintView;
import com.dtb.utils.base.contract.ProgressView;
import com.dtb.utils.commons.toast.ToastsKt;
import com.dtb.utils.rx.lifecycle.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen. The layout of {@link #getLayoutResource()} is set before the subclass's
 * own onCreate code runs. Requests go through {@link #getHandler()}, which stops handing them out
 * when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements ProgressView, HintView {

    private final RxHandler handler = new RxHandler();

    private final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.create();

    private ProgressDialog progressDialog;

    /**
     * 页面布局
     */
    public abstract int getLayoutResource();

    public RxHandler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        lifecycle.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(ActivityEvent.DESTROY);
        proDialogDismiss();
        handler.destroy();
        super.onDestroy();
    }

    /**
     * Ends the stream it is composed into when this screen reaches the given lifecycle step.
     */
    public <T> ObservableTransformer<T, T> bindUntilEvent(ActivityEvent event) {
        return upstream -> upstream.takeUntil(lifecycle.filter(e -> e == event));
    }

    @Override
    public void showProgressDialog(String msg) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void proDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showErr(String msg) {
        if (msg != null && !msg.isEmpty()) ToastsKt.Terror(this, msg);
    }

    @Override
    public void showErr(String[] msg) {
        if (msg != null) ToastsKt.Terror(this, msg);
    }
}
