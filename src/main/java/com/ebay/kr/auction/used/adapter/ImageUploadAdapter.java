/*
 * Turns a list of image file paths into picture slots for an adapter view, where an empty string
 * marks a slot with no picture yet. getView reuses row views through a ViewHolder kept in the view
 * tag. It picks a distinct background for the first slot and starts a BitmapLoadTask for each
 * filled slot, which decodes a 110dp thumbnail on a worker thread and sets it on the UI thread. It
 * also reports taps and delete presses to the two optional listeners by slot position. The public
 * fields filledCount and maxCount are read on every getView call, so changes take effect on the
 * next redraw.
 */
package com.ebay.kr.auction.used.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.net.AppUtil;

import java.util.ArrayList;

public class ImageUploadAdapter extends BaseAdapter {

    public interface OnPictureClickListener {
        public void onPictureClick(int position);
    }
    public interface OnDeleteListener {
        public void onDelete(int position);
    }

    /**
     * When this is 1, getView returns early for a filled slot whose index is below filledCount,
     * before the touch and delete listeners are set.
     */
    public int maxCount = 3;
    /**
     * Filled slots with index below this value hide the delete button; later filled slots show it.
     */
    public int filledCount = 0;

    private final int VIEW_TYPE_ONE = 1;
    private final int VIEW_TYPE_TWO = 2;
    private final int VIEW_TYPE_THREE = 3;

    private Context context;
    private OnPictureClickListener pictureListener = null;
    private OnDeleteListener deleteListener = null;
    private ArrayList<String> items;

    @Override
    public Object getItem(int position) {
        // The item for a position is its path string, the same value getItemPath returns.
        return getItemPath(position);
    }

    /**
     * Keeps the given list reference, so later edits to that list show up after
     * notifyDataSetChanged.
     */
    public ImageUploadAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setPictureListener(OnPictureClickListener listener) {
        this.pictureListener = listener;
    }
    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Swapping the list must be followed by a refresh, which is why notifyDataSetChanged is called
     * here rather than left to the caller.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Empty-string entries count too, since they are drawn as empty slots.
        return items.size();
    }

    public String getItemPath(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.image_upload_adapter,parent,false);
            holder = new ViewHolder();
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 이미지 배경 변경
        if(position == 0) {
            // The tag icon appears on the first slot only when that slot holds a path.
            if(!items.get(0).equals("")) {
                holder.tagIcon.setVisibility(View.VISIBLE);
            }

            holder.pictureImage.setBackgroundResource(R.drawable.sell_picture_btn);
        } else {
            // Every other slot hides the icon explicitly, since a recycled row may have shown it
            // as slot 0.
            holder.tagIcon.setVisibility(View.GONE);
            holder.pictureImage.setBackgroundResource(R.drawable.sell_picture_more_btn);
        }

        String imagePath = items.get(position);
        if(!imagePath.equals("")) {
            // The ImageView and path go to the task as its two params; decoding runs off the UI
            // thread.
            new BitmapLoadTask().execute(holder.pictureImage, imagePath);

            // Example with filledCount 2: position 1 gives 2 < 2, false, so delete is hidden;
            // position 2 gives 2 < 3, true, so delete shows.
            if(filledCount < (position + 1)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                if(maxCount == 1)
                    return convertView;
            }
        } else {
            // Clears any bitmap left on a recycled view so an empty slot shows only its
            // background.
            holder.pictureImage.setImageBitmap(null);
            holder.deleteButton.setVisibility(View.GONE);
        }

        // a release counts as a click only if the finger moved no more than 30px horizontally
        holder.pictureImage.setOnTouchListener(new View.OnTouchListener() {
            // These fields live in each listener instance, so every bound row tracks its own
            // gesture.
            float downX = 0f;
            float moveDistance = 0f;
            boolean moved = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        // Each new press resets the gesture state so an earlier drag does not
                        // block this tap.
                        downX = event.getX();
                        moveDistance = 0f;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE :
                        // Distance is measured from the press point, not summed. Once it exceeds
                        // 30 the gesture stays marked as moved until the next press, even if the
                        // finger comes back.
                        moveDistance = Math.abs(downX - event.getX());
                        if(moveDistance > 30)
                            moved = true;
                        break;
                    case MotionEvent.ACTION_UP :
                        if(!moved){
                            if(pictureListener != null)
                            pictureListener.onPictureClick(position);
                        }
                        break;
                }
                return false;
            }
        });

        // The position is the one captured when this row was bound; nothing happens if no delete
        // listener is set.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null)
                deleteListener.onDelete(position);
            }
        });

        return convertView;
    }

    private void bindViews(ViewHolder holder, View convertView) {
        holder.tagIcon = (ImageView) convertView.findViewById(R.id.sell_icon_main_tag);
        holder.deleteButton = (Button) convertView.findViewById(R.id.sell_delete_button);
        holder.pictureImage = (ImageView) convertView.findViewById(R.id.sell_picture_image);
    }

    private class ViewHolder {
        protected ImageView pictureImage;
        protected ImageView tagIcon;
        protected Button deleteButton;
    }

    /**
     * A raw AsyncTask whose params are [ImageView, path string]. onPreExecute runs on the UI
     * thread before doInBackground, so width and height are set before loadThumbnail reads them.
     */
    private class BitmapLoadTask extends AsyncTask{

        private ImageView target;
        private int width;
        private int height;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap)result);
        }

        @Override
        protected void onPreExecute() {
            // Converts 110dp to pixels for the current screen; at density 2.0 this gives 220.
            width = dpToPx(110);
            height = dpToPx(110);
        }

        /**
         * Runs on the worker thread and keeps the target view for showBitmap, which runs later on
         * the UI thread.
         */
        protected Bitmap loadThumbnail(Object... args) {
            target = (ImageView) args[0];
            return AppUtil.loadBitmapFromFile(args[1].toString(),width,height);
        }
        protected void showBitmap(Bitmap result) {
            // A null decode result leaves whatever image the view already shows.
            if(result != null) {
                target.setImageBitmap(result);
            }
        }

    }

    /**
     * applyDimension returns a float and the cast drops the fraction, so 110dp at density 1.33
     * gives 146.3 and becomes 146.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
