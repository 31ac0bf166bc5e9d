/*
 * Wraps one item view and sizes its image to the full given width and a third of that width in
 * height, leaving the card's size as the layout sets it.
 */
package com.midevex.touchcolors.recyclerview;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midevex.touchcolors.R;

public class CardViewHolderviewfiles extends RecyclerView.ViewHolder {
    public ImageView viewivPic;
    CardView cardview;
    int width;
    int height;

    public CardViewHolderviewfiles(View itemView, int height, int width) {
        super(itemView);
        Log.i("height", height + "===>" + width);
        viewivPic = (ImageView) itemView.findViewById(R.id.viewivPic);
        cardview = (CardView) itemView.findViewById(R.id.viewcard_view);
        viewivPic.getLayoutParams().width = width;
        // Height comes from width alone, so 1080 wide gives 360 high whatever height is passed.
        viewivPic.getLayoutParams().height = width / 3;
    }

}
