/*
 * Shows each SongEntity in the list as a row with a preview image and a title. getView inflates
 * item_image only when no recycled row is passed in, sizes the image from the screen size in
 * MyApplication, and keeps the two child views in a Holder stored as the row's tag. It then loads
 * the small preview URL through the shared ImageLoader and sets the song name. The adapter holds
 * the list it was given and reads it on every call.
 */
package com.drabedex.android.qinbaostorytv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.android.qinbaostorytv.MyApplication;
import com.drabedex.android.qinbaostorytv.R;
import com.drabedex.android.qinbaostorytv.model.SongEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListAdapter extends BaseAdapter  {
    List<SongEntity> songList;
    Context mContext;
    LayoutInflater inflater = null;
    DisplayImageOptions options;

    public ListAdapter(Context context, List<SongEntity> list) {
        super();
        this.songList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The loading drawable is shown while an image loads, for an empty URL and on failure.
        // Images are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.item_loading)
                .showImageForEmptyUri(R.drawable.item_loading)
                .showImageOnFail(R.drawable.item_loading).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public Object getItem(int position) {
        return songList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        if(convertView==null){
            convertView= inflater.inflate(R.layout.item_image, null);
            holder = new Holder();
            holder.iv=(ImageView)convertView.findViewById(R.id.imageView1);
            // If either dimension matches 1920x1080, the image gets the larger 590x330 size. Any
            // other screen, such as 1280x720, gets 380x220.
            if(MyApplication.width==1920||MyApplication.height==1080){
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(590,330);
                holder.iv.setLayoutParams(para);
            }
            else{
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(380,220);
            holder.iv.setLayoutParams(para);
            }
            holder.tv_title_txt=(TextView)convertView.findViewById(R.id.tv_title_txt);
            convertView.setTag(holder);
        } else{
            // A recycled row already carries its Holder, so the findViewById lookups are not
            // repeated.
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(songList.get(position).getPreUrlSmall(), holder.iv, options);
        // Appending an empty string turns a null name into the text "null".
        holder.tv_title_txt.setText(songList.get(position).getSongName()+ "");
        return convertView;
    }
    class Holder{
        ImageView iv;
        TextView tv_title_txt;
        }

}
