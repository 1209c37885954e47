package com.app.quaner.view;

import android.content.Context;
import android.widget.EditText;

import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;

/**
 * The voice entry of a search: the user says, here types, the words to search for, and they go to
 * the request. Speech recognition is a device service and is not rebuilt.
 */
public class BaiduYuyinDialog extends BaseDialog {

    public interface YuyinRequest {
        void onMessage(String message);
    }

    private final EditText edtWords;
    private YuyinRequest yuyinRequest;

    public BaiduYuyinDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_baiduyuyin);
        addClickCancel();
        edtWords = findViewById(R.id.edt_words);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String words = edtWords.getText().toString().trim();
            if (CommonUtils.isEmpty(words)) {
                CommonUtils.showToast("请说出要搜索的地点");
                return;
            }
            dismiss();
            edtWords.setText("");
            if (yuyinRequest != null) {
                yuyinRequest.onMessage(words);
            }
        });
    }

    public void setYuyinRequest(YuyinRequest request) {
        yuyinRequest = request;
    }
}
