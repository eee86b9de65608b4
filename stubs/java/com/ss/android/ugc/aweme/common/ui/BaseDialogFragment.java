// Stand-in for the aweme class com.ss.android.ugc.aweme.common.ui.BaseDialogFragment (not served by
// any registry): the support DialogFragment the app's dialogs extend.
package com.ss.android.ugc.aweme.common.ui;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
