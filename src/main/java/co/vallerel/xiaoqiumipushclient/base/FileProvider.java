/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package co.vallerel.xiaoqiumipushclient.base;

public class FileProvider extends androidx.core.content.FileProvider {
}
