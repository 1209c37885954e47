/*
 * A dialog with three purchase-related actions and a cancel row, each action forwarded to a
 * SelectZuoJiType listener supplied through setListener. The layout is inflated and the buttons
 * are wired in onCreate, so the listener may be set at any time before a button is tapped. Each
 * action button calls its listener method and then closes the dialog. With no listener set,
 * tapping an action does nothing and the dialog stays open.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;

public class SelectZuoJiBuyDialog extends BaseDialog {
    private TextView buy,tvCancel,give,goldbuy;

    public SelectZuoJiBuyDialog(Context context) {
        super(context);
    }
    /**
     * Set by setListener and null until then, which leaves the three action buttons inert.
     */
    private SelectZuoJiType mListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_zuoji_buy);
        initView();
    }

    private void initView() {
        addClickCancel();
        buy=findViewById(R.id.buy);
        tvCancel=findViewById(R.id.tv_cancel);
        give=findViewById(R.id.give);
        goldbuy=findViewById(R.id.goldbuy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.buy();
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.give();
                    dismiss();
                }
            }
        });
        goldbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.goldbuy();
                    dismiss();
                }
            }
        });
    }

    /**
     * One method per action button: the buy, give and goldbuy views call buy, give and goldbuy.
     */
    public interface SelectZuoJiType{
        void buy();
        void give();
        void goldbuy();
    }
    public void setListener(SelectZuoJiType mListener){
        this.mListener=mListener;
    }
}
