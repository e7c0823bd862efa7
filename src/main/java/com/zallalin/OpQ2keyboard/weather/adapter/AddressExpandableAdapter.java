/*
 * Backs an ExpandableListView of regions, with one group per BaseJuso and its getJusoGu names laid
 * out four to a child row. getChildrenCount turns the name count into a row count. getChildView
 * fills the four TextViews of row n from array indexes 4n to 4n+3 and blanks any slot past the
 * end. Each slot's tag holds the group title, a space and the slot text, and a tap on a non-blank
 * slot hands that tag to OnSelectedLocation. Group rows toggle their own expansion through the
 * list view passed to the constructor.
 */
package com.zallalin.OpQ2keyboard.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.weather.data.BaseJuso;

import java.util.ArrayList;

public class AddressExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Scratch holder that is reassigned on every group or child bind. It carries nothing from one
     * call to the next.
     */
    private ViewHolder viewHolder = null;
    /**
     * Scratch values rewritten by getChildrenCount and getChildView before each use.
     */
    private int originalSize = -1;
    private int verticalCount = 0;
    /**
     * The caller's list is kept by reference, and every count and bind reads it afresh.
     */
    private ArrayList<BaseJuso> mLocationItem;
    private OnSelectedLocation mOnSelectedListener;
    /**
     * Needed because group rows handle their own clicks and call expandGroup or collapseGroup on
     * this list.
     */
    private ExpandableListView listView;

    public AddressExpandableAdapter(ExpandableListView listView, Context context, ArrayList<BaseJuso> locationItem,
            OnSelectedLocation listener) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mLocationItem = locationItem;
        mOnSelectedListener = listener;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return mLocationItem.size();
    }

    // 자식 갯수
    @Override
    public int getChildrenCount(int groupPosition) {
        // Ceiling division by four. With 10 names, 10 / 4 is 2 with a remainder of 2, giving 3
        // rows. With 8 names it gives exactly 2 rows, and with 0 names it gives 0 rows.
        originalSize = mLocationItem.get(groupPosition).getJusoGu().length;

        verticalCount = 0;

        if (originalSize % 4 == 0) {
            verticalCount = originalSize / 4;
        } else {
            verticalCount = (originalSize / 4) + 1;
        }

        return verticalCount;
    }

    @Override
    public BaseJuso getGroup(int groupPosition) {
        return mLocationItem.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLocationItem.get(groupPosition).getJusoGu()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled convertView already carries its holder in its tag, so inflating happens only
        // for new rows.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.expandable_list_parent_layout, parent, false);
            viewHolder.txtLocationName = (TextView) v.findViewById(R.id.txt_location_name);
            viewHolder.imgExpanded = (ImageView) v.findViewById(R.id.img_expanded);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        if (isExpanded) {
            viewHolder.imgExpanded.setBackgroundResource(R.drawable.ico_arrow_bottom);
        } else {
            viewHolder.imgExpanded.setBackgroundResource(R.drawable.ico_arrow_top);
        }

        // The group position and expanded state are stored in view tags. The click handler
        // therefore reads the values from the latest bind of this recycled row rather than from
        // values captured earlier.
        viewHolder.imgExpanded.setTag(groupPosition);
        viewHolder.txtLocationName.setTag(isExpanded);
        viewHolder.txtLocationName.setText(mLocationItem.get(groupPosition).getJusoTitle());
        // A new listener is set on every bind, so a recycled row never toggles the group it showed
        // before.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ViewHolder holder = (ViewHolder) v.getTag();

                if (holder != null) {
                    int groupPos = (Integer) holder.imgExpanded.getTag();
                    boolean expanded = (Boolean) holder.txtLocationName.getTag();

                    // Expanding or collapsing makes the list rebind this group, which refreshes
                    // the expanded tag for the next tap.
                    if (expanded) {
                        listView.collapseGroup(groupPos);
                    } else {
                        listView.expandGroup(groupPos);
                    }
                }

            }
        });

        return v;
    }

    // 자식 카테고리 전체 레이아웃 설정
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.expandable_list_child_layout, null);
            viewHolder.txtChildGuName1 = (TextView) v.findViewById(R.id.textview1);
            viewHolder.txtChildGuName2 = (TextView) v.findViewById(R.id.textview2);
            viewHolder.txtChildGuName3 = (TextView) v.findViewById(R.id.textview3);
            viewHolder.txtChildGuName4 = (TextView) v.findViewById(R.id.textview4);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Row n shows names 4n to 4n+3. For example, with 10 names, row 2 fills its first two
        // slots from indexes 8 and 9 and blanks the last two.
        originalSize = mLocationItem.get(groupPosition).getJusoGu().length;
        // Every slot is set in every branch, even to "", so a recycled row never keeps a name from
        // its earlier use.
        if (childPosition * 4 < originalSize) {
            String gu = mLocationItem.get(groupPosition).getJusoGu()[childPosition * 4];
            if (!TextUtils.isEmpty(gu)) {
                viewHolder.txtChildGuName1.setText(gu);
            } else {
                viewHolder.txtChildGuName1.setText("");
            }
        } else {
            viewHolder.txtChildGuName1.setText("");
        }

        if (childPosition * 4 + 1 < originalSize) {
            String gu = mLocationItem.get(groupPosition).getJusoGu()[childPosition * 4 + 1];
            if (!TextUtils.isEmpty(gu)) {
                viewHolder.txtChildGuName2.setText(gu);
            } else {
                viewHolder.txtChildGuName2.setText("");
            }
        } else {
            viewHolder.txtChildGuName2.setText("");
        }

        if (childPosition * 4 + 2 < originalSize) {
            String gu = mLocationItem.get(groupPosition).getJusoGu()[childPosition * 4 + 2];
            if (!TextUtils.isEmpty(gu)) {
                viewHolder.txtChildGuName3.setText(gu);
            } else {
                viewHolder.txtChildGuName3.setText("");
            }
        } else {
            viewHolder.txtChildGuName3.setText("");
        }

        if (childPosition * 4 + 3 < originalSize) {
            String gu = mLocationItem.get(groupPosition).getJusoGu()[childPosition * 4 + 3];
            if (!TextUtils.isEmpty(gu)) {
                viewHolder.txtChildGuName4.setText(gu);
            } else {
                viewHolder.txtChildGuName4.setText("");
            }
        } else {
            viewHolder.txtChildGuName4.setText("");
        }

        // Tags are set for blank slots too, as title plus space plus slot text. A title T and name
        // G give "T G", while a blank slot gives "T " and is filtered out on click by its empty
        // text.
        viewHolder.txtChildGuName1.setTag(mLocationItem.get(groupPosition).getJusoTitle() + " "
                + viewHolder.txtChildGuName1.getText().toString());
        viewHolder.txtChildGuName2.setTag(mLocationItem.get(groupPosition).getJusoTitle() + " "
                + viewHolder.txtChildGuName2.getText().toString());
        viewHolder.txtChildGuName3.setTag(mLocationItem.get(groupPosition).getJusoTitle() + " "
                + viewHolder.txtChildGuName3.getText().toString());
        viewHolder.txtChildGuName4.setTag(mLocationItem.get(groupPosition).getJusoTitle() + " "
                + viewHolder.txtChildGuName4.getText().toString());

        // All four slots get the same handler, and the listeners are replaced on each bind along
        // with the text and tags.
        viewHolder.txtChildGuName1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag set above always includes the title and a space, so a blank slot is told
                // by its text.
                if (!TextUtils.isEmpty(((TextView) v).getText())) {
                    mOnSelectedListener.onSelected(v.getTag().toString());
                }
            }
        });

        viewHolder.txtChildGuName2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(((TextView) v).getText())) {
                    mOnSelectedListener.onSelected(v.getTag().toString());
                }
            }
        });

        viewHolder.txtChildGuName3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(((TextView) v).getText())) {
                    mOnSelectedListener.onSelected(v.getTag().toString());
                }
            }
        });

        viewHolder.txtChildGuName4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(((TextView) v).getText())) {
                    mOnSelectedListener.onSelected(v.getTag().toString());
                }
            }
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both row kinds. Group rows fill only txtLocationName and imgExpanded,
     * and child rows fill only the four name slots.
     */
    class ViewHolder {
        public TextView txtChildGuName1, txtChildGuName2, txtChildGuName3, txtChildGuName4, txtLocationName;

        public ImageView imgExpanded;
    }

    /**
     * Receives the tag of a tapped non-blank slot, that is, the group title, a space and the
     * sub-area name.
     */
    public interface OnSelectedLocation {
        public void onSelected(String txtName);
    }
}
