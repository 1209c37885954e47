package com.app.quaner.view;

import android.content.Context;
import android.widget.EditText;

import com.app.quaner.R;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Renames or deletes a saved place. Confirm hands the name as typed (a String, maybe empty) to the
 * listener, delete calls the delete listener; the caller dismisses.
 */
public class EditPoiDialog extends BaseDialog {

    public interface DeleteListener {
        void onDelete();
    }

    private final EditText edtName;
    private DeleteListener deleteListener;

    public EditPoiDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_editpoi);
        addClickCancel();
        edtName = findViewById(R.id.edt_name);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.update(edtName.getText().toString().trim());
            }
        });
    }

    /** Shows the place's name for editing. */
    public void setData(PoiInfo poiInfo) {
        edtName.setText(poiInfo.name);
    }

    public void setOnDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }
}
