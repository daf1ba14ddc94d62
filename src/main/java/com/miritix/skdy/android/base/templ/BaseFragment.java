package com.miritix.skdy.android.base.templ;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dtb.utils.base.RxHandler;
import com.dtb.utils.base.contract.HintView;
import com.dtb.utils.base.contract.ProgressView;

/**
 * Base of the fragments. Requests go through {@link #getHandler()}, which stops handing them out
 * when the fragment is destroyed. Progress and error hints are shown by the hosting screen.
 */
public abstract class BaseFragment extends Fragment implements ProgressView, HintView {

    private final RxHandler handler = new RxHandler();

    public RxHandler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        handler.destroy();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(String msg) {
        FragmentActivity act = getActivity();
        if (act instanceof ProgressView) ((ProgressView) act).showProgressDialog(msg);
    }

    @Override
    public void proDialogDismiss() {
        FragmentActivity act = getActivity();
        if (act instanceof ProgressView) ((ProgressView) act).proDialogDismiss();
    }

    @Override
    public void showErr(String msg) {
        FragmentActivity act = getActivity();
        if (act instanceof HintView) ((HintView) act).showErr(msg);
    }

    @Override
    public void showErr(String[] msg) {
        FragmentActivity act = getActivity();
        if (act instanceof HintView) ((HintView) act).showErr(msg);
    }
}
