/*
 * Base for each profile-field page; the host calls submit without knowing which page it holds.
 */
package com.ixvevio.studymedicine.person.modify;

import android.support.v4.app.Fragment;

/**
 * A page of PersonMsgModifyActivity: submit sends the value the page holds.
 */
public abstract class ModifyFragment extends Fragment {

    public abstract void submit();
}
