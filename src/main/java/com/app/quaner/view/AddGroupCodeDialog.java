/*
 * Takes a group code the user types, rejects an empty one, and sends it through the app's event
 * manager as a join request. On failure the dialog stays open and shows the server's message. Only
 * on success does it clear the field and close.
 */
package com.app.quaner.view;

import android.content.Context;
import android.widget.EditText;

import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CodeBean;
import com.app.quaner.utils.CommonUtils;

/** Joins a group by the code its members were shown (JOINGROUPBYCODE). */
public class AddGroupCodeDialog extends BaseDialog {

    private final EditText edtCode;

    public AddGroupCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_add_group_code);
        addClickCancel();
        edtCode = findViewById(R.id.edt_code);
        // The cancel button, and a tap outside the dialog (enabled by addClickCancel), close it
        // without sending anything.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> join());
    }

    private void join() {
        String code = edtCode.getText().toString().trim();
        // The code is trimmed first, so input made only of spaces counts as empty and is never
        // sent.
        if (CommonUtils.isEmpty(code)) {
            CommonUtils.showToast("请输入群口令");
            return;
        }
        CodeBean bean = new CodeBean();
        bean.setCode(code);
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_JOINGROUPBYCODE, event -> {
            if (event.isSuccess()) {
                CommonUtils.showToast("已加入该群");
                // The field is cleared before dismiss, so if the same dialog is shown again it
                // starts empty.
                edtCode.setText("");
                dismiss();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }, CommonUtils.getParams(bean, ActionType.JOINGROUPBYCODE));
    }
}
