/* Stand-in for the banner slider view library, which no registry here serves: written from this app's calls. */
package ss.com.bannerslider;

public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder viewHolder);
}
