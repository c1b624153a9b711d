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
  /**
   * Both fields are volatile for the double-checked locking in with(). The requests are valid only
   * for the Glide instance stored beside them.
   */
  private static volatile GlideRequests applicationRequests;
  private static volatile Glide applicationGlide;

  private GlideApp() {
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  /** Requests for the given context; every with() shares one manager bound to the application. */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    Glide glide = Glide.get(context);
    GlideRequests requests = applicationRequests;
    // The cached requests are rebuilt whenever Glide.get returns a different instance from the one
    // they were made for.
    if (requests == null || applicationGlide != glide) {
      synchronized (GlideApp.class) {
        // This re-reads under the lock, so concurrent first callers build only one GlideRequests.
        requests = applicationRequests;
        if (requests == null || applicationGlide != glide) {
          // With the application lifecycle, requests are never paused or cleared with an activity
          // or fragment. Only the application context is kept.
          requests = new GlideRequests(glide, Lifecycle.APPLICATION, RequestManagerTreeNode.EMPTY, context.getApplicationContext());
          applicationGlide = glide;
          applicationRequests = requests;
        }
      }
    }
    return requests;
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
    // requireContext throws if the fragment is not attached.
    return with(fragment.requireContext());
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return with(view.getContext());
  }
}
