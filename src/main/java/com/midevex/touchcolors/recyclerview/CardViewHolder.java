/*
 * Wraps one item view and sizes its picture and its card to a third of the given width and a
 * quarter of the given height.
 */
package com.midevex.touchcolors.recyclerview;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midevex.touchcolors.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    ImageView ivPic;
    ImageView ivPic1;
    ImageView ivPic2;
    CardView cardview;
    int width;
    int height;

    /**
     * Takes height before width, so callers must pass them in that order.
     */
    public CardViewHolder(View itemView, int height, int width) {
        super(itemView);
        Log.i("height", height + "===>" + width);
        ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
        cardview = (CardView) itemView.findViewById(R.id.card_view);
        // Integer division floors: a 1080 by 1920 size gives each view 360 by 480 pixels.
        ivPic.getLayoutParams().width = width / 3;
        ivPic.getLayoutParams().height = height / 4;
        cardview.getLayoutParams().width = width / 3;
        cardview.getLayoutParams().height = height / 4;
    }

}
