/*
 * Backs a single-choice list where each row shows a radio button and the item's name. setSelection
 * moves the checked flag from the previous selection to the new index. getView reads that flag
 * from the items, so the radio state follows the data, not the row view. The adapter keeps the
 * caller's list by reference.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.data.DialogBean;
import com.weibo.android.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
	
	/**
	 * Caches the row's two child views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
	    
	    RadioButton radio;
	    TextView textView;
	}
	
	private LayoutInflater inflater;
	private List<DialogBean> list;
	/**
	 * Index last set through setSelection; -1 means none has been set yet.
	 */
	private int selection = -1;
	
	public DialogAdapter(Context context, List<DialogBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        
    }
	
	public void updateSkin (Context context) {
	    
	}
	
	public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        // Out-of-range indexes, e.g. 3 in a list of 3, are ignored and leave the current selection
        // untouched.
        if (selection < 0 || selection > list.size() - 1) return;
        list.get(selection).setChecked(true);
        // The old item is unchecked only when it differs, so selecting the same index again keeps
        // it checked.
        if (this.selection >= 0 && this.selection != selection) list.get(this.selection).setChecked(false);
        this.selection = selection;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			holder.radio = (RadioButton) (convertView.findViewById(R.id.radio_item));
			holder.textView = (TextView) convertView.findViewById(R.id.text_item);
			holder.radio.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
		    holder = (ViewHolder)convertView.getTag();
		}
		DialogBean bean = list.get(position);
		// A recycled row still shows its previous item's radio state, so it is reset from the bean
		// every time.
		holder.radio.setChecked(bean.isChecked());
		holder.textView.setText(bean.getName());
		return convertView;
	}

}
