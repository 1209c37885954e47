/*
 * Lets the user edit a name for a map point of interest, prefilled from the PoiInfo given to
 * setData, and passes the entered text to the inherited mListener. setData may be called before or
 * after the views exist. If it comes before, initView copies the name in; if it comes after,
 * setData writes the name to the field directly.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.baidu.mapapi.search.core.PoiInfo;

public class SavePoiDialog extends BaseDialog {

    private PoiInfo poiInfo;
    private RelativeLayout rlCancel;
    private RelativeLayout  rlSubmit;
    private EditText edtAddress;


    public SavePoiDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_savepoi);
        initView();

    }


    private void initView() {
        addClickCancel();
        rlCancel = findViewById(R.id.mrl_dialog_cancel);
        rlSubmit = findViewById(R.id.mrl_dialog_confirm);
        edtAddress = findViewById(R.id.edt_address);
        // Only a non-empty name prefills the field, so an empty name leaves the field as the
        // layout sets it.
        if (poiInfo != null && !TextUtils.isEmpty(poiInfo.name)){
            edtAddress.setText(poiInfo.name);
        }

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        // Submit does not dismiss the dialog. An empty field shows a toast and a filled one goes
        // to mListener.update, and in both cases the dialog stays open.
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtAddress.getText().toString();
                if (TextUtils.isEmpty(name)){
                    CommonUtils.showToast("请输入完整");
                }else {
                    if (null != mListener){
                        mListener.update(name);
                    }
                }

            }
        });

    }






    /**
     * Stores the point for initView. Once the views exist it also sets the text directly, without
     * the empty-name check that initView applies.
     */
    public void setData(PoiInfo poiInfo){
        this.poiInfo = poiInfo;
        if(edtAddress != null){
            edtAddress.setText(poiInfo.name);
        }
    }
}
