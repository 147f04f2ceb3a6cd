package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/** An image module: a subclass named in the manifest meta-data registers its components. */
public class ImageModule {
    /** Registers nothing by default. */
    public void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
    }
}
