/*
 * Passes progress-dialog calls to the host activity, which must be a BaseActivity for the cast to
 * succeed.
 */
package whatsapp.cleaner.activity.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }
}
