/* Stand-in for the banner slider view library, which no registry here serves: written from this app's calls. */
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
