/* Stand-in for the banner slider view library, which no registry here serves: written from this app's calls. */
package ss.com.bannerslider;

import android.net.Uri;
import android.widget.ImageView;

public class ImageSlideViewHolder {
    public final ImageView imageView;

    ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Shows the image at a URI the platform opens itself (android.resource, file, content). */
    public void bindImageSlide(String imageUrl) {
        // The library loads images through the service given to Slider.init instead.
        imageView.setImageURI(Uri.parse(imageUrl));
    }
}
