/*
 * Adapter for the banner slider. The item count is passed in separately from the list, and each
 * position binds the image URL of the item at the same index in headerModels.
 */
package com.lanrilin.earn.getrich;

import com.lanrilin.earn.getrich.models.MovieModel;

import java.util.ArrayList;

import ss.com.bannerslider.ImageSlideViewHolder;
import ss.com.bannerslider.SliderAdapter;

/** The home screen's slider: one slide per Header row, showing its imageURL. */
public class MainSliderAdapter extends SliderAdapter {

    private int count;
    private ArrayList<MovieModel> headerModels;

    /**
     * count must not exceed headerModels.size(), or binding a slide throws
     * IndexOutOfBoundsException.
     */
    public MainSliderAdapter(int count, ArrayList<MovieModel> headerModels) {
        this.count = count;
        this.headerModels = headerModels;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        viewHolder.bindImageSlide(headerModels.get(position).getImageURL());
    }
}
