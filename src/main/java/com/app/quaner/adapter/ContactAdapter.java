/*
 * Shows contacts in their natural sort order, grouped under letter headers. It keeps a map from
 * each letter to its first position and hands that map to the QuickAlphabeticBar. A row shows a
 * header when its letter differs from the row above, and the first row always shows one. With
 * needSelect on, each row has a toggle that writes isSelect back into its ContactBean, and with
 * single on, selecting one contact clears every other. updateData refills the same list in place
 * and moves '#' contacts to the end.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContactAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list object itself, and updateData clears and refills
     * that same object, so the caller sees these changes.
     */
    private List<ContactBean> mList;
    private QuickAlphabeticBar alphabeticBar;
    /**
     * Distinct letters from alphaIndexer's keys, sorted.
     */
    private String[] sections;
    private Context mContext;
    private boolean needSelect = false;
    /**
     * Maps each letter to the index of the first contact in mList with that letter.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<>();
    /**
     * When true, selecting one contact clears the selection on all the others.
     */
    private boolean single;


    public ContactAdapter(Context context, List<ContactBean> list, QuickAlphabeticBar alphabeticBar) {
        this.alphabeticBar = alphabeticBar;
        this.mContext = context;
        // Sorts the caller's list in place, so ContactBean must be Comparable. Here '#' entries
        // stay wherever the sort puts them.
        Collections.sort(list);
        this.mList = list;
        for (int i = 0; i < list.size(); i++) {
            String letter = CommonUtils.getAlpha(list.get(i).getFirstChar());
            // The list is sorted, so the first index seen is the section start. For A, A, B this
            // gives A→0 and B→2.
            if (!alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alphabeticBar.setAlphaIndexer(alphaIndexer);
    }

    public void updateData(List<ContactBean> list) {
        // Copied so that the removals below leave the argument alone. Also, mList.clear() would
        // empty the argument if the caller passed mList itself.
        list = new ArrayList<>(list);
        Collections.sort(list);
        mList.clear();
        List<ContactBean> needToRemove=new ArrayList<>();
        alphaIndexer.clear();
        for (int i = 0; i < list.size(); i++) {
            String letter = CommonUtils.getAlpha(list.get(i).getFirstChar());
            // Indices count only the non-'#' items kept so far. For sorted [#x, A1, B1] this gives
            // A→0 and B→1, and '#' is reset below.
            if (!alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
            // The item is moved aside, and i is stepped back so that the element shifted into slot
            // i is checked next.
            if (letter.equals("#")){
                needToRemove.add(list.get(i));
                list.remove(i);
                i--;
            }
        }
        mList.addAll(list);
        mList.addAll(needToRemove);
        // '#' points to the first slot after the letter groups. In the example above, mList is
        // [A1, B1, #x] and '#'→2.
        if (!needToRemove.isEmpty()) alphaIndexer.put("#", list.size());
        Log.e("list:",String.valueOf(list.size()));
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alphabeticBar.setAlphaIndexer(alphaIndexer);
        notifyDataSetChanged();
    }

    public void setNeedSelect(boolean needSelect) {
        this.needSelect = needSelect;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Updates neither alphaIndexer nor the screen, so the caller must notify, and the bar's
     * indices may be off by one afterwards.
     */
    public void remove(int pos) {
        mList.remove(pos);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.contact_list_item, parent, false);
            viewHolder.tvAlpha = convertView.findViewById(R.id.tv_alpha);
            viewHolder.llAlpha = convertView.findViewById(R.id.ll_alpha);
            viewHolder.rivHead = convertView.findViewById(R.id.imageview_icon);
            viewHolder.tvName = convertView.findViewById(R.id.tv_alias);
            viewHolder.llItem= convertView.findViewById(R.id.ll_item);
            viewHolder.ivSelect= convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ContactBean contact = mList.get(position);
        if (TextUtils.isEmpty(contact.getName())){
            holder.tvName.setText(contact.getMobile());
        }else{
            holder.tvName.setText(contact.getName());
        }
        if (!TextUtils.isEmpty(contact.getPortraitUrl())) {
            GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(contact.getPortraitUrl()), holder.rivHead);
        } else {
            GlideUtils.glideRound3(mContext, R.drawable.icon_quaner_head, holder.rivHead);
        }
        String letter = CommonUtils.getAlpha(contact.getFirstChar());
        // Row 0 compares with itself, so the letters match and the header would be hidden. The
        // check below forces it on.
        String previousLetter = position - 1 >= 0 ? CommonUtils.getAlpha(mList.get(position - 1).getFirstChar()) : CommonUtils.getAlpha(mList.get(position).getFirstChar());
        if (!previousLetter.equals(letter)) {
            holder.llAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(letter);
        } else {
            holder.llAlpha.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.llAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(letter);
        }
        if (needSelect){
            holder.ivSelect.setVisibility(View.VISIBLE);
            if (contact.isSelect()){
                holder.ivSelect.setSelected(true);
            }else{
                holder.ivSelect.setSelected(false);
            }
            holder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting only updates this row's view. Selecting redraws the list so that
                    // any selections cleared in single mode disappear.
                    if (holder.ivSelect.isSelected()){
                    holder.ivSelect.setSelected(false);
                    contact.setSelect(false);
                    }else{
                    holder.ivSelect.setSelected(true);
                        if (single){
                    // Clears every contact, including this one, and then this one is set to
                    // selected again.
                    for (ContactBean contactBean : mList) {
                        contactBean.setSelect(false);
                    }
                    }
                    contact.setSelect(true);
                        notifyDataSetChanged();
                }
            }
            });
        }else{
            holder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAlpha;
        LinearLayout llAlpha;
        View divider;
        ImageView rivHead;
        LinearLayout llItem;
        ImageView ivSelect;
    }
}
