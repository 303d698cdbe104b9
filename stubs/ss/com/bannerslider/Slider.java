/* Stand-in for the banner slider view library, which no registry here serves: written from this app's calls. */
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ss.com.bannerslider.event.OnSlideClickListener;

/** One slide per adapter item, side by side; a tap on a slide reports its position. */
public class Slider extends LinearLayout {
    private OnSlideClickListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SliderAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            ImageView slide = new ImageView(getContext());
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(slide));
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onSlideClick(position);
                }
            });
            // All slides share the width at once; the library's slider shows one slide at a time
            // and pages between them.
            addView(slide, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnSlideClickListener(OnSlideClickListener listener) {
        this.listener = listener;
    }
}
