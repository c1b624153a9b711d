// Stand-in for Luban (top.zibin.luban): names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /** The file name (in the target dir) for the compressed copy of this source. */
    String rename(String filePath);
}
