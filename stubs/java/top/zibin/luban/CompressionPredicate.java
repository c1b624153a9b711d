// Stand-in for Luban (top.zibin.luban): which sources are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
