/*
 * Adapts a list of channel titles to a grid, one text cell per title, and highlights the cell
 * whose position equals MainActivity.currentChannel.
 */
package com.misalin.soundog3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ChannelGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> channelTitlesArray = new ArrayList<String>();

    public ChannelGridAdapter(Context c, ArrayList<String> channelTitlesArr){
        context = c;
        channelTitlesArray = channelTitlesArr;
    }

    public int getCount() {
        return channelTitlesArray.size();
    }

    /**
     * Returns the position itself, not the title.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new cell is inflated on every call, so the highlight below never carries over to
        // another position and needs no reset.
        convertView = inflater.inflate(R.layout.channel_gridview, null);

        holder.textView = (TextView)convertView.findViewById(R.id.textView_channelGridAdapter_channelTitle);
        convertView.setTag(holder);

        // For example, with currentChannel 2, only the third cell gets the cviewbg background.
        if(MainActivity.currentChannel == position){
            convertView.setBackgroundResource(R.drawable.cviewbg);
        }
        holder.textView.setText(channelTitlesArray.get(position));
        return convertView;
    }

    public static class ViewHolder{
        TextView textView;
    }


}
