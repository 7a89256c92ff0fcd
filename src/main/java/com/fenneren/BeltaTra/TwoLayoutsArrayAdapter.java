/*
 * Supplies settings-list rows in two layouts: a plain title-and-description row, and one that adds
 * a check box. getItemViewType puts positions 1 and 4 in the check-box layout and every other
 * position in the plain one. getView inflates the matching layout only when no recycled view is
 * passed, caching its child views in a holder kept as the view tag. Check state comes from two 0/1
 * flags fixed at construction: the download flag for position 4 and the other flag for every other
 * check-box row.
 */
package com.fenneren.BeltaTra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.BeltaTra.R;

public class TwoLayoutsArrayAdapter  extends ArrayAdapter<String> 
{
    private LayoutInflater inflator;
    /**
     * Parallel arrays: values[i] is the row title and mDescription[i] its subtitle.
     */
    private final String[] values;
    private final String[] mDescription;
    private final int mIsCheckedDownload;
    private final int mIsChecked;
    
    public TwoLayoutsArrayAdapter(Context context, String[] values, String[]description, int isChecked, int isCheckedDownload) 
    {
        super(context, R.id.TextView01, values);
        this.values = values;
        this.mDescription=description;
        this.mIsChecked=isChecked;
        this.mIsCheckedDownload=isCheckedDownload;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the check-box layout, type 0 the plain one.
        if (position == 1 || position == 4) { 
            return 1; 
        } else {
            return 0;
        }
    }   

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = convertView;
        // A row is inflated only when no recycled convertView of its type is given; text and
        // check state are set for its position either way.
            if (getItemViewType(position) == 0) // Type Simple
            {  
                if (view == null) {
                view = inflator.inflate(R.layout.menu_text, null);        
                ViewText viewText = new ViewText();
                viewText.text = view.findViewById(R.id.title);
                viewText.description = view.findViewById(R.id.description);
                // The holder spares a findViewById on every rebind of a recycled row.
                view.setTag(viewText);
                }

                ViewText holdertext = (ViewText) view.getTag();
                holdertext.text.setText(values[position]);
                holdertext.description.setText(mDescription[position]);
            }
            else // Type CheckBox
            {
                if (view == null) {
                view = inflator.inflate(R.layout.menu_checkbox, null);        
                ViewCheckBox viewCheckBox = new ViewCheckBox();
                viewCheckBox.text = view.findViewById(R.id.title);
                viewCheckBox.description = view.findViewById(R.id.description);
                viewCheckBox.checkBox = view.findViewById(R.id.check);
                view.setTag(viewCheckBox);
                }
               
                ViewCheckBox holderCheckBox = (ViewCheckBox) view.getTag();
                holderCheckBox.text.setText(values[position]);
                holderCheckBox.description.setText(mDescription[position]);
                
                // For example, with isChecked 1 and isCheckedDownload 0, position 1 is shown
                // checked and position 4 unchecked.
                int mCheck=mIsChecked;
                if(position==4)
                	mCheck=mIsCheckedDownload;
                
                if(mCheck==1)
                	holderCheckBox.checkBox.setChecked(true);
                else
                	holderCheckBox.checkBox.setChecked(false);
            }

        return view;
    }
    
    
    static class ViewCheckBox {
        public TextView text;
        public TextView description;
        public CheckBox checkBox;
    }
    
    static class ViewText {
        public TextView text;
        public TextView description;
    }
}
