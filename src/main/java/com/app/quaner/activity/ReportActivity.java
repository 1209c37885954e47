/*
 * Files a report about a user by sending a plain text chat message through the Hyphenate client,
 * not an HTTP request. The reported user's name and id come in as the intent extras userName and
 * userId. The typed reason is required before anything is sent. sendMessage attaches a status
 * callback before handing the message to the chat manager, and that callback decides whether the
 * screen closes.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class ReportActivity extends BaseActivity {

    private TextView name;
    private EditText reason;
    private Button commit;
    private FrameLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report);

        // Either extra may be absent; a missing one is then written as the text null in the report
        // body, by Java string concatenation.
        final String userName = getIntent().getStringExtra("userName");
        final String userId = getIntent().getStringExtra("userId");

        Log.e("---", userName + "-" + userId);

        name = findViewById(R.id.tv_name);
        reason = findViewById(R.id.et_reason);
        commit = findViewById(R.id.btn_commit);
        back = findViewById(R.id.fl_back);

        name.setText(userName);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(reason.getText())) {
                    CommonUtils.showToast("请填写举报事由");
                    return;
                } else {

                    // The body is three labelled lines, for name, id and reason, each ending in a
                    // newline, so the receiving account reads it as plain text.
                    String body = "用户名：" + userName + "\n";
                    body = body + "用户ID：" + userId + "\n";
                    body = body + "事由：" + reason.getText() + "\n";

                    // report is sent as a chat message to the platform's review account
                    EMMessage emMessage = EMMessage.createTxtSendMessage(body, "1000000000000000000");

                    sendMessage(emMessage);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }

        // The callback has to be attached before the message is handed to the chat manager so that
        // it receives the outcome. Each commit builds a new message with its own callback.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("onSuccess","onSuccess: ");
                // On success the work moves onto mainHandler, so the toast and finish run on the
                // UI thread rather than in the client's callback.
                mainHandler.post(new Runnable() {
                    public void run() {
                        CommonUtils.showToast("收到举报，平台将对此用户进行审核！");
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("onProgress","error: "+progress+"  "+status);
            }

            // Errors are logged and shown. The screen stays open and the user can tap commit again.
            @Override
            public void onError(int code, String error) {
                Log.e("sendVideoErr","error: "+code+"  "+error);
                CommonUtils.showToast("发送失败：" + error);

            }
        });
        Log.e("---message",new Gson().toJson(message));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
