package co.vallerel.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The entry point of the API generated from {@link MyGlideModule} and {@link MyGlideExtensions}:
 * it hands out {@link GlideRequests}, whose builders are {@link GlideRequest}s carrying the
 * extension options (rounded, centerCropRounded).
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  /** Requests for the given context; every with() gives a new manager bound to the application. */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return new GlideRequests(Glide.get(context), Lifecycle.APPLICATION, RequestManagerTreeNode.EMPTY, context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return with((Context) activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return with((Context) activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return with(fragment.requireContext());
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return with(view.getContext());
  }
}
