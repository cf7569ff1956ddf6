/*
 * Shows a date picker dialog that opens on today, blocks dates earlier than one minute ago and
 * optionally caps the latest date from a "max" string argument. onAttach reads that argument and
 * takes the host activity as the DialogListener. onCreateDialog builds the dialog with this
 * fragment as its callback. onDateSet forwards the chosen date to the listener.
 */
package com.norrilor.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.TimeUtil;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private Class mClazz = DatePickerFragment.class;
	private String max;
	public interface DialogListener
	{
		public String onDialogClose(int year,int month,int day);
	}
	
	public DialogListener listener;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			max = getArguments().getString("max");
			LogUtil.info(mClazz, "max:"+ max);
			// The host activity must implement DialogListener; any exception in this block,
			// including one from reading the arguments, is only logged and leaves listener unset.
			listener = (DialogListener)activity;
		}catch(Exception e)
		{
			LogUtil.er(mClazz, "ClassCastException");
		}
	}

    @NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog =  new DatePickerDialog(getActivity(), this, year, month, day);
		// The lower bound is 60000 ms (one minute) before now, so today stays selectable while
		// earlier days are blocked.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-60000);
		if(StringUtil.isAvailable(max))
		{
			long maxTime=TimeUtil.getLongFromString(max);
			// The upper bound applies only when the string parses to a nonzero time later than
			// now; otherwise the picker has no maximum.
			if(0!=maxTime&&maxTime > System.currentTimeMillis())
			{
				datePickerDialog.getDatePicker().setMaxDate(TimeUtil.getLongFromString(max));
				LogUtil.info(mClazz, "set max");
			}
			
		}
		
        return datePickerDialog;
        
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		LogUtil.info(mClazz, year+"年"+month+"月"+day+"日");
		// month is zero-based as DatePicker reports it, so March arrives as 2; the String the
		// listener returns is ignored.
		listener.onDialogClose(year,month,day);
		
	}
	
	
	
}
