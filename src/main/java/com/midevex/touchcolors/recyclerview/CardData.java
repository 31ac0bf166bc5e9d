/*
 * Holds one int id for a card, set by its constructor.
 */
package com.midevex.touchcolors.recyclerview;

public  class CardData
 {
    public int mPicId;

    public CardData(int id) {
        mPicId = id;

    }
}
