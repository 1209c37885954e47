package com.app.quaner.view;

import android.content.Context;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;

/**
 * A question with two buttons. The first button's label reports add(), the second's cancel();
 * either closes the dialog.
 */
public class AddFriendAlertDialog extends BaseDialog {

    public interface Listener {
        void add();

        void cancel();
    }

    private final TextView tvMsg;
    private final TextView tvFirst;
    private final TextView tvSecond;
    private Listener listener;

    public AddFriendAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_add_friend_alert);
        tvMsg = findViewById(R.id.tv_msg);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvFirst.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.add();
            }
        });
        tvSecond.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    public void setText(String msg, String first, String second) {
        tvMsg.setText(msg);
        tvFirst.setText(first);
        tvSecond.setText(second);
    }

    /** Offers to add someone who is not a friend yet: add() adds, cancel() goes back. */
    public void setFriednInfo(LoginOrRegisterResponseInfoBean info) {
        String name = CommonUtils.isEmpty(info.getNickName()) ? info.getMobile() : info.getNickName();
        setText(name + "不在你的通讯录中，加为好友后才能查看", "加为好友", "返回");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
