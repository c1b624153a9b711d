package co.vallerel.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * An {@link com.bumptech.glide.module.AppGlideModule} implementation that defines which extensions to bundle in
 * generated API.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {
}
